// Stand-in for a camera2-pipe camera call holder (renamed): the camera and what is released once it closed.
package pipe

class CameraCallHolder(@JvmField val camera: VirtualCamera, @JvmField val release: Release)

// Released once asked to.
class Release {
    @JvmField var released = false

    fun release() {
        released = true
    }
}
