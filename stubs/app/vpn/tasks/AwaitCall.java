// Stand-in for a shrinker-merged library suspend call (renamed): waits for the deferred value it wraps.
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

public class AwaitCall {
    public final Deferred deferred;

    public AwaitCall(Deferred deferred) {
        this.deferred = deferred;
    }

    public static Object await(AwaitCall call, Continuation continuation) {
        return call.deferred.await(continuation);
    }
}
