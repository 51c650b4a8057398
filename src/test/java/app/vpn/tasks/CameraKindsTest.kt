/*
 * Exercises CoroutineTask, SuspendAction, VpnConnectJob, TimedActionJob and connectionCoroutine,
 * each of which behaves differently per integer kind. Each kind gets small collaborator objects,
 * and the test asserts on the state they are left in. task and action build an instance and invoke
 * it directly as the suspend lambda it is cast to, so every case runs inside the test's
 * runBlocking scope. The timed tasks started with async at the top of the first test are only
 * awaited at its end, so they run while the other cases proceed.
 */
package app.vpn.tasks

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.util.Range
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.concurrent.futures.ResolvableFuture
import app.camera.CameraOwner
import app.camera.session.*
import app.vpn.*
import availability.CameraMetadata
import availability.MetadataSource
import availability.ProbeResult
import camera.output.ResultState
import camera.surfaces.UsedSurface
import com.google.crypto.tink.internal.Batcher
import config.SessionConfig
import config.StreamConfig
import config.SurfaceRequest
import control.*
import core.UseCase
import info.CameraEvent
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import registry.CameraRegistry
import registry.StateHolder
import request.CaptureThreads
import session.*
import timing.TimeRange
import timing.TimeRangeStart
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

@Suppress("UNCHECKED_CAST")
@RunWith(RobolectricTestRunner::class)
class CameraKindsTest {
    /**
     * Builds a CoroutineTask for argument and kind id, then invokes it with this scope as
     * receiver; the cast to a suspend lambda is what the UNCHECKED_CAST suppression covers.
     */
    private suspend fun CoroutineScope.task(argument: Any?, id: Int): Any? =
        (CoroutineTask(argument, null, id) as suspend CoroutineScope.() -> Any?)(this)

    /**
     * Same for SuspendAction: value and captured go to the constructor, and argument is what the
     * lambda is invoked with.
     */
    private suspend fun action(value: Any?, captured: Any?, kind: Int, argument: Any? = null): Any? =
        (SuspendAction(value, captured, null, kind) as suspend (Any?) -> Any?)(argument)

    @Test fun coroutineTaskCameraKinds() = runBlocking {
        val awaited = CompletableDeferred<Any?>()
        launch { awaited.complete("ready") }
        // Kind 0 suspends on the deferred and returns Unit once the launched coroutine completes
        // it.
        assertSame(Unit, task(AwaitCall(awaited), 0))
        var fired = 0
        // busyCount 1 marks the second owner as the one whose callback must not fire: fired ends
        // at 1, not 10 or 11.
        val idle = TimeoutOwner(function.Callback { fired++ }); val busy = TimeoutOwner(function.Callback { fired += 10 }).also { it.busyCount = 1 }
        val encoder = app.camera.session.VideoRecording.Encoder()
        val timed = listOf(async { task(idle, 4) }, async { task(busy, 4) }, async { task(VideoRecording(encoder), 16) })
        val first = pipe.Stage(); val second = pipe.Stage()
        task(pipe.StagePair(first, second), 5)
        val oldJob = Job(); val entry = CameraJobEntry(JobHolder(oldJob), ScopeHolder(this))
        task(registry.CameraEntryRegistry(mapOf("back" to entry)), 6)
        // Kind 5 started both stages; kind 6 cancelled the entry's old job and put a new one in
        // its holder.
        assertTrue(first.started && second.started && oldJob.isCancelled && entry.jobHolder.job !== oldJob)

        val closer = pipe.DeviceCloser(pipe.SurfaceReset()); val executor = Executors.newSingleThreadExecutor()
        (CoroutineTask(null, pipe.CameraClosePath(pipe.CameraThreads(pipe.ReleaseFlag(true), executor), lazy { closer })) as suspend CoroutineScope.() -> Any?)(this)
        assertTrue(executor.isShutdown && closer.closed && closer.surfaceReset.resets == 1 && closer.pendingClose!!.isCompleted)

        val surfaces = listOf("s1", "s2").map { s -> surfaces.DeferrableSurface(ResolvableFuture.create<Any>().also { it.set(s) }) }
        // Kind 11 answers with the surfaces' resolved values, in order.
        assertEquals(listOf("s1", "s2"), task(surfaces, 11))
        // Kind 12 answers with the value of the source's deferred.
        assertEquals("source", task(sources.SourceHolder(sources.Source(CompletableDeferred("source"))), 12))
        val release = pipe.Release()
        // Kind 14 follows the Open then Closing flow and leaves release marked released.
        task(pipe.CameraCallHolder(pipe.VirtualCamera(flowOf(CameraStateOpen(), CameraStateClosing())), release), 14)
        val holder = StateFlowHolder(flowOf(1, 2)); task(holder, 15)
        val failing = pipe.VirtualCamera(flowOf(CameraStateClosed("closed"))); val opened = pipe.VirtualCamera(flowOf(CameraStateOpen()))
        // Kind 17 turns a Closed state into no camera, error "closed" and mode 1, and disconnects
        // that camera; an Open state gives the camera, no error and mode 2.
        val failed = task(failing, 17) as OpenResult; val open = task(opened, 17) as OpenResult
        assertTrue(release.released && holder.last == 2 && failing.disconnected && !opened.disconnected)
        assertEquals(listOf(null, "closed", 1, opened, null, 2), listOf(failed.camera, failed.error, failed.mode, open.camera, open.error, open.mode))
        timed.awaitAll()
        // Only the idle owner's callback counted, and the recording's encoder was released.
        assertTrue(fired == 1 && idle.fired && encoder.released)
    }

