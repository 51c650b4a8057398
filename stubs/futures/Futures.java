// Stand-in for CameraX's Futures.nonCancellationPropagating (renamed): a future with the same
// outcome whose cancellation leaves the input alone.
package futures;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

public final class Futures {
    private Futures() {
    }

    public static ListenableFuture<Object> nonCancellationPropagating(ListenableFuture<Object> input) {
        ResolvableFuture<Object> output = ResolvableFuture.create();
        input.addListener(() -> {
            try {
                output.set(input.get());
            } catch (ExecutionException e) {
                output.setException(e.getCause());
            } catch (Throwable e) {
                output.setException(e);
            }
        }, Runnable::run);
        return output;
    }
}
