package vpn.bridge

import com.journey.vpn.backend.WireguardWrapper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

// Forwards whether this device is eligible as an egress for the given share.
fun SetSelfEgressEligible(
    call: MethodCall,
    result: MethodChannel.Result,
) {
    // An empty shareCode is rejected just like a missing one.
    val shareCode =
        call.argument<String>("shareCode")?.takeIf { it.isNotEmpty() } ?: run {
            result.error("ARG", "Missing or empty argument: shareCode", null)
            return
        }
    // A missing or null flag marks the device as not eligible.
    val eligible = call.argument<Boolean>("eligible") == true
    result.success(WireguardWrapper.setSelfEgressEligible(shareCode, eligible))
}
