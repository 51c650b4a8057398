/*
 * Coroutine body that pushes one snapshot of connection statistics to Flutter. The constructor
 * captures the channel, time limit, elapsed time and byte counts. create copies them into a fresh
 * instance bound to a new continuation, and invokeSuspend sends them as a single
 * update_connection_stats call. It never suspends, so one run is one message.
 */
package app.vpn;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.collections.MapsKt;

import kotlin.ResultKt;

public final class ConnectionStatsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MethodChannel channel;
    public final long connectionTime;
    public final long connectionTimeLimit;
    public final String rxBytes;
    public final String txBytes;

    public ConnectionStatsCoroutine(MethodChannel channel, long connectionTimeLimit, long connectionTime, String txBytes, String rxBytes, Continuation continuation) {
        super(2, continuation);
        this.channel = channel;
        this.connectionTimeLimit = connectionTimeLimit;
        this.connectionTime = connectionTime;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new ConnectionStatsCoroutine(this.channel, this.connectionTimeLimit, this.connectionTime, this.txBytes, this.rxBytes, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Each call starts a fresh copy rather than reusing this instance.
        return ((ConnectionStatsCoroutine) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        // A failed resume value is rethrown here, before any message is sent.
        ResultKt.throwOnFailure(resumeResult);
        // The limit and elapsed time are boxed as Long; the byte counts go through as the strings
        // given.
        Map mapOf = MapsKt.mapOf(new Pair("connectionTimeLimitS", new Long(this.connectionTimeLimit)), new Pair("connectionTimeS", new Long(this.connectionTime)), new Pair("txBytes", this.txBytes), new Pair("rxBytes", this.rxBytes));
        this.channel.invokeMethod("update_connection_stats", mapOf);
        return Unit.INSTANCE;
    }
}
