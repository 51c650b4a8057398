/*
 * A suspend lambda that marks the VPN service as no longer requested and then stops it through the
 * wrapper. create copies the captured service, wrapper and kind into an instance for a new
 * continuation. invoke runs that copy straight through invokeSuspend, which finishes without
 * suspending.
 */
package app.vpn.tasks;

import com.journey.vpn.backend.VpnService;
import com.journey.vpn.backend.WireguardWrapper;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * The step SuspendAction kind 3 launches after wgCancel: kind 3 clears the service's
 * user-requested flag and stops the service, so a cancelled connection leaves the foreground.
 */
public final class SuspendStep extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VpnService service;
    public final WireguardWrapper wrapper;
    public final int kind;

    public SuspendStep(VpnService service, WireguardWrapper wrapper, Continuation continuation, int kind) {
        super(2, continuation);
        this.service = service;
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new SuspendStep(this.service, this.wrapper, continuation, this.kind);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((SuspendStep) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        // A failed resume is rethrown before the service is touched.
        ResultKt.throwOnFailure(resumeResult);
        // Cleared even when wrapper is null, so the service never keeps counting a cancelled
        // connection as requested.
        this.service.userRequestedConnection = false;
        if (this.wrapper != null) {
            // false selects STOP_FOREGROUND_REMOVE, so the status notification goes away with the
            // foreground.
            this.wrapper.stopService(false);
        }
        return Unit.INSTANCE;
    }
}
