package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import h8.p_2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import o0.g_2;
import app.lazyinit.n_2;
import x7.c_2;
import z7.h_2;

/**
 * Joins the room given by "roomShareCode". This key differs from the "shareCode" key the other
 * room handlers read.
 */
public final class ConnectToRoomHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public ConnectToRoomHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new ConnectToRoomHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ConnectToRoomHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        String roomShareCode;
        g_2.x($result);
        String roomShareCodeArg = this.$call.argument("roomShareCode");
        MethodChannel.Result result = this.$result;
        // A null or empty code gets an error with an empty code string. The backend's reply is
        // sent as success without being checked.
        if (roomShareCodeArg != null && roomShareCodeArg.length() != 0) {
            roomShareCode = roomShareCodeArg;
            WireguardWrapper.Companion companion = WireguardWrapper.Companion;
            String code = roomShareCode;
            String response = companion.connectToRoom(code);
            result.success(response);
        } else {
            result.error("", "Failed to connect to room. roomShareCode is null or empty", null);
        }
        return n_2.a;
    }
}
