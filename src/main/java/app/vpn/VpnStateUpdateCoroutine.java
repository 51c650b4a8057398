/*
 * Pushes one VPN state change from a coroutine to Dart over the method channel. create copies the
 * captured channel, state and reason into a fresh instance bound to the given continuation. invoke
 * builds such a copy and runs it straight away. invokeSuspend has no suspension point, so it sends
 * the map and finishes in a single step.
 */
package app.vpn;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * Pushes one VPN state change through update_vpn_state: the native state code (0 to 7) and the
 * reason text, both sent unchanged.
 */
public final class VpnStateUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel channel;
    public final int vpnState;
    public final String vpnReason;

    public VpnStateUpdateCoroutine(MethodChannel channel, int vpnState, String vpnReason, Continuation continuation) {
        super(2, continuation);
        this.channel = channel;
        this.vpnState = vpnState;
        this.vpnReason = vpnReason;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new VpnStateUpdateCoroutine(this.channel, this.vpnState, this.vpnReason, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((VpnStateUpdateCoroutine) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        // A failed resume result is rethrown here, before anything reaches the channel.
        ResultKt.throwOnFailure(resumeResult);
        // Example: state 3 with reason "x" sends the map {vpnState=3, vpnReason=x}, the Int boxed
        // for the channel codec.
        Map mapOf = MapsKt.mapOf(new Pair("vpnState", Integer.valueOf(this.vpnState)), new Pair("vpnReason", this.vpnReason));
        this.channel.invokeMethod("update_vpn_state", mapOf);
        return Unit.INSTANCE;
    }
}
