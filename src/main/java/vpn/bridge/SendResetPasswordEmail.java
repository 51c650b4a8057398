/*
 * Asks WireguardWrapper to send a password reset email to the address in the "email" argument, and
 * replies with what that call returns. A null or empty address gets an error reply with an empty
 * code, and the backend is not called.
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

public final class SendResetPasswordEmail extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public SendResetPasswordEmail(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new SendResetPasswordEmail(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SendResetPasswordEmail)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // A missing key yields null here. A value that is not a string makes the cast throw before
      // the check runs.
      String email = (String)this.$call.argument("email");
      if (email != null && email.length() != 0) {
         // The address is passed as given, with no trimming, so this check does not treat " " as
         // empty.
         this.$result.success(WireguardWrapper.sendResetPasswordEmail(email));
      } else {
         this.$result.error("", "Failed to sendResetPasswordEmail. Email is empty", null);
      }

      return Unit.INSTANCE;
   }
}
