/**
 * Stands in for kotlinx.coroutines' internal LimitedDispatcher as renamed in the app: runs at
 * most a given number of its tasks at once on the underlying dispatcher d, each worker being a
 * TaskRunnable that keeps taking queued tasks. X is the worker-count lock, Y updates the count.
 */
package y8;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

import task.TaskRunnable;

public class h_2 extends CoroutineDispatcher {
    public static final AtomicIntegerFieldUpdater<h_2> Y =
            AtomicIntegerFieldUpdater.newUpdater(h_2.class, "runningWorkers");

    public final CoroutineDispatcher d;
    public final Object X = new Object();
    private final int parallelism;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private volatile int runningWorkers;

    public h_2(CoroutineDispatcher dispatcher, int parallelism) {
        this.d = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        if (runningWorkers >= parallelism) {
            return;
        }
        synchronized (X) {
            if (runningWorkers >= parallelism) {
                return;
            }
            Y.incrementAndGet(this);
        }
        Runnable task = i();
        if (task == null) {
            return;
        }
        b_2.k(d, this, new TaskRunnable(12, task, this));
    }

    /** The next queued task, or null after giving up this worker's slot when none is left. */
    public Runnable i() {
        while (true) {
            Runnable task = queue.poll();
            if (task != null) {
                return task;
            }
            synchronized (X) {
                Y.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                Y.incrementAndGet(this);
            }
        }
    }
}
