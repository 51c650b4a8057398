/*
 * Downloads a room file to a local path for a channel caller. "shareCode", "fileId" and "destPath"
 * are read in that order through ChannelArgumentReader.read. Only when all three are non-null does
 * WireguardWrapper.downloadRoomFileToPath run, and its result goes back as the success reply.
 */
package vpn.bridge;

import com.journey.vpn.backend.WireguardWrapper;

import channel.ChannelArgumentReader;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DownloadRoomFile extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public DownloadRoomFile(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new DownloadRoomFile(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((DownloadRoomFile)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      MethodCall call = this.$call;
      Result result = this.$result;
      String shareCode = ChannelArgumentReader.read(call, "shareCode", result);
      if (shareCode != null) {
         // Reading stops at the first null, so for a call without "shareCode" neither "fileId" nor
         // "destPath" is looked up.
         String fileId = ChannelArgumentReader.read(call, "fileId", result);
         if (fileId != null) {
            String destPath = ChannelArgumentReader.read(call, "destPath", result);
            if (destPath != null) {
               // The three strings go to the backend in the same order they were read.
               this.$result.success(WireguardWrapper.downloadRoomFileToPath(shareCode, fileId, destPath));
            }
         }
      }

      return Unit.INSTANCE;
   }
}