    @Test fun suspendActionCameraKinds() = runBlocking {
        // The channel is preloaded with b and c, so kind 0 with argument a delivers a single batch
        // of a, b, c.
        val batches = ArrayList<List<Any?>>(); val channel = Channel<Any?>(4).also { it.trySend("b"); it.trySend("c") }
        action(null, Batcher({ batches.add((it as ArrayDeque<Any?>).toList()) }, channel, ArrayDeque()), 0, "a")
        assertEquals(listOf(listOf("a", "b", "c")), batches)

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Two cameras are added, ids 0 and x, yet the registry lists only 0.
        for (id in listOf("0", "x")) shadowOf(manager).addCamera(id, ShadowCameraCharacteristics.newCameraCharacteristics())
        val registry = CameraRegistry(manager)
        var completer: Any? = null
        // The future's completer is captured so kind 2 can resolve it with the camera list.
        val listed = CallbackToFutureAdapter.getFuture<Any?> { completer = it; "list" }
        action(registry, completer, 2)
        assertEquals(listOf("0"), (listed.get(5, TimeUnit.SECONDS) as List<core.CameraEntry>).map { it.id })

        fun useCase(template: Int, fps: Int) = UseCase(null, SessionConfig(StreamConfig(template, Range(15, fps))))
        // Kind 4 answers true for a 15–60 fps range and false for 15–30.
        assertEquals(listOf(true, false), listOf(60, 30).map { action(null, listOf(useCase(1, it)), 4) })
        val control = CameraControl(CameraAdapter(CameraInfo(listOf(0, 1, 2, 3), listOf(0, 1, 4), listOf(0, 1))))
        // The same set applied twice by kind 5 leaves template 3 with one update request counted,
        // so a repeat does not request again.
        action(setOf(useCase(3, 30)), control, 5); action(setOf(useCase(3, 30)), control, 5)
        assertEquals(3 to 1, control.templateType to control.updateRequests)
        val updater = RequestUpdater(); val pending = CompletableDeferred<Unit>()
        control.requestUpdater = updater; control.flashMode = 0; control.pendingCallbacks.add(pending)
        action(control, Ref.LongRef(), 6)
        action(control, Ref.LongRef().also { it.element = 7 }, 6)       // outdated generation: nothing sent
        val sent = updater.sent.single().values.toList()
        // The generation-0 call sent values 2, 4, 1 and completed the pending callback; with
        // requestUpdater null, the third call records "Camera is not active."
        control.requestUpdater = null; action(control, Ref.LongRef(), 6)
        assertEquals(listOf(2, 4, 1), sent); assertTrue(pending.isCompleted)
        assertEquals("Camera is not active.", control.failure!!.message)

        // Kinds 7, 9, 10 and 11 hand a request or event to their receiver: the surface stored, the
        // state set, each of two listeners hearing it once, the session closed and the signal
        // completed.
        val state = StateHolder(emptySet<Any>(), false); action(state, SurfaceRequest("surface"), 7)
        val processor = SurfaceProcessor(); action(processor, CameraEvent("opened"), 9)
        val heard = ArrayList<Any?>(); val listeners = ListenerRegistry().also { r -> repeat(2) { r.listeners.add(Listener { heard.add(it) }) } }
        action(listeners, CameraEvent("closed"), 10)
        val closing = session.CameraSession(); val signal = CloseSignal(); action(closing, signal, 11)
        assertTrue(state.surface == "surface" && processor.state == "opened" && heard == listOf("closed", "closed") && closing.closed && signal.completed)

        val reporter = ErrorReporter()
        // Kind 12 returns a ProbeResult when the metadata loads; CameraAccessException(2) and
        // IllegalArgumentException give null and are reported as (6, "1", true) and (9, "2",
        // false).
        val probed = action("0", CameraSessionState(reporter, lazy { CameraMetadata(MetadataSource("p"), MetadataSource(null)) }), 12) as ProbeResult
        assertNull(action("1", CameraSessionState(reporter, lazy { throw CameraAccessException(2) }), 12))
        assertNull(action("2", CameraSessionState(reporter, lazy { throw IllegalArgumentException() }), 12))
        assertEquals(1, probed.entries.size)
        assertEquals(listOf(Triple(6, "1", true), Triple(9, "2", false)), reporter.reports)
        assertEquals("back", action(CameraIdResolver(mapOf("0" to "back")), "0", 13))
        // Kind 14 against TimeRange(10): TimeRangeStart(5) gives true, TimeRange(5) gives false.
        assertEquals(listOf(true, false), listOf(TimeRangeStart(5), TimeRange(5)).map { action(null, TimeRange(10), 14, it) })
    }

