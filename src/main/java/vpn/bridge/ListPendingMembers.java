/*
 * Runs one pending-members query for Flutter: invoke builds a fresh copy through create and calls
 * invokeSuspend, which validates shareCode, calls WireguardWrapper.listPendingMembers and replies
 * with what it returns. The call and result are copied into each instance and are its only state;
 * each path replies at most once.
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

/**
 * Coroutine body that fetches the members waiting for approval in one room. Only shareCode is
 * read from the call.
 */
public final class ListPendingMembers extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MethodCall $call;
   public final Result $result;

   public ListPendingMembers(MethodCall call, Result result, Continuation completion) {
      super(2, completion);
      this.$call = call;
      this.$result = result;
   }

   @Override
   public final Continuation create(Object value, Continuation<?> $completion) {
      return new ListPendingMembers(this.$call, this.$result, $completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ListPendingMembers)this.create(p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      // A failure passed in when resuming is rethrown before the argument is read.
      ResultKt.throwOnFailure($result);
      // The explicit cast throws ClassCastException if Flutter sends shareCode as a non-String
      // value.
      String argument = (String)this.$call.argument("shareCode");
      if (argument == null || argument.length() == 0) {
         this.$result.error("ARG", "Missing or empty argument: shareCode", null);
         // After the error reply, argument is set to null so the lookup below is skipped and no
         // second reply follows.
         argument = null;
      }

      String shareCode;
      // Assigns and tests in one step; shareCode is non-null here only when the check above
      // passed.
      if ((shareCode = argument) != null) {
         // The wrapper's result is returned unchanged; nothing here converts it.
         this.$result.success(WireguardWrapper.listPendingMembers(shareCode));
      }

      return Unit.INSTANCE;
   }
}
