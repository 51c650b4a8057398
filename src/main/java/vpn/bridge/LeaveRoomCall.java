package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Leave room
public final class LeaveRoomCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    /**
     * Holds the channel call and its reply; each path through invokeSuspend replies exactly once.
     */
    public LeaveRoomCall(MethodCall methodCall, MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.$call = methodCall;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LeaveRoomCall(this.$call, this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The result of invokeSuspend is dropped; invoke always returns Unit.
        LeaveRoomCall create = (LeaveRoomCall) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String safeStringArg = (String) this.$call.argument("shareCode");
        // A null or empty shareCode gets error code "ARG" and leaveRoom is never called; otherwise
        // its return value is the success result.
        if (safeStringArg == null || safeStringArg.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: shareCode", null);
        } else {
            this.$result.success(WireguardWrapper.leaveRoom(safeStringArg));
        }
        return Unit.INSTANCE;
    }
}
