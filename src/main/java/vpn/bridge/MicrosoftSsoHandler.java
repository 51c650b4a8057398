package vpn.bridge;

import com.journey.vpn.MainActivity;
import com.journey.vpn.backend.WireguardWrapper;

import h8.p_2;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import o0.g_2;
import app.lazyinit.n_2;
import x7.c_2;
import z7.h_2;

/**
 * Signs in through microsoftSso. firebaseId and tenantId must both be non-null and non-empty.
 */
public final class MicrosoftSsoHandler extends h_2 implements p_2 {
    public final MethodCall $call;
    public final MethodChannel.Result $result;

    public MicrosoftSsoHandler(MethodCall $call, MethodChannel.Result $result, c_2 $completion) {
        super(2, $completion);
        this.$call = $call;
        this.$result = $result;
    }

    @Override
    public final c_2 create(Object value, c_2 $completion) {
        return new MicrosoftSsoHandler($call, $result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((MicrosoftSsoHandler) create(p1, (c_2) p2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        g_2.x($result);
        String firebaseId = this.$call.argument("firebaseId");
        String tenantId = this.$call.argument("tenantId");
        int initState = MainActivity.initState;
        MethodChannel.Result result = this.$result;
        // A missing or empty value in either leads to the same single error. It uses an empty code
        // string, unlike the "ARG" code the route and room handlers use.
        if (firebaseId != null && firebaseId.length() != 0 && tenantId != null && tenantId.length() != 0) {
            String response = WireguardWrapper.Companion.microsoftSso(firebaseId, tenantId);
            result.success(response);
        } else {
            result.error("", "Failed to sign in via Microsoft SSO. FirebaseId is empty", null);
        }
        return n_2.a;
    }
}
