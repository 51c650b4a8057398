/** Stands in for WorkManager's WorkForegroundRunnable as renamed in the app: worker is the worker. */
package work;

import com.google.common.util.concurrent.ListenableFuture;

public class WorkForegroundRunnable {
    public final Worker worker;

    public WorkForegroundRunnable(Worker worker) {
        this.worker = worker;
    }

    /** The part of a ListenableWorker this runnable uses. */
    public interface Worker {
        ListenableFuture<Object> getForegroundInfoAsync();
    }
}
