// Stand-in for CameraX's SessionConfig.ValidatingBuilder (renamed): merges the session configs of
// use cases; the first set template type and frame rate range win.
package config;

import android.util.Range;

public class SessionConfigBuilder {
    private int templateType = -1;
    private Range<Integer> frameRateRange;
    private int added;

    public void add(SessionConfig config) {
        StreamConfig stream = config.streamConfig;
        if (stream != null) {
            if (templateType == -1) {
                templateType = stream.templateType;
            }
            if (frameRateRange == null) {
                frameRateRange = stream.frameRateRange();
            }
        }
        added++;
    }

    public boolean isValid() {
        // Any add counts as valid here, whereas CameraX also invalidates the builder on
        // conflicting frame rate ranges.
        return added > 0;
    }

    public SessionConfig build() {
        return new SessionConfig(new StreamConfig(templateType, frameRateRange));
    }
}
