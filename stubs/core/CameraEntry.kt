// Stand-in for camera2-pipe's CameraId (renamed): a camera id and its number.
package core

class CameraEntry(@JvmField val id: String, @JvmField val number: Int) {
    override fun toString(): String = "CameraId($id)"
}
