// Stand-in for the firebase_performance Flutter plugin (not served here): answers its constants.
package io.flutter.plugins.firebase.performance;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebasePerformancePlugin {
    /**
     * Defaults to false; the plugin reads FirebasePerformance's live collection setting.
     */
    public boolean performanceCollectionEnabled;

    public static void getPluginConstants(FlutterFirebasePerformancePlugin plugin, TaskCompletionSource source) {
        Map<String, Object> constants = new HashMap<>();
        constants.put("isPerformanceCollectionEnabled", plugin.performanceCollectionEnabled);
        source.setResult(constants);
    }
}
