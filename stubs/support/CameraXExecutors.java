// Stand-in for CameraX's CameraXExecutors.directExecutor (renamed): runs a task on the calling thread.
package support;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    private CameraXExecutors() {
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }
}
