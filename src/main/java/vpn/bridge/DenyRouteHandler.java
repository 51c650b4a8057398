/*
 * Handles a method-channel request to deny a route. It checks for a non-empty shareCode string and
 * a non-null integer routeId, calls WireguardWrapper.Companion.denyRoute with them, and returns
 * its string as success. When a check fails, it replies with an "ARG" error for the first argument
 * that fails. The call and the reply are held in fields so that create can rebuild the lambda for
 * each run.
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

public final class DenyRouteHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public DenyRouteHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new DenyRouteHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DenyRouteHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failed resume value before any argument is read.
        ResultKt.throwOnFailure($result);
        String shareCode = this.$call.argument("shareCode");
        MethodChannel.Result result = this.$result;
        if (shareCode != null && shareCode.length() != 0) {
            // routeId is only read once shareCode has passed, so a bad shareCode always wins the
            // error message.
            Integer routeId = this.$call.argument("routeId");
            // Only null is rejected; any int value, including zero or a negative number, reaches
            // the wrapper.
            if (routeId != null) {
                int route = routeId.intValue();
                String response = WireguardWrapper.Companion.denyRoute(shareCode, route);
                result.success(response);
            } else {
                result.error("ARG", "Missing argument: routeId", null);
            }
        } else {
            result.error("ARG", "Missing or empty argument: shareCode", null);
        }
        return Unit.INSTANCE;
    }
}
