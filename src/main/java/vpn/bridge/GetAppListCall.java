package vpn.bridge;

import android.content.Context;
import apps.AppUtils;
import com.journey.vpn.MainActivity;
import kotlin.ResultKt;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Replies with installed apps as one "|"-separated list; reads no call arguments.
 */
public final class GetAppListCall extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MainActivity this$0;
    public final /* synthetic */ MethodChannel.Result $result;

    public GetAppListCall(MainActivity mainActivity, MethodChannel.Result result, Continuation completion) {
        super(2, completion);
        this.this$0 = mainActivity;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> $completion) {
        return new GetAppListCall(this.this$0, this.$result, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // invoke passes on what invokeSuspend returns, always Unit here.
        return ((GetAppListCall) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        Context applicationContext = this.this$0.getApplicationContext();
        // Installed apps joined with "|" and no prefix, postfix or limit
        String appList = CollectionsKt.joinToString(AppUtils.getInstalledApps(applicationContext), "|", "", "", -1, "...", null);
        // An empty app list gives an empty reply, not an error; a name that itself contains "|"
        // cannot be told apart from two entries.
        this.$result.success(appList);
        return Unit.INSTANCE;
    }
}
