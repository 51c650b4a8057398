// Stand-in for camera2-pipe-integration's UseCaseCamera (renamed): takes capture requests (re)submitted to it.
package request;

import java.util.ArrayList;
import java.util.List;

public class CaptureRequestUpdater {
    public final List<Object> submitted = new ArrayList<>();

    public synchronized void submit(Object request) {
        submitted.add(request);
    }
}
