// Stand-in for a CameraX config holder (renamed library class): carries the builder it was made from.
package cameracore;

public class BatchConfig {
    public final Object builder;

    public BatchConfig(Object builder) {
        this.builder = builder;
    }
}
