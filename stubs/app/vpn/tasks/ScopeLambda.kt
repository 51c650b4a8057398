// Stand-in for a shrinker-merged suspend lambda of library code (renamed): kind 0 hands every element
// arriving on a batcher's channel to the batching step (SuspendAction kind 0); kind 11 records the
// job that now runs for a camera entry.
package app.vpn.tasks

import app.camera.session.CameraJobEntry
import com.google.crypto.tink.internal.Batcher
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ScopeLambda(private val target: Any?, completion: Continuation<*>?, private val kind: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        if (kind == 0) {
            val batcher = target as Batcher
            for (element in batcher.channel) {
                @Suppress("UNCHECKED_CAST")
                (SuspendAction(batcher, null, 0) as suspend (Any?) -> Any?).invoke(element)
            }
        } else {
            (target as CameraJobEntry).jobHolder.job = scope.coroutineContext[Job]
        }
        return Unit
    }
}
