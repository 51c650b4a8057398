/*
 * Unblocks an account within a share for a channel caller. The coroutine body checks "shareCode"
 * and then "accountId", each for null or emptiness, and passes both to
 * WireguardWrapper.unblockAccount, replying with its result. A failing check sends an "ARG" error
 * naming the missing key and ends the body, so there is at most one reply.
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

public final class UnblockAccount extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public UnblockAccount(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new UnblockAccount(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((UnblockAccount)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      String argument = (String)this.$call.argument("shareCode");
      if (argument == null || argument.length() == 0) {
         this.$result.error("ARG", "Missing or empty argument: shareCode", null);
         argument = null;
      }

      String checkedArgument;
      String shareCode;
      if ((shareCode = argument) != null) {
         // The argument variable is reused for the second key, which is read only once the share
         // code has passed.
         argument = (String)this.$call.argument("accountId");
         if (argument == null || argument.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: accountId", null);
            checkedArgument = null;
         } else {
            checkedArgument = argument;
         }

         String accountId;
         if ((accountId = checkedArgument) != null) {
            // Reached only with two non-empty strings. The backend result is forwarded unchanged.
            this.$result.success(WireguardWrapper.unblockAccount(shareCode, accountId));
         }
      }

      return Unit.INSTANCE;
   }
}
