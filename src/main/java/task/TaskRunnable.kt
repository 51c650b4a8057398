/*
 * Packs many small, unrelated jobs into one Runnable. The kind value selects a branch of run, and
 * target and argument are cast to whatever that branch needs, so a mismatched pair fails with a
 * ClassCastException only when run executes. The branches deliver a finished future's outcome,
 * push tracker state to listeners, complete WorkManager and chained futures, handle billing
 * timeouts and callbacks, deliver a typeface and drain a limited dispatcher's queue. target is
 * mutable only because that last branch swaps in each next task.
 */
package task

import com.google.common.util.concurrent.Futures
import android.graphics.Typeface
import com.google.common.util.concurrent.Uninterruptibles
import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.ListenableFuture
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzie
import work.ConstraintTracker
import io.flutter.plugins.inapppurchase.f_2
import work.WorkForegroundRunnable
import o4.k_2
import o4.s0_2
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import coroutines.handleCoroutineException
import coroutines.DispatchException
import kotlin.coroutines.EmptyCoroutineContext
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/**
 * [Runnable] that runs one of several small tasks, chosen by [kind], on [target] and [argument].
 */
class TaskRunnable(val kind: Int, var target: Any?, val argument: Any?) : Runnable {
    constructor(argument: Any?, target: Any?, kind: Int, unused: Boolean) : this(kind, target, argument)

