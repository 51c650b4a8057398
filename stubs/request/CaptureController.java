// Stand-in for camera2-pipe-integration's StillCaptureRequestControl (renamed): its threads.
package request;

public class CaptureController {
    public final CaptureThreads session;

    public CaptureController(CaptureThreads session) {
        this.session = session;
    }
}
