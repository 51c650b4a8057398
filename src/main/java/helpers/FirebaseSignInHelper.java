/*
 * Turns a Google ID token into a Firebase credential, waits for sign-in and reports the user id
 * through the Flutter result, calling success on both outcomes and never error.
 */
package helpers;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import io.flutter.plugin.common.MethodChannel;

/**
 * Signs in to Firebase Auth with a Google ID token and answers the Flutter call once: with the
 * signed-in user's id, or "" when sign-in fails. Blocks until Firebase answers, so it is called
 * off the main thread.
 */
public final class FirebaseSignInHelper {
    private FirebaseSignInHelper() {
    }

    public static void signIn(String email, String idToken, MethodChannel.Result result) {
        String userId;
        try {
            // Tasks.await blocks until the task ends and throws on failure; the null access token
            // leaves the ID token alone to build the credential.
            userId = Tasks.await(FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)))
                    .getUser().getUid();
        } catch (Exception e) {
            userId = "";
        }
        result.success(userId);
    }
}
