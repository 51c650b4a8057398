/*
 * Runs one of two static backend calls as a Kotlin suspend lambda chosen by actionId: 0 calls
 * wgPause, 1 calls wgResume, and any other id does nothing. invoke builds a fresh instance through
 * create and runs invokeSuspend at once. The body has no suspension point, so it finishes within
 * invoke.
 */
package app.vpn;

import android.util.Log;

import com.journey.vpn.backend.WireguardWrapper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

public final class PauseResumeAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int actionId;

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        switch (this.actionId) {
            case 0:
                // Rethrows if the lambda is resumed with a failure result. invoke always passes
                // Unit, so this matters only for other resumptions.
                ResultKt.throwOnFailure(resumeResult);
                Object paused = Unit.INSTANCE;
                try {
                    WireguardWrapper.wgPause();
                    return paused;
                } catch (Exception e) {
                    // A failing call is logged, and the Log.e return value, boxed as an Integer,
                    // becomes the lambda's result instead of Unit. Callers therefore see no
                    // exception.
                    return new Integer(Log.e(WireguardWrapper.TAG, "Failed to call wgPause", e));
                }
            case 1:
                ResultKt.throwOnFailure(resumeResult);
                Object resumed = Unit.INSTANCE;
                try {
                    WireguardWrapper.wgResume();
                    return resumed;
                } catch (Exception e) {
                    return new Integer(Log.e(WireguardWrapper.TAG, "Failed to call wgResume", e));
                }
            default:
                ResultKt.throwOnFailure(resumeResult);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (this.actionId) {
            case 0:
                // Each copy keeps arity 2 and the same actionId, so the new continuation repeats
                // this instance's action.
                return new PauseResumeAction(2, continuation, 0);
            case 1:
                return new PauseResumeAction(2, continuation, 1);
            default:
                return new PauseResumeAction(2, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        switch (this.actionId) {
            case 0:
                return ((PauseResumeAction) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((PauseResumeAction) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
            default:
                // In this branch the receiver must be a FlowCollector or the cast throws. The
                // result of invokeSuspend is dropped and Unit is returned.
                PauseResumeAction pauseResumeAction = (PauseResumeAction) create((FlowCollector) receiver, (Continuation) completion);
                Unit unit = Unit.INSTANCE;
                pauseResumeAction.invokeSuspend(unit);
                return unit;
        }
    }

    public PauseResumeAction(int arity, Continuation continuation, int actionId) {
        super(arity, continuation);
        this.actionId = actionId;
    }
}
