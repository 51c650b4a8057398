/*
 * Renames the device for a Flutter call: invoke builds a fresh copy through create and runs
 * invokeSuspend, which checks newName, passes it to WireguardWrapper.renameDevice and replies with
 * its value or an "ARG" error. The call and result are the only state, shared by each copy.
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

// Rename this device
public final class RenameDevice extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MethodCall $call;
    public final /* synthetic */ MethodChannel.Result $result;

    /**
     * Holds the channel call and its reply; each path through invokeSuspend replies exactly once.
     */
    public RenameDevice(MethodCall call, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.$call = call;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Only the continuation differs between copies; call and result are shared.
        return new RenameDevice(this.$call, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The result of invokeSuspend is dropped; Unit is always returned.
        RenameDevice create = (RenameDevice) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failure passed in on resumption is rethrown before newName is read.
        ResultKt.throwOnFailure($result);
        // The cast fails with ClassCastException if newName is sent as a non-String value.
        String newName = (String) this.$call.argument("newName");
        // newName must be non-null and non-empty; a whitespace-only name still passes.
        if (newName == null || newName.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: newName", null);
        } else {
            // The name goes to renameDevice as received, without trimming.
            this.$result.success(WireguardWrapper.renameDevice(newName));
        }
        // Unit ends the coroutine here; nothing suspends.
        return Unit.INSTANCE;
    }
}
