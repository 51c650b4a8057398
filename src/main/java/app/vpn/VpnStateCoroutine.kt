/*
 * Turns a numeric VPN state from the backend into a VpnState and records it, with the reason, on
 * the running service. It forwards the raw code to the Flutter method channel on the main thread
 * and refreshes the status notification.
 */
package app.vpn

import com.journey.vpn.backend.WireguardInstance

import com.journey.vpn.backend.WireguardWrapper

import vpn.bridge.MethodChannelInvoker

import app.vpn2.VpnNotifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun vpnStateCoroutine(vpnStateCode: Int,
                              vpnReason: String){
        // Codes outside 0 to 7 count as down. For example, 9 becomes VPN_DOWN and is then ignored
        // during a hard refresh.
        val vState = when (vpnStateCode) {
        0 -> VpnState.VPN_DOWN
        1 -> VpnState.VPN_CONNECTING
        2 -> VpnState.VPN_UP
        3 -> VpnState.VPN_PAUSED
        4 -> VpnState.VPN_RECONNECTING
        5 -> VpnState.VPN_PEER_FAILED
        6 -> VpnState.VPN_RECONNECTING_FAILED
        7 -> VpnState.VPN_FAILED
        else -> VpnState.VPN_DOWN
    }

    // A drop to down while a hard refresh is running is not reported
    if (WireguardWrapper.inHardRefresh && vState == VpnState.VPN_DOWN) {
        return
    }

    if (vState == VpnState.VPN_FAILED) {
        // A failed state disconnects the instance before the state is recorded and reported.
        WireguardInstance.get().disconnect()
    }

    WireguardWrapper.getVpnService()?.vpnState = vState
    WireguardWrapper.getVpnService()?.vpnReason = vpnReason

    MethodChannelInvoker.methodChannel?.let {
        withContext(Dispatchers.Main) {
            (VpnStateUpdateCoroutine(it, vpnStateCode, vpnReason, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    // Down and failed states skip the notification refresh.
    if(vState!= VpnState.VPN_DOWN && vState != VpnState.VPN_FAILED)
        WireguardWrapper.getVpnService()?.wireguardWrapper?.context?.let {
            VpnNotifier.updateStatus(it)
        }

}
