// Stand-ins for camera2-pipe's camera close path (renamed): a camera's executor handle and the
// lazily created device state to close.
package pipe

class CameraClosePath(@JvmField val threads: CameraThreads, @JvmField val closer: Lazy<Any?>)

// The camera's executor handle and whether it must be released on close.
class CameraThreads(@JvmField val releaseFlag: ReleaseFlag, private val handle: Any?) {
    fun handle(): Any? = handle
}

// Whether the handle is owned and so released.
class ReleaseFlag(private val owned: Boolean) {
    fun isOwned(): Boolean = owned
}
