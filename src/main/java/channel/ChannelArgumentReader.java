/*
 * Checks one required String argument and reports the failure to Dart itself, so a caller only has
 * to test the return value for null.
 */
package channel;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Reads a required String argument of a method-channel call, as the room handlers check theirs.
 */
public final class ChannelArgumentReader {
    private ChannelArgumentReader() {
    }

    /**
     * Returns the String argument under key. A missing or empty one is answered on result with
     * error "ARG" and null is returned, so the caller sends nothing more.
     */
    public static String read(MethodCall call, String key, MethodChannel.Result result) {
        String value = call.argument(key);
        // An empty string is refused like an absent key, so a handler never forwards "" to the
        // backend.
        if (value == null || value.length() == 0) {
            result.error("ARG", "Missing or empty argument: " + key, null);
            return null;
        }
        return value;
    }
}
