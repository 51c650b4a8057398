/*
 * Fetches the room list from WireguardWrapper.Companion.getRoomList and sends it straight back as
 * the success value. The call and the reply object are kept in fields so that create can rebuild
 * the lambda for each run.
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

public final class GetRoomListHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public GetRoomListHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new GetRoomListHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((GetRoomListHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failed resume value before the fetch starts.
        ResultKt.throwOnFailure($result);
        WireguardWrapper.Companion companion = WireguardWrapper.Companion;
        String roomList = companion.getRoomList();
        // No emptiness check is made here, so an empty string is still sent as success.
        this.$result.success(roomList);
        return Unit.INSTANCE;
    }
}
