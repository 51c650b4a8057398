/*
 * Exercises ActionWrapper, whose behaviour follows its last constructor argument. Kind 0 sets up a
 * CameraStore, and kind 1 forwards a deferred's value and completion. A CaptureRequestUpdater in
 * that place makes it resubmit captures after a camera error.
 */
package app.camera

import cameracore.CameraRuntime
import cameracore.CameraStateException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.coroutineScope
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import request.CaptureController
import request.CaptureRequestUpdater
import request.CaptureThreads
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class ActionWrapperTest {
    @Test fun initialisesTheStoreWithTheApplicationContext() {
        val store = CameraStore(); val runtime = CameraRuntime(null, null, null)
        val app = RuntimeEnvironment.getApplication()
        // The base context is passed, yet the store ends up holding the application object itself.
        assertNull(ActionWrapper(store, runtime, app.baseContext, 0).invoke(null))
        assertTrue(store.runtime === runtime && store.context === app)
    }

    @Test fun completionReachesTheDeferred() {
        val seen = ArrayList<Any?>()
        val done = CompletableDeferred<Unit>()
        // Given a completed deferred, the handler receives its value and the second deferred
        // completes normally.
        ActionWrapper(CompletableDeferred("frame"), done, { v: Any? -> seen.add(v) }, 1).invoke(null)
        assertEquals(listOf("frame"), seen); assertTrue(done.isCompleted && !done.isCancelled)
        val cancelled = CompletableDeferred<Unit>()
        // A CancellationException cancels the target deferred, while any other exception completes
        // it exceptionally with that same exception.
        ActionWrapper(CompletableDeferred<Any?>(), cancelled, null, 1).invoke(CancellationException("stop"))
        val failed = CompletableDeferred<Unit>()
        ActionWrapper(CompletableDeferred<Any?>(), failed, null, 1).invoke(IllegalStateException("boom"))
        assertTrue(cancelled.isCancelled)
        assertEquals("boom", failed.getCompletionExceptionOrNull()!!.message)
    }

    @Test fun capturesAreRetriedWhenTheCameraClosed() = runBlocking {
        val updater = CaptureRequestUpdater()
        // coroutineScope returns only after work launched in its scope has finished, so the
        // submitted list is final when it is checked.
        coroutineScope {
            val controller = CaptureController(CaptureThreads(this))
            // Only error code 3 leads to a resubmission; code 1 and a null error submit nothing.
            // Every call returns Unit.
            assertSame(Unit, ActionWrapper(controller, CompletableDeferred<Any?>(), null, updater).invoke(CameraStateException(3, "closed")))
            assertSame(Unit, ActionWrapper(controller, null, null, updater).invoke(CameraStateException(1, "other")))
            assertSame(Unit, ActionWrapper(controller, null, null, updater).invoke(null))
        }
        assertEquals(listOf<Any?>(null), updater.submitted)
    }
}
