package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Revoke host
public final class RevokeHostCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    /**
     * Holds the channel call and its reply; every branch of invokeSuspend answers exactly once.
     */
    public RevokeHostCall(MethodCall methodCall, MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.$call = methodCall;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RevokeHostCall(this.$call, this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RevokeHostCall create = (RevokeHostCall) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String safeStringArg = (String) this.$call.argument("shareCode");
        // Arguments are checked in order, shareCode then hostId, so only the first problem is
        // reported.
        if (safeStringArg == null || safeStringArg.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: shareCode", null);
        } else {
            Integer safeIntArg = (Integer) this.$call.argument("hostId");
            // Only a missing hostId is rejected; any int value, zero or negative, reaches
            // revokeHost.
            if (safeIntArg == null) {
                this.$result.error("ARG", "Missing argument: hostId", null);
            } else {
                // Unboxed after the null check, so intValue cannot throw here.
                int intValue = safeIntArg.intValue();
                this.$result.success(WireguardWrapper.revokeHost(safeStringArg, intValue));
            }
        }
        return Unit.INSTANCE;
    }
}
