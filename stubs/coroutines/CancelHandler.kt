// Stand-in for the app's renamed copy of kotlinx.coroutines' CancelHandler and AwaitAll's node:
// a cancellation callback, and a node holding the handle of its completion registration.
package coroutines

import kotlinx.coroutines.DisposableHandle

interface CancelHandler {
    fun invoke(cause: Throwable?)
}

class AwaitAllNode {
    lateinit var handle: DisposableHandle
}
