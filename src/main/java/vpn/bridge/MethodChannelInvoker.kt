/*
 * Calls a Flutter method with no arguments and suspends until the paired MethodResultAdapter
 * answers. It returns the success value, or null after an error or notImplemented.
 */
package vpn.bridge

import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

object MethodChannelInvoker {
    @JvmField var methodChannel: MethodChannel? = null

    suspend fun invokeMethodAndAwait(
        channel: MethodChannel,
        method: String,
    ): Any? {
        // Created locked; the result callback unlocks it once Flutter answers.
        val mutex = Mutex(true)
        val resultRef = Ref.ObjectRef<Any?>()
        channel.invokeMethod(method, null, MethodResultAdapter(resultRef, mutex))
        // Suspends because the mutex starts locked, and resumes only after the adapter unlocks it.
        mutex.lock()
        // Releases the lock just taken, so the mutex ends unlocked.
        mutex.unlock()
        return resultRef.element
    }
}
