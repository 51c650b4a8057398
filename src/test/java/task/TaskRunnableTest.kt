/*
 * Drives TaskRunnable through each of its integer kinds, building for each kind only the objects
 * that kind reads and calling run() directly on the test thread. Each block asserts the side
 * effect that kind leaves: a callback fired, a continuation resumed, a future completed or
 * cancelled, or a listener told. done() supplies futures that are already complete, so run() never
 * waits on them.
 */
package task

import android.graphics.Typeface
import androidx.concurrent.futures.ResolvableFuture
import androidx.core.provider.FontsContractCompat
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.common.util.concurrent.FutureCallback
import work.ConstraintController
import work.ConstraintTracker
import io.flutter.plugins.inapppurchase.f_2
import work.WorkForegroundRunnable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import o4.k_2
import o4.s0_2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private fun <T> done(v: T) = ResolvableFuture.create<T>().apply { set(v) }

    @Test fun eachKindOnItsOwnObjects() {
        // 0: future callback, success and failure
        val seen = ArrayList<Any?>()
        val callback = object : FutureCallback<Any?> {
            override fun onSuccess(result: Any?) { seen += result }
            override fun onFailure(t: Throwable) { seen += t.message }
            override fun toString() = "cb"
        }
        TaskRunnable(0, done("v"), callback).run()
        TaskRunnable(0, ResolvableFuture.create<Any>().apply { setException(Exception("bad")) }, callback).run()
        assertEquals(listOf("v", "bad"), seen)
        // toString wraps the callback's own toString, here "cb".
        assertEquals("TaskRunnable{cb}", TaskRunnable(0, done(1), callback).toString())

        // 1: future result to a continuation; a cancelled future cancels it
        assertEquals(7, runBlocking { suspendCancellableCoroutine<Any?> { TaskRunnable(1, done(7), it).run() } })
        val cancelled = ResolvableFuture.create<Any>().apply { cancel(false) }
        // A future cancelled before run() makes the waiting coroutine fail with
        // CancellationException instead of resuming.
        assertTrue(runCatching { runBlocking { suspendCancellableCoroutine<Any?> { TaskRunnable(1, cancelled, it).run() } } }
            .exceptionOrNull() is kotlinx.coroutines.CancellationException)

        // 2: each constraint listener takes the tracker's value and tells its callback
        val met = ArrayList<Boolean>()
        val listeners = arrayListOf<ConstraintController>(object : ConstraintController() { override fun isConstrained(value: Any?) = value == "low" },
            object : ConstraintController() { override fun isConstrained(value: Any?) = false })
        listeners.forEach { it.callback = ConstraintController.Callback { m -> met += m } }
        TaskRunnable(2, listeners, ConstraintTracker().apply { currentState = "low" }).run()
        assertEquals(listOf("low", "low"), listeners.map { it.currentValue })
        // Each callback gets the negation of isConstrained: the first listener treats "low" as
        // constrained and is told false, the second is told true.
        assertEquals(listOf(false, true), met)

        // 3 and 4: worker futures
        val foreground = ResolvableFuture.create<Any?>()
        // Kind 3 completes the target future with the value of the future the runnable supplies.
        TaskRunnable(3, foreground, WorkForegroundRunnable { done<Any>("info") }).run()
        assertEquals("info", foreground.get())
        val retrying = ConstraintTrackingWorker().apply { areConstraintsUnmet = true }
        TaskRunnable(4, done<Any>("ok"), retrying).run()
        // With areConstraintsUnmet set, the worker's future holds Retry instead of the input's
        // value.
        assertEquals(ListenableWorker.Result.Retry(), retrying.future.get())
        val following = ConstraintTrackingWorker()
        TaskRunnable(4, done<Any>("ok"), following).run()
        assertEquals("ok", following.future.get())

        // 5-8: billing callbacks answer with the failure and no purchases
        val answers = ArrayList<String>()
        val listener = f_2 { r, items -> answers += "${r.responseCode}:$items" }
        val client = o4.e_2()
        TaskRunnable(5, client, k_2(0, "")).run() // no listener set: only logged
        client.f.b = o4.e_2.PurchasesUpdatedListener { r, p -> answers += "updated ${r.responseCode}:$p" }
        // Once the listener is set, kind 5 passes it response code 1 and null purchases.
        TaskRunnable(5, client, k_2(1, "")).run()
        TaskRunnable(6, client, listener).run()
        TaskRunnable(8, client, listener).run()
        assertEquals(listOf("updated 1:null", "-3:[]", "-3:[]"), answers)
        assertEquals(listOf("-3:EXECUTE_ASYNC_TIMEOUT:-3", "9:EXECUTE_ASYNC_TIMEOUT:-3"), client.failures)
        var timedOut = 0
        val slow = FutureTask { 1 }
        // Kind 7 cancels a future that has not run and then runs the runnable; a future that
        // already ran is left alone and the runnable is skipped, so timedOut ends at 1.
        TaskRunnable(7, slow, Runnable { timedOut++ }).run()
        TaskRunnable(7, FutureTask { 1 }.apply { run() }, Runnable { timedOut++ }).run()
        assertTrue(slow.isCancelled)
        assertEquals(1, timedOut)

        // 9: the chained future takes the output's value
        val chained = futures.ChainingListenableFuture(done("out"))
        // Kind 9 completes the chaining future with the output's value and clears its
        // outputFuture.
        TaskRunnable(9, done("out"), chained).run()
        assertEquals("out", chained.get())
        assertNull(chained.outputFuture)

        // 10: font callback; 11: undispatched resume
        var font: Typeface? = null
        val fontCallback = object : FontsContractCompat.FontRequestCallback() {
            override fun onTypefaceRetrieved(typeface: Typeface) { font = typeface }
        }
        // Kind 10 hands the typeface to the wrapped font callback; kind 11 resumes the
        // continuation with Unit.
        TaskRunnable(10, text.CallbackWithHandler(fontCallback), Typeface.DEFAULT).run()
        assertSame(Typeface.DEFAULT, font)
        assertEquals(Unit, runBlocking { suspendCancellableCoroutine<Any?> { TaskRunnable(11, Dispatchers.Unconfined, it).run() } })

        // 12+: a limited dispatcher's worker runs every queued task in order, yielding after 16
        val pool = Executors.newSingleThreadExecutor()
        val limited = coroutines.LimitedDispatcher(pool.asCoroutineDispatcher(), 1)
        val order = Collections.synchronizedList(ArrayList<Int>())
        val all = CountDownLatch(40)
        // With parallelism 1 on a single-thread pool, the 40 runnables must come out as 0 through
        // 39 in order.
        repeat(40) { i -> limited.dispatch(EmptyCoroutineContext, Runnable { order += i; all.countDown() }) }
        // The latch waits up to 5 s, so a stalled worker fails the assertion instead of hanging
        // the run.
        assertTrue(all.await(5, TimeUnit.SECONDS))
        assertEquals((0 until 40).toList(), order)
        pool.shutdown()
    }
}
