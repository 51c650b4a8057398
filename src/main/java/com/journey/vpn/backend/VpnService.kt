/*
 * The VPN service keeps the tunnel's live state in public fields that the wrapper, the bridge and
 * the notification read and write. onCreate registers the instance by completing
 * WireguardWrapper.vpnService, which startTunnel waits on. onStartCommand either launches a tunnel
 * start for a system start or goes foreground with the notification that startService left.
 * onDestroy clears serviceStarted.
 */
package com.journey.vpn.backend

import android.content.Intent
import app.vpn.tasks.CoroutineTask
import app.vpn.TunnelState
import app.vpn.VpnState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notifications.NotificationBuilder

/**
 * The app's VPN service. The system creates it; [WireguardWrapper.startService] starts it with the
 * notification it goes foreground with. Its fields hold the tunnel's state for the bridge and the
 * status notification.
 */
class VpnService : android.net.VpnService() {
    /** Set when a connection was asked for (by the user or on start). */
    @JvmField var userRequestedConnection: Boolean = false
    /** True while the service runs in the foreground. */
    @JvmField var serviceStarted: Boolean = false
    @JvmField var tunnelState: TunnelState = TunnelState.DOWN
    @JvmField var vpnState: VpnState = VpnState.VPN_DOWN
    @JvmField var vpnReason: String = ""
    /**
     * startTunnel sets this from getConnectedPeer after a successful start, and stopService resets
     * it to null.
     */
    @JvmField var connectedPeer: String? = null
    /** The builder of the status notification, kept so its texts can be updated. */
    @JvmField var notificationBuilder: NotificationBuilder? = null
    /** The connection time limit. */
    @JvmField var sessionUp: Long = 0
    /** The elapsed connection time. */
    @JvmField var sessionDown: Long = 0
    @JvmField var wireguardWrapper: WireguardWrapper? = null
    @JvmField var tunnel: Any? = null

    override fun onCreate() {
        super.onCreate()
        wireguardWrapper = WireguardWrapper.get(this)
        // Completes the future that startTunnel waits on for up to 2 s. A complete call on an
        // already completed future has no effect, so only the first service counts until
        // stopService swaps in a new one.
        WireguardWrapper.vpnService.complete(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system (always-on VPN) starts the service with the VpnService action: the tunnel is
        // started from the saved settings, which hands the service its notification.
        if (intent?.action == SERVICE_INTERFACE) {
            @Suppress("UNCHECKED_CAST")
            CoroutineScope(Dispatchers.IO).launch(block = CoroutineTask(this, null, 8) as suspend CoroutineScope.() -> Unit)
            return START_NOT_STICKY
        }
        // 9876 is the id the status notification is posted and updated under (VpnNotifier).
        WireguardWrapper.startNotification?.let {
            // Reached only when startService left a notification; otherwise the service stays out
            // of the foreground and serviceStarted is unchanged.
            startForeground(9876, it)
            serviceStarted = true
        }
        // START_NOT_STICKY: if the process is killed, the system does not restart the service with
        // a null intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        serviceStarted = false
        super.onDestroy()
    }
}
