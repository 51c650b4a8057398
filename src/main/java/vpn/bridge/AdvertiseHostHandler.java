package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import h8.p_2;
import helpers.ChannelArgumentReader;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import o0.g_2;
import app.lazyinit.n_2;
import x7.c_2;
import z7.h_2;

/**
 * Advertises a host, with a name and an IP, into the room given by shareCode.
 */
public final class AdvertiseHostHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public AdvertiseHostHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new AdvertiseHostHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdvertiseHostHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        String nameArg;
        g_2.x($result);
        // Arguments are read in the order shareCode, name, hostIp. Reading stops at the first
        // null, so the later arguments are not read.
        String shareCodeArg = ChannelArgumentReader.read(this.$call, "shareCode", this.$result);
        // The reader is also given $result. This method replies itself only when all three values
        // are non-null, and sends nothing when one is null.
        if (shareCodeArg != null && (nameArg = ChannelArgumentReader.read(this.$call, "name", this.$result)) != null) {
            String shareCode = shareCodeArg;
            String name = nameArg;
            String hostIp = ChannelArgumentReader.read(this.$call, "hostIp", this.$result);
            if (hostIp != null) {
                String result = WireguardWrapper.Companion.advertiseHost(shareCode, name, hostIp);
                this.$result.success(result);
            }
        }
        return n_2.a;
    }
}
