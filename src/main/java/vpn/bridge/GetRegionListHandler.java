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
 * Fetches the region list; the call's arguments are never read.
 */
public final class GetRegionListHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public GetRegionListHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new GetRegionListHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((GetRegionListHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        WireguardWrapper.Companion companion = WireguardWrapper.Companion;
        String regionList = companion.getRegionList();
        // An empty string from getRegionList is treated as a failed download and reported with
        // code "400". Any non-empty text is passed on unparsed.
        if (regionList.length() == 0) {
            this.$result.error("400", "Failed to download region list", null);
        } else {
            this.$result.success(regionList);
        }
        return n_2.a;
    }
}
