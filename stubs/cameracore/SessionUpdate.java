// Stand-in for a CameraX event/value type (renamed library class) handed to a callback; holds its value.
package cameracore;

public class SessionUpdate {
    public final Object value;

    public SessionUpdate(Object value) {
        this.value = value;
    }
}
