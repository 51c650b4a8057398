/**
 * Stands in for kotlinx.coroutines' internal LimitedDispatcher as renamed in the app: runs at
 * most a given number of its tasks at once on the underlying dispatcher, each worker being a
 * TaskRunnable that keeps taking queued tasks. workerAllocationLock guards the worker count,
 * RUNNING_WORKERS updates it.
 */
package coroutines;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

import task.TaskRunnable;

public class LimitedDispatcher extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<LimitedDispatcher> RUNNING_WORKERS =
            AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers");

    public final CoroutineDispatcher underlying;
    public final Object workerAllocationLock = new Object();
    private final int parallelism;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile int runningWorkers;

    public LimitedDispatcher(CoroutineDispatcher dispatcher, int parallelism) {
        this.underlying = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        if (runningWorkers >= parallelism) {
            return;
        }
        synchronized (workerAllocationLock) {
            if (runningWorkers >= parallelism) {
                return;
            }
            RUNNING_WORKERS.incrementAndGet(this);
        }
        Runnable task = obtainTaskOrDeallocateWorker();
        if (task == null) {
            return;
        }
        SafeDispatch.dispatch(underlying, this, new TaskRunnable(12, task, this));
    }

    /** The next queued task, or null after giving up this worker's slot when none is left. */
    public Runnable obtainTaskOrDeallocateWorker() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (workerAllocationLock) {
                RUNNING_WORKERS.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                RUNNING_WORKERS.incrementAndGet(this);
            }
        }
    }
}
