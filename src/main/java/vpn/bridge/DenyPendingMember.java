/*
 * Denies a pending member's request in a share. The coroutine body reads "shareCode", "accountId"
 * and "deviceId" through ChannelArgumentReader.read, each only after the previous one came back
 * non-null. It then replies with the result of WireguardWrapper.denyPendingMember.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import channel.ChannelArgumentReader;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DenyPendingMember extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public DenyPendingMember(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new DenyPendingMember(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((DenyPendingMember)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows a failure the coroutine resumed with, before any argument is read.
      ResultKt.throwOnFailure($result);
      MethodCall call = this.$call;
      Result result = this.$result;
      // read also receives the reply handle. When a value comes back null, this method sends
      // nothing itself and simply stops.
      String shareCode = ChannelArgumentReader.read(call, "shareCode", result);
      if (shareCode != null) {
         String accountId = ChannelArgumentReader.read(call, "accountId", result);
         if (accountId != null) {
            String deviceId = ChannelArgumentReader.read(call, "deviceId", result);
            if (deviceId != null) {
               // All three values must be non-null to get here. The backend's return value becomes
               // the success reply as it is.
               this.$result.success(WireguardWrapper.denyPendingMember(shareCode, accountId, deviceId));
            }
         }
      }

      return Unit.INSTANCE;
   }
}
