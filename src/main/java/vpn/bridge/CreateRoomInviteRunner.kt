/*
 * Validates a Flutter room-invite request, converts its optional arguments into the integers
 * createRoomInvite takes, and returns that call's value to Flutter as the success result.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardWrapper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class CreateRoomInviteRunner(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) {
    fun run() {
        val shareCode = call.argument<String>("shareCode")
        if (shareCode.isNullOrEmpty()) {
            result.error("ARG", "Missing or empty argument: shareCode", null)
            return
        }
        // A missing expiry is passed as 0.
        val expiresInMinutes = call.argument<Int>("expiresInMinutes") ?: 0
        // Flags become 1 or 0, and null counts as false, so an absent singleUse is passed as 0.
        val singleUse = if (call.argument<Boolean>("singleUse") == true) 1 else 0
        val requiresApproval = if (call.argument<Boolean>("requiresApproval") == true) 1 else 0
        result.success(
            WireguardWrapper.createRoomInvite(
                shareCode,
                expiresInMinutes,
                singleUse,
                requiresApproval,
            ),
        )
    }
}
