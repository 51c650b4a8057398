/*
 * Checks the two required string arguments and passes them to the backend, answering Dart with
 * whatever the backend returns.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardWrapper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

// Chooses which member device the room given by shareCode uses as its egress.
fun SetRoomActiveEgress(
    call: MethodCall,
    result: MethodChannel.Result,
) {
    // An empty shareCode is rejected just like a missing one.
    val shareCode =
        call.argument<String>("shareCode")?.takeIf { it.isNotEmpty() } ?: run {
            result.error("ARG", "Missing or empty argument: shareCode", null)
            // The return leaves SetRoomActiveEgress itself, because run is inline, so nothing
            // after it runs once an error reply has been sent.
            return
        }
    // The egress is named by its device id, which must be given.
    val deviceId =
        call.argument<String>("deviceId")?.takeIf { it.isNotEmpty() } ?: run {
            result.error("ARG", "Missing or empty argument: deviceId", null)
            return
        }
    // Each call gets exactly one reply, either an ARG error above or this success.
    result.success(WireguardWrapper.setRoomActiveEgress(shareCode, deviceId))
}
