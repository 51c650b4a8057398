// Stand-in for the job interface of the app's renamed copy of kotlinx.coroutines: the context
// element under which a coroutine's job is found.
package coroutines

import kotlin.coroutines.CoroutineContext

interface Job : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<Job>
}
