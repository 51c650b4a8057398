// Stand-in for a CameraX callback (renamed library interface) that receives camera and session events.
package cameraimpl;

public interface EventCallback {
    void onEvent(Object event);
}
