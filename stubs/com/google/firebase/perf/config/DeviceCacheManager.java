// Stand-in for Firebase Performance's DeviceCacheManager (not served here): opens its shared
// preferences once a context is set.
package com.google.firebase.perf.config;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceCacheManager {
    public SharedPreferences sharedPref;

    public static void setContext(DeviceCacheManager manager, Context context) {
        if (manager.sharedPref == null && context != null) {
            manager.sharedPref = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE);
        }
    }
}
