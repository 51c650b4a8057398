// Stand-in for a camera2-pipe camera call holder (renamed): the camera and what is released once it closed.
package y

class a_2(@JvmField val a: h_2, @JvmField val d: Release)

// Released once asked to.
class Release {
    @JvmField var released = false

    fun b() {
        released = true
    }
}
