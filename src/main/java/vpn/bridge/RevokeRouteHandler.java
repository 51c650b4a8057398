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
 * Revokes route routeId in the room given by shareCode. Checks match the approve and deny
 * handlers, so Dart sees the same error codes and messages.
 */
public final class RevokeRouteHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public RevokeRouteHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new RevokeRouteHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RevokeRouteHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        String shareCode = this.$call.argument("shareCode");
        MethodChannel.Result result = this.$result;
        if (shareCode != null && shareCode.length() != 0) {
            // routeId must fit in 32 bits, because StandardMessageCodec delivers larger Dart ints
            // as Long rather than Integer.
            Integer routeId = this.$call.argument("routeId");
            if (routeId != null) {
                int route = routeId.intValue();
                String response = WireguardWrapper.Companion.revokeRoute(shareCode, route);
                result.success(response);
            } else {
                result.error("ARG", "Missing argument: routeId", null);
            }
        } else {
            result.error("ARG", "Missing or empty argument: shareCode", null);
        }
        return n_2.a;
    }
}
