/*
 * Triggers a verification email through WireguardWrapper.sendVerifyEmailEmail and hands the
 * returned string to the channel caller as the success reply. No arguments are read from the call.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SendVerifyEmail extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public SendVerifyEmail(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new SendVerifyEmail(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SendVerifyEmail)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // Rethrows a failure the coroutine was resumed with.
      ResultKt.throwOnFailure($result);
      // If the backend throws, the exception leaves invokeSuspend and the caller gets no reply
      // from this body.
      String result = WireguardWrapper.sendVerifyEmailEmail();
      this.$result.success(result);
      return Unit.INSTANCE;
   }
}
