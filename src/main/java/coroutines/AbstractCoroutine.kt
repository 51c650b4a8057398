/*
 * Base for a coroutine that is both its own job and the completion continuation of its body. The
 * constructor links it to the parent's Job, and start launches the body according to the
 * CoroutineStart mode. The body's outcome comes back through resumeWith, which turns it into a
 * completing state. When completion finishes, onCompletionInternal sends the final state to
 * onCancelled or onCompleted, which subclasses may override.
 */
package coroutines

import coroutines.internal.restoreThreadContext
import coroutines.internal.resumeCancellableWith
import coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

abstract class AbstractCoroutine(
    parentContext: CoroutineContext,
    active: Boolean
) : JobSupport(active), Continuation<Any?>, CoroutineScope {

    /**
     * This runs before context is assigned, because init blocks and property initializers run in
     * declaration order.
     */
    init {
        initParentJob(parentContext[Job])
    }

    final override val context: CoroutineContext = parentContext + this
    final override val coroutineContext: CoroutineContext get() = context

    fun <T> start(
        start: CoroutineStart,
        receiver: T,
        block: suspend T.() -> Any?
    ) {
        when (start) {
            CoroutineStart.DEFAULT -> try {
                block.createCoroutineUnintercepted(receiver, this).intercepted()
                    .resumeCancellableWith(Result.success(Unit))
            } catch (e: Throwable) {
                // The real failure is unwrapped from a DispatchException, recorded as this
                // coroutine's result, then rethrown to the caller.
                val cause = if (e is DispatchException) e.cause else e
                resumeWith(Result.failure(cause))
                throw cause
            }

            CoroutineStart.ATOMIC -> block.startCoroutine(receiver, this)
            CoroutineStart.UNDISPATCHED -> {
                // Runs the block on the current thread until its first suspension
                val value = try {
                    // The thread context is set only for the synchronous part of the block and is
                    // restored in finally even if the block throws.
                    val oldValue = updateThreadContext(context, null)
                    try {
                        block.startCoroutineUninterceptedOrReturn(receiver, this)
                    } finally {
                        restoreThreadContext(context, oldValue)
                    }
                } catch (e: Throwable) {
                    // Unlike DEFAULT, a failure here completes the coroutine but is not rethrown.
                    resumeWith(Result.failure(if (e is DispatchException) e.cause else e))
                    return
                }
                // Any value other than COROUTINE_SUSPENDED means the block finished without
                // suspending, so that value completes the coroutine at once.
                if (value !== COROUTINE_SUSPENDED) resumeWith(Result.success(value))
            }

            CoroutineStart.LAZY -> Unit
        }
    }

    open fun onCancelled(handled: Boolean, cause: Throwable) {}
    open fun onCompleted(value: Any?) {}
    final override fun cancellationExceptionMessage(): String = javaClass.simpleName + " was cancelled"

    final override fun resumeWith(result: Result<Any?>) {
        val exception = result.exceptionOrNull()
        val state = makeCompletingOnce(
            if (exception != null) CompletedExceptionally(false, exception) else result.getOrNull()
        )
        // The body is done but children are still running, so afterResume is skipped for now.
        if (state === COMPLETING_WAITING_CHILDREN) return
        afterResume(state)
    }

    final override fun onCompletionInternal(state: Any?) {
        if (state is CompletedExceptionally) onCancelled(
            state.handled,
            state.cause
        ) else onCompleted(state)
    }

    final override fun handleOnCompletionException(exception: Throwable): Unit =
        handleCoroutineException(exception, context)

}
