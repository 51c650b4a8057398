/*
 * Checks a password reset code. A non-empty "oobCode" argument is passed to
 * WireguardWrapper.verifyResetPasswordCode and the result goes back as the success reply. A null
 * or empty one gets an error reply with an empty error code instead.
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

public final class VerifyResetPasswordCode extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public VerifyResetPasswordCode(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new VerifyResetPasswordCode(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Each call builds a new instance bound to the continuation in p2 and runs its body straight
      // away with Unit.
      return ((VerifyResetPasswordCode)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      String oobCode = (String)this.$call.argument("oobCode");
      // Null is tested first, so length() is never called on a missing value.
      if (oobCode != null && oobCode.length() != 0) {
         this.$result.success(WireguardWrapper.verifyResetPasswordCode(oobCode));
      } else {
         this.$result.error("", "Failed to verifyResetPasswordCode. OobCode is empty", null);
      }

      return Unit.INSTANCE;
   }
}
