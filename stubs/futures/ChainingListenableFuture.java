/**
 * Stands in for CameraX's ChainingListenableFuture as renamed in the app: a future completed
 * through its completer once the chained output future, outputFuture, is done.
 */
package futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ChainingListenableFuture implements Future<Object> {
    public CallbackToFutureAdapter.Completer<Object> completer;
    public volatile ListenableFuture<?> outputFuture;
    private final ListenableFuture<Object> future;

    public ChainingListenableFuture(ListenableFuture<?> output) {
        this.outputFuture = output;
        this.future = CallbackToFutureAdapter.getFuture(completer -> {
            this.completer = completer;
            return "ChainingListenableFuture";
        });
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only this future is cancelled; CameraX's ChainingListenableFuture also cancels its input
        // and output futures.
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
