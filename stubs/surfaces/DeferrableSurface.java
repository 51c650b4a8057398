// Stand-in for androidx.camera.core.impl.DeferrableSurface (renamed): the future of its surface.
package surfaces;

import com.google.common.util.concurrent.ListenableFuture;

public class DeferrableSurface {
    private final ListenableFuture<Object> surface;

    public DeferrableSurface(ListenableFuture<Object> surface) {
        this.surface = surface;
    }

    public ListenableFuture<Object> getSurface() {
        // Always this future; CameraX returns a failed one after close.
        return surface;
    }
}
