/*
 * Wraps the One Tap result's intent sender in an IntentSenderRequest, the form the helper's
 * launcher takes, and launches it.
 */
package app.vpn.tasks

import androidx.activity.result.IntentSenderRequest
import app.vpn.GoogleSignInHelper
import com.google.android.gms.auth.api.identity.BeginSignInResult

/**
 * Success step of One Tap's beginSignIn (kind 7): shows the sign-in UI of the result's pending
 * intent through googleAuth.signInLauncher, whose result goes to GoogleSignInListener.
 */
class SignInSuccessHandler(private val googleAuth: GoogleSignInHelper, kind: Int) : (BeginSignInResult) -> Unit {
    override fun invoke(result: BeginSignInResult) {
        googleAuth.signInLauncher.launch(IntentSenderRequest.Builder(result.pendingIntent.intentSender).build())
    }
}
