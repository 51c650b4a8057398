/**
 * Stands in for the renamed getUninterruptibly helper of concurrent-futures (and CameraX's
 * Futures): waits for a future's result, carrying on through interrupts and restoring the
 * interrupt flag afterwards.
 */
package androidx.concurrent.futures;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class j_2 {
    private j_2() {
    }

    public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
