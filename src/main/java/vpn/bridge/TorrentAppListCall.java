/*
 * Answers one Flutter method call on a coroutine with the string from
 * WireguardWrapper.getTorrentAppList, reading no arguments from the call.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TorrentAppListCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    public TorrentAppListCall(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> $completion) {
        return new TorrentAppListCall(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create makes a fresh instance with the same call and result; the body's return, Unit, is
        // passed back.
        return ((TorrentAppListCall) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failure carried by the resumed value before the backend is called.
        ResultKt.throwOnFailure($result);
        String torrentList = WireguardWrapper.getTorrentAppList();
        // An empty string is taken as a failed download and answered with code "400"; any
        // non-empty string, whatever its content, is sent as the success reply.
        if (torrentList.length() == 0) {
            this.$result.error("400", "Failed to download torrent app list", null);
        } else {
            this.$result.success(torrentList);
        }
        return Unit.INSTANCE;
    }
}
