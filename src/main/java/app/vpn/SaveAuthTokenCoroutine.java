package app.vpn;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.Map;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import vpn.bridge.MethodChannelInvoker;

/**
 * Sends token, expiration and user type to Flutter as three separate channel calls.
 */
public final class SaveAuthTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long expiration;
    public final String token;
    public final String userType;

    public SaveAuthTokenCoroutine(String str, long j, String str2, Continuation continuation) {
        super(2, continuation);
        this.token = str;
        this.expiration = j;
        this.userType = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.token;
        long j = this.expiration;
        return new SaveAuthTokenCoroutine(str, j, this.userType, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveAuthTokenCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = "save_auth_token";
        // The channel is read again before each call, and a null channel drops that value without
        // error, so Flutter may get only some of the three.
        MethodChannel methodChannel = MethodChannelInvoker.methodChannel;
        if (methodChannel != null) {
            Map singletonMap = Collections.singletonMap("token", this.token);
            methodChannel.invokeMethod(str, singletonMap);
        }
        String str2 = "save_auth_token_expiration";
        MethodChannel methodChannel2 = MethodChannelInvoker.methodChannel;
        if (methodChannel2 != null) {
            // Channel arguments must be objects, so the long expiration is boxed.
            Map singletonMap2 = Collections.singletonMap("expiration", new Long(this.expiration));
            methodChannel2.invokeMethod(str2, singletonMap2);
        }
        MethodChannel methodChannel3 = MethodChannelInvoker.methodChannel;
        if (methodChannel3 != null) {
            Map singletonMap3 = Collections.singletonMap("type", this.userType);
            methodChannel3.invokeMethod("save_user_type", singletonMap3);
        }
        return Unit.INSTANCE;
    }
}
