// Stand-in for camera2-pipe's CameraCaptureSessionWrapper (renamed): unwraps to the platform session.
package app.camera.session

import kotlin.reflect.KClass

interface CaptureSessionHandle {
    fun unwrap(klass: KClass<*>): Any?
}
