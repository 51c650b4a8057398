// Stand-in for a CameraX event/value type (renamed library class) handed to a callback; holds its value.
package cameracore;

public class CameraEvent {
    public final Object value;

    public CameraEvent(Object value) {
        this.value = value;
    }
}
