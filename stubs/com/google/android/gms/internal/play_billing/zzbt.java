/** Stands in for Play Billing's internal immutable list: zzk is the empty list. */
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class zzbt {
    private zzbt() {
    }

    public static List<Object> zzk() {
        return Collections.emptyList();
    }
}
