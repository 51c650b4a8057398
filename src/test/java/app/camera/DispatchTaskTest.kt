/*
 * Covers DispatchTask, a runnable that picks its action from an integer kind and applies it to a
 * target and an argument, often a Flutter reply or event sink. Each test runs several kinds in
 * turn. It then checks the replies recorded by Calls or the state left on the target objects. The
 * areas covered are scanner events and errors, camera release and cleanup, and forwarding to
 * callbacks and plugin helpers.
 */
package app.camera

import android.graphics.Typeface
import android.os.HandlerThread
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.Observer
import activity.BackActivity
import activity.BackDispatcher
import app.lazyinit.SynchronizedLazy
import cameracore.*
import cameraimpl.*
import capture.CaptureHandle
import channel.ReplyHolder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.v1.TraceMetric
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import kotlinx.coroutines.Job
import orientation.Orientation
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pipe.CameraPipeline
import pipe.PollingLoop
import pipe.ProviderFactory
import processing.FrameProcessor
import processing.FrameSession
import scanner.*
import startup.StartResult
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    /**
     * Serves as both a method result and an event sink and logs each reply in order. Error details
     * are dropped, so only code and message are compared.
     */
    private class Calls : MethodChannel.Result, EventChannel.EventSink {
        val log = ArrayList<List<Any?>>()
        override fun success(result: Any?) { log.add(listOf("success", result)) }
        override fun error(code: String, message: String?, details: Any?) { log.add(listOf("error", code, message)) }
        override fun notImplemented() { log.add(listOf("notImplemented")) }
    }

    /**
     * Runs the task on the calling thread, so every effect is visible as soon as run returns.
     */
    private fun run(kind: Int, target: Any?, argument: Any?) = DispatchTask(kind, target, argument).run()

    @Test fun scannerEventsRepliesAndErrors() {
        val sink = Calls()
        val barcodes = BarcodeStreamHandler()
        run(2, barcodes, "dropped")                       // no sink yet
        barcodes.sink = sink
        run(2, barcodes, mapOf("name" to "barcode"))
        // Kind 3 turns the argument into a barcode error, using it as the message.
        run(3, barcodes, "bad frame")
        run(4, OrientationStreamHandler().also { it.sink = sink }, Orientation.LANDSCAPE_LEFT)
        // The event sent before the sink was set is absent, so kind 2 drops events while there is
        // no sink.
        assertEquals(listOf(listOf("success", mapOf("name" to "barcode")), listOf("error", "MOBILE_SCANNER_BARCODE_ERROR", "bad frame"),
            listOf("success", "DeviceOrientation.landscapeLeft")), sink.log)

        val start = Calls()
        // Kind 5 flattens StartResult into one map in constructor order: texture id, width and
        // height nested under size, natural orientation, crop flag, sensor orientation, torch
        // state, camera count and direction.
        run(5, start, StartResult(7L, 640.0, 480.0, "PORTRAIT_UP", true, 90, 0, 2, 1))
        assertEquals(mapOf("textureId" to 7L, "size" to mapOf("width" to 640.0, "height" to 480.0), "naturalDeviceOrientation" to "PORTRAIT_UP",
            "handlesCropAndRotation" to true, "sensorOrientation" to 90, "currentTorchState" to 0, "numberOfCameras" to 2,
            "cameraDirection" to 1), start.log.single()[1])

        val pending = Calls(); val handler = ScannerRequestHandler().also { it.pendingResult = pending }
        // Kind 6 answers the pending result with the barcode data and then clears it, which is why
        // the next call gets no answer.
        run(6, handler, listOf("code"))
        run(6, handler, listOf("again"))                  // nothing pending any more
        handler.pendingResult = pending
        // Kind 8 answers the pending result with an error and clears it as well.
        run(8, handler, "no barcode")
        assertNull(handler.pendingResult)
        assertEquals(listOf(listOf("success", mapOf("name" to "barcode", "data" to listOf("code"))),
            listOf("error", "MOBILE_SCANNER_BARCODE_ERROR", "no barcode")), pending.log)

        val errors = Calls()
        // For kind 7 the target is the exception and the argument is the reply. Each known
        // exception type has its own code, and any other exception or null gets the generic one.
        for (e in listOf(AlreadyStartedException(), CameraOpenException(), NoCameraException(), IllegalStateException(), null)) run(7, e, errors)
        assertEquals(listOf("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "MOBILE_SCANNER_CAMERA_ERROR", "MOBILE_SCANNER_NO_CAMERA_ERROR",
            "MOBILE_SCANNER_GENERIC_ERROR", "MOBILE_SCANNER_GENERIC_ERROR"), errors.log.map { it[1] })

        val reply = Calls()
        // Kind 99 passes the argument to the reply held by ReplyHolder.
        run(99, ReplyHolder(reply), "done")
        assertEquals(listOf(listOf("success", "done")), reply.log)
    }

    @Test fun cameraReleaseAndCleanup() {
        var completer: CallbackToFutureAdapter.Completer<Any?>? = null
        val released = CallbackToFutureAdapter.getFuture<Any?> { completer = it; "release" }
        val handle = CaptureHandle()
        val factory = ProviderFactory().also { it.current = "camera"; it.count = 2; it.pending.add("next") }
        val poller = PollingLoop().also { it.running.set(true); it.job = Job() }
        val processor = SynchronizedLazy { FrameProcessor(FrameSession(handle)) }.also { it.value }
        val thread = HandlerThread("camera").also { it.start() }
        val executor = LockedExecutor(Executors.newSingleThreadExecutor())
        val runtime = CameraRuntime(CameraPipeline(factory, poller, processor), thread, executor)
        // Kind 14 tears down the whole runtime and completes the completer with null. The checks
        // below cover the capture handle, provider factory, polling loop, executor and frame
        // processor.
        run(14, runtime, completer)
        assertTrue(released.get(1, TimeUnit.SECONDS) == null && handle.closed && !factory.active && factory.current == null)
        assertTrue(factory.count == 0 && factory.pending.isEmpty() && poller.job == null && !poller.running.get())
        assertTrue(executor.delegate.isShutdown && (processor.value as FrameProcessor).closed)
        // A second release leaves the closed pipeline alone but still stops executor and thread.
        handle.closed = false
        // The release runs inside the future's attach callback, so it gets that completer
        // directly. handle.closed staying false shows the pipeline was not closed again.
        val second = CallbackToFutureAdapter.getFuture<Any?> { run(14, runtime, it); "again" }
        assertNull(second.get(1, TimeUnit.SECONDS)); assertFalse(handle.closed)

        val first = ReleasableResource(); val other = ReleasableResource()
        // Kind 15 releases the target, and also the argument when it is not null.
        run(15, first, other); run(15, ReleasableResource(), null)
        assertTrue(first.released && other.released)

        val store = CameraStore()
        val gone = SessionConfigBuilder(listOf("0"), "a")
        store.cameras[gone] = "back"; store.cameras[SessionConfigBuilder(listOf("0"), "b")] = "back-compat"
        store.cameras[SessionConfigBuilder(listOf("1"), "a")] = "front"
        // Both entries whose id list is ["0"] are removed, although only the "a" builder was
        // passed; the ["1"] entry stays.
        run(22, CameraRemovalHandler(store), setOf(gone))
        assertEquals(listOf("front"), store.cameras.values.toList())

        val device = CameraDevice(); val observer = Observer<Any?> {}
        device.cameraInfo.stateSource.observers.add(observer)
        // Kinds 23 and 24 remove the argument from the target's observer or listener list.
        run(23, device, observer)
        val source = CameraIdSource(); val listener = object : StateListener {}
        source.stateSource.listeners.add(listener)
        run(24, source, listener)
        assertTrue(device.cameraInfo.stateSource.observers.isEmpty() && source.stateSource.listeners.isEmpty())

        val repo = CameraRepository(); val a = CameraDevice(); val b = CameraDevice()
        repo.cameras.addAll(listOf(a, b))
        repo.releaseFuture = CallbackToFutureAdapter.getFuture { repo.releaseCompleter = it; "deinit" }
        val deinit = repo.releaseFuture
        // Kind 25 removes one camera. The release future completes only once the repository is
        // empty, and then the future and its completer are cleared.
        run(25, repo, a)
        assertFalse(deinit.isDone)
        run(25, repo, b)
        assertTrue(deinit.isDone && repo.releaseCompleter == null && repo.releaseFuture == null)

        val latch = CountDownLatch(1)
        // Kind 26 runs the runnable and counts down the latch even when the runnable throws, and
        // the exception still reaches the caller.
        assertThrows(IllegalStateException::class.java) { run(26, Runnable { throw IllegalStateException("task") }, latch) }
        assertEquals(0L, latch.count)
    }

    @Test fun hopsAndPluginCallbacks() {
        val events = ArrayList<Any?>()
        // Every callback appends to events, so the list shows each kind delivered once and in call
        // order.
        val callback = EventCallback { events.add(it) }
        val cameraEvent = CameraEvent("open"); val sessionEvent = SessionEvent("configured"); val update = SessionUpdate(1)
        val output = CameraOutput("frame")
        // Kinds 13 and 16 hand the target event to the callback argument; kinds 17, 28 and 27 hand
        // the argument to the target.
        run(13, cameraEvent, callback); run(16, sessionEvent, callback)
        run(17, SessionUpdater { events.add(it) }, update)
        run(28, function.OutputConsumer { events.add(it) }, output)
        run(27, text.TypefaceTarget { events.add(it) }, Typeface.DEFAULT)
        assertEquals(listOf(cameraEvent, sessionEvent, update, output, Typeface.DEFAULT), events)

        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
        // Kind 1 marks the scheduler service's job as finished.
        run(1, service, null)
        assertTrue(shadowOf(service).isJobFinished)

        // Kind 9 stores the rollouts under the metadata's session id, and kind 10 opens the
        // cache's shared preferences from the context. Kind 11 logs a trace built from the
        // builder, and kind 12 gives the dispatcher the activity's invoker.
        val metadata = UserMetadata("session-1"); run(9, metadata, listOf("rollout"))
        val cache = DeviceCacheManager(); run(10, cache, RuntimeEnvironment.getApplication())
        val trace = AppStartTrace(); run(11, trace, TraceMetric.Builder("_as"))
        val dispatcher = BackDispatcher(); val invoker = Any(); run(12, BackActivity(invoker), dispatcher)
        assertEquals(listOf("rollout"), metadata.rolloutsStateStore["session-1"])
        assertTrue(cache.sharedPref != null && trace.loggedTraces.single().name == "_as" && dispatcher.invoker === invoker)

        val auth = FlutterFirebaseAuthPlugin().also { it.authListeners["app"] = Any() }
        // Kind 18 clears the auth plugin's listeners and completes the task; kind 19 deletes the
        // named app and completes its task.
        val authDone = TaskCompletionSource<Any?>(); run(18, auth, authDone)
        FlutterFirebaseCorePlugin.apps["named"] = Any()
        val deleted = TaskCompletionSource<Any?>(); run(19, "named", deleted)
        assertTrue(auth.authListeners.isEmpty() && authDone.task.isSuccessful && deleted.task.isSuccessful && "named" !in FlutterFirebaseCorePlugin.apps)
        // Kind 20 completes the task with the plugin's collection flag under
        // isPerformanceCollectionEnabled.
        val perf = TaskCompletionSource<Any?>(); run(20, FlutterFirebasePerformancePlugin().also { it.performanceCollectionEnabled = true }, perf)
        // Kind 21 posts the argument as a message on the JavaScript channel.
        val channel = JavaScriptChannel("bridge"); run(21, channel, "hello")
        assertEquals(mapOf("isPerformanceCollectionEnabled" to true), perf.task.result)
        assertEquals(listOf("hello"), channel.postedMessages)
    }
}
