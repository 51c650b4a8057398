/*
 * Builds a status snapshot of the VPN service for Flutter and returns it as a map of flags and
 * numeric state codes. It replies with an empty map when no service exists.
 */
package vpn.bridge

import app.vpn.VpnServiceLocator
import app.vpn.VpnState
import com.journey.vpn.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.GetStatus(
    activity: MainActivity,
    call: MethodCall,
    result: MethodChannel.Result,
) {
    // Runs with the same call and result before the service lookup.
    MainActivity.initClient(activity, call, result)
    // With no registered service, Flutter gets an empty map and none of the keys below.
    val service =
        VpnServiceLocator.getVpnService()
            ?: return result.success(emptyMap<String, Any?>())

    // tunnelState is sent as its ordinal, so reordering that type's constants changes the numbers
    // Flutter reads.
    result.success(
        mapOf(
            "userRequestedConnection" to service.userRequestedConnection,
            "serviceStarted" to service.serviceStarted,
            "tunnelState" to service.tunnelState.ordinal,
            "peerState" to
                when (service.vpnState) {
                    // VPN_DOWN is 0 and the rest count 1 to 7; since this when yields a value,
                    // each VpnState needs its own code here.
                    VpnState.VPN_CONNECTING -> 1
                    VpnState.VPN_UP -> 2
                    VpnState.VPN_PAUSED -> 3
                    VpnState.VPN_RECONNECTING -> 4
                    VpnState.VPN_PEER_FAILED -> 5
                    VpnState.VPN_RECONNECTING_FAILED -> 6
                    VpnState.VPN_FAILED -> 7
                    VpnState.VPN_DOWN -> 0
                },
            "connectedPeer" to service.connectedPeer,
        ),
    )
}
