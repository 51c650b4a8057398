/*
 * Drives the Dart method channel through DartSide to test Google One Tap sign-in, Google SSO,
 * logout, Play services availability and the installed-package list. Calls that need the sign-in
 * UI get a lambda that runs while the call waits. The lambda feeds a BeginSignInResult through
 * SignInListenerWrapper, checks that the UI's intent sender was launched, and returns the chosen
 * activity result under the same request code.
 */
package app.vpn

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInfo
import app.vpn.tasks.SignInSuccessHandler
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.journey.vpn.DartSide
import com.journey.vpn.DartSide.Error
import com.journey.vpn.DartSide.Success
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpn.listeners.SignInListenerWrapper

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /** A sign-in UI result as the Identity sign-in client reads it: status and credential as SafeParcelable extras. */
    private fun credentialIntent(idToken: String) = Intent().apply {
        // SignInCredential has a single non-public constructor. It is opened by reflection and
        // given the email, with the ID token in seventh place.
        val credential = SignInCredential::class.java.declaredConstructors.single().run {
            isAccessible = true
            newInstance("user@example.com", null, null, null, null, null, idToken, null, null)
        } as SignInCredential
        // Status and credential go under the extras keys status and sign_in_credential as
        // serialised parcelables.
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, this, "status")
        SafeParcelableSerializer.serializeToIntentExtra(credential, this, "sign_in_credential")
    }

    /**
     * Plays One Tap while startGoogleOneTap waits: beginSignIn's success shows the sign-in UI through
     * googleAuth.signInLauncher, and Robolectric delivers that UI's result to the activity.
     */
    private fun signInUi(dart: DartSide, resultCode: Int, data: Intent?): () -> Unit = {
        val auth = dart.activity.googleAuth
        val deadline = System.currentTimeMillis() + 10_000
        while (auth.pendingResult == null) {
            // Polls every 2 ms for at most 10 seconds until startGoogleOneTap has stored its
            // pending result, which the One Tap steps that follow rely on.
            check(System.currentTimeMillis() < deadline) { "startGoogleOneTap never became pending" }
            Thread.sleep(2)
        }
        val ui = PendingIntent.getActivity(dart.activity, 0, Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE)
        SignInListenerWrapper(SignInSuccessHandler(auth, 7), 4).onSuccess(BeginSignInResult(ui))
        val request = shadowOf(dart.activity).lastIntentSenderRequest
        assertEquals(ui.intentSender, request.intentSender)
        shadowOf(dart.activity).callOnActivityResult(request.requestCode, resultCode, data)
    }

    @Test
    fun startGoogleOneTapAnswersUserIdOfSignInResultAndEmptyOnFailure() {
        val dart = DartSide()
        // With no sign-in UI, both login and sign-up answer an empty string.
        assertEquals(Success(""), dart.call("startGoogleOneTap", mapOf("isLogin" to true)))
        assertEquals(Success(""), dart.call("startGoogleOneTap", mapOf("isLogin" to false)))
        val signedIn = dart.call("startGoogleOneTap", mapOf("isLogin" to true),
            signInUi(dart, RESULT_OK, credentialIntent("google-id-token"))) as Success
        // A successful sign-in answers a non-empty user id string.
        assertNotEquals("", signedIn.value)
        assertTrue(signedIn.value is String)
        // The user id is the one Firebase gives for the credential's ID token.
        assertEquals(signedIn, dart.call("googleSso", mapOf("email" to "x", "idToken" to "google-id-token")))
        // A cancelled sign-in answers an empty string.
        assertEquals(Success(""), dart.call("startGoogleOneTap", mapOf("isLogin" to false),
            signInUi(dart, RESULT_CANCELED, null)))
    }

    @Test
    fun logoutGoogleOneTapClearsSignedInFlag() {
        val dart = DartSide()
        // A One Tap started by a click and followed by email login leaves waitingForResult false.
        dart.call("startGoogleOneTap", mapOf("isLogin" to true, "btnClicked" to true))
        dart.call("loginWithEmailAndPassword")
        assertFalse(dart.activity.googleAuth.waitingForResult)
        // Logout answers null. After it, email login fails with an empty code and Missing email,
        // and waitingForResult is true again.
        assertEquals(Success(null), dart.call("logoutGoogleOneTap"))
        assertEquals(Error("", "Missing email"), dart.call("loginWithEmailAndPassword"))
        assertTrue(dart.activity.googleAuth.waitingForResult)
    }

    @Test
    fun googleSsoAnswersUserIdForTokenAndEmptyWithout() {
        val dart = DartSide()
        val reply = dart.call("googleSso", mapOf("email" to "user@example.com", "idToken" to "google-id-token")) as Success
        assertTrue((reply.value as String).isNotEmpty())
        // Different tokens give different user ids.
        assertNotEquals(reply, dart.call("googleSso", mapOf("email" to "user@example.com", "idToken" to "other-token")))
        // An empty token answers an empty string.
        assertEquals(Success(""), dart.call("googleSso", mapOf("email" to "user@example.com", "idToken" to "")))
    }

    @Test
    fun googlePlayServiceAvailableIsFalseWithoutPlayServices() {
        // Play services are absent in this environment, so the check answers false.
        assertEquals(Success(false), DartSide().call("googlePlayServiceAvailable"))
    }

    @Test
    fun listInstalledTorrentsJoinsInstalledPackages() {
        val dart = DartSide()
        for (name in listOf("org.example.torrent", "org.example.other")) {
            shadowOf(dart.activity.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        // The answer is one string of package names separated by |, and it includes the app's own
        // package.
        val apps = ((dart.call("listInstalledTorrents") as Success).value as String).split("|")
        assertTrue(apps.containsAll(listOf("org.example.torrent", "org.example.other", dart.activity.packageName)))
    }
}
