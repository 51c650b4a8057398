// Stand-ins for CameraX camera info pieces (renamed library classes).
package info

// Stand-in for a camera state event of CameraX (renamed): the state it carries.
class CameraEvent(@JvmField val state: Any?)

// Stand-in for camera2-pipe's camera id check (renamed): an empty id is rejected.
object CameraIdChecker {
    @JvmStatic
    fun check(cameraId: String) {
        require(cameraId.isNotEmpty()) { "Camera id must not be empty" }
    }
}
