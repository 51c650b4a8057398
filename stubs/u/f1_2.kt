// Stand-ins for camera2-pipe's camera close path (renamed): a camera's executor handle and the
// lazily created device state to close.
package u

class f1_2(@JvmField val a: CameraThreads, @JvmField val i: Lazy<Any?>)

// The camera's executor handle and whether it must be released on close.
class CameraThreads(@JvmField val e: ReleaseFlag, private val handle: Any?) {
    fun a(): Any? = handle
}

// Whether the handle is owned and so released.
class ReleaseFlag(private val owned: Boolean) {
    fun a(): Boolean = owned
}
