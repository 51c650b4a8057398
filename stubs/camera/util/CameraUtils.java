// Stand-in for a shrinker-merged holder of library statics (renamed): mobile_scanner's
// DeviceOrientation serialisation.
package camera.util;

import orientation.Orientation;

public final class CameraUtils {
    private CameraUtils() {
    }

    public static String orientationName(Orientation orientation) {
        return orientation.encodedName;
    }
}
