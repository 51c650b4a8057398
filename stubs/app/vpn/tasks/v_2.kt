// Stand-in for a shrinker-merged suspend lambda of library code (renamed): kind 0 hands every element
// arriving on a batcher's channel to the batching step (SuspendAction kind 0); kind 11 records the
// job that now runs for a camera entry.
package app.vpn.tasks

import app.camera.session.g0_2
import com.google.crypto.tink.internal.t_2
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class v_2(private val target: Any?, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (kind == 0) {
            val batcher = target as t_2
            for (element in batcher.e) {
                @Suppress("UNCHECKED_CAST")
                (SuspendAction(batcher, null, 0) as suspend (Any?) -> Any?).invoke(element)
            }
        } else {
            (target as g0_2).b.e = scope.coroutineContext[Job]
        }
        return Unit
    }
}
