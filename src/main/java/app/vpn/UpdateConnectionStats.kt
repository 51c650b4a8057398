/*
 * Takes one connection-stats report and passes it on in a fixed order. The two session counters go
 * onto the running VPN service first. Dart is then told through ConnectionStatsCoroutine on the
 * main thread. The status notification is refreshed last, so it reads the counters just stored.
 */
package app.vpn

import com.journey.vpn.backend.WireguardWrapper

import vpn.bridge.MethodChannelInvoker

import app.vpn2.VpnNotifier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The session values are stored on the running service before they are reported. If there is no
 * service, they are dropped and only the channel and notification see them.
 */
suspend fun updateConnectionStats(sessionUp: Long,
                                  sessionDown: Long,
                                  txBytes: String,
                                  rxBytes: String){
    WireguardWrapper.getVpnService()?.sessionUp = sessionUp
    WireguardWrapper.getVpnService()?.sessionDown = sessionDown

    // Until configureFlutterEngine publishes a channel, this is null and Dart gets nothing, but
    // the notification still updates below.
    MethodChannelInvoker.methodChannel?.let {
        // The channel is called on the main thread. The notification update afterwards runs on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            (ConnectionStatsCoroutine(it, sessionUp, sessionDown, txBytes, rxBytes, null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

    WireguardWrapper.getVpnService()?.wireguardWrapper?.context?.let {
        VpnNotifier.updateStatus(it)
    }
}
