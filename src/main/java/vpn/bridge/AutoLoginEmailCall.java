/*
 * Answers one Flutter method call on a coroutine by passing its "email" argument to
 * WireguardWrapper.autoLoginWithEmail and replying with what that returns.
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

public final class AutoLoginEmailCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    public AutoLoginEmailCall(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> $completion) {
        return new AutoLoginEmailCall(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Runs the body on a fresh copy and returns its value, which is always Unit.
        return ((AutoLoginEmailCall) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the resumed value carries a failure; the body has no suspension point, so it
        // runs to its end in this one step.
        ResultKt.throwOnFailure($result);
        String email = (String) this.$call.argument("email");
        // Only null is rejected: an empty email still reaches the backend, and the error code here
        // is the empty string rather than "ARG".
        if (email == null) {
            this.$result.error("", "Missing email", null);
        } else {
            this.$result.success(WireguardWrapper.autoLoginWithEmail(email));
        }
        return Unit.INSTANCE;
    }
}
