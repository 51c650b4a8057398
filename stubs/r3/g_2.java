// Stand-in for CameraX's CameraXExecutors.directExecutor (renamed): runs a task on the calling thread.
package r3;

import java.util.concurrent.Executor;

public final class g_2 {
    private g_2() {
    }

    public static Executor k() {
        return Runnable::run;
    }
}
