/*
 * A coroutine body that logs in through ProfileRepository for a LiveActivity, taking the
 * credentials from a shared holder. invoke creates a copy bound to the new continuation and runs
 * it immediately with Unit.
 */
package app.live;

import app.media.Credentials;
import app.media.ProfileRepository;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.ixmerex.tv.ui.live.LiveActivity;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlin.ResultKt;

public final class LoadLiveContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final LiveActivity activity;
   /**
    * A shared mutable cell. Its element is read when the body runs, not when the coroutine is
    * created, so the body sees any assignment made before it runs.
    */
   public final Ref.ObjectRef holder;

    public LoadLiveContinuation(LiveActivity activity, Ref.ObjectRef holder, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.holder = holder;
   }

    @Override
    public final Object invoke(Object scope, Object continuation) {
      return ((LoadLiveContinuation)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
      return new LoadLiveContinuation(this.activity, this.holder, continuation);
   }

    @Override
    public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
      ProfileRepository repository = ProfileRepository.INSTANCE;
      // The element is cast to Credentials; any other non-null type stored there throws
      // ClassCastException.
      return repository.login(this.activity, (Credentials)this.holder.element);
   }
}
