// Stand-in for a library suspending source (renamed): await() waits for the deferred value it wraps,
// called with the caller's continuation.
package sources;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Deferred;

public class Source {
    public final Deferred deferred;

    public Source(Deferred deferred) {
        this.deferred = deferred;
    }

    public Object await(Object continuation) {
        return deferred.await((Continuation) continuation);
    }
}
