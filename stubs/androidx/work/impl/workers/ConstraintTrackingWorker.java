/**
 * Stands in for WorkManager's ConstraintTrackingWorker with its shrunk field names: b is the
 * lock, c whether constraints became unmet, d the worker's result future.
 */
package androidx.work.impl.workers;

import androidx.concurrent.futures.ResolvableFuture;

public class ConstraintTrackingWorker {
    public final Object b = new Object();
    public volatile boolean c;
    public final ResolvableFuture<Object> d = ResolvableFuture.create();
}
