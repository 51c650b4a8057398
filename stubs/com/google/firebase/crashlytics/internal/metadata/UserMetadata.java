// Stand-in for Firebase Crashlytics' UserMetadata (not served here): its rollouts-state disk write,
// kept as the state stored per session.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserMetadata {
    public final String sessionIdentifier;
    public final Map<String, List> rolloutsStateStore = new HashMap<>();

    public UserMetadata(String sessionIdentifier) {
        this.sessionIdentifier = sessionIdentifier;
    }

    /**
     * Kept in memory only; Crashlytics writes the rollouts state to disk.
     */
    public static void writeRolloutState(UserMetadata metadata, List rolloutsState) {
        metadata.rolloutsStateStore.put(metadata.sessionIdentifier, new ArrayList(rolloutsState));
    }
}
