/*
 * Fetches the list of available subscriptions from
 * WireguardWrapper.Companion.getAvailableSubscriptions and returns it over the method channel. An
 * empty string is treated as a failed download and is reported as error code "400", while any
 * other text is sent as success. The call and the reply object are kept in fields so that create
 * can rebuild the lambda for each run.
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

public final class GetAvailableSubscriptionsHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public GetAvailableSubscriptionsHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new GetAvailableSubscriptionsHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((GetAvailableSubscriptionsHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failed resume value so that the fetch only runs after a normal start.
        ResultKt.throwOnFailure($result);
        WireguardWrapper.Companion companion = WireguardWrapper.Companion;
        String availableSubscriptions = companion.getAvailableSubscriptions();
        // Length zero is the only failure signal checked, so any non-empty text, whatever its
        // content, counts as success.
        if (availableSubscriptions.length() == 0) {
            this.$result.error("400", "Failed to download list of available subscriptions", null);
        } else {
            this.$result.success(availableSubscriptions);
        }
        return Unit.INSTANCE;
    }
}
