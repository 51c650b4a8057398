/*
 * Packs many small deferred actions into one Runnable, so each can be posted to an executor or
 * handler with just two captured objects. The int kind chosen at construction picks the branch in
 * run, which casts target and argument to that branch's types. Some branches forward scanner
 * results, errors and orientation to Flutter event sinks and method results. Others hand values to
 * listeners and callbacks, release camera runtime, pipeline, repository and store state under
 * their locks, or remove observers. A few call static helpers of other plugins. Each task touches
 * only the objects it was built with.
 */
package app.camera;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.graphics.Typeface;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Observer;

import activity.BackActivity;
import activity.BackDispatcher;

import kotlin.Pair;

import cameracore.BatchConfig;
import cameracore.CameraEvent;
import cameracore.CameraInfoSource;
import cameracore.CameraOutput;
import cameracore.CameraRuntime;
import cameracore.ConfigBuilder;
import cameracore.LockedExecutor;
import cameracore.ReleasableResource;
import cameracore.SessionConfigBuilder;
import cameracore.SessionEvent;
import cameracore.SessionUpdate;
import cameracore.SessionUpdater;

import cameraimpl.CameraDevice;
import cameraimpl.CameraIdSource;
import cameraimpl.CameraRemovalHandler;
import cameraimpl.CameraRepository;
import cameraimpl.EventCallback;
import cameraimpl.StateListener;

import channel.ReplyHolder;

import kotlin.collections.MapsKt;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.v1.TraceMetric;

import config.SurfaceConfig;

import kotlinx.coroutines.Job;

import function.OutputConsumer;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin;
import io.flutter.plugins.webviewflutter.JavaScriptChannel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import orientation.Orientation;

import pipe.CameraPipeline;
import pipe.PollingLoop;
import pipe.ProviderFactory;

import processing.FrameProcessor;

import scanner.AlreadyStartedException;
import scanner.BarcodeStreamHandler;
import scanner.CameraOpenException;
import scanner.NoCameraException;
import scanner.OrientationStreamHandler;
import scanner.ScannerRequestHandler;

import startup.StartResult;

import support.Logger;

import text.TypefaceTarget;

import camera.util.CameraUtils;

