/*
 * Coroutine body that sends an auth token, its expiration and a user type to Flutter through the
 * shared MethodChannelInvoker.methodChannel, as three separate calls in that order. create copies
 * the captured values into a new instance for each run, and invokeSuspend does the sending without
 * suspending.
 */
package app.vpn;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.Map;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import vpn.bridge.MethodChannelInvoker;

public final class SaveAuthTokenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long expiration;
    public final String token;
    public final String userType;

    public SaveAuthTokenCoroutine(String token, long expiration, String userType, Continuation continuation) {
        super(2, continuation);
        this.token = token;
        this.expiration = expiration;
        this.userType = userType;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new SaveAuthTokenCoroutine(this.token, this.expiration, this.userType, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Runs a fresh copy bound to the given completion.
        return ((SaveAuthTokenCoroutine) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        ResultKt.throwOnFailure(resumeResult);
        // The static channel is read again before each call and that message is skipped while it
        // is null, so a channel cleared midway drops only the later messages.
        MethodChannel methodChannel = MethodChannelInvoker.methodChannel;
        if (methodChannel != null) {
            Map singletonMap = Collections.singletonMap("token", this.token);
            methodChannel.invokeMethod("save_auth_token", singletonMap);
        }
        MethodChannel methodChannel2 = MethodChannelInvoker.methodChannel;
        if (methodChannel2 != null) {
            // Expiration is boxed as Long; like token and type, it goes in its own one-entry map.
            Map singletonMap2 = Collections.singletonMap("expiration", new Long(this.expiration));
            methodChannel2.invokeMethod("save_auth_token_expiration", singletonMap2);
        }
        MethodChannel methodChannel3 = MethodChannelInvoker.methodChannel;
        if (methodChannel3 != null) {
            Map singletonMap3 = Collections.singletonMap("type", this.userType);
            methodChannel3.invokeMethod("save_user_type", singletonMap3);
        }
        return Unit.INSTANCE;
    }
}
