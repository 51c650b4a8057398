/*
 * Checks an email verification code for a channel caller. When the "oobCode" argument is
 * non-empty, it goes to WireguardWrapper.verifyEmailVerificationCode and the return value is the
 * success reply. A null or empty code gets an error reply with an empty code string, and the
 * backend is not called.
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

public final class VerifyEmailVerificationCode extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public VerifyEmailVerificationCode(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new VerifyEmailVerificationCode(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((VerifyEmailVerificationCode)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // A missing key gives null. A value of another type makes the cast throw, and then this body
      // sends no reply.
      String oobCode = (String)this.$call.argument("oobCode");
      if (oobCode != null && oobCode.length() != 0) {
         this.$result.success(WireguardWrapper.verifyEmailVerificationCode(oobCode));
      } else {
         this.$result.error("", "Failed to verifyEmailVerificationCode. OobCode is empty", null);
      }

      return Unit.INSTANCE;
   }
}
