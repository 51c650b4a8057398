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
 * Sends the region list and its expiration to Flutter as two separate calls.
 */
public final class SaveRegionListCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String regionList;
    public final long regionListExpiration;

    public SaveRegionListCoroutine(String str, long j, Continuation continuation) {
        super(2, continuation);
        this.regionList = str;
        this.regionListExpiration = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveRegionListCoroutine(this.regionList, this.regionListExpiration, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveRegionListCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = "save_region_list";
        // Each call reads the channel again; a null channel skips that value silently, so the list
        // can be sent without its expiration or the reverse.
        MethodChannel methodChannel = MethodChannelInvoker.methodChannel;
        if (methodChannel != null) {
            Map singletonMap = Collections.singletonMap("regionList", this.regionList);
            methodChannel.invokeMethod(str, singletonMap);
        }
        String str2 = "save_region_list_expiration";
        MethodChannel methodChannel2 = MethodChannelInvoker.methodChannel;
        if (methodChannel2 != null) {
            // Key "expiration" is shared with the auth token call; only the method name tells the
            // two apart.
            Map singletonMap2 = Collections.singletonMap("expiration", new Long(this.regionListExpiration));
            methodChannel2.invokeMethod(str2, singletonMap2);
        }
        return Unit.INSTANCE;
    }
}
