/*
 * Deletes a file from a shared room on behalf of a channel caller. It reads "shareCode", then
 * "fileId", passes both to WireguardWrapper.deleteRoomFile and replies with its result. Validation
 * runs in order, so with both arguments missing only the "shareCode" error is sent and "fileId" is
 * never read.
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

public final class DeleteRoomFile extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public DeleteRoomFile(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new DeleteRoomFile(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((DeleteRoomFile)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      String argument = (String)this.$call.argument("shareCode");
      if (argument == null || argument.length() == 0) {
         this.$result.error("ARG", "Missing or empty argument: shareCode", null);
         // Setting null here is what stops the flow: the reply has already been sent, and a second
         // one must not follow.
         argument = null;
      }

      String checkedArgument;
      String shareCode;
      if ((shareCode = argument) != null) {
         argument = (String)this.$call.argument("fileId");
         if (argument == null || argument.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: fileId", null);
            // Same pattern for the second argument: a null checkedArgument skips the backend call.
            checkedArgument = null;
         } else {
            checkedArgument = argument;
         }

         String fileId;
         if ((fileId = checkedArgument) != null) {
            // Reached only when both strings are non-empty, for example shareCode "abc" and fileId
            // "f1".
            this.$result.success(WireguardWrapper.deleteRoomFile(shareCode, fileId));
         }
      }

      return Unit.INSTANCE;
   }
}
