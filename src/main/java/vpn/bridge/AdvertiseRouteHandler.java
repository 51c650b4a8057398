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
 * Advertises the cidr route into the room named by shareCode and returns the backend's response
 * string.
 */
public final class AdvertiseRouteHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public AdvertiseRouteHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new AdvertiseRouteHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdvertiseRouteHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        String shareCode = this.$call.argument("shareCode");
        MethodChannel.Result result = this.$result;
        // shareCode is checked first, so when both are missing the error names shareCode. cidr is
        // read only after shareCode passes.
        if (shareCode != null && shareCode.length() != 0) {
            String cidr = this.$call.argument("cidr");
            // The cidr text is passed on as it is; no format check happens here.
            if (cidr != null && cidr.length() != 0) {
                String response = WireguardWrapper.Companion.advertiseRoute(shareCode, cidr);
                result.success(response);
            } else {
                result.error("ARG", "Missing or empty argument: cidr", null);
            }
        } else {
            result.error("ARG", "Missing or empty argument: shareCode", null);
        }
        return n_2.a;
    }
}
