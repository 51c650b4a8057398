// Stand-in for a CameraX event/value type (renamed library class) handed to a callback; holds its value.
package cameracore;

public class CameraOutput {
    public final Object value;

    public CameraOutput(Object value) {
        this.value = value;
    }
}
