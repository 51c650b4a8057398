// Stand-in for androidx.camera.core.impl.DeferrableSurface (renamed): a surface of a format and size
// provided later.
package camerabase;

import android.util.Size;

import task.SurfaceConfig;

public abstract class DeferrableSurface {
    public final int format;
    public final Size size;

    public DeferrableSurface(int format, Size size) {
        this.format = format;
        this.size = size;
    }

    public abstract SurfaceConfig getSurfaceConfig();
}
