/*
 * Completes a password reset for a channel caller. The "password" and "oobCode" arguments are both
 * read. When both are non-empty they are passed to WireguardWrapper.resetPassword, whose result is
 * the success reply.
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

public final class ResetPassword extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public ResetPassword(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new ResetPassword(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ResetPassword)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      String password = (String)this.$call.argument("password");
      // Both values are read before checking, so one error reply covers either or both being
      // missing.
      String oobCode = (String)this.$call.argument("oobCode");
      // Null is tested before length on each value, so a missing key never reaches length(). An
      // empty string counts as missing.
      if (password != null && password.length() != 0 && oobCode != null && oobCode.length() != 0) {
         this.$result.success(WireguardWrapper.resetPassword(password, oobCode));
      } else {
         this.$result.error("", "Failed to resetPassword. Password or OobCode is empty", null);
      }

      return Unit.INSTANCE;
   }
}
