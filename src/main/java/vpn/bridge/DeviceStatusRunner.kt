/*
 * Delivers a device status value along one of three paths chosen by variant. Variant 0 sends it
 * through WireguardWrapper on the caller's dispatcher, variant 1 does the same on Dispatchers.IO,
 * and any other variant hands it to DeviceStatus.onUpdate.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardInstance
import com.journey.vpn.backend.WireguardWrapper
import app.vpn2.DeviceStatus

class DeviceStatusRunner(
    private val variant: Int,
    private val deviceStatus: Long,
) {
    suspend fun run() {
        when (variant) {
            0 -> {
                val wrapper = WireguardInstance.get()
                // If the wrapper is uninitialized, the update is dropped without an error.
                if (!wrapper.isInitialized()) {
                    return
                }
                WireguardWrapper.sendDeviceStatusUpdate(deviceStatus)
                return
            }
            1 -> {
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    val wrapper = WireguardInstance.get()
                    if (!wrapper.isInitialized()) {
                        // This leaves only the withContext block; the outer return then ends run.
                        return@withContext
                    }
                    WireguardWrapper.sendDeviceStatusUpdate(deviceStatus)
                }
                return
            }
            else -> {
                // Any other variant goes to the DeviceStatus object.
                DeviceStatus.onUpdate(deviceStatus)
                return
            }
        }
    }
}
