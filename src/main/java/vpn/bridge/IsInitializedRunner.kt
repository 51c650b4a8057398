package vpn.bridge

import com.journey.vpn.backend.a_2
import io.flutter.plugin.common.MethodChannel

class IsInitializedRunner(
    private val result: MethodChannel.Result,
) {
    suspend fun run() {
        val wrapper = a_2.l()
        // Always answers success, with false rather than an error when uninitialized.
        result.success(wrapper.isInitialized())
    }
}
