// Stand-in for CameraX's shared immediate null surface future (renamed).
package surfaceconfig;

import task.SurfaceConfig;

public final class SurfaceConfigs {
    public static final SurfaceConfig DEFAULT = new SurfaceConfig(null);

    private SurfaceConfigs() {
    }
}
