/*
 * Switches the client backend to the free level through
 * WireguardWrapper.Companion.downgradeClientBackendToFree, then replies Boolean.TRUE. It takes no
 * arguments, so only the reply object is stored, and create carries it into each new instance.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import kotlin.jvm.functions.Function2;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DowngradeClientHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result $result;

    public DowngradeClientHandler(MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same reply.
        return new DowngradeClientHandler($result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DowngradeClientHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        // The success reply is sent only after this call returns; if the call throws, no reply is
        // sent here.
        WireguardWrapper.Companion.downgradeClientBackendToFree();
        this.$result.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
