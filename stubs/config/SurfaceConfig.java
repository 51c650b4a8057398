// Stand-in for a CameraX surface configuration (renamed library class): holds its entries.
package config;

import java.util.Collection;

public class SurfaceConfig {
    public final Collection entries;

    public SurfaceConfig(Collection entries) {
        this.entries = entries;
    }
}
