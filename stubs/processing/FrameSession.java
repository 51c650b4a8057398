// Stand-in for camera2-pipe's CameraPipe component (renamed): holds the pipe's lifetime handle.
package processing;

import java.util.concurrent.atomic.AtomicReference;

import capture.CaptureHandle;

public class FrameSession {
    public final AtomicReference<CaptureHandle> handleRef;

    public FrameSession(CaptureHandle handle) {
        this.handleRef = new AtomicReference<>(handle);
    }
}
