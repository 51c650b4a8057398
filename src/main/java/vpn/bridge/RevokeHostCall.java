/*
 * Answers one Flutter method call on a coroutine by checking "shareCode", then "hostId", and
 * passing both to WireguardWrapper.revokeHost, whose return value is the success reply. Each
 * failed check sends an "ARG" error and stops, so the Result is answered exactly once.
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

// Revoke host
public final class RevokeHostCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    public RevokeHostCall(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new RevokeHostCall(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A new instance sharing the same call and result runs the body; invoke returns Unit.
        RevokeHostCall create = (RevokeHostCall) create(p1, (Continuation) p2);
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
            // The argument must arrive as an Integer for this cast; it is then unboxed and sent
            // with no range check, so a hostId of 0 passes through.
            Integer hostId = (Integer) this.$call.argument("hostId");
            if (hostId == null) {
                this.$result.error("ARG", "Missing argument: hostId", null);
            } else {
                int intValue = hostId.intValue();
                this.$result.success(WireguardWrapper.revokeHost(shareCode, intValue));
            }
        }
        return Unit.INSTANCE;
    }
}
