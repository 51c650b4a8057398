/*
 * Holds many suspend lambda bodies in one SuspendLambda class, with the body chosen by the integer
 * kind fixed at construction. A call goes through invoke, which uses create to copy this action
 * into a fresh instance for the new coroutine and then runs that copy's invokeSuspend with a Unit
 * result. create moves the receiver argument and the captured object into the copy's fields, and
 * invokeSuspend casts them back according to kind. The bodies batch channel items, bind a
 * lifecycle scope to its lifecycle, list cameras into a future, cancel and relaunch the tunnel,
 * check frame rates, update camera template and 3A request settings, forward camera events, close
 * sessions, probe camera metadata and compare time ranges.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.vpn.tasks

import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CaptureRequest
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.lifecycle.LifecycleRegistry
import availability.CameraMetadata
import availability.Entry
import availability.ProbeResult
import com.journey.vpn.backend.VpnService
import com.journey.vpn.backend.WireguardWrapper
import config.SessionConfigBuilder
import config.SurfaceRequest
import control.CameraControl
import control.CaptureMode
import control.RequestTags
import control.UseCaseGroup
import core.CameraEntry
import core.CameraException
import core.UseCase
import info.CameraEvent
import info.CameraIdChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lookup.CameraEntries
import registry.CameraRegistry
import registry.StateHolder
import request.Request
import session.CameraIdResolver
import session.CameraSession
import session.CameraSessionState
import session.CloseSignal
import session.Listener
import session.ListenerRegistry
import session.SurfaceProcessor
import timing.TimeRange
import timing.TimeRangeStart
import java.util.Objects
import java.util.concurrent.TimeUnit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

class SuspendAction : SuspendLambda, Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Selects the body that create and invokeSuspend run; create passes it unchanged to every
     * copy, except that unmatched kinds become 14.
     */
    private val kind: Int
    /**
     * In kinds 0, 1, 3, 8 and the fallback, create sets this to the coroutine receiver after
     * construction; in the other kinds it is a second captured object passed to the constructor.
     */
    private var value: Any? = null
    /**
     * The object captured for this body; its type depends on kind and is cast in both create and
     * invokeSuspend.
     */
    private val captured: Any?

    constructor(
        value: Any?,
        captured: Any?,
        completion: Continuation<*>?,
        kind: Int,
    ) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        this.value = value
        this.captured = captured
    }

    /**
     * Leaves value null; create fills it with the receiver right after this call.
     */
    constructor(captured: Any?, completion: Continuation<*>?, kind: Int) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        this.captured = captured
    }

    /**
     * Sets the same fields as the first constructor with a different argument order; only kinds 5
     * and 6 use it.
     */
    constructor(completion: Continuation<*>?, value: Any?, captured: Any?, kind: Int) : super(2, completion as Continuation<Any?>?) {
        this.kind = kind
        this.value = value
        this.captured = captured
    }

    /**
     * Always builds a new instance through create and runs its body at once, so this instance's
     * own fields are never changed by a call.
     */
    override fun invoke(
        value: Any?,
        completion: Continuation<Any?>,
    ): Any? {
        when (kind) {
            // These kinds pass on whatever the body returns, such as a Boolean, a probe result, a
            // resolved value or a launched Job.
            3, 4, 12, 13 -> return (create(value, completion) as SuspendAction).invokeSuspend(Result.success(Unit))
            8 -> {
                (create(value, completion) as SuspendAction).invokeSuspend(Result.success(Unit))
                throw NullPointerException()
            }
            // These kinds drop the body's return value and return Unit.
            0, 1, 2, 5, 6, 7, 9, 10, 11 -> {
                (create(value, completion) as SuspendAction).invokeSuspend(Result.success(Unit))
                return Unit
            }
            else -> return (create(value, completion) as SuspendAction).invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * In kinds that take a receiver, the value argument becomes the copy's value; in the others
     * the copy reuses this instance's value and the argument is ignored.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> {
        when (kind) {
            0 -> {
                val action = SuspendAction(captured as com.google.crypto.tink.internal.Batcher?, completion, 0)
                action.value = value
                return action
            }

            1 -> {
                val action = SuspendAction(captured as LifecycleCoroutineScopeImpl?, completion, 1)
                action.value = value
                return action
            }

            2 -> return SuspendAction(
                this.value as CameraRegistry?,
                captured as CallbackToFutureAdapter.Completer<*>?,
                completion,
                2,
            )

            3 -> {
                val action = SuspendAction(captured as WireguardWrapper?, completion, 3)
                action.value = value
                return action
            }

            4 -> return SuspendAction(this.value as UseCaseGroup?, captured as List<*>?, completion, 4)
            5 -> return SuspendAction(completion, this.value as Set<*>?, captured as CameraControl?, 5)
            6 -> return SuspendAction(completion, this.value as CameraControl?, captured as Ref.LongRef?, 6)
            7 -> return SuspendAction(this.value as StateHolder?, captured as SurfaceRequest?, completion, 7)
            8 -> {
                val action = SuspendAction(captured as Request?, completion, 8)
                action.value = value
                return action
            }

            9 -> return SuspendAction(this.value as SurfaceProcessor?, captured as CameraEvent?, completion, 9)
            10 -> return SuspendAction(this.value as ListenerRegistry?, captured as CameraEvent?, completion, 10)
            11 -> return SuspendAction(this.value as CameraSession?, captured as CloseSignal?, completion, 11)
            12 -> return SuspendAction(this.value as String?, captured as CameraSessionState?, completion, 12)
            13 -> return SuspendAction(this.value as CameraIdResolver?, captured as String?, completion, 13)
            else -> {
                // Any kind not matched above yields a kind 14 instance, which runs the fallback
                // body in invokeSuspend.
                val action = SuspendAction(captured as TimeRange?, completion, 14)
                action.value = value
                return action
            }
        }
    }

    /**
     * Each branch rethrows a failed result through throwOnFailure before doing its work.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            // Appends the element to the batcher's queue, drains whatever the channel can hand
            // over without suspending, then passes the whole queue to onBatch; element A with B
            // and C already waiting gives onBatch the queue A, B, C.
            0 -> {
                result.throwOnFailure()
                val element = value
                val batcher = captured as com.google.crypto.tink.internal.Batcher
                val queue = batcher.queue
                queue.addLast(element)
                val channel = batcher.channel
                // Take everything else that is already waiting in the channel
                var next = channel.tryReceive()
                // tryReceive fails as soon as the channel is empty or closed, which ends the drain
                // without suspending.
                while (next.isSuccess) {
                    queue.addLast(next.getOrThrow())
                    next = channel.tryReceive()
                }
                Objects.toString(queue)
                batcher.onBatch.invoke(queue)
                return Unit
            }

            // Binds the lifecycle scope to its lifecycle, or cancels the receiver scope when
            // binding is no longer possible.
            1 -> {
                result.throwOnFailure()
                val coroutineScope = value as CoroutineScope?
                val lifecycleScope = captured as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // Only DESTROYED ranks below INITIALIZED, so the else branch runs only for a
                // destroyed lifecycle.
                if ((lifecycle as LifecycleRegistry).currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    // A scope whose context holds no Job is left as it is.
                    val job = coroutineScope!!.coroutineContext[Job]
                    if (job != null) {
                        job.cancel(null)
                    }
                }
                return Unit
            }

            // Lists camera ids, builds an entry for each, publishes the list and completes the
            // future with it.
            2 -> {
                val completer = captured as CallbackToFutureAdapter.Completer<Any?>
                val registry = value as CameraRegistry
                result.throwOnFailure()
                try {
                    val cameraIdList = registry.cameraManager.cameraIdList
                    val entries = ArrayList<CameraEntry>()
                    for (cameraId in cameraIdList) {
                        var entry: CameraEntry? = null
                        // An id whose lookup throws IllegalArgumentException or returns null is
                        // skipped, so the list can be shorter than cameraIdList.
                        try {
                            entry = CameraEntries.fromId(cameraId, null, null)
                        } catch (e: IllegalArgumentException) {
                            // cameras that cannot be resolved are left out
                        }
                        if (entry != null) {
                            entries.add(entry)
                        }
                    }
                    entries.toString()
                    // Listeners get the list with a null error before the future completes.
                    registry.publish(entries, null)
                    completer.set(entries)
                } catch (e: Exception) {
                    registry.publish(null, e)
                    completer.setException(e)
                }
                return Unit
            }

            // Waits for the VPN service, calls wgCancel, then launches a SuspendStep on the
            // receiver scope with the service and the captured wrapper.
            3 -> {
                val scope = value as CoroutineScope?
                result.throwOnFailure()
                return try {
                    // get blocks the calling thread for at most two seconds before throwing a
                    // timeout.
                    val service = WireguardWrapper.vpnService.get(2L, TimeUnit.SECONDS) as VpnService
                    Objects.toString(service.tunnel)
                    WireguardWrapper.wgCancel()
                    Objects.toString(service.tunnel)
                    scope!!.launch(
                        block = SuspendStep(service, captured as WireguardWrapper?, null, 3) as suspend CoroutineScope.() -> Unit,
                    )
                } catch (e: Exception) {
                    Log.e(WireguardWrapper.TAG, "Failed to call wgCancel", e)
                }
            }

            // Merges every use case's session config and tells whether the merged frame rate
            // range's upper bound exceeds 30; an upper bound of 60 gives true, 30 gives false.
            4 -> {
                result.throwOnFailure()
                val useCases = captured as List<UseCase>
                val builder = SessionConfigBuilder()
                for (useCase in useCases) {
                    builder.add(useCase.sessionConfig)
                }
                return (builder.build().streamConfig.frameRateRange().upper as Number).toInt() > 30
            }

            // For a non-empty set of use cases, derives a template type and requests a camera
            // update only when it differs from the control's current type.
            5 -> {
                result.throwOnFailure()
                if (!(value as Set<*>).isEmpty()) {
                    val useCases = value as Set<*>
                    val holder = StateHolder(useCases, true)
                    val sessionConfig = if (holder.builder.value.isValid()) {
                        holder.sessionConfig.value
                    } else {
                        null
                    }
                    // Stays 1 when the combined config is invalid, has no stream config, or
                    // reports -1; a valid config with type 3 gives 3.
                    var templateType = 1
                    if (sessionConfig != null) {
                        val streamConfig = sessionConfig.streamConfig
                        // -1 means the template type is not set
                        if (streamConfig != null && streamConfig.templateType != -1) {
                            templateType = streamConfig.templateType
                        }
                    }
                    val control = captured as CameraControl
                    var changed = false
                    // The compare and the write share one locked block, while requestUpdate runs
                    // after the lock is released.
                    synchronized(control.lock) {
                        if (control.templateType != templateType) {
                            control.templateType = templateType
                            changed = true
                        }
                    }
                    if (changed) {
                        control.requestUpdate()
                    }
                }
                return Unit
            }

            // Sends AE, AF and AWB modes built from the control's state, but only while the
            // captured generation still matches the control's.
            6 -> {
                result.throwOnFailure()
                val control = value as CameraControl
                val generation = (captured as Ref.LongRef).element
                val autoMode = 1
                val requestUpdater = control.requestUpdater
                if (requestUpdater == null) {
                    // Without a request updater the control is failed and no parameters are sent.
                    control.fail(CameraException("Camera is not active."))
                } else {
                    // Skip this update if a newer one was requested meanwhile
                    val isCurrent = synchronized(control.lock) {
                        generation == control.updateGeneration
                    }
                    if (isCurrent) {
                        val flashMode: Int
                        val templateType: Int
                        val torchEnabled: Boolean
                        val aeModeOverride: Int?
                        val afModeOverride: Int?
                        synchronized(control.lock) {
                            flashMode = control.flashMode
                            templateType = control.templateType
                            torchEnabled = control.torchEnabled
                            aeModeOverride = control.aeModeOverride
                            afModeOverride = control.afModeOverride
                        }
                        val aeMode = control.computeAeMode(flashMode, torchEnabled, aeModeOverride)
                        // An AF override wins; otherwise template type 3 gives 3 and every other
                        // type gives 4.
                        val desiredAfMode = if (afModeOverride != null) {
                            afModeOverride
                        } else if (templateType == 1 || templateType != 3) {
                            4
                        } else {
                            3
                        }
                        val aeModeEntry = Pair(
                            CaptureRequest.CONTROL_AE_MODE,
                            CaptureModes.supportedAeMode(control.camera.info, aeMode),
                        )
                        val afInfo = control.camera.info
                        // The desired AF mode is kept when the camera lists it; otherwise 4 if
                        // listed, else 1 if listed, else 0, so a desired 3 on a camera listing
                        // only 0 and 1 gives 1.
                        val afMode = if (CaptureModes.afModes(afInfo).contains(desiredAfMode)) {
                            desiredAfMode
                        } else if (!CaptureModes.afModes(afInfo).contains(4)) {
                            if (CaptureModes.afModes(afInfo).contains(autoMode)) 1 else 0
                        } else {
                            4
                        }
                        val afModeEntry = Pair(CaptureRequest.CONTROL_AF_MODE, afMode)
                        val awbInfo = control.camera.info
                        // AWB becomes 1 when the camera lists mode 1, and 0 otherwise.
                        val awbMode = if (CaptureModes.awbModes(awbInfo).contains(autoMode) ||
                            CaptureModes.awbModes(awbInfo).contains(autoMode)
                        ) {
                            1
                        } else {
                            0
                        }
                        val parameters = mapOf(
                            aeModeEntry,
                            afModeEntry,
                            Pair(CaptureRequest.CONTROL_AWB_MODE, awbMode),
                        )
                        try {
                            val job = requestUpdater.update(parameters, CaptureMode.DEFAULT, RequestTags.EMPTY)
                            // The pending callbacks are copied under the lock, so callbacks added
                            // later are not passed to the completion handler.
                            val callbacks = synchronized(control.lock) {
                                control.pendingCallbacks.toList()
                            }
                            // The handler receives the copied callbacks and the control once the
                            // update job completes.
                            job.invokeOnCompletion(io.flutter.plugins.webviewflutter.UpdateCallbacksHandler(5, callbacks, control))
                        } catch (e: Exception) {
                            control.fail(e)
                        }
                    }
                }
                return Unit
            }

            // Hands the captured request's surface to the state holder.
            7 -> {
                result.throwOnFailure()
                val holder = value as StateHolder
                val surface = (captured as SurfaceRequest).surface
                holder.update(surface)
                return Unit
            }

            8 -> {
                result.throwOnFailure()
                val scope = value as CoroutineScope?
                throw NullPointerException()
            }

            // Passes the event's state to the surface processor.
            9 -> {
                result.throwOnFailure()
                (value as SurfaceProcessor).handleState((captured as CameraEvent).state)
                return Unit
            }

            10 -> {
                result.throwOnFailure()
                // Delivers the event's state to each registered listener in iteration order,
                // casting each element to Listener.
                val iterator = (value as ListenerRegistry).listeners.iterator()
                while (iterator.hasNext()) {
                    (iterator.next() as Listener).onStateChanged((captured as CameraEvent).state)
                }
                return Unit
            }

            // Closes the session first and then completes the close signal with null; either one
            // may be null and is then skipped.
            11 -> {
                result.throwOnFailure()
                val session = value as CameraSession?
                if (session != null) {
                    session.close()
                }
                val closeSignal = captured as CloseSignal?
                if (closeSignal != null) {
                    closeSignal.complete(null)
                }
                return Unit
            }

            // Checks the id, then builds a probe result from the primary and secondary metadata
            // entries; the result is null whenever probing fails in a way that is handled here.
            12 -> {
                result.throwOnFailure()
                val cameraId = value as String
                // Runs outside the try, so anything it throws leaves the branch without a report.
                CameraIdChecker.check(cameraId)
                val state = captured as CameraSessionState
                val errorReporter = state.errorReporter
                var probeResult: ProbeResult? = null
                try {
                    val metadata = state.metadata.value as CameraMetadata
                    val entries = ArrayList<Entry>()
                    val primary = metadata.primary
                    if (primary != null) {
                        entries.add(Entry(primary.probe, cameraId))
                    }
                    val secondary = metadata.secondary
                    if (secondary != null) {
                        // An UnsupportedOperationException here drops only the secondary entry and
                        // keeps the primary one.
                        try {
                            entries.add(Entry(secondary.probe, cameraId))
                        } catch (e: UnsupportedOperationException) {
                            // the secondary entry is optional
                        }
                    }
                    probeResult = ProbeResult(entries)
                } catch (e: Exception) {
                    // Each access reason is turned into an error code and reported with the flag
                    // true; a reason not listed reports 11.
                    if (e is CameraAccessException) {
                        e.message
                        val errorCode = when (e.reason) {
                            1 -> 3
                            2 -> 6
                            3 -> 0
                            4 -> 1
                            5 -> 2
                            else -> {
                                e.toString()
                                11
                            }
                        }
                        errorReporter.report(errorCode, cameraId, true)
                    } else if (e !is IllegalArgumentException && e !is SecurityException &&
                        e !is UnsupportedOperationException && e !is NullPointerException
                    ) {
                        if (e !is IllegalStateException) {
                            throw e
                        }
                    } else {
                        e.message
                        errorReporter.report(9, cameraId, false)
                    }
                }
                return probeResult
            }

            // Returns the resolver's result for the captured string.
            13 -> {
                result.throwOnFailure()
                return (value as CameraIdResolver).resolve(captured as String)
            }

            else -> {
                result.throwOnFailure()
                // True only when the receiver is a TimeRangeStart whose start is not after the
                // captured range's start; starts of 5 and 8 give true, 9 and 8 give false, and a
                // null receiver gives false.
                val range = value as TimeRange?
                return range is TimeRangeStart && range.start <= (captured as TimeRange).start
            }
        }
    }
}
