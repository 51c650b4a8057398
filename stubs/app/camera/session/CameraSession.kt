// Stand-in for camera2-pipe's VirtualCamera / capture session (renamed): its camera state updates
// and the listener told of session errors.
package app.camera.session

import kotlinx.coroutines.flow.Flow

class CameraSession(@JvmField val updates: Flow<Any?>) {
    @JvmField var errorListener: ErrorListener? = null

    // Stand-in for camera2-pipe's session error listener.
    fun interface ErrorListener {
        fun onError(session: CameraSession, error: SessionError)
    }
}
