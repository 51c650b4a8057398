package o4;

/** Stands in for Play Billing's table of fixed BillingResults as renamed in the app: k is the timeout. */
public final class s0_2 {
    /** SERVICE_TIMEOUT. */
    public static final k_2 k = new k_2(-3, "Timeout communicating with service.");

    private s0_2() {
    }
}
