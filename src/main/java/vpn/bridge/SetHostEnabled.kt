/*
 * Checks the Flutter arguments, then forwards a host's enabled flag to the wrapper and replies
 * with the wrapper's return value.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardWrapper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

fun SetHostEnabled(
    call: MethodCall,
    result: MethodChannel.Result,
) {
    // An absent or empty shareCode sends an ARG error and returns before hostId is read.
    val shareCode =
        call.argument<String>("shareCode")?.takeIf { it.isNotEmpty() } ?: run {
            result.error("ARG", "Missing or empty argument: shareCode", null)
            return
        }
    val hostId = call.argument<Int>("hostId") ?: run {
        result.error("ARG", "Missing argument: hostId", null)
        return
    }
    // A missing enabled value counts as false, not as an error.
    val enabled = call.argument<Boolean>("enabled") == true
    result.success(WireguardWrapper.setHostEnabled(shareCode, hostId, enabled))
}
