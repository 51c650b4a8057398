// Stand-in for the app's renamed copy of kotlinx.coroutines.internal's thread-context and
// cancellable-resume helpers: thread-context elements of a context are installed on the current
// thread and restored afterwards; a cancellable resume hands the result to the (intercepted)
// continuation, which dispatches it.
package coroutines.internal

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

@Suppress("UNCHECKED_CAST")
fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? =
    context.fold(ArrayList<Pair<ThreadContextElement<Any?>, Any?>>()) { saved, element ->
        if (element is ThreadContextElement<*>) {
            val e = element as ThreadContextElement<Any?>
            saved.add(e to e.updateThreadContext(context))
        }
        saved
    }

@Suppress("UNCHECKED_CAST")
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    val saved = oldState as? List<Pair<ThreadContextElement<Any?>, Any?>> ?: return
    for (i in saved.indices.reversed()) saved[i].first.restoreThreadContext(context, saved[i].second)
}

/**
 * Plain resumeWith; kotlinx.coroutines resumes a DispatchedContinuation in cancellable mode, so a
 * cancelled job gets CancellationException.
 */
fun <T> Continuation<T>.resumeCancellableWith(result: Result<T>) = resumeWith(result)
