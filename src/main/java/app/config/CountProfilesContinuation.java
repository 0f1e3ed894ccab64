/*
 * Counts the items in the cached profile index for an activity and its credentials, as a coroutine
 * body run with a scope. invoke builds a fresh copy through create, stores the scope in it, and
 * runs that copy with Unit as the resume value. The result is the item count as an Integer, or
 * null when there is no cached index, no item list, or the lookup throws.
 */
package app.config;

import com.ixmerex.tv.ui.config.ConfigActivity;

import app.media.AgendaIndex;
import app.media.Credentials;
import app.media.ProfileRepository;

import java.util.List;
import kotlin.ResultKt;

public final class CountProfilesContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
   public Object scope;
   public final ConfigActivity activity;
   public final Credentials config;

   public CountProfilesContinuation(ConfigActivity activity, Credentials config, kotlin.coroutines.Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.config = config;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each invocation runs on a new instance, so the scope field of this instance is not
      // overwritten by it.
      return ((CountProfilesContinuation)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)completion)).invokeSuspend(kotlin.Unit.INSTANCE);
   }

   @Override
   public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
      CountProfilesContinuation continuation = new CountProfilesContinuation(this.activity, this.config, completion);
      continuation.scope = scope;
      return continuation;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      kotlinx.coroutines.CoroutineScope $this$async = (kotlinx.coroutines.CoroutineScope)this.scope;
      ConfigActivity activity = this.activity;
      Credentials config = this.config;

      Object count;
      try {
         ProfileRepository repo = ProfileRepository.INSTANCE;
         AgendaIndex idx = repo.cachedIndex(activity, config);
         if (idx != null) {
            List profiles = idx.items;
            if (profiles != null) {
               // For an index holding three items the result is Integer 3, and an empty list gives
               // 0 rather than null.
               count = Integer.valueOf(profiles.size());
            } else {
               count = null;
            }
         } else {
            count = null;
         }
      } catch (Throwable e) {
         // Any throwable from the repository is caught and wrapped here, so the coroutine
         // completes normally with null instead of failing.
         count = ResultKt.createFailure(e);
      }

      // A kotlin.Result.Failure result also becomes null.
      return count instanceof kotlin.Result.Failure ? null : count;
   }
}
