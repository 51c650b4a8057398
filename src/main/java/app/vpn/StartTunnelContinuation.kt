package app.vpn

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import vpn.bridge.DeviceStatusRunner
import app.vpn2.DeviceStatus
import app.vpn2.VpnNotifier
import com.journey.vpn.backend.WireguardWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the method call once: an error with code "1" to "4", or "Success" when the tunnel
 * reports SUCCESS.
 */
suspend fun startTunnel(
    wrapper: WireguardWrapper,
    call: MethodCall,
    result: MethodChannel.Result,
) {
    /**
     * Nullability check for notification.
     *
     * First, check if the notification is already posted by the notification manager. Then,
     * try to create the VPN status notification and report an error if that fails.
     *
     * If a new notification was created, hand its builder to the VPN Service.
     */
    var vpnStatusNotification = VpnNotifier.findActiveNotification(wrapper.notificationManager)
    if (vpnStatusNotification == null) {
        val localVpnStatusNotification = VpnNotifier.buildConnectingNotification(wrapper.context)
        if (localVpnStatusNotification == null) {
            result.error("1", "Vpn Status Notification Not Found", null)
            return
        }
        // Only a newly created notification hands its builder to the service, and only if a
        // service exists; an already posted notification leaves the builder as it was.
        wrapper.service?.notificationBuilder = localVpnStatusNotification.first

        vpnStatusNotification = localVpnStatusNotification.second
    }

    val ipAddress: String? = call.argument<String>("ipAddress")
    val regionId: Int? = call.argument<Int>("regionId")
    // A missing token or app list becomes an empty string, while a missing region id fails the
    // call.
    val roomToken: String = call.argument<String>("roomToken").orEmpty()
    val splitTunnelApps: String = call.argument<String>("splitTunnelApps").orEmpty()
    val hardRefresh: Boolean = call.argument<Boolean>("hardRefresh") ?: false
    var localIpAddress = ipAddress

    // If the IP address is null or empty, generate a random one
    val isIpAddressNullOrEmpty = ipAddress.isNullOrEmpty()
    if (isIpAddressNullOrEmpty) {
        localIpAddress = wrapper.generateRandomIp()
        if (localIpAddress == null) {
            result.error("2", "Failed to create IP", null)
            return
        }
    }

    if (regionId == null) {
        result.error("2", "Failed to read region id", null)
        return
    }

    // Entries are split on "|"; an empty string still yields one empty entry, so the list is never
    // empty.
    val applicationNames: List<String> = splitTunnelApps.split("|").toList()

    /**
     * If hard refresh is requested, set the inHardRefresh flag to true and stop the service.
     */
    if (hardRefresh) {
        // The flag stays set across the stop and the new start, and is cleared once startTunnel
        // returns.
        WireguardWrapper.inHardRefresh = true
        wrapper.stopService(true)
    }

    /** Start the VPN service */
    wrapper.startService(vpnStatusNotification)
    wrapper.service?.userRequestedConnection = true

    // Start the tunnel
    val signInResult: SignInResult? =
        wrapper.startTunnel(localIpAddress, regionId, roomToken, applicationNames, hardRefresh)
    WireguardWrapper.inHardRefresh = false
    // Handle the result of the tunnel start

    when (signInResult) {
        SignInResult.SUCCESS -> {
            // If the tunnel start is successful, read the network and battery state,
            // launch the status update and report success
            val context = wrapper.context
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            val intent =
                context.registerReceiver(
                    null,
                    IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                )
            // Registering a null receiver only reads the sticky battery broadcast; -1 stands in
            // when the plug extra is absent.
            val plugged = intent!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            val deviceStatus =
                DeviceStatus.computeState(
                    context,
                    networkCapabilities,
                    DeviceStatus.isPowerSaveMode(context),
                    plugged
                )
            // The same state object is stored and handed to the runner.
            DeviceStatus
                .lastState = deviceStatus
            DeviceStatus
                                .lifecycleScope
                                .launch(
                                    Dispatchers
                                        .IO,
                                    block = { DeviceStatusRunner(3, deviceStatus).run() }
                                )

            result.success("Success")
            return
        }

        // Cancel reports an error without calling disconnect, unlike the other failures.
        SignInResult.CANCEL -> {
            // If the tunnel start is cancelled, handle it
            result.error("3", "Cancelled tunnel", null)
            return
        }

        else -> {
            // If the tunnel start fails, disconnect and handle it

            wrapper.disconnect()
        }
    }

    // If the tunnel start fails, handle it
    result.error("4", "Failed to start tunnel", null)
}
