/*
 * Handles a refreshConnection request from a Flutter method channel as a Kotlin suspend lambda. It
 * reads regionId and roomToken from the MethodCall and gets a status code from the static
 * WireguardWrapper.refreshConnection. It maps that code to a SignInResult and answers through the
 * MethodChannel.Result. One outcome throws, one marks the service's tunnel UP and replies
 * "Success", and the rest stop the service and reply with an error. create copies wrapper, call
 * and result into a new instance that invoke runs at once.
 */
package app.vpn;

import com.journey.vpn.backend.VpnService;
import com.journey.vpn.backend.WireguardWrapper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RefreshConnectionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel.Result result;
    public final MethodCall call;
    public final WireguardWrapper wrapper;

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        try {
            ResultKt.throwOnFailure(resumeResult);
            MethodCall call = this.call;
            Integer regionId = (Integer) call.argument("regionId");
            // A missing regionId is passed as -1, and a missing roomToken as an empty string.
            int intValue = regionId != null ? regionId.intValue() : -1;
            String roomToken = (String) call.argument("roomToken");
            if (roomToken == null) {
                roomToken = "";
            }
            int refreshConnection = WireguardWrapper.refreshConnection(intValue, roomToken);
            // Status codes map 0 to SUCCESS, 1 to FAIL and 2 to CANCEL. Anything else, such as -1
            // or 3, maps to ERROR.
            SignInResult signInResult = refreshConnection != 0 ? refreshConnection != 1 ? refreshConnection != 2 ? SignInResult.ERROR : SignInResult.CANCEL : SignInResult.FAIL : SignInResult.SUCCESS;
            Objects.toString(signInResult);
            int ordinal = signInResult.ordinal();
            // The branches test the enum ordinal, so they depend on the declaration order of
            // SignInResult. The result at ordinal 0 throws, and the catch rethrows it without
            // replying on result.
            if (ordinal == 0) {
                throw new Exception("GO_ACTIVATION_ERROR_CODE");
            }
            MethodChannel.Result result = this.result;
            WireguardWrapper wrapper = this.wrapper;
            if (ordinal == 1) {
                VpnService service = wrapper.getService();
                if (service != null) {
                    service.tunnelState = TunnelState.UP;
                }
                result.success("Success");
            } else {
                // Every other result clears userRequestedConnection before the service is stopped, then
                // replies with error code "2".
                VpnService service = wrapper.getService();
                if (service != null) {
                    service.userRequestedConnection = false;
                }
                wrapper.stopService(false);
                result.error("2", "Failed to refreshConnection", null);
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets any Throwable, including checked ones, leave invokeSuspend
            // unwrapped.
            throw sneakyThrow(thrown);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // The receiver is ignored, and the new instance shares this one's wrapper, call and
        // result.
        return new RefreshConnectionAction(this.wrapper, this.call, this.result, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        RefreshConnectionAction action = (RefreshConnectionAction) create(receiver, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    public RefreshConnectionAction(WireguardWrapper wrapper, MethodCall call, MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.wrapper = wrapper;
        this.call = call;
        this.result = result;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
