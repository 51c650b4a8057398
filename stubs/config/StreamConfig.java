// Stand-in for CameraX's CaptureConfig/StreamSpec data of a session (renamed): template type and
// expected frame rate range.
package config;

import android.util.Range;

public class StreamConfig {
    public final int templateType;
    private final Range<Integer> frameRateRange;

    public StreamConfig(int templateType, Range<Integer> frameRateRange) {
        this.templateType = templateType;
        this.frameRateRange = frameRateRange;
    }

    public Range<Integer> frameRateRange() {
        return frameRateRange;
    }
}
