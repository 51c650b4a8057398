/**
 * Stands in for androidx.core's font-request callback holder as renamed in the app: b is the
 * app's FontRequestCallback that posted results are handed to.
 */
package p3;

public class h_2 {
    public final Object b;

    public h_2(Object callback) {
        this.b = callback;
    }
}
