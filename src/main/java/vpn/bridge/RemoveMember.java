/*
 * Removes a member device from a share. "shareCode", "accountId" and "deviceId" are fetched one
 * after another with ChannelArgumentReader.read. WireguardWrapper.removeMember runs only when all
 * three come back non-null, and its result is sent as the success reply.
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

public final class RemoveMember extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public RemoveMember(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new RemoveMember(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((RemoveMember)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // If the coroutine was resumed with a failure, this rethrows it, so no argument is read and
      // this body sends no reply.
      ResultKt.throwOnFailure($result);
      MethodCall call = this.$call;
      Result result = this.$result;
      String shareCode = ChannelArgumentReader.read(call, "shareCode", result);
      if (shareCode != null) {
         // Later keys are read only after earlier ones succeeded. A null at any step ends the body
         // with no further reply from this method.
         String accountId = ChannelArgumentReader.read(call, "accountId", result);
         if (accountId != null) {
            String deviceId = ChannelArgumentReader.read(call, "deviceId", result);
            if (deviceId != null) {
               this.$result.success(WireguardWrapper.removeMember(shareCode, accountId, deviceId));
            }
         }
      }

      return Unit.INSTANCE;
   }
}