    @Test fun connectJobsTimedJobsAndDelayedClose() = runBlocking {
        // VpnConnectJob kinds: 0 clears the ref, 1 runs the action, 2 reports
        // SESSION_ERROR_SURFACE_NEEDS_RESET to the error listener, 5 closes the held session, 7
        // enables the owner.
        val ref = Ref.ObjectRef<Any?>().also { it.element = "conn" }; VpnConnectJob(0, ref).invoke(this)
        var ran = false; VpnConnectJob(1, Action { ran = true }).invoke(this)
        val errors = ArrayList<Any?>(); val camSession = app.camera.session.CameraSession(flowOf()).also { it.errorListener = app.camera.session.CameraSession.ErrorListener { _, e -> errors.add(e) } }
        VpnConnectJob(2, camSession).invoke(this)
        val held = VpnHandleHolder(session.CameraSession()); VpnConnectJob(5, held).invoke(this)
        val owner = CameraOwner(); VpnConnectJob(7, owner).invoke(this)
        assertTrue(ref.element == null && ran && held.session!!.closed && owner.enabled)
        assertEquals(listOf(SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET), errors)

        val seen = ArrayList<Any?>()
        // The notifier records result states and each transition as a (name, state) pair into
        // seen.
        val graph = CameraGraph("graph", GraphNotifier({ seen.add(it) }, listOf(Transition("t", { t, s -> seen.add(t to s) }))), GraphController())
        val surfaces = listOf(UsedSurface(), UsedSurface()); val outputs = mapOf<Any?, Any?>("extra" to "output")
        val sessionHolder = SessionHolder(MutableStateFlow(SessionStatus.READY), MutableStateFlow(CaptureSession(SurfaceSet(listOf("s")), listOf("s", "extra"))), MutableStateFlow(surfaces))
        val manager = SurfaceManager(CaptureThreads(this))
        // Kind 6 sets up the graph; the outputs, session holder and surface manager are given
        // lazily.
        val handle = VpnHandle(GraphHolder(graph, lazy { outputs }), lazy { sessionHolder }, lazy { manager })
        VpnConnectJob(6, handle).invoke(this)
        (manager.setupJob as Deferred<*>).await(); yield()
        // Both the notifier and the transition saw NONE, the tracker went CLOSING then CLOSED, and
        // both surfaces were released to a use count of 0.
        assertEquals(listOf(ResultState.NONE, "t" to ResultState.NONE), seen)
        assertEquals(listOf(CameraState.CLOSING, CameraState.CLOSED), handle.graphHolder.stateTracker.history)
        assertTrue(graph.controller.started && handle.graphHolder.graphRef.graph === graph && manager.configured === outputs && surfaces.all { it.useCount == 0 })
        assertThrows(IllegalStateException::class.java) { runBlocking { VpnConnectJob(6, handle).invoke(this) } }   // set up only once
        graph.closed.value = true
        // Once the graph is closed, the refusal carries the graph's own message instead.
        assertEquals("Cannot start graph after calling close()", assertThrows(IllegalStateException::class.java) { runBlocking { VpnConnectJob(6, handle).invoke(this) } }.message)

        val runnerScope = CoroutineScope(Dispatchers.Default); val runner = TaskRunner(runnerScope, EmptyCoroutineContext)
        // Kind 0 answers the result within its 1000 ms limit, and null when a 10 s delay outruns
        // 50 ms.
        assertEquals("done", TimedActionJob(0, 1000L, runner, suspend { "done" }).invoke(this))
        assertNull(TimedActionJob(0, 50L, runner, suspend { delay(10_000); "late" }).invoke(this))
        // Kind 2, given no runner, resets the owner's time from 5 to 0.
        runnerScope.cancel(); owner.time = 5; TimedActionJob(2, 10L, null, owner).invoke(this)
        assertEquals(0L, owner.time)

        val controller = SessionController(session.CameraSession())
        // connectionCoroutine closes, stops and releases a controller, but leaves one that is
        // already RELEASING untouched.
        connectionCoroutine(controller, 10L)
        assertTrue(controller.session.closed && controller.isStopped() && controller.state == app.camera.state.SessionState.RELEASED)
        val releasing = SessionController(session.CameraSession()).also { it.state = app.camera.state.SessionState.RELEASING }
        connectionCoroutine(releasing, 10L)
        assertFalse(releasing.session.closed || releasing.isStopped())
    }
}
