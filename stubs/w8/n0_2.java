// Stand-in for the shrinker-merged kotlinx.coroutines.flow first(predicate) (renamed), called with
// the caller's continuation.
package w8;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class n0_2 {
    private n0_2() {
    }

    public static Object j(Flow flow, Object predicate, Continuation continuation) {
        return FlowKt.first(flow, (Function2) predicate, continuation);
    }
}
