// Stand-in for camera2-pipe's CameraPipeLifetime (renamed): closing shuts it down.
package capture;

public class CaptureHandle {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
