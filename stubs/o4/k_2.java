package o4;

/** Stands in for Play Billing's BillingResult as renamed in the app: a response code and message. */
public final class k_2 {
    public final int responseCode;
    public final String debugMessage;

    public k_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
