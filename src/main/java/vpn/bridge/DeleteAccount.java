/*
 * Forwards a channel request to delete an account to WireguardWrapper.deleteAccount, keyed by the
 * "email" argument, and replies with whatever that call returns. A null or empty email instead
 * gets an error reply with an empty code, and the backend is not called.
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

public final class DeleteAccount extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public DeleteAccount(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      // Each run needs its own instance, so create copies the call and the reply handle into one
      // bound to the new completion.
      return new DeleteAccount(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((DeleteAccount)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      // A missing key yields null. The cast throws ClassCastException if "email" holds a value
      // that is not a string.
      String email = (String)this.$call.argument("email");
      if (email != null && email.length() != 0) {
         this.$result.success(WireguardWrapper.deleteAccount(email));
      } else {
         this.$result.error("", "Failed to sendResetPasswordEmail. Email is empty", null);
      }

      return Unit.INSTANCE;
   }
}
