// Stand-in for CameraX's ListFuture (renamed, Futures.successfulAsList/allAsList): the list of the
// inputs' values once all are done; a failed input gives null unless all must succeed.
package futures;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class ListFuture implements ListenableFuture<List<Object>> {
    private final ResolvableFuture<List<Object>> result = ResolvableFuture.create();

    public ListFuture(List<?> inputs, boolean allMustSucceed, Executor executor) {
        List<Object> values = Collections.synchronizedList(new ArrayList<>(Collections.nCopies(inputs.size(), null)));
        AtomicInteger remaining = new AtomicInteger(inputs.size());
        if (inputs.isEmpty()) {
            result.set(new ArrayList<>());
        }
        for (int i = 0; i < inputs.size(); i++) {
            int index = i;
            ListenableFuture<?> input = (ListenableFuture<?>) inputs.get(i);
            input.addListener(() -> {
                try {
                    values.set(index, input.get());
                } catch (ExecutionException e) {
                    if (allMustSucceed) {
                        result.setException(e.getCause());
                    }
                } catch (Throwable e) {
                    if (allMustSucceed) {
                        result.setException(e);
                    }
                }
                if (remaining.decrementAndGet() == 0) {
                    result.set(new ArrayList<>(values));
                }
            }, executor);
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        result.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancels only the result; CameraX's ListFuture also cancels every input.
        return result.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return result.isCancelled();
    }

    @Override
    public boolean isDone() {
        return result.isDone();
    }

    @Override
    public List<Object> get() throws InterruptedException, ExecutionException {
        return result.get();
    }

    @Override
    public List<Object> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return result.get(timeout, unit);
    }
}
