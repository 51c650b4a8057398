/*
 * Forwards a share code and an optional day count to WireguardWrapper.setRoomFileTtl and replies
 * with its result. "shareCode" must be a non-empty string; otherwise an "ARG" error reply is sent
 * and the backend is not called.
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

public final class SetRoomFileTtl extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public SetRoomFileTtl(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new SetRoomFileTtl(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((SetRoomFileTtl)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      String argument = (String)this.$call.argument("shareCode");
      if (argument == null || argument.length() == 0) {
         this.$result.error("ARG", "Missing or empty argument: shareCode", null);
         argument = null;
      }

      String shareCode;
      if ((shareCode = argument) != null) {
         // The cast throws ClassCastException if "days" arrives as something other than an
         // Integer, and then this body sends no reply.
         Integer days = (Integer)this.$call.argument("days");
         // -1 is passed on when "days" is missing
         int ttlDays = days != null ? days : -1;
         // With days 7 the backend gets 7. The value is passed on without a range check, so 0, or
         // a negative other than the default, also goes through.
         this.$result.success(WireguardWrapper.setRoomFileTtl(shareCode, ttlDays));
      }

      return Unit.INSTANCE;
   }
}
