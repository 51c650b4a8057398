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
 * Lists the hosts of the room given by shareCode and returns the backend's reply string as it is.
 */
public final class ListRoomHostsHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public ListRoomHostsHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new ListRoomHostsHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ListRoomHostsHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        String shareCode = this.$call.argument("shareCode");
        MethodChannel.Result result = this.$result;
        // A null or empty shareCode yields an "ARG" error and skips the backend. An empty reply is
        // still sent as success.
        if (shareCode != null && shareCode.length() != 0) {
            String resp = WireguardWrapper.Companion.listRoomHosts(shareCode);
            result.success(resp);
        } else {
            result.error("ARG", "Missing or empty argument: shareCode", null);
        }
        return n_2.a;
    }
}
