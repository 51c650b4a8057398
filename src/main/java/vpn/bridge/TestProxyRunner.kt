package vpn.bridge

import com.journey.vpn.backend.a_2
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class TestProxyRunner(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) {
    suspend fun run() {
        val wrapper = a_2.l()
        // The wrapper owns the reply; no success or error is sent here.
        wrapper.testProxy(call, result)
    }
}
