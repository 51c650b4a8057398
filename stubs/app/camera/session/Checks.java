// Stand-in for the shrinker's null-check throw helper (renamed library code): reports a null as a
// NullPointerException with its message.
package app.camera.session;

public final class Checks {
    private Checks() {
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    /** Reports a failed check in the log and returns, leaving the caller to give up. */
    public static void fail(String message) {
        android.util.Log.e("Checks", message);
    }
}
