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
 * Denies route routeId in the room given by shareCode and returns the backend's reply string.
 */
public final class DenyRouteHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public DenyRouteHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new DenyRouteHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DenyRouteHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        String shareCode = this.$call.argument("shareCode");
        MethodChannel.Result result = this.$result;
        if (shareCode != null && shareCode.length() != 0) {
            // routeId is read as an Integer, as in the approve and revoke handlers.
            // StandardMessageCodec sends ids beyond int range as Long, which this read does not
            // accept.
            Integer routeId = this.$call.argument("routeId");
            // Zero and negative ids are passed on; only a null routeId is refused.
            if (routeId != null) {
                int route = routeId.intValue();
                String response = WireguardWrapper.Companion.denyRoute(shareCode, route);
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
