package vpn.bridge

import com.journey.vpn.backend.a_2
import io.flutter.plugin.common.MethodChannel

suspend fun DisconnectConnection(result: MethodChannel.Result) {
    // Replies true once the call returns; its result is ignored.
    a_2.l().disconnect().let {
        result.success(true)
    }
}
