/**
 * Stands in for Play Billing's BillingClientImpl as renamed in the app, for the calls its posted
 * tasks make: f is the broadcast manager holding the purchases listener, n(...) answers a
 * listener with a failed result and no purchases, L(...) records a failed call. Nothing here is
 * ever paid.
 */
package o4;

import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzie;

import io.flutter.plugins.inapppurchase.f_2;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    public final Broadcasts f = new Broadcasts();
    /** Failed calls as "code:reason:responseCode", in order. */
    public final List<String> failures = new ArrayList<>();

    public void n(f_2 listener, k_2 result, zzie reason, Object extra) {
        L(result.responseCode, reason, result);
        listener.h(result, zzbt.zzk());
    }

    public void L(int code, zzie reason, k_2 result) {
        failures.add(code + ":" + reason + ":" + result.responseCode);
        zzc.zzn("BillingClient", "Billing call failed: " + reason + ", " + result);
    }

    /** The broadcast manager: b is the app's purchases-updated listener, if set. */
    public static final class Broadcasts {
        public PurchasesUpdatedListener b;
    }

    /** Told about purchase changes. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(k_2 result, List<?> purchases);
    }
}
