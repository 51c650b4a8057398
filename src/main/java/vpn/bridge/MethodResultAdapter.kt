/*
 * Turns a MethodChannel.Result callback into a wakeup for a suspended caller. Every outcome
 * unlocks the shared mutex, but only success stores a value, so the waiter sees null after an
 * error.
 */
package vpn.bridge

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

class MethodResultAdapter(
    private val resultRef: Ref.ObjectRef<Any?>,
    private val mutex: Mutex,
) : MethodChannel.Result {
    override fun success(result: Any?) {
        resultRef.element = result
        // The element is written before unlocking, so the resumed caller reads the stored value.
        mutex.unlock()
    }

    override fun error(
        errorCode: String,
        errorMessage: String?,
        errorDetails: Any?,
    ) {
        mutex.unlock()
    }

    override fun notImplemented() {
        mutex.unlock()
    }
}
