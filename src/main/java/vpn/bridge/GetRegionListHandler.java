/*
 * Fetches the region list from WireguardWrapper.Companion.getRegionList and returns it over the
 * method channel. An empty result becomes an error with code "400", and any other string is sent
 * as success. The call and the reply object are kept in fields so that create can rebuild the
 * lambda for each run.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import kotlin.jvm.functions.Function2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GetRegionListHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public GetRegionListHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new GetRegionListHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((GetRegionListHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failed resume value before the fetch starts.
        ResultKt.throwOnFailure($result);
        WireguardWrapper.Companion companion = WireguardWrapper.Companion;
        String regionList = companion.getRegionList();
        // An empty string is read as a failed download; a non-empty string is passed on as is.
        if (regionList.length() == 0) {
            this.$result.error("400", "Failed to download region list", null);
        } else {
            this.$result.success(regionList);
        }
        return Unit.INSTANCE;
    }
}
