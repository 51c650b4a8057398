/*
 * Lists a share's room invites for a channel caller. "shareCode" is read, checked for null or
 * emptiness, and passed to WireguardWrapper.listRoomInvites, whose return value becomes the
 * success reply. If the share code is bad, an "ARG" error goes back and the backend is not called.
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

public final class ListRoomInvites extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public ListRoomInvites(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new ListRoomInvites(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ListRoomInvites)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      String argument = (String)this.$call.argument("shareCode");
      if (argument == null || argument.length() == 0) {
         this.$result.error("ARG", "Missing or empty argument: shareCode", null);
         // After the error reply, this null makes the following branch skip, so the caller gets
         // only one reply.
         argument = null;
      }

      String shareCode;
      if ((shareCode = argument) != null) {
         // An empty string never gets here, since length 0 is rejected the same way as null.
         this.$result.success(WireguardWrapper.listRoomInvites(shareCode));
      }

      return Unit.INSTANCE;
   }
}
