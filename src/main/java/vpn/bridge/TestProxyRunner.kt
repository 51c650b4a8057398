/*
 * Hands a Flutter proxy-test call and its pending result to the shared Wireguard wrapper, which is
 * left to answer it.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardInstance
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class TestProxyRunner(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) {
    suspend fun run() {
        val wrapper = WireguardInstance.get()
        wrapper.testProxy(call, result)
    }
}
