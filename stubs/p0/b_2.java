/**
 * Stands in for CameraX's ChainingListenableFuture as renamed in the app: a future completed
 * through its completer b once the chained output future X is done.
 */
package p0;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class b_2 implements Future<Object> {
    public CallbackToFutureAdapter.Completer<Object> b;
    public volatile ListenableFuture<?> X;
    private final ListenableFuture<Object> future;

    public b_2(ListenableFuture<?> output) {
        this.X = output;
        this.future = CallbackToFutureAdapter.getFuture(completer -> {
            b = completer;
            return "ChainingListenableFuture";
        });
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }
}
