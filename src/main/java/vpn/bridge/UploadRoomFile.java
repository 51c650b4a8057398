/*
 * Uploads a local file into a share's room. The coroutine body requires non-empty "shareCode" and
 * "srcPath" strings and sends an "ARG" error for the first one that fails. It then passes both,
 * plus a content type, to WireguardWrapper.uploadRoomFileFromPath and replies with its result.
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

public final class UploadRoomFile extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public UploadRoomFile(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new UploadRoomFile(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((UploadRoomFile)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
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
         // Checked only after the share code has passed, so a call missing both keys is told only
         // about "shareCode".
         argument = (String)this.$call.argument("srcPath");
         if (argument == null || argument.length() == 0) {
            this.$result.error("ARG", "Missing or empty argument: srcPath", null);
            checkedArgument = null;
         } else {
            checkedArgument = argument;
         }

         String srcPath;
         if ((srcPath = checkedArgument) != null) {
            // Unlike the two required keys, "contentType" gets no emptiness check.
            String requestedType = (String)this.$call.argument("contentType");
            // Only null falls back to the generic binary type. An empty string is passed on as "",
            // and "image/png" would be passed as it is.
            String contentType = requestedType != null ? requestedType : "application/octet-stream";
            this.$result.success(WireguardWrapper.uploadRoomFileFromPath(shareCode, srcPath, contentType));
         }
      }

      return Unit.INSTANCE;
   }
}
