// Stand-in for camera2-pipe's controller states (renamed).
package app.camera.state

enum class SessionState {
    STARTED, RELEASING, RELEASED
}
