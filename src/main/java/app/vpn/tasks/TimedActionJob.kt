package app.vpn.tasks

import app.camera.CameraOwner
import app.vpn.SaveAuthTokenCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Objects

/**
 * One task type chosen by kind; only kind 0 returns a value, all others return Unit.
 */
class TimedActionJob(
    private val kind: Int,
    private val delayMillis: Long = 0L,
    private val input: Any? = null,
    private val payload: Any? = null
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (kind) {
            0 -> {
                // runs the block in the runner's scope and waits for it at most delayMillis
                val runner = input as TaskRunner
                @Suppress("UNCHECKED_CAST")
                val block = payload as suspend () -> Any?
                val deferred = runner.scope.async(runner.context, block = CoroutineTask(block as Function1<*, *>, null) as suspend CoroutineScope.() -> Any?)
                // Yields null if the block is not done within delayMillis; zero or negative gives
                // null at once.
                return withTimeoutOrNull(delayMillis, CoroutineTask(deferred, null, 3) as suspend CoroutineScope.() -> Any?)
            }
            1 -> {
                withContext(Dispatchers.Main, SaveAuthTokenCoroutine(input as String, delayMillis, payload as String, null) as suspend CoroutineScope.() -> Unit)
            }
            else -> {
                Objects.toString(scope)
                // Zero or negative waits nothing before the time is reset to 0.
                delay(delayMillis)
                (payload as CameraOwner).setTime(0L)
            }
        }
        return Unit
    }
}
