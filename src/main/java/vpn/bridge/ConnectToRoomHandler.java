/*
 * Handles a method-channel request to join a room. It reads roomShareCode, and if the value is
 * non-null and non-empty, it passes it to WireguardWrapper.Companion.connectToRoom and returns
 * that response as success. A missing or empty code instead produces an error reply with a message
 * naming roomShareCode. The call and the reply object are kept in fields so that create can
 * rebuild the lambda for each run.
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

public final class ConnectToRoomHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public ConnectToRoomHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new ConnectToRoomHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ConnectToRoomHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        String roomShareCode;
        // Rethrows a failed resume value so that the body only runs after a normal start.
        ResultKt.throwOnFailure($result);
        String roomShareCodeArg = this.$call.argument("roomShareCode");
        MethodChannel.Result result = this.$result;
        // Null and the empty string are both routed to the error branch.
        if (roomShareCodeArg != null && roomShareCodeArg.length() != 0) {
            roomShareCode = roomShareCodeArg;
            WireguardWrapper.Companion companion = WireguardWrapper.Companion;
            String code = roomShareCode;
            // The response string from the wrapper is sent back without any check or change.
            String response = companion.connectToRoom(code);
            result.success(response);
        } else {
            result.error("", "Failed to connect to room. roomShareCode is null or empty", null);
        }
        return Unit.INSTANCE;
    }
}
