package vpn.bridge

import com.journey.vpn.backend.WireguardInstance
import com.journey.vpn.Application
import com.journey.vpn.backend.WireguardWrapper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Sets the transport obfuscation type by passing the call through to the WireGuard wrapper.
 */
suspend fun setTransportObfuscation(
    call: MethodCall,
    result: MethodChannel.Result,
) {
    // WireguardInstance.get() must return a WireguardWrapper or the cast throws; the wrapper answers through
    // result.
    Application.weakReference
    (WireguardInstance.get() as WireguardWrapper).setTransportObfuscationType(
            call,
            result
    )
}
