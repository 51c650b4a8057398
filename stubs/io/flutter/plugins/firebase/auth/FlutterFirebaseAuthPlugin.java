// Stand-in for the firebase_auth Flutter plugin (not served here): on Firebase re-initialisation it
// drops its auth listeners and completes the task.
package io.flutter.plugins.firebase.auth;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebaseAuthPlugin {
    public final Map<String, Object> authListeners = new HashMap<>();
    public final Map<String, Object> idTokenListeners = new HashMap<>();

    public static void didReinitializeFirebaseCore(FlutterFirebaseAuthPlugin plugin, TaskCompletionSource source) {
        plugin.authListeners.clear();
        plugin.idTokenListeners.clear();
        source.setResult(null);
    }
}
