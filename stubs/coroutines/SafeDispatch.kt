// Stand-in for kotlinx.coroutines' internal safeDispatch as renamed in the app: a dispatcher
// failure is rethrown as a DispatchException naming the dispatcher and context.
package coroutines

import coroutines.DispatchException
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

object SafeDispatch {
    @JvmStatic
    fun dispatch(dispatcher: CoroutineDispatcher, context: CoroutineContext, block: Runnable) {
        try {
            dispatcher.dispatch(context, block)
        } catch (e: Throwable) {
            throw DispatchException(e, dispatcher, context)
        }
    }
}
