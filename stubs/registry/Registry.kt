// Stand-ins for camera-pipe-integration camera bookkeeping (renamed library classes).
package registry

import android.hardware.camera2.CameraManager
import config.SessionConfigBuilder
import core.UseCase

// Stand-in for the camera enumerator of camera2-pipe (renamed): the camera manager and the last
// published camera list or error.
class CameraRegistry(@JvmField val cameraManager: CameraManager) {
    @JvmField var cameras: List<*>? = null
    @JvmField var error: Exception? = null

    fun publish(cameras: List<*>?, error: Exception?) {
        this.cameras = cameras
        this.error = error
    }
}

// Stand-in for CameraX's use-case attachment state (renamed): the merged session config of the
// use cases, and the surface it was last updated with.
class StateHolder(@JvmField val useCases: Set<*>, @JvmField val active: Boolean) {
    @JvmField val builder = lazy {
        val configBuilder = SessionConfigBuilder()
        for (useCase in useCases) {
            configBuilder.add((useCase as UseCase).sessionConfig)
        }
        configBuilder
    }
    @JvmField val sessionConfig = lazy { builder.value.build() }
    @JvmField var surface: Any? = null

    fun update(surface: Any?) {
        this.surface = surface
    }
}
