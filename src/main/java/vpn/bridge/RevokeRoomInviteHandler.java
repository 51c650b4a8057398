/*
 * Handles a method-channel request to revoke a room invite. It checks for a non-empty code
 * argument, passes it to WireguardWrapper.Companion.revokeRoomInvite, and returns that response as
 * success. A missing or empty code gets an "ARG" error reply instead. The call and the reply
 * object are kept in fields so that create can rebuild the lambda for each run.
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

public final class RevokeRoomInviteHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public RevokeRoomInviteHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new RevokeRoomInviteHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RevokeRoomInviteHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failed resume value before code is read.
        ResultKt.throwOnFailure($result);
        String code = this.$call.argument("code");
        MethodChannel.Result result = this.$result;
        // Null and the empty string both lead to the error reply.
        if (code != null && code.length() != 0) {
            String response = WireguardWrapper.Companion.revokeRoomInvite(code);
            result.success(response);
        } else {
            result.error("ARG", "Missing or empty argument: code", null);
        }
        return Unit.INSTANCE;
    }
}
