/*
 * Answers Flutter with a Boolean saying whether the shared Wireguard wrapper is initialized.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardInstance
import io.flutter.plugin.common.MethodChannel

class IsInitializedRunner(
    private val result: MethodChannel.Result,
) {
    suspend fun run() {
        val wrapper = WireguardInstance.get()
        result.success(wrapper.isInitialized())
    }
}
