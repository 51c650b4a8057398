// Stand-in for a shrinker-merged completion handler of camera2-pipe-integration (renamed; the
// package name is the shrinker's): kind 5 completes the 3A update callbacks with the job's outcome.
package io.flutter.plugins.webviewflutter

import control.CameraControl
import kotlinx.coroutines.CompletableDeferred

class UpdateCallbacksHandler(private val kind: Int, private val callbacks: List<*>, private val control: CameraControl) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        for (callback in callbacks) {
            @Suppress("UNCHECKED_CAST")
            val deferred = callback as CompletableDeferred<Unit>
            if (cause == null) deferred.complete(Unit) else deferred.completeExceptionally(cause)
            synchronized(control.lock) { control.pendingCallbacks.remove(deferred) }
        }
    }
}
