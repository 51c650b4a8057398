/*
 * Wraps three different completion steps in one Function1, so one class can be passed wherever a
 * one-argument callback is expected. The kind fixed at construction picks the branch in invoke,
 * which casts target, argument and extra to that branch's types. Kind 0 initializes a CameraStore.
 * Kind 1 runs a callback on a finished Deferred's value and then copies the outcome into a
 * CompletableDeferred. Every other kind treats its input as a failure and may launch a retry on
 * the controller's session scope.
 */
package app.camera;

import android.content.Context;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import cameracore.CameraRuntime;
import cameracore.CameraStateException;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;

import kotlin.coroutines.EmptyCoroutineContext;

import java.util.concurrent.CancellationException;

import request.CaptureController;
import request.CaptureRequestUpdater;
import request.RequestOptions;
import request.RetryBlock;

import support.ContextUtils;

// Single-argument callback whose behaviour is chosen by kind.
final public class ActionWrapper implements Function1 {
    /**
     * Branch selector for invoke: 0 and 1 have their own cases, and any other value falls to the
     * retry branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Object extra;

    /**
     * Builds the retry variant. Kind 2 reaches the default branch, which reads only target and
     * extra as a CaptureController and a CaptureRequestUpdater.
     */
    public ActionWrapper(CaptureController controller, Deferred job, RequestOptions options, CaptureRequestUpdater updater) {
        kind = 2;
        target = controller;
        argument = job;
        extra = updater;
    }

    @Override
    public Object invoke(final Object it) {
        switch (this.kind) {
            case 0: {
                CameraStore store = (CameraStore) target;
                CameraRuntime runtime = (CameraRuntime) argument;
                Context context = (Context) extra;
                Void ignored = (Void) it;
                // The context is unwrapped before initializing. The Void input is handed back unchanged.
                store.initialize(runtime, ContextUtils.unwrap(context));
                return ignored;
            }
            case 1: {
                Deferred job = (Deferred) target;
                CompletableDeferred deferred = (CompletableDeferred) argument;
                Function1 callback = (Function1) extra;
                Throwable error = (Throwable) it;
                Unit result = Unit.INSTANCE;
                // A null throwable means the job completed normally. A CancellationException goes
                // through cancel, so the deferred ends cancelled rather than failed.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        deferred.cancel((CancellationException) error);
                    } else {
                        deferred.completeExceptionally(error);
                    }
                } else {
                    // getCompleted is read only on the success path, and the callback runs before
                    // the deferred completes.
                    callback.invoke(job.getCompleted());
                    deferred.complete(result);
                }
                return result;
            }
            default: {
                CaptureController controller = (CaptureController) target;
                CaptureRequestUpdater updater = (CaptureRequestUpdater) extra;
                Throwable error = (Throwable) it;
                // Only state code 3 is retried; any other outcome, success included, needs nothing here.
                if (error instanceof CameraStateException && ((CameraStateException) error).code == 3) {
                    BuildersKt.launch(controller.session.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RetryBlock(controller, updater, null, null));
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Accepts any kind. The three objects must match the casts of the branch that kind selects, or
     * invoke throws ClassCastException.
     */
    public ActionWrapper(Object target, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }
}
