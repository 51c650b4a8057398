// Stand-in for camera2-pipe's VirtualCamera (renamed): its state flow; a() disconnects it.
package y

import kotlinx.coroutines.flow.Flow

class h_2(@JvmField val u: Flow<Any?>) {
    @JvmField var disconnected = false

    fun a() {
        disconnected = true
    }
}
