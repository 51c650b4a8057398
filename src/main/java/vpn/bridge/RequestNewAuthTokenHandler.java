package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import h8.p_2;
import io.flutter.plugin.common.MethodChannel;
import o0.g_2;
import app.lazyinit.n_2;
import x7.c_2;
import z7.h_2;

/**
 * Asks the backend for a new auth token and answers true once that call returns. The token itself
 * is never sent back over the channel.
 */
public final class RequestNewAuthTokenHandler extends h_2 implements p_2 {
    public final MethodChannel.Result $result;

    public RequestNewAuthTokenHandler(MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new RequestNewAuthTokenHandler($result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RequestNewAuthTokenHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        WireguardWrapper.Companion.requestNewAuthToken();
        this.$result.success(Boolean.TRUE);
        return n_2.a;
    }
}
