/*
 * Waits for the backend's cancel call to finish, then always replies true to Flutter.
 */
package vpn.bridge

import com.journey.vpn.backend.WireguardInstance
import io.flutter.plugin.common.MethodChannel

suspend fun CancelConnection(result: MethodChannel.Result) {
    WireguardInstance.get().cancelConnection().let {
        result.success(true)
    }
}
