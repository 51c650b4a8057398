// Stand-in for camera2-pipe's CaptureSessionState (renamed): the camera state it was last bound to.
package app.camera.session

class SessionState {
    @JvmField var cameraState: Any? = null
}
