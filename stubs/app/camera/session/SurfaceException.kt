// Stand-in for camera2-pipe's surface-in-use failure (renamed).
package app.camera.session

class SurfaceException(message: String) : Exception(message)
