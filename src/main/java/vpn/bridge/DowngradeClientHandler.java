package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import h8.p_2;
import io.flutter.plugin.common.MethodChannel;
import o0.g_2;
import app.lazyinit.n_2;
import x7.c_2;
import z7.h_2;

/**
 * Reads nothing from the call. Asks the backend to move the client to the free tier, then answers
 * true.
 */
public final class DowngradeClientHandler extends h_2 implements p_2 {
    public final MethodChannel.Result $result;

    public DowngradeClientHandler(MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new DowngradeClientHandler($result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DowngradeClientHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        WireguardWrapper.Companion.downgradeClientBackendToFree();
        // True is sent without checking the downgrade, because its return value is not read.
        this.$result.success(Boolean.TRUE);
        return n_2.a;
    }
}
