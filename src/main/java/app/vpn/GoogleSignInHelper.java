/*
 * Holds the state of one Google one-tap sign-in for MainActivity: a SignInClient from Identity, a
 * launcher whose results go to GoogleSignInListener, and fields for the pending Flutter result.
 * registerForActivityResult must run before the activity is started, so the helper has to be built
 * early.
 */
package app.vpn;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;

import com.journey.vpn.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import androidx.activity.result.ActivityResultLauncher;

public final class GoogleSignInHelper {
    public final MainActivity activity;
    public final SignInClient oneTapClient;

    public final ActivityResultLauncher signInLauncher;
    /**
     * The constructor does not set these, so both stay null until assigned.
     */
    public BeginSignInRequest signInRequest;
    public BeginSignInRequest signUpRequest;

    /**
     * Start as false and null; nothing shown here changes them.
     */
    public boolean waitingForResult;
    public MethodChannel.Result pendingResult;

    public Boolean signedIn = false;

    public GoogleSignInHelper(MainActivity activity) {

        this.activity = activity;
        this.oneTapClient = Identity.getSignInClient(activity);

        // Activity results are delivered to GoogleSignInListener.
        this.signInLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                new GoogleSignInListener(this)
        );

    }

}
