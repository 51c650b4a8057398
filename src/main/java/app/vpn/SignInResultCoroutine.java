/*
 * Runs one Firebase sign-in step inside a coroutine. The constructor captures the credentials and
 * the Flutter result, create copies them for each run, and invokeSuspend passes them on once
 * without suspending.
 */
package app.vpn;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import io.flutter.plugin.common.MethodChannel;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import helpers.FirebaseSignInHelper;

import kotlin.ResultKt;

/**
 * Coroutine body that hands an email and idToken to FirebaseSignInHelper, passing the Flutter
 * result along for the reply.
 */
public final class SignInResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String email;
    public final MethodChannel.Result result;
    public final String idToken;

    public SignInResultCoroutine(String email, String idToken, MethodChannel.Result result, Continuation continuation) {
        super(2, continuation);
        this.email = email;
        this.idToken = idToken;
        this.result = result;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        String email = this.email;
        String idToken = this.idToken;
        return new SignInResultCoroutine(email, idToken, this.result, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Each invocation runs a new copy with the supplied completion.
        return ((SignInResultCoroutine) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        // A failed resume value is rethrown here, so signIn is skipped and this class sends no
        // reply on result.
        ResultKt.throwOnFailure(resumeResult);
        FirebaseSignInHelper.signIn(this.email, this.idToken, this.result);
        return Unit.INSTANCE;
    }
}
