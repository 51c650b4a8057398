/*
 * Clears the googleAuth sign-in flags, then signs out of the One Tap client and reports the
 * outcome to Flutter.
 */
package vpn.bridge

import android.content.Context
import com.google.android.gms.auth.api.identity.Identity
import com.journey.vpn.MainActivity
import io.flutter.plugin.common.MethodChannel

class GoogleSignOutRunner(
    private val activity: MainActivity,
    private val result: MethodChannel.Result,
) {
    fun run() {
        val googleAuth = activity.googleAuth
        // These are reset before the try, so the flags are cleared even when sign-out fails.
        googleAuth.waitingForResult = false
        googleAuth.signedIn = false
        try {
            val oneTapClient =
                Identity.getSignInClient(googleAuth.activity as Context)
            oneTapClient.signOut()
            // Sent right after signOut is called; only exceptions thrown synchronously reach the
            // catch.
            result.success(null)
        } catch (e: Exception) {
            result.error("", "Failed to log out of Google SSO One Tap", null)
        }
    }
}
