// Stand-in for the app's renamed copy of kotlinx.coroutines' JobSupport, reduced to what
// AbstractCoroutine uses: a parent link and a state that is completed exactly once, which then
// runs the completion hook.
package coroutines

import kotlin.coroutines.CoroutineContext

open class JobSupport(active: Boolean) : Job {
    final override val key: CoroutineContext.Key<*> get() = Job

    @Volatile private var started: Boolean = active
    @Volatile private var completed: Boolean = false
    var parent: Job? = null
        private set

    val isActive: Boolean get() = started && !completed
    val isCompleted: Boolean get() = completed

    fun initParentJob(parent: Job?) {
        this.parent = parent
    }

    /** Completes the job with [proposedUpdate]; a second completion is an error. Returns the final state. */
    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        synchronized(this) {
            if (completed) {
                throw IllegalStateException(
                    "Job $this is already complete or completing, but is being completed with $proposedUpdate",
                    (proposedUpdate as? CompletedExceptionally)?.cause
                )
            }
            started = true
            completed = true
        }
        // The hook runs at once and COMPLETING_WAITING_CHILDREN is never returned, whereas
        // kotlinx's JobSupport first waits for its child jobs.
        onCompletionInternal(proposedUpdate)
        return proposedUpdate
    }

    protected open fun afterResume(state: Any?) {}

    protected open fun onCompletionInternal(state: Any?) {}

    open fun cancellationExceptionMessage(): String = "Job was cancelled"

    open fun handleOnCompletionException(exception: Throwable) {
        throw exception
    }

    override fun toString(): String =
        "${javaClass.simpleName}{${if (completed) "Completed" else if (started) "Active" else "New"}}"
}
