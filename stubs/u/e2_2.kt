// Stand-in for camera2-pipe's device closer state (renamed): under its lock, the pending close, the
// job to cancel, the surfaces to reset and the current session; e() closes and completes the pending close.
package u

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

class e2_2(@JvmField val c: SurfaceReset) {
    @JvmField val e = Any()
    @JvmField var i: CompletableDeferred<Any?>? = null
    @JvmField var f: Job? = null
    @JvmField var h: Any? = null
    @JvmField var closed = false

    fun e() {
        val pending = synchronized(e) {
            closed = true
            i
        }
        pending?.complete(Unit)
    }
}

// Resets the camera's surfaces.
class SurfaceReset {
    @JvmField var resets = 0

    fun a() {
        resets++
    }
}
