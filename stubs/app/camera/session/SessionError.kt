// Stand-in for camera2-pipe's session error codes (renamed).
package app.camera.session

enum class SessionError {
    SESSION_ERROR_SURFACE_NEEDS_RESET
}
