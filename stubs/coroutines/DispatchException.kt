// Stand-in for the app's renamed copy of kotlinx.coroutines' DispatchException (a dispatcher that
// threw while dispatching) and handleCoroutineException, which hands an uncaught coroutine
// exception to kotlinx.coroutines' handler.
package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

class DispatchException(
    override val cause: Throwable,
    dispatcher: CoroutineDispatcher,
    context: CoroutineContext
) : Exception("Coroutine dispatcher $dispatcher threw an exception, context = $context", cause)

@OptIn(InternalCoroutinesApi::class)
fun handleCoroutineException(exception: Throwable, context: CoroutineContext) {
    kotlinx.coroutines.handleCoroutineException(context, exception)
}
