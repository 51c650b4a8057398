/*
 * Registers an account from a Flutter call carrying email and password: invoke builds a fresh copy
 * through create and runs invokeSuspend, which checks both arguments in order and either replies
 * with an error or passes them to WireguardWrapper.registerWithEmailAndPassword and replies with
 * its value. The call and result are the only state, shared by every copy; each path replies once
 * unless the wrapper throws.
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

/**
 * Replies with whatever the email and password registration returns.
 */
public final class RegisterWithEmailAndPassword extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    public RegisterWithEmailAndPassword(MethodCall call, MethodChannel.Result result, Continuation completion) {
        // 2 is the arity of Function2, whose arguments invoke forwards to create.
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> $completion) {
        return new RegisterWithEmailAndPassword(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RegisterWithEmailAndPassword) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure passed in on resumption is rethrown before any argument is read.
        ResultKt.throwOnFailure($result);
        // The cast throws ClassCastException if email arrives as a non-String value.
        String email = (String) this.$call.argument("email");
        // Only null is rejected, so an empty email or password still reaches the registration; the
        // error code is an empty string rather than "ARG".
        if (email == null) {
            this.$result.error("", "Missing email", null);
        } else {
            String password = (String) this.$call.argument("password");
            // password is read only once email is present, so a missing email hides a missing
            // password.
            if (password == null) {
                this.$result.error("", "Missing password", null);
            } else {
                this.$result.success(WireguardWrapper.registerWithEmailAndPassword(email, password));
            }
        }
        return Unit.INSTANCE;
    }
}
