/*
 * Pauses the shared wrapper's connection, then answers true once pauseConnection returns.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardInstance
import io.flutter.plugin.common.MethodChannel

class PauseConnectionRunner(
    private val result: MethodChannel.Result,
) {
    suspend fun run() {
        val wrapper = WireguardInstance.get()
        wrapper.pauseConnection()
        result.success(true)
    }
}
