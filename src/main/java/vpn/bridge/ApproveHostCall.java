/*
 * Runs on a Kotlin coroutine to answer one Flutter method call: it checks the shareCode and hostId
 * arguments, passes them to WireguardWrapper.approveHost and sends that return value back as the
 * success reply. Each argument problem ends in an "ARG" error instead, so every run answers the
 * Result exactly once.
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

// Approve host
public final class ApproveHostCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    /**
     * Arity 2 matches Function2; the coroutine machinery later calls create with the receiver and
     * continuation.
     */
    public ApproveHostCall(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ApproveHostCall(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // create gives a fresh copy sharing the same call and result, so the body runs with its
        // own continuation; invoke returns Unit whatever the body returns.
        ApproveHostCall create = (ApproveHostCall) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        String shareCode = (String) this.$call.argument("shareCode");
        if (shareCode == null || shareCode.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: shareCode", null);
        } else {
            Integer hostId = (Integer) this.$call.argument("hostId");
            if (hostId == null) {
                this.$result.error("ARG", "Missing argument: hostId", null);
            } else {
                int intValue = hostId.intValue();
                this.$result.success(WireguardWrapper.approveHost(shareCode, intValue));
            }
        }
        return Unit.INSTANCE;
    }
}
