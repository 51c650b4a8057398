/**
 * Stands in for androidx.core's font-request callback holder (CallbackWithHandler, package-private
 * there) as renamed in the app: callback is the app's FontRequestCallback that posted results are
 * handed to.
 */
package text;

import androidx.core.provider.FontsContractCompat;

public class CallbackWithHandler {
    public final FontsContractCompat.FontRequestCallback callback;

    public CallbackWithHandler(FontsContractCompat.FontRequestCallback callback) {
        this.callback = callback;
    }
}
