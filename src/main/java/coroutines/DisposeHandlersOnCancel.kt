/*
 * Cancel handler that, for any cause, disposes the handle of every node in array order.
 */
package coroutines

class DisposeHandlersOnCancel(val handles: Array<AwaitAllNode>) : CancelHandler {

    fun disposeAll(): Unit = handles.forEach { it.handle.dispose() }

    override fun invoke(cause: Throwable?): Unit = disposeAll()
    override fun toString(): String = "DisposeHandlersOnCancel[$handles]"

}
