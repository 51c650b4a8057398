/*
 * Packs network and power conditions into one Long bit mask and forwards it to the backend.
 * computeState ORs in one flag at a time, and onUpdate hands the result on. lastState and
 * lifecycleScope are shared holders for the code that computes and sends updates.
 */
package app.vpn2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.PowerManager
import app.vpn.NetworkStateMonitor
import com.journey.vpn.backend.WireguardWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The device status the backend is told about, packed in a Long: the network's transports
 * (NetworkStateMonitor's bits 0 to 4), 0x20 validated, 0x40 metered, 0x80 charging,
 * 0x100 battery saver on.
 */
object DeviceStatus {
    /** The status computed last, when a tunnel came up. */
    @Volatile
    var lastState: Long = 0L

    /** Runs the status updates; it lives as long as the process. */
    val lifecycleScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Whether battery saver is on. */
    fun isPowerSaveMode(context: Context): Boolean =
        context.getSystemService(PowerManager::class.java)?.isPowerSaveMode ?: false

    /** [plugged] is the battery broadcast's EXTRA_PLUGGED: above 0 while charging. */
    fun computeState(context: Context, capabilities: NetworkCapabilities?, powerSave: Boolean, plugged: Int): Long {
        // Starts from the transport bits and ORs each flag in. Example: transport bits 0x01 on a
        // validated, metered network with saver on give 0x01 | 0x20 | 0x40 | 0x100 = 0x161.
        var state = NetworkStateMonitor.transportMask(capabilities).toLong()
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true) state = state or 0x20L
        // Metered comes from the active network rather than from capabilities, so it is still set
        // when capabilities is null.
        if (context.getSystemService(ConnectivityManager::class.java)?.isActiveNetworkMetered == true) state = state or 0x40L
        if (plugged > 0) state = state or 0x80L
        if (powerSave) state = state or 0x100L
        return state
    }

    /** Hands a status to the backend. */
    fun onUpdate(state: Long) {
        WireguardWrapper.sendDeviceStatusUpdate(state)
    }
}
