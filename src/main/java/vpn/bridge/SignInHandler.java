/*
 * Forwards a sign-in request to FirebaseSignInHelper.signIn, passing the email and idToken
 * arguments together with the reply object. The helper is given that reply object, so this method
 * sends no reply itself. The call and the reply object are kept in fields so that create can
 * rebuild the lambda for each run.
 */
package vpn.bridge;

import kotlin.jvm.functions.Function2;
import helpers.FirebaseSignInHelper;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SignInHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public SignInHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new SignInHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SignInHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failed resume value before the sign-in is started.
        ResultKt.throwOnFailure($result);
        // No null or empty checks are made here; a null argument is passed through, and an
        // argument that is not a String fails the cast with a ClassCastException.
        FirebaseSignInHelper.signIn((String) this.$call.argument("email"), (String) this.$call.argument("idToken"), this.$result);
        return Unit.INSTANCE;
    }
}
