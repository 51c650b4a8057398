/*
 * Passes the call and result to the backend, so the backend must send the reply.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardInstance
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

suspend fun GetConnectedPeer(
    call: MethodCall,
    result: MethodChannel.Result,
) {
    WireguardInstance.get().getConnectedPeer(call 
, result)
}
