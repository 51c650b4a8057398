/*
 * Coroutine body that sends a region list and its expiration to Flutter over the shared
 * MethodChannelInvoker.methodChannel, as two calls with the list first. create copies both values
 * into a new instance for each run.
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

public final class SaveRegionListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String regionList;
    public final long regionListExpiration;

    public SaveRegionListCoroutine(String regionList, long regionListExpiration, Continuation continuation) {
        super(2, continuation);
        this.regionList = regionList;
        this.regionListExpiration = regionListExpiration;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        return new SaveRegionListCoroutine(this.regionList, this.regionListExpiration, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        // Starts a fresh copy bound to the completion and runs it at once.
        return ((SaveRegionListCoroutine) create(receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        ResultKt.throwOnFailure(resumeResult);
        // Each call re-reads the static channel and is skipped when it is null, so with no channel
        // nothing is sent and no error is raised.
        MethodChannel methodChannel = MethodChannelInvoker.methodChannel;
        if (methodChannel != null) {
            Map singletonMap = Collections.singletonMap("regionList", this.regionList);
            methodChannel.invokeMethod("save_region_list", singletonMap);
        }
        MethodChannel methodChannel2 = MethodChannelInvoker.methodChannel;
        if (methodChannel2 != null) {
            // The expiration is boxed as Long inside its own one-entry map.
            Map singletonMap2 = Collections.singletonMap("expiration", new Long(this.regionListExpiration));
            methodChannel2.invokeMethod("save_region_list_expiration", singletonMap2);
        }
        return Unit.INSTANCE;
    }
}
