// Stand-in for camera2-pipe's graph state (renamed): the states a camera graph goes through.
package app.camera.session

enum class CameraState {
    STARTING, STARTED, CLOSING, CLOSED
}
