// Stand-in for camera2-pipe's Camera2CameraController (renamed) as its delayed restart sees it: its
// lock, its state, the current session, and what release and stop do to them.
package app.camera.session

import app.camera.state.SessionState

class SessionController(@JvmField val session: session.CameraSession) {
    @JvmField val lock = Any()
    @JvmField var state: SessionState = SessionState.STARTED
    @JvmField var stopped = false

    fun isStopped(): Boolean = stopped

    fun onStopped() {
        stopped = true
    }

    companion object {
        @JvmStatic
        fun release(controller: SessionController) {
            controller.state = SessionState.RELEASED
        }
    }
}
