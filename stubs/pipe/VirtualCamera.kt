// Stand-in for camera2-pipe's VirtualCamera (renamed): its state flow; disconnect() disconnects it.
package pipe

import kotlinx.coroutines.flow.Flow

class VirtualCamera(@JvmField val states: Flow<Any?>) {
    @JvmField var disconnected = false

    fun disconnect() {
        disconnected = true
    }
}
