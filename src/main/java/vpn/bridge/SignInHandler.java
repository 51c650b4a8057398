package vpn.bridge;

import h8.p_2;
import helpers.FirebaseSignInHelper;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import o0.g_2;
import app.lazyinit.n_2;
import x7.c_2;
import z7.h_2;

/**
 * Passes "email" and "idToken" to FirebaseSignInHelper together with the channel result, so the
 * helper sends the reply, not this class.
 */
public final class SignInHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public SignInHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new SignInHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SignInHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        // Neither argument is checked here; null or empty values are handed on as they are.
        FirebaseSignInHelper.signIn((String) this.$call.argument("email"), (String) this.$call.argument("idToken"), this.$result);
        return n_2.a;
    }
}
