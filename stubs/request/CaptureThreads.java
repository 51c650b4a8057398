// Stand-in for camera2-pipe-integration's UseCaseThreads (renamed): the scope capture work runs in.
package request;

import kotlinx.coroutines.CoroutineScope;

public class CaptureThreads {
    public final CoroutineScope scope;

    public CaptureThreads(CoroutineScope scope) {
        this.scope = scope;
    }
}
