/*
 * Answers one Flutter method call on a coroutine by passing a non-empty "shareCode" argument to
 * WireguardWrapper.leaveRoom and replying with whatever that returns.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// Leave room
public final class LeaveRoomCall extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Source of the "shareCode" argument; shared unchanged with every copy made by create.
     */
    public final /* synthetic */ MethodCall $call;
    /**
     * Answered exactly once per run of invokeSuspend, either with an "ARG" error or with the
     * backend's return value.
     */
    public final /* synthetic */ MethodChannel.Result $result;

    public LeaveRoomCall(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new LeaveRoomCall(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        LeaveRoomCall create = (LeaveRoomCall) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        String shareCode = (String) this.$call.argument("shareCode");
        // Both null and "" are rejected here, so leaveRoom only ever receives a code of length one
        // or more.
        if (shareCode == null || shareCode.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: shareCode", null);
        } else {
            this.$result.success(WireguardWrapper.leaveRoom(shareCode));
        }
        return Unit.INSTANCE;
    }
}
