/*
 * Handles a method-channel request to record a purchase. It reads purchaseSource, productId and
 * purchaseToken up front, then checks them in that order and requires each to be non-null and
 * non-empty. Only when all three pass does it call WireguardWrapper.Companion.processPurchase and
 * return that response as success. Otherwise it sends one error reply naming the first argument
 * that failed. The call and the reply object are kept in fields so that create can rebuild the
 * lambda for each run.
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

public final class ProcessPurchaseHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public ProcessPurchaseHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply.
        return new ProcessPurchaseHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ProcessPurchaseHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        String purchaseSource;
        // Rethrows a failed resume value before any argument is read.
        ResultKt.throwOnFailure($result);
        String purchaseSourceArg = this.$call.argument("purchaseSource");
        String productId = this.$call.argument("productId");
        // All three arguments are read before any check, unlike the other handlers that stop
        // reading at the first bad value.
        String purchaseToken = this.$call.argument("purchaseToken");
        MethodChannel.Result result = this.$result;
        // The checks run in a fixed order. For example, with purchaseSource set, productId empty
        // and purchaseToken set, the reply is the productId error, and the valid token is never
        // looked at.
        if (purchaseSourceArg != null && purchaseSourceArg.length() != 0) {
            purchaseSource = purchaseSourceArg;
            if (productId != null && productId.length() != 0) {
                // This test is the inverse of the two outer ones, so the success call sits in the
                // else branch.
                if (purchaseToken == null || purchaseToken.length() == 0) {
                    result.error("", "Failed to process purchase. purchaseToken is null or empty", null);
                } else {
                    WireguardWrapper.Companion companion = WireguardWrapper.Companion;
                    String product = productId;
                    String token = purchaseToken;
                    String response = companion.processPurchase(purchaseSource, product, token);
                    result.success(response);
                }
            } else {
                result.error("", "Failed to process purchase. productId is null or empty", null);
            }
        } else {
            result.error("", "Failed to process purchase. purchaseSource is null or empty", null);
        }
        return Unit.INSTANCE;
    }
}
