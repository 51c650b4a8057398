/*
 * Replies to a platform channel request that blocks an account in a share. The coroutine body
 * reads the "shareCode" argument and then the "accountId" argument, and passes both to
 * WireguardWrapper.blockMember. The first argument that is null or empty gets an "ARG" error reply
 * and ends the work, so the request gets at most one reply.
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

public final class BlockMember extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public BlockMember(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new BlockMember(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Creates a new instance bound to the continuation in p2 and runs its body at once. p1 is
      // not passed into the body.
      return ((BlockMember)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      String argument = (String)this.$call.argument("shareCode");
      if (argument == null || argument.length() == 0) {
         this.$result.error("ARG", "Missing or empty argument: shareCode", null);
         // Setting the value to null here makes the check below skip everything else, so no second
         // reply follows this error.
         argument = null;
      }

      String checkedArgument;
      String shareCode;
      if ((shareCode = argument) != null) {
         argument = (String)this.$call.argument("accountId");
         if (argument == null || argument.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: accountId", null);
            checkedArgument = null;
         } else {
            checkedArgument = argument;
         }

         String accountId;
         if ((accountId = checkedArgument) != null) {
            this.$result.success(WireguardWrapper.blockMember(shareCode, accountId));
         }
      }

      return Unit.INSTANCE;
   }
}
