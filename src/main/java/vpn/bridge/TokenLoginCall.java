/*
 * Answers one Flutter method call on a coroutine by passing its "refreshToken" argument to
 * WireguardWrapper.loginWithToken and replying with that call's return value.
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

public final class TokenLoginCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    public TokenLoginCall(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> $completion) {
        return new TokenLoginCall(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Runs the body on a fresh instance from create and returns what it returns, which is
        // Unit.
        return ((TokenLoginCall) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failure carried by the resumed value before any argument is read.
        ResultKt.throwOnFailure($result);
        String refreshToken = (String) this.$call.argument("refreshToken");
        // Only null is rejected, with an empty error code; an empty token string is forwarded to
        // the backend.
        if (refreshToken == null) {
            this.$result.error("", "Missing refreshToken", null);
        } else {
            this.$result.success(WireguardWrapper.loginWithToken(refreshToken));
        }
        return Unit.INSTANCE;
    }
}
