/*
 * Handles a method-channel request for Microsoft single sign-on. It reads firebaseId and tenantId,
 * requires both to be non-null and non-empty, passes them to
 * WireguardWrapper.Companion.microsoftSso, and returns the response as success. If either check
 * fails, one error reply is sent. The call and the reply object are kept in fields so that create
 * can rebuild the lambda for each run.
 */
package vpn.bridge;

import com.journey.vpn.MainActivity;
import com.journey.vpn.backend.WireguardWrapper;

import kotlin.jvm.functions.Function2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MicrosoftSsoHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public MicrosoftSsoHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new MicrosoftSsoHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MicrosoftSsoHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failed resume value before the arguments are read.
        ResultKt.throwOnFailure($result);
        String firebaseId = this.$call.argument("firebaseId");
        String tenantId = this.$call.argument("tenantId");
        int initState = MainActivity.initState;
        MethodChannel.Result result = this.$result;
        // All four conditions must hold; the same error reply is sent whichever one fails, so the
        // message does not tell a bad tenantId apart from a bad firebaseId.
        if (firebaseId != null && firebaseId.length() != 0 && tenantId != null && tenantId.length() != 0) {
            String response = WireguardWrapper.Companion.microsoftSso(firebaseId, tenantId);
            result.success(response);
        } else {
            result.error("", "Failed to sign in via Microsoft SSO. FirebaseId is empty", null);
        }
        return Unit.INSTANCE;
    }
}
