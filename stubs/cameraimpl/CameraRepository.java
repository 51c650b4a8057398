// Stand-in for androidx.camera.core.impl.CameraRepository (renamed): the cameras being released and
// the completer/future of the pending release.
package cameraimpl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.Set;

public class CameraRepository {
    public final Object lock = new Object();
    public final Set<CameraDevice> cameras = new HashSet<>();
    public CallbackToFutureAdapter.Completer<Void> releaseCompleter;
    public ListenableFuture<Void> releaseFuture;
}
