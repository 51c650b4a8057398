package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Stands in for Play Billing's internal logging helper: zzn logs a warning under the tag. */
public final class zzc {
    private zzc() {
    }

    public static void zzn(String tag, String message) {
        Log.w(tag, message);
    }
}
