// Stand-in for androidx.camera.core.SurfaceRequest (renamed): the surface it asks for.
package config;

public class SurfaceRequest {
    public final Object surface;

    public SurfaceRequest(Object surface) {
        this.surface = surface;
    }
}
