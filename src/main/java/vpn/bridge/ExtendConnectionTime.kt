/*
 * Hands the call and result to the backend's extend routine, then replies true on that same
 * result.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardInstance
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

suspend fun ExtendConnectionTime(
    call: MethodCall,
    result: MethodChannel.Result,
) {
    WireguardInstance.get().extendConnectionTime(call, result).let {
        result.success(true)
    }
}
