/** Stands in for WorkManager's WorkForegroundRunnable as renamed in the app: d is the worker. */
package j4;

import com.google.common.util.concurrent.ListenableFuture;

public class l_2 {
    public final Worker d;

    public l_2(Worker worker) {
        this.d = worker;
    }

    /** The part of a ListenableWorker this runnable uses. */
    public interface Worker {
        ListenableFuture<Object> getForegroundInfoAsync();
    }
}
