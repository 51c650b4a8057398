/*
 * Coroutine body for one Flutter call: invoke makes a copy via create and runs invokeSuspend,
 * which checks shareCode, asks WireguardWrapper.Companion for the status and answers the result
 * once, as success or as an error. The call and result are shared by every copy and are the only
 * state.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import kotlin.jvm.functions.Function2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Reads the connection status of the room given by shareCode and returns the backend's reply
 * string as it is.
 */
public final class GetRoomConnectionStatus extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public GetRoomConnectionStatus(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new GetRoomConnectionStatus($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((GetRoomConnectionStatus) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failure passed in on resumption before any argument is read.
        ResultKt.throwOnFailure($result);
        // argument is generic, so a non-String value for shareCode fails with ClassCastException
        // at this assignment rather than reaching the check.
        String shareCode = this.$call.argument("shareCode");
        MethodChannel.Result result = this.$result;
        // A null or empty shareCode yields an "ARG" error and skips the backend. An empty reply is
        // still sent as success.
        if (shareCode != null && shareCode.length() != 0) {
            String response = WireguardWrapper.Companion.getRoomConnectionStatus(shareCode);
            result.success(response);
        } else {
            result.error("ARG", "Missing or empty argument: shareCode", null);
        }
        return Unit.INSTANCE;
    }
}
