/** Stands in for Play Billing's internal logging helper: zzn logs a warning under the tag. */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zzc {
    private zzc() {
    }

    public static void zzn(String tag, String message) {
        Log.w(tag, message);
    }
}
