/*
 * Answers one Flutter method call on a coroutine: a non-empty "name" argument goes to
 * WireguardWrapper.createRoom and its return value becomes the success reply, while a null or
 * empty name gets an "ARG" error and the backend is not called.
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

// Create room
public final class CreateRoomCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    public CreateRoomCall(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new CreateRoomCall(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invocation builds a new instance carrying the same call and result before running
        // the body; the body's own return is dropped and Unit is returned.
        CreateRoomCall create = (CreateRoomCall) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        String name = (String) this.$call.argument("name");
        // For example, name "" fails here with "Missing or empty argument: name".
        if (name == null || name.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: name", null);
        } else {
            this.$result.success(WireguardWrapper.createRoom(name));
        }
        return Unit.INSTANCE;
    }
}
