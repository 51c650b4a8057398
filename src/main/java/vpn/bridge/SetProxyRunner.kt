package vpn.bridge

import com.journey.vpn.backend.a_2
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SetProxyRunner(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) {
    suspend fun run() {
        val wrapper = a_2.l()
        // The wrapper replies through result; this runner adds no reply of its own.
        wrapper.setProxy(call, result)
    }
}
