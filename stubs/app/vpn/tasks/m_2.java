/**
 * Stands in for Guava's Futures.getDone as renamed in the app: the result of a future that must
 * already be done.
 */
package app.vpn.tasks;

import androidx.concurrent.futures.j_2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class m_2 {
    private m_2() {
    }

    public static Object r(Future<?> future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        return j_2.getUninterruptibly(future);
    }
}
