/*
 * Starts a Google One Tap sign-in or sign-up using the activity's googleAuth state. The Flutter
 * reply is left to the listeners attached to the returned task.
 */
package vpn.bridge

import app.vpn.GoogleSignInListener
import app.vpn.tasks.SignInSuccessHandler
import com.journey.vpn.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import vpn.listeners.SignInListenerWrapper

class GoogleSignInRunner(
    private val activity: MainActivity,
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) {
    fun run() {
        val googleAuth = activity.googleAuth
        val isLogin = call.argument<Boolean>("isLogin")
        googleAuth.signedIn = call.argument<Boolean>("btnClicked")
        // A null or false isLogin selects the sign-up request.
        val signInRequest = if (isLogin == true) {
            googleAuth.signInRequest
        } else {
            googleAuth.signUpRequest
        }
        // Stored before beginSignIn so the success and failure listeners can answer Flutter later;
        // run never answers the result itself.
        googleAuth.pendingResult = result
        googleAuth.oneTapClient
            .beginSignIn(signInRequest)
            .addOnSuccessListener(SignInListenerWrapper(SignInSuccessHandler(googleAuth, 7), 4))
            .addOnFailureListener(GoogleSignInListener(googleAuth))
    }
}
