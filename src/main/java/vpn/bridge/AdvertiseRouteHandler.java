/*
 * Handles a method-channel request to advertise a route. It checks that shareCode and cidr are
 * present and non-empty, forwards them to WireguardWrapper.Companion.advertiseRoute, and returns
 * that string as success. Otherwise it replies with an "ARG" error that names the first bad
 * argument. Each branch that does not throw sends exactly one reply.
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

public final class AdvertiseRouteHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public AdvertiseRouteHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new AdvertiseRouteHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdvertiseRouteHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows a failed resume value before any argument is read.
        ResultKt.throwOnFailure($result);
        // shareCode is checked first, so if both arguments are missing, the error names only
        // shareCode and cidr is never read.
        String shareCode = this.$call.argument("shareCode");
        MethodChannel.Result result = this.$result;
        if (shareCode != null && shareCode.length() != 0) {
            String cidr = this.$call.argument("cidr");
            // An empty string counts the same as a missing argument.
            if (cidr != null && cidr.length() != 0) {
                // Reached only with two non-empty strings; the wrapper's response is passed
                // through as is.
                String response = WireguardWrapper.Companion.advertiseRoute(shareCode, cidr);
                result.success(response);
            } else {
                result.error("ARG", "Missing or empty argument: cidr", null);
            }
        } else {
            result.error("ARG", "Missing or empty argument: shareCode", null);
        }
        return Unit.INSTANCE;
    }
}
