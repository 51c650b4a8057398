package vpn.bridge

import android.app.NotificationManager
import com.journey.vpn.backend.WireguardInstance
import app.vpn2.VpnNotifier
import com.journey.vpn.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

suspend fun RefreshConnection(
    activity: MainActivity,
    call: MethodCall,
    result: MethodChannel.Result,
) {
    val manager =
        activity.applicationContext.getSystemService(
            NotificationManager::class.java,
        )
    // Refresh runs only while an active VPN notification exists; otherwise this returns without
    // refreshing and replies with the missing notification as an error.
    VpnNotifier.findActiveNotification(manager) ?: return result.error("1", "Vpn Status Notification Not Found", null)
    // The callee receives result and is responsible for replying.
    WireguardInstance.get().refreshConnection(call, result)
}