// One runnable shared by many call sites; kind selects which action runs on target and argument.
public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run. Values 0 to 28 have cases, and any other value is handled as a
     * reply delivered through a ReplyHolder.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Argument order is kind, target, argument. Target and argument must be the types the chosen
     * branch casts to, or run throws ClassCastException when it executes.
     */
    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Drops the camera and completes the pending release once none are left.
    private void releaseEntry() {
        CameraRepository repository = (CameraRepository) (this.target);
        CameraDevice camera = (CameraDevice) (this.argument);
        // The lock covers both the removal and the emptiness check, so when two cameras leave at
        // once only the second removal sees the empty set.
        synchronized (repository.lock) {
            repository.cameras.remove(camera);
            if (repository.cameras.isEmpty()) {
                // Completes the pending release future with null, then clears the completer and
                // future references held by the repository.
                repository.releaseCompleter.set(null);
                repository.releaseCompleter = null;
                repository.releaseFuture = null;
            }
        }
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                SurfaceConfig config = (SurfaceConfig) (this.target);
                BatchConfig batch = (BatchConfig) (this.argument);
                Set entries = new HashSet<>();
                if (config != null) {
                    entries.addAll(config.entries);
                }
                ((ConfigBuilder) (batch.builder)).getClass();
                return;
            }
            case 1: {
                JobService service = (JobInfoSchedulerService) (this.target);
                JobParameters parameters = (JobParameters) (this.argument);
                // The false flag tells the job scheduler the work needs no reschedule.
                service.jobFinished(parameters, false);
                return;
            }
            case 2: {
                BarcodeStreamHandler handler = (BarcodeStreamHandler) (this.target);
                Object event = (this.argument);
                EventChannel.EventSink sink = handler.sink;
                // A null sink means the event is dropped without error.
                if (sink != null) {
                    sink.success(event);
                }
                return;
            }
            case 3: {
                BarcodeStreamHandler handler = (BarcodeStreamHandler) (this.target);
                String message = (String) (this.argument);
                EventChannel.EventSink sink = handler.sink;
                // The error goes to the same sink as barcode events, under the barcode error code
                // with the given message.
                if (sink != null) {
                    sink.error("MOBILE_SCANNER_BARCODE_ERROR", message, null);
                }
                return;
            }
            case 4: {
                OrientationStreamHandler handler = (OrientationStreamHandler) (this.target);
                Orientation orientation = (Orientation) (this.argument);
                EventChannel.EventSink sink = handler.sink;
                if (sink != null) {
                    // The orientation is sent as the name produced by CameraUtils.orientationName,
                    // not as the enum value.
                    sink.success(CameraUtils.orientationName(orientation));
                }
                return;
            }
            case 5: {
                MethodChannel.Result result = (MethodChannel.Result) (this.target);
                // Eight top-level entries and two size entries. For example, a 1280 by 720 preview
                // yields size {width=1280.0, height=720.0} nested under the key "size", alongside
                // textureId and six more entries.
                Pair[] entries = new Pair[8];
                Pair[] sizeEntries = new Pair[2];
                StartResult startResult = (StartResult) (this.argument);
                Long textureId = startResult.textureId;
                Pair textureEntry = new Pair("textureId", textureId);
                Double width = startResult.width;
                sizeEntries[0] = new Pair("width", width);
                Double height = startResult.height;
                sizeEntries[1] = new Pair("height", height);
                entries[0] = textureEntry;
                Map size = MapsKt.mapOf(sizeEntries);
                entries[1] = new Pair("size", size);
                String naturalDeviceOrientation = startResult.naturalDeviceOrientation;
                entries[2] = new Pair("naturalDeviceOrientation", naturalDeviceOrientation);
                Boolean handlesCropAndRotation = startResult.handlesCropAndRotation;
                entries[3] = new Pair("handlesCropAndRotation", handlesCropAndRotation);
                Integer sensorOrientation = startResult.sensorOrientation;
                entries[4] = new Pair("sensorOrientation", sensorOrientation);
                Integer currentTorchState = startResult.currentTorchState;
                entries[5] = new Pair("currentTorchState", currentTorchState);
                Integer numberOfCameras = startResult.numberOfCameras;
                entries[6] = new Pair("numberOfCameras", numberOfCameras);
                Integer cameraDirection = startResult.cameraDirection;
                entries[7] = new Pair("cameraDirection", cameraDirection);
                // The reply is one flat map except for the nested size map, and the Flutter side
                // reads it by these key names.
                result.success(MapsKt.mapOf(entries));
                return;
            }
            case 6: {
                ScannerRequestHandler handler = (ScannerRequestHandler) (this.target);
                List barcodes = (List) (this.argument);
                // The pending result is cleared even when it was already null, so this path
                // answers a request at most once and a later reply finds nothing to answer.
                MethodChannel.Result result = handler.pendingResult;
                if (result != null) {
                    result.success(MapsKt.mapOf(new Pair("name", "barcode"), new Pair("data", barcodes)));
                }
                handler.pendingResult = null;
                return;
            }
            case 7: {
                Exception error = (Exception) (this.target);
                MethodChannel.Result result = (MethodChannel.Result) (this.argument);
                // The first matching instanceof wins, and any exception type not listed here
                // becomes the generic error.
                if (error instanceof AlreadyStartedException) {
                    result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null);
                } else if (error instanceof CameraOpenException) {
                    result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null);
                } else if (error instanceof NoCameraException) {
                    result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null);
                } else {
                    result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null);
                }
                return;
            }
            case 8: {
                ScannerRequestHandler handler = (ScannerRequestHandler) (this.target);
                String message = (String) (this.argument);
                // Same one-shot handling as the barcode reply, but it answers with the barcode
                // error code and the given message.
                MethodChannel.Result result = handler.pendingResult;
                if (result != null) {
                    result.error("MOBILE_SCANNER_BARCODE_ERROR", message, null);
                }
                handler.pendingResult = null;
                return;
            }
            case 9:
                // This case and cases 10 to 12 and 18 to 21 only pass target and argument to a
                // static helper of the named class.
                UserMetadata.writeRolloutState((UserMetadata) this.target, (List) (this.argument));
                return;
            case 10:
                DeviceCacheManager.setContext((DeviceCacheManager) this.target, (Context) (this.argument));
                return;
            case 11:
                AppStartTrace.logTrace((AppStartTrace) this.target, (TraceMetric.Builder) (this.argument));
                return;
            case 12:
                BackActivity.addObserverForBackInvoker((BackActivity) (this.target), (BackDispatcher) (this.argument));
                return;
            case 13: {
                CameraEvent event = (CameraEvent) (this.target);
                ((EventCallback) (this.argument)).onEvent(event);
                return;
            }
            case 14: {
                // Releases the camera runtime: it tears down the pipeline once, stops the owned
                // executor and handler thread, then completes the caller's future.
                CameraRuntime runtime = (CameraRuntime) (this.target);
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) (this.argument);
                CameraPipeline pipeline = runtime.pipeline;
                // Only the first release shuts the pipeline down.
                if (!pipeline.released.getAndSet(true)) {
                    ProviderFactory factory = pipeline.factory;
                    // The factory is marked inactive before its lock is taken. Then current, count
                    // and pending are cleared together, so code reading them under the lock sees
                    // an empty state.
                    factory.active = false;
                    synchronized (factory.lock) {
                        factory.current = null;
                        factory.count = 0;
                        factory.pending.clear();
                    }
                    PollingLoop poller = pipeline.poller;
                    // compareAndSet lets only the caller that flips running from true to false
                    // cancel the job, and the job reference is dropped afterwards.
                    if (poller.running.compareAndSet(true, false)) {
                        Job job = poller.job;
                        if (job != null) {
                            job.cancel((CancellationException) null);
                        }
                        poller.job = null;
                    }
                    // The processor is touched only if its lazy value already exists, so releasing
                    // never creates one just to close it.
                    if (pipeline.processor.isInitialized()) {
                        FrameProcessor processor = (FrameProcessor) pipeline.processor.getValue();
                        synchronized (processor.lock) {
                            // Under the lock, an already closed processor throws
                            // IllegalStateException instead of closing its handle a second time.
                            if (processor.closed) {
                                throw new IllegalStateException("Check failed.");
                            }
                            processor.session.handleRef.get().close();
                            processor.closed = true;
                        }
                    }
                }

                // Shutdown happens only when the runtime owns a handler thread. The executor is
                // shut down under its own lock and only if it is still running.
                if (runtime.handlerThread != null) {
                    Executor executor = runtime.executor;
                    if (executor instanceof LockedExecutor) {
                        LockedExecutor lockedExecutor = (LockedExecutor) executor;
                        synchronized (lockedExecutor.lock) {
                            if (!lockedExecutor.delegate.isShutdown()) {
                                lockedExecutor.delegate.shutdown();
                            }
                        }
                    }
                    runtime.handlerThread.quit();
                }

                // The completer is set even when an earlier call already released the pipeline, so
                // this caller's future still completes.
                completer.set(null);
                return;
            }
            case 15: {
                ReleasableResource first = (ReleasableResource) (this.target);
                ReleasableResource second = (ReleasableResource) (this.argument);
                // The first resource must be non-null. The second is optional and released after
                // the first.
                first.release();
                if (second != null) {
                    second.release();
                }
                return;
            }
            case 16: {
                SessionEvent event = (SessionEvent) (this.target);
                ((EventCallback) (this.argument)).onEvent(event);
                return;
            }
            case 17:
                ((SessionUpdater) (this.target)).apply((SessionUpdate) (this.argument));
                return;
            case 18:
                FlutterFirebaseAuthPlugin.didReinitializeFirebaseCore((FlutterFirebaseAuthPlugin) (this.target), (TaskCompletionSource) (this.argument));
                return;
            case 19:
                FlutterFirebaseCorePlugin.deleteApp((String) (this.target), (TaskCompletionSource) (this.argument));
                return;
            case 20:
                FlutterFirebasePerformancePlugin.getPluginConstants((FlutterFirebasePerformancePlugin) (this.target), (TaskCompletionSource) (this.argument));
                return;
            case 21:
                JavaScriptChannel.postMessage((JavaScriptChannel) (this.target), (String) (this.argument));
                return;
            case 22: {
                CameraRemovalHandler handler = (CameraRemovalHandler) (this.target);
                Set removed = (Set) (this.argument);
                CameraStore store = handler.store;
                Logger.log();
                // The store's lock is held across the whole batch, so other code taking this lock
                // sees either none or all of the removals.
                synchronized (store.lock) {
                    // Drop every stored camera whose id matches a removed one.
                    for (SessionConfigBuilder identifier : (Set<SessionConfigBuilder>) removed) {
                        Iterable keys = store.cameras.keySet();
                        // Matches are collected into a list first and removed in a second loop, so
                        // the key set is not changed while it is being iterated.
                        ArrayList matches = new ArrayList<>();
                        for (Object key : keys) {
                            // Keys are compared by id only. If two stored keys share the id of a
                            // removed camera, both are removed.
                            if (((SessionConfigBuilder) key).id.equals(identifier.id)) {
                                matches.add(key);
                            }
                        }
                        int size = matches.size();
                        int i = 0;
                        while (i < size) {
                            Object match = matches.get(i);
                            i++;
                            store.cameras.remove(match);
                        }
                    }
                }
                return;
            }
            case 23: {
                CameraDevice camera = (CameraDevice) (this.target);
                Observer observer = (Observer) (this.argument);
                // Detaching the observer from the camera's state source stops it from receiving
                // further state changes.
                camera.getCameraInfo().getStateSource().removeObserver(observer);
                return;
            }
            case 24: {
                CameraInfoSource source = (CameraIdSource) (this.target);
                StateListener listener = (StateListener) (this.argument);
                // The listener is removed from the source's state source, mirroring the observer
                // removal in the case above.
                source.getStateSource().removeListener(listener);
                return;
            }
            case 25:
                releaseEntry();
                return;
            case 26: {
                Runnable task = (Runnable) (this.target);
                CountDownLatch latch = (CountDownLatch) (this.argument);
                // The latch is counted down in finally, so a thread waiting on it is released even
                // if the task throws. The exception still leaves run.
                try {
                    task.run();
                } finally {
                    latch.countDown();
                }
                return;
            }
            case 27:
                ((TypefaceTarget) (this.target)).applyTypeface((Typeface) (this.argument));
                return;
            case 28:
                ((OutputConsumer) (this.target)).accept((CameraOutput) (this.argument));
                return;
            default: {
                ReplyHolder holder = (ReplyHolder) (this.target);
                Object reply = (this.argument);
                // The argument is sent as a success reply on the holder's method result, and a
                // null reply is passed through as null.
                holder.result.success(reply);
                return;
            }
        }
    }
}
