/*
 * Runs many unrelated suspend bodies through one SuspendLambda subclass: taskId picks the body and
 * resumePoint records how far that body has got. invoke builds a fresh copy through create and
 * starts it with Unit. invokeSuspend then switches on taskId and, inside each body, on
 * resumePoint. Every body sets its next label before any call that may return COROUTINE_SUSPENDED,
 * so a later resume re-enters at the step after that call. Label 0 is a fresh start; labels 1 and
 * 2 follow suspension points; any other label throws. Each body casts argument to the one type it
 * needs, so a mismatched argument fails with ClassCastException.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.vpn.tasks

import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.journey.vpn.backend.VpnService
import com.journey.vpn.backend.WireguardWrapper
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import surfaces.DeferrableSurface
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import pipe.DeviceCloser
import pipe.CameraClosePath
import kotlinx.coroutines.flow.first
import collectors.CameraStatePredicate
import app.camera.session.VideoRecording
import app.camera.session.CameraStateClosing
import app.camera.session.CameraJobEntry
import app.camera.session.CameraDeviceState
import app.camera.session.StateFlowHolder
import app.camera.session.CameraStateError
import app.camera.session.OpenResult
import app.camera.session.CameraStateClosed
import app.camera.session.CameraStateOpen
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

// One coroutine body per taskId; resumePoint is the label of the state machine.
class CoroutineTask(
    @JvmField val argument: Any?,
    completion: Continuation<Any?>?,
    @JvmField val taskId: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Holds 0 on a fresh task, 1 after the first suspending call and 2 after the second. Only
     * bodies 5, 7, 8 and 16 use 2. It is written before the call, not after, because a call that
     * suspends returns at once and the resume must land in the right branch.
     */
    @JvmField
    var resumePoint: Int = 0

    /**
     * Used by create to rebuild task 2, so the copy keeps the same function argument and taskId 2.
     */
    constructor(block: Function1<*, *>, completion: Continuation<Any?>?) : this(block, completion, 2)

    /**
     * Fixes taskId 10 for a CameraClosePath argument.
     */
    constructor(completion: Continuation<Any?>?, camera: CameraClosePath) : this(camera, completion, 10)

    /**
     * Gives a new object with resumePoint 0, the same argument and the given completion; value is
     * ignored. Any taskId outside 0..16 is normalised to 17, for example 25 becomes 17, which
     * invokeSuspend handles in its final else body exactly as it would 25.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (taskId) {
            2 -> CoroutineTask(argument as Function1<*, *>, continuation)
            10 -> CoroutineTask(continuation, argument as CameraClosePath)
            in 0..16 -> CoroutineTask(argument, continuation, taskId)
            else -> CoroutineTask(argument, continuation, 17)
        } as Continuation<Unit>
    }

    /**
     * scope is passed on to create, which ignores it, so every body reads only argument.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        // The receiver itself is never advanced. A fresh copy is created and started with Unit as
        // the first result.
        return (create(scope, completion as Continuation<*>) as CoroutineTask).invokeSuspend(Result.success(Unit))
    }

    /**
     * result is success(Unit) on a fresh start, or the outcome of the call that suspended on a
     * resume. Each branch calls throwOnFailure first, so a failed suspending call rethrows here
     * and ends this coroutine with that exception.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (taskId) {
            0 -> {
                when (resumePoint) {
                    0 -> {
                        // On a fresh start this never throws, because invoke passes success(Unit).
                        result.throwOnFailure()
                        resumePoint = 1
                        // AwaitCall.await gets this object as its continuation and so resumes it
                        // at label 1. A value returned directly is discarded.
                        if (AwaitCall.await(argument as AwaitCall, this) === suspended) {
                            return suspended
                        }
                    }
                    // On a resume a failure is rethrown and a success value is dropped; the body
                    // still returns Unit.
                    1 -> result.throwOnFailure()
                    else -> {
                        // Reached only for a label this body never sets, such as 2.
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // The block runs inside coroutineScope, which does not return until the block and
            // every child coroutine it launches have completed. This task therefore finishes only
            // after all of that work is done.
            1 -> {
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        // The block below is built from this target and run by coroutineScope within a
                        // scope bound to this coroutine's context.
                        val target = argument as com.google.crypto.tink.internal.Batcher
                        resumePoint = 1
                        val block = ScopeLambda(target, null, 0)
                        // startCoroutineUninterceptedOrReturn runs the wrapper on the current
                        // thread with this object as its completion. Getting COROUTINE_SUSPENDED
                        // back means the wrapper will later resume this object at label 1.
                        if ((suspend { coroutineScope(block as suspend CoroutineScope.() -> Any?) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            // The function is called with this object as its continuation, and whatever it
            // returns, including COROUTINE_SUSPENDED, is returned unchanged as this task's result.
            2 -> {
                return when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        resumePoint = 1
                        (argument as Function1<Any?, Any?>).invoke(this)
                    }
                    1 -> {
                        result.throwOnFailure()
                        // After throwOnFailure, getOrNull returns the resumed success value, which
                        // becomes this task's result.
                        result.getOrNull()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            3 -> {
                return when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        // The Deferred's completed value becomes the task's result; a failed
                        // Deferred surfaces as an exception on the resume.
                        val job = argument as Deferred<Any?>
                        resumePoint = 1
                        // The value of job.await is returned directly, so a suspension propagates
                        // without a check.
                        (suspend { job.await() }).startCoroutineUninterceptedOrReturn(this)
                    }
                    1 -> {
                        result.throwOnFailure()
                        result.getOrNull()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            4 -> {
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        resumePoint = 1
                        // The first pass calls delay with 1000L. Only after that call completes,
                        // directly or on resume, is the owner checked.
                        if ((suspend { delay(1000L) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached on both paths once the delay is done: a fresh run where delay did not
                // suspend, or a resume at label 1.
                val owner = argument as TimeoutOwner
                // The check and the flag update share owner.monitor's lock, so only one run can pass
                // while fired stays true. The invoke below runs outside the lock. If fired is already set
                // or busyCount is nonzero, the run ends without invoking.
                synchronized(owner.monitor) {
                    // Example: with fired false and busyCount 0, the body clears pendingTimeout,
                    // sets fired and calls onTimeout once. With busyCount 1 it returns without
                    // changing anything.
                    if (owner.fired || owner.busyCount != 0) {
                        return Unit
                    }
                    // Cleared under the same lock that sets fired, so any code holding
                    // owner.monitor sees both changes together.
                    owner.pendingTimeout = null
                    owner.fired = true
                }
                // Runs after the synchronized block has exited, so the callback does not hold
                // owner.monitor.
                owner.onTimeout.invoke()
                return Unit
            }
            5 -> {
                // Two-stage run: label 1 means owner.first's call has been made, and label 2 means
                // owner.second's call has been made. A null first skips straight to second, and a null second ends
                // the task.
                val owner = argument as pipe.StagePair
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val first = owner.first
                        if (first != null) {
                            resumePoint = 1
                            // start's return value is not compared with COROUTINE_SUSPENDED, so
                            // the same run continues straight on to second.
                            first.start()
                        }
                    }
                    // A resume at label 1 takes the same path as a fresh run that has finished
                    // first.
                    1 -> result.throwOnFailure()
                    // A resume after second's call has nothing left to do.
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val second = owner.second
                if (second != null) {
                    resumePoint = 2
                    second.start()
                }
                // Returns Unit whether or not second was present.
                return Unit
            }
            6 -> {
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val owner = argument as registry.CameraEntryRegistry
                        resumePoint = 1
                        // entries is a map, and only its values are used; each must be a
                        // CameraJobEntry.
                        val entries = owner.entries
                        // Sized to the map so the list does not grow. An empty map gives an empty
                        // list, which is still passed to joinAll.
                        val jobs = ArrayList<Any?>(entries.size)
                        // Each entry first gets its job value.jobHolder.job cancelled, then a job started by launch
                        // is queued.
                        for (entry in entries.entries) {
                            val value = entry.value as CameraJobEntry
                            (value.jobHolder.job as Job).cancel(null)
                            // Each new job runs in the entry's own scope, not in this coroutine,
                            // so it is not a child of this task. Only joinAll ties the task to it.
                            jobs.add(value.scopeHolder.scope.launch(block = ScopeLambda(value, null, 11) as suspend CoroutineScope.() -> Unit))
                        }
                        // joinAll suspends until every launched job has completed. An empty list
                        // returns at once, so the task ends with Unit without suspending.
                        if ((suspend { (jobs as List<Job>).joinAll() }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            7 -> {
                val ctx = argument as Context
                // Starts as the resumed result, which matters only on a resume at label 1. A fresh
                // run overwrites it with the value from get().
                var value = result.getOrNull()
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        // The cast fails if the service is not a NotificationManager.
                        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        // Channels are created only on the fresh path at label 0; a resume does
                        // not repeat this.
                        app.vpn2.VpnNotifier.createChannels(notificationManager)
                        resumePoint = 1
                        // get() may return the instance directly or COROUTINE_SUSPENDED, in which
                        // case the instance arrives later as the resume result.
                        value = (suspend { com.journey.vpn.backend.WireguardInstance.get() }).startCoroutineUninterceptedOrReturn(this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // On a fresh run the value comes from get(). After a resume at label 1 it is the
                // resumed result.
                val service = value as WireguardWrapper
                // Label 2 is set before connect, so resuming after connect simply returns Unit.
                resumePoint = 2
                // Any value connect returns is ignored; failures come back through throwOnFailure
                // at label 2.
                if ((suspend { service.connect(ctx) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
                return Unit
            }
            // Same two-step flow as task 7, but without creating notification channels. The
            // context passed to connect is the VpnService's application context rather than the
            // argument itself.
            8 -> {
                var value = result.getOrNull()
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        resumePoint = 1
                        value = (suspend { com.journey.vpn.backend.WireguardInstance.get() }).startCoroutineUninterceptedOrReturn(this)
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val service = value as WireguardWrapper
                // Read after the instance is obtained, so a resume at label 1 reads it too.
                val applicationContext = (argument as VpnService).applicationContext
                resumePoint = 2
                if ((suspend { service.connect(applicationContext) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
                return Unit
            }
            // withContext runs the block on Dispatchers.Main and suspends this task until the
            // block finishes. The block's result is dropped and the task returns Unit.
            9 -> {
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val value = argument as String
                        val dispatcher = Dispatchers.Main
                        val block = VpnConnectJob(3, value)
                        resumePoint = 1
                        if ((suspend { withContext(dispatcher, block) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            10 -> {
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val closePath = argument as CameraClosePath
                        if (output.Logger.isLoggable(Log.DEBUG, "CXCP")) {
                            Objects.toString(closePath)
                        }
                        // All of the release logic below applies to this threads object; the
                        // device close further down runs whether or not the handle was released.
                        val threads = closePath.threads
                        // The handle is released only when threads.releaseFlag.isOwned() is true. Otherwise the
                        // code goes straight to the pending step.
                        if (threads.releaseFlag.isOwned()) {
                            val handle: Any? = threads.handle()
                            // The AutoCloseable check comes first, so a handle that is both
                            // AutoCloseable and an ExecutorService is only closed, never sent
                            // through the shutdown loop.
                            if (handle is AutoCloseable) {
                                handle.close()
                            } else {
                                // A handle that is neither AutoCloseable nor an ExecutorService
                                // stops the task with an IllegalStateException.
                                if (handle !is ExecutorService) {
                                    throw IllegalStateException()
                                    return null
                                }
                                // The shared common pool is never shut down here.
                                if (handle !== ForkJoinPool.commonPool()) {
                                    // An executor that has already terminated skips shutdown and
                                    // waiting.
                                    var completed = handle.isTerminated
                                    if (!completed) {
                                        handle.shutdown()
                                        var interrupted = false
                                        while (!completed) {
                                            try {
                                                // Each wait is bounded at one day but repeats until
                                                // it returns true, so the loop ends only when the
                                                // executor has actually terminated.
                                                completed = handle.awaitTermination(1L, TimeUnit.DAYS)
                                            } catch (unused: InterruptedException) {
                                                // Only the first interrupt triggers shutdownNow;
                                                // later interrupts just keep waiting.
                                                if (!interrupted) {
                                                    handle.shutdownNow()
                                                    interrupted = true
                                                }
                                            }
                                        }
                                        if (interrupted) {
                                            // Catching InterruptedException clears the thread's
                                            // interrupt flag, so it is set again here for the
                                            // caller once termination is reached.
                                            Thread.currentThread().interrupt()
                                        }
                                    }
                                }
                            }
                        }
                        // The unchecked cast fails with ClassCastException if closer's value is not a
                        // DeviceCloser.
                        val closer = closePath.closer.value as DeviceCloser
                        // Under closer.monitor's lock, an existing pendingClose is reused. Otherwise the older
                        // state is torn down and a new CompletableDeferred is stored before the lock is
                        // released, so concurrent runs share one pending object.
                        val pending = synchronized(closer.monitor) {
                            var current = closer.pendingClose
                            if (current != null) {
                                // When a close is already pending, nothing is torn down again;
                                // this run only waits on the same object.
                                output.Logger.isLoggable(Log.WARN, "CXCP")
                            } else {
                                closer.job?.cancel(null)
                                closer.surfaceReset.reset()
                                closer.session = null
                                // This task never completes the deferred itself; it only waits on
                                // it at label 1.
                                current = kotlinx.coroutines.CompletableDeferred<Any?>()
                                closer.pendingClose = current
                                // close runs after pendingClose is stored and while closer.monitor
                                // is still held.
                                closer.close()
                            }
                            current
                        }
                        resumePoint = 1
                        // The task stays suspended until pendingClose completes. An exceptional
                        // completion is rethrown by throwOnFailure at label 1.
                        if ((suspend { pending.await() }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            11 -> {
                return when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val list = argument as List<*>
                        // Copies the input list before passing it on, so later edits to the local
                        // list do not reach futures.ListFuture.
                        val surfaceFutures = ArrayList<Any?>(list.collectionSizeOrDefault(10))
                        for (next in list) {
                            // Every element must be a DeferrableSurface; its surface future is
                            // wrapped before being added.
                            surfaceFutures.add(futures.Futures.nonCancellationPropagating((next as DeferrableSurface).getSurface()))
                        }
                        // A second ArrayList copy of surfaceFutures is what the ListFuture
                        // receives.
                        val future = futures.ListFuture(ArrayList(surfaceFutures), false, support.CameraXExecutors.directExecutor())
                        resumePoint = 1
                        // Returns whatever futures.ListenableFutureKt.await returns, so a suspension passes straight to
                        // the caller.
                        futures.ListenableFutureKt.await(future, this)
                    }
                    1 -> {
                        result.throwOnFailure()
                        // On a resume the value produced by the combined future becomes this
                        // task's result.
                        result.getOrNull()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            12 -> {
                return when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val source = (argument as sources.SourceHolder).source
                        resumePoint = 1
                        // source.await gets this object as its continuation. A direct value, or
                        // COROUTINE_SUSPENDED, is returned as the task's result.
                        source.await(this)
                    }
                    1 -> {
                        result.throwOnFailure()
                        result.getOrNull()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }
            13 -> {
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        // collect() with no collector consumes every element and discards it, so
                        // the task ends only when the flow completes.
                        val flow = argument as Flow<*>
                        resumePoint = 1
                        // An exception thrown by the flow is rethrown here or through
                        // throwOnFailure at label 1.
                        if ((suspend { flow.collect() }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            14 -> {
                val cameraCall = argument as pipe.CameraCallHolder
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val states = cameraCall.camera.states
                        val predicate = CameraStatePredicate(2, null, 1)
                        resumePoint = 1
                        // first suspends until an element matches the predicate. If the flow ends
                        // with no match it throws NoSuchElementException, and release is then
                        // never called.
                        if ((suspend { states.first(predicate) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // cameraCall.release.release() runs only after states.first has completed.
                cameraCall.release.release()
                return Unit
            }
            15 -> {
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val holder = argument as StateFlowHolder
                        val flow = holder.flow
                        val collector = collectors.LastValueCollector(holder, 1)
                        resumePoint = 1
                        // Completes only when the flow itself completes, or throws when the
                        // collector or flow throws.
                        if ((suspend { flow.collect(collector) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            16 -> {
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        // The video encoder's release call comes first, then the delay call with 2000L.
                        // Label 2 marks that both calls are done.
                        val videoEncoder = (argument as VideoRecording).encoder
                        resumePoint = 1
                        // Only COROUTINE_SUSPENDED pauses here; any other value returned by
                        // release is ignored.
                        if (videoEncoder.release(this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    2 -> {
                        result.throwOnFailure()
                        return Unit
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Reached both on a fresh run where release did not suspend and on a resume at label 1.
                resumePoint = 2
                // The 2000 ms delay always follows release and never runs before it. A resume
                // after it, at label 2, returns Unit.
                if ((suspend { delay(2000L) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                // Handles taskId 17 and every id not listed above. It waits for a camera state
                // that matches the predicate and turns that state into an OpenResult.
                val camera = argument as pipe.VirtualCamera
                var value = result.getOrNull()
                when (resumePoint) {
                    0 -> {
                        result.throwOnFailure()
                        val states = camera.states
                        val predicate = CameraStatePredicate(2, null, 3)
                        resumePoint = 1
                        // Keeps the result of states.first. After a resume at label 1, value is the
                        // resumed result instead.
                        value = (suspend { states.first(predicate) }).startCoroutineUninterceptedOrReturn(this)
                        // If first suspends, the matching state arrives as the resume result at
                        // label 1 and is read through value.
                        if (value === suspended) {
                            return suspended
                        }
                    }
                    1 -> result.throwOnFailure()
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // CameraStateOpen yields OpenResult with the camera and mode 2. CameraStateClosed and CameraStateError first call
                // camera.disconnect(), then yield the state's own field with mode 1. CameraStateClosing calls camera.disconnect()
                // and yields null. Any other state yields null.
                val state = value as CameraDeviceState
                return if (state is CameraStateOpen) {
                    OpenResult(camera, null, 2)
                } else if (state is CameraStateClosed) {
                    // disconnect is called before the OpenResult is built, so the caller gets the
                    // failure result only after the disconnect call has returned.
                    camera.disconnect()
                    OpenResult(null, state.cause, 1)
                } else if (state is CameraStateError) {
                    camera.disconnect()
                    OpenResult(null, state.error, 1)
                } else if (state is CameraStateClosing) {
                    camera.disconnect()
                    "Unexpected CameraState: $state"
                    null
                } else {
                    throw NoWhenBranchMatchedException()
                    null
                }
            }
        }
    }
}
