// Stand-in for the shrinker-merged ListenableFuture.await of concurrent-futures-ktx (renamed, not
// served here), called with the caller's continuation.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.coroutines.Continuation;

public final class ListenableFutureKt {
    private ListenableFutureKt() {
    }

    public static Object await(ListenableFuture future, Continuation continuation) {
        return FutureAwaitKt.awaitFuture(future, continuation);
    }
}
