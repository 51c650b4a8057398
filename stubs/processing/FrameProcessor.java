// Stand-in for camera2-pipe's CameraPipeImpl (renamed): its lock, shut-down flag and component.
package processing;

public class FrameProcessor {
    public final Object lock = new Object();
    public boolean closed;
    public final FrameSession session;

    public FrameProcessor(FrameSession session) {
        this.session = session;
    }
}