    override fun run() {
        // Any kind outside 0 to 11 falls to the final branch, which treats argument as a
        // LimitedDispatcher.
        when (kind) {
            0 -> {
                val callback = this.argument as FutureCallback<Any?>
                val future = this.target as ListenableFuture<*>
                val value: Any?
                try {
                    // getDone does not wait: an unfinished future throws IllegalStateException and
                    // a cancelled one throws CancellationException, both RuntimeExceptions that
                    // reach onFailure below.
                    value = Futures.getDone(future)
                } catch (e: ExecutionException) {
                    // The ExecutionException wrapper is dropped so the callback receives the
                    // exception the future itself failed with.
                    callback.onFailure(e.cause)
                    return
                } catch (e: RuntimeException) {
                    callback.onFailure(e)
                    return
                } catch (e: Error) {
                    callback.onFailure(e)
                    return
                }
                // Success is reported outside the try so callback errors are not reported as failures.
                callback.onSuccess(value)
            }
            1 -> {
                val future = this.target as ListenableFuture<*>
                val continuation = this.argument as CancellableContinuation<Any?>
                // Cancellation is checked first, so a cancelled future leads to cancel(null) rather
                // than a resumed result.
                if (future.isCancelled) {
                    continuation.cancel(null)
                } else {
                    try {
                        continuation.resumeWith(Result.success(Uninterruptibles.getUninterruptibly(future)))
                    } catch (e: ExecutionException) {
                        // A failed future resumes the continuation as a failure with the
                        // underlying cause, asserted non-null.
                        continuation.resumeWith(Result.failure(e.cause!!))
                    }
                }
            }
            2 -> {
                val listeners = this.target as ArrayList<*>
                // The size is read once, so only listeners present when the loop starts are
                // notified.
                val size = listeners.size
                var index = 0
                while (index < size) {
                    val listener = listeners[index] as work.ConstraintController
                    index++
                    val value = (this.argument as ConstraintTracker).currentState
                    listener.currentValue = value
                    listener.updateCallback(listener.callback, value)
                }
            }
            3 -> (this.target as ResolvableFuture<Any?>).setFuture((this.argument as WorkForegroundRunnable).worker.getForegroundInfoAsync())
            4 -> {
                val worker = this.argument as ConstraintTrackingWorker
                // Holding worker.lock keeps the check of worker.areConstraintsUnmet and the chosen call together
                // against others using that lock.
                synchronized(worker.lock) {
                    // Unmet constraints complete the worker's future with Retry; otherwise that
                    // future follows the future held in target.
                    if (worker.areConstraintsUnmet) {
                        worker.future.set(ListenableWorker.Result.Retry())
                    } else {
                        worker.future.setFuture(this.target as ListenableFuture<*>)
                    }
                }
            }
            5 -> {
                val billingClient = this.target as o4.e_2
                val billingResult = this.argument as k_2
                val broadcastManager = billingClient.f
                // When b is set it receives the billing result with null as the second argument;
                // otherwise only a log line is written.
                if (broadcastManager.b != null) {
                    broadcastManager.b.onPurchasesUpdated(billingResult, null)
                } else {
                    zzc.zzn("BillingClient", "No valid listener is set in BroadcastManager")
                }
            }
            6 -> (this.target as o4.e_2).n(this.argument as f_2, s0_2.k, zzie.EXECUTE_ASYNC_TIMEOUT, null)
            7 -> {
                val future = this.target as Future<*>
                // A future that is already done or cancelled leaves everything untouched, so
                // onTimeout does not run either.
                if (!future.isDone && !future.isCancelled) {
                    val onTimeout = this.argument as Runnable?
                    future.cancel(true)
                    // The cancel above passes true so a running task may be interrupted; after
                    // this log line onTimeout runs unless argument was null.
                    zzc.zzn("BillingClient", "Async task is taking too long, cancel it!")
                    onTimeout?.run()
                }
            }
            8 -> {
                val billingClient = this.target as o4.e_2
                val listener = this.argument as f_2
                val reason = zzie.EXECUTE_ASYNC_TIMEOUT
                val result = s0_2.k
                billingClient.L(9, reason, result)
                listener.h(result, zzbt.zzk())
            }
            9 -> {
                val chained = this.argument as futures.ChainingListenableFuture
                try {
                    // Waits for target without reacting to interrupts; its value goes to the
                    // completer when one is set and is otherwise dropped.
                    val value = Uninterruptibles.getUninterruptibly(this.target as ListenableFuture<*>)
                    val completer = chained.completer
                    if (completer != null) {
                        completer.set(value)
                    }
                } catch (e: CancellationException) {
                    // Cancellation of target cancels the chained future, passing false so its
                    // thread is not interrupted.
                    chained.cancel(false)
                } catch (e: ExecutionException) {
                    val completer = chained.completer
                    if (completer != null) {
                        completer.setException(e.cause!!)
                    }
                } finally {
                    // Runs on every exit from the try, including exceptions not caught above, so
                    // outputFuture never stays set after this branch.
                    chained.outputFuture = null
                }
            }
            10 -> {
                val holder = this.target as text.CallbackWithHandler
                val typeface = this.argument as Typeface
                holder.callback.onTypefaceRetrieved(typeface)
            }
            // resumeUndispatched, called with target as its dispatcher receiver, resumes the
            // continuation with Unit on the current thread instead of dispatching it again.
            11 -> with(this.argument as CancellableContinuation<Any?>) { (this@TaskRunnable.target as CoroutineDispatcher).resumeUndispatched(Unit) }
            else -> {
                val dispatcher = this.argument as coroutines.LimitedDispatcher
                // Runs queued tasks and hands the thread back to the underlying dispatcher after 16 of them.
                var fairnessCounter = 0
                try {
                    while (true) {
                        try {
                            (this.target as Runnable).run()
                        } catch (e: Throwable) {
                            // A failing task is passed to handleCoroutineException with an empty
                            // context, and the loop goes on.
                            handleCoroutineException(e, EmptyCoroutineContext)
                        }
                        // The next task replaces target; a null result ends run straight away.
                        this.target = dispatcher.obtainTaskOrDeallocateWorker() ?: return
                        // Because of the prefix increment, tasks 1 to 15 continue directly. From
                        // the 16th on, every finished task makes the loop ask whether the
                        // underlying dispatcher needs a dispatch, since the counter is never
                        // reset.
                        if (++fairnessCounter < 16) {
                            continue
                        }
                        val underlying = dispatcher.underlying
                        val dispatchNeeded = try {
                            underlying.isDispatchNeeded(dispatcher)
                        } catch (e: Throwable) {
                            throw DispatchException(e, underlying, dispatcher)
                        }
                        if (!dispatchNeeded) {
                            continue
                        }
                        // This same runnable, whose target already holds the next task, is handed
                        // to the underlying dispatcher, and run returns, freeing the current
                        // thread.
                        coroutines.SafeDispatch.dispatch(dispatcher.underlying, dispatcher, this)
                        return
                    }
                } catch (e: Throwable) {
                    // Any escaping throwable decrements RUNNING_WORKERS under workerAllocationLock before it is rethrown.
                    synchronized(dispatcher.workerAllocationLock) {
                        coroutines.LimitedDispatcher.RUNNING_WORKERS.decrementAndGet(dispatcher)
                    }
                    throw e
                }
            }
        }
    }

    /**
     * Only kind 0 gets a custom description; every other kind uses Object.toString.
     */
    override fun toString(): String = when (this.kind) {
        0 -> {
            val helper = objects.ToStringHelper(TaskRunnable::class.java.simpleName)
            val callback = this.argument as FutureCallback<Any?>
            val holder = objects.ValueHolder(19, false)
            // The new holder is linked after the current tail and becomes the tail, adding one
            // entry whose value is the callback.
            helper.holderTail.next = holder
            helper.holderTail = holder
            holder.value = callback
            helper.toString()
        }
        else -> super.toString()
    }
}
