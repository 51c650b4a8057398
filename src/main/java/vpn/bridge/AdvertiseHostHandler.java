/*
 * Handles a Flutter method-channel request to advertise a host. It reads shareCode, name and
 * hostIp through ChannelArgumentReader, passes them to WireguardWrapper.Companion.advertiseHost,
 * and sends back the returned string as the call's success value. As a SuspendLambda, each run
 * needs a create call followed by invokeSuspend, and the incoming call and its reply object travel
 * between those steps in the two fields.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import kotlin.jvm.functions.Function2;
import channel.ChannelArgumentReader;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AdvertiseHostHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public AdvertiseHostHandler(MethodCall $call, MethodChannel.Result $result, Continuation $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Returns a new instance for the given completion that keeps the same call and reply; the
        // value argument is ignored.
        return new AdvertiseHostHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Ignores p1, treats p2 as the completion, and starts the body with Unit as the resume
        // value.
        return ((AdvertiseHostHandler) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        String nameArg;
        // Rethrows if the resume value holds a failure, so the body only runs after a normal
        // start.
        ResultKt.throwOnFailure($result);
        String shareCodeArg = ChannelArgumentReader.read(this.$call, "shareCode", this.$result);
        // The arguments are read in order and the chain stops at the first null, so later
        // arguments are never read; on any null this method sends no reply itself.
        if (shareCodeArg != null && (nameArg = ChannelArgumentReader.read(this.$call, "name", this.$result)) != null) {
            String shareCode = shareCodeArg;
            String name = nameArg;
            String hostIp = ChannelArgumentReader.read(this.$call, "hostIp", this.$result);
            if (hostIp != null) {
                // Only reached when all three values are non-null; the wrapper's string goes to
                // success unchanged.
                String result = WireguardWrapper.Companion.advertiseHost(shareCode, name, hostIp);
                this.$result.success(result);
            }
        }
        return Unit.INSTANCE;
    }
}
