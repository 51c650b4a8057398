// Stand-in for a CameraX event/value type (renamed library class) handed to a callback; holds its value.
package cameracore;

public class SessionEvent {
    public final Object value;

    public SessionEvent(Object value) {
        this.value = value;
    }
}
