/*
 * Clears the user's data through WireguardWrapper when run as a coroutine, then replies true to
 * the channel caller. No arguments are read.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearUserData extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Result $result;

   public ClearUserData(Result result, Continuation completion) {
      super(2, completion);
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new ClearUserData(this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ClearUserData)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows a failure the coroutine was resumed with, so nothing is cleared in that case.
      ResultKt.throwOnFailure($result);
      WireguardWrapper.clearUserData();
      // The reply is sent only after clearUserData returns. If that call throws, the exception
      // leaves invokeSuspend and no success reply is sent.
      this.$result.success(true);
      return Unit.INSTANCE;
   }
}
