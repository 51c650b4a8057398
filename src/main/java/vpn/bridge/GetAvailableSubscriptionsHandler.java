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
 * Returns the backend's list of available subscriptions as a string; the call's arguments are
 * ignored.
 */
public final class GetAvailableSubscriptionsHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public GetAvailableSubscriptionsHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new GetAvailableSubscriptionsHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((GetAvailableSubscriptionsHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        WireguardWrapper.Companion companion = WireguardWrapper.Companion;
        String availableSubscriptions = companion.getAvailableSubscriptions();
        // Empty text means the download failed and becomes a "400" error, the same rule the region
        // list handler follows. Non-empty text is sent unchanged.
        if (availableSubscriptions.length() == 0) {
            this.$result.error("400", "Failed to download list of available subscriptions", null);
        } else {
            this.$result.success(availableSubscriptions);
        }
        return n_2.a;
    }
}
