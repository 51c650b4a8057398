/*
 * Handles the result of a one-tap sign-in activity and any task failure by completing the helper's
 * pending result. A credential's email and ID token go to SignInResultCoroutine on the IO
 * dispatcher. Every failure path instead completes the pending result with an empty string. Each
 * path clears the pending result after using it, so it is completed at most once.
 */
package app.vpn

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoogleSignInListener(private val state: GoogleSignInHelper) : ActivityResultCallback<ActivityResult>, OnFailureListener {

    override fun onActivityResult(result: ActivityResult) {
        // While the helper's waitingForResult flag is set, incoming results are dropped and the
        // pending result stays untouched.
        if (state.waitingForResult) return

        try {
            val oneTapClient = state.oneTapClient
            val credential = oneTapClient.getSignInCredentialFromIntent(result.data)
            val email = credential.id
            val idToken = credential.googleIdToken

            val callback = state.pendingResult
            if (callback != null) {
                state.activity.lifecycleScope.launch(Dispatchers.IO, block = SignInResultCoroutine(email, idToken, callback, null) as suspend CoroutineScope.() -> Unit)
                state.pendingResult = null
            }

        } catch (e: ApiException) {
            // Both branches report an empty string, so the caller sees the same outcome whatever
            // the status code.
            if (e.statusCode == 16) {
                state.pendingResult?.success("")
            } else {
                e.status.toString()
                state.pendingResult?.success("")
            }
            state.pendingResult = null
        } catch (e: Throwable) {
            state.pendingResult?.success("")
            state.pendingResult = null
        }
    }

    override fun onFailure(e: Exception) {
        state.pendingResult?.success("")
        state.pendingResult = null
        if (e is ApiException) {
            e.statusCode;
        }
    }
}
