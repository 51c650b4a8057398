package app.camera2;

import android.util.Size;

import androidx.annotation.NonNull;

import camerabase.DeferrableSurface;

import surfaceconfig.SurfaceConfigs;

import task.SurfaceConfig;

/**
 * A deferrable surface that always reports the shared default surface config.
 */
public final class SurfaceSizeConfig extends DeferrableSurface {

    public SurfaceSizeConfig(int format, @NonNull Size surfaceSize) {
        super(format, surfaceSize);
    }

    /**
     * Ignores the format and size given to the constructor: every instance reports the same shared
     * default config.
     */
    @NonNull
    @Override
    public final SurfaceConfig getSurfaceConfig() {
        return SurfaceConfigs.DEFAULT;
    }
}
