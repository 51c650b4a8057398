/**
 * Stands in for WorkManager's ConstraintTrackingWorker with the fields the app reads: lock, whether
 * constraints became unmet, and the worker's result future.
 */
package androidx.work.impl.workers;

import androidx.concurrent.futures.ResolvableFuture;

public class ConstraintTrackingWorker {
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    public final ResolvableFuture<Object> future = ResolvableFuture.create();
}
