// Stand-in for the firebase_core Flutter plugin (not served here): deleting a named Firebase app.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebaseCorePlugin {
    // The initialised apps by name.
    public static final Map<String, Object> apps = new HashMap<>();

    public static void deleteApp(String appName, TaskCompletionSource source) {
        synchronized (apps) {
            if (apps.remove(appName) == null) {
                source.setException(new IllegalStateException("FirebaseApp with name " + appName + " doesn't exist."));
                return;
            }
        }
        source.setResult(null);
    }
}
