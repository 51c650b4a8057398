// Stand-in for the ListenableFuture<Surface> a CameraX DeferrableSurface provides (renamed): an
// already completed surface.
package task;

public final class SurfaceConfig {
    public final Object surface;

    public SurfaceConfig(Object surface) {
        this.surface = surface;
    }
}
