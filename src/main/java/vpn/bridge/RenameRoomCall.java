/*
 * Answers one Flutter method call on a coroutine by checking "shareCode" and then "newName" and
 * passing both to WireguardWrapper.renameRoom, whose return value becomes the success reply. If
 * either argument is null or empty, the run ends with an "ARG" error and no backend call.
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

// Rename room
public final class RenameRoomCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    /**
     * Arity 2 matches Function2, whose two arguments invoke forwards to create.
     */
    public RenameRoomCall(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new RenameRoomCall(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a new instance sharing this call and result, runs the body, and returns Unit
        // regardless of its result.
        RenameRoomCall create = (RenameRoomCall) create(p1, (Continuation) p2);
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
            // Read only once shareCode has passed, so a call missing both reports only the
            // shareCode error.
            String newName = (String) this.$call.argument("newName");
            if (newName == null || newName.length() == 0) {
                this.$result.error("ARG", "Missing or empty argument: newName", null);
            } else {
                this.$result.success(WireguardWrapper.renameRoom(shareCode, newName));
            }
        }
        return Unit.INSTANCE;
    }
}
