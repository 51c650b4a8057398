/*
 * Asks WireguardWrapper.Companion.requestNewAuthToken for a new auth token and then replies
 * Boolean.TRUE. It takes no arguments, so only the reply object is stored, and create carries it
 * into each new instance.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import kotlin.jvm.functions.Function2;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RequestNewAuthTokenHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result $result;

    public RequestNewAuthTokenHandler(MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same reply.
        return new RequestNewAuthTokenHandler($result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RequestNewAuthTokenHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // Any value returned here is discarded; the reply is always TRUE once the call returns,
        // and if it throws, no reply is sent.
        WireguardWrapper.Companion.requestNewAuthToken();
        this.$result.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
