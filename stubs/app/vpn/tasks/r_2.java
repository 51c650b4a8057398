// Stand-in for a shrinker-merged library suspend call (renamed): waits for the deferred value it wraps.
package app.vpn.tasks;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

public class r_2 {
    public final Deferred deferred;

    public r_2(Deferred deferred) {
        this.deferred = deferred;
    }

    public static Object a(r_2 call, Continuation continuation) {
        return call.deferred.await(continuation);
    }
}
