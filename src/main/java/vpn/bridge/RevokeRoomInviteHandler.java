package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import h8.p_2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import o0.g_2;
import app.lazyinit.n_2;
import x7.c_2;
import z7.h_2;

/**
 * Forwards the "code" channel argument to revokeRoomInvite and sends exactly one reply through
 * $result, whichever branch runs.
 */
public final class RevokeRoomInviteHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public RevokeRoomInviteHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        // The new instance carries the same call and result; only the completion differs.
        return new RevokeRoomInviteHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RevokeRoomInviteHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        String code = this.$call.argument("code");
        MethodChannel.Result result = this.$result;
        // Null and "" are both rejected with an "ARG" error, and the backend is not called.
        if (code != null && code.length() != 0) {
            String response = WireguardWrapper.Companion.revokeRoomInvite(code);
            result.success(response);
        } else {
            result.error("ARG", "Missing or empty argument: code", null);
        }
        return n_2.a;
    }
}
