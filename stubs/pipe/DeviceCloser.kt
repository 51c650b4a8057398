// Stand-in for camera2-pipe's device closer state (renamed): under its monitor, the pending close, the
// job to cancel, the surfaces to reset and the current session; close() closes and completes the pending close.
package pipe

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job

class DeviceCloser(@JvmField val surfaceReset: SurfaceReset) {
    @JvmField val monitor = Any()
    @JvmField var pendingClose: CompletableDeferred<Any?>? = null
    @JvmField var job: Job? = null
    @JvmField var session: Any? = null
    @JvmField var closed = false

    fun close() {
        val pending = synchronized(monitor) {
            closed = true
            pendingClose
        }
        pending?.complete(Unit)
    }
}

// Resets the camera's surfaces.
class SurfaceReset {
    @JvmField var resets = 0

    fun reset() {
        resets++
    }
}
