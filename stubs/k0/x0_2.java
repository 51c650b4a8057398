// Stand-in for androidx.camera.core.impl.DeferrableSurface (renamed): the future of its surface.
package k0;

import com.google.common.util.concurrent.ListenableFuture;

public class x0_2 {
    private final ListenableFuture<Object> surface;

    public x0_2(ListenableFuture<Object> surface) {
        this.surface = surface;
    }

    public ListenableFuture<Object> c() {
        return surface;
    }
}
