package app.live;

import app.media.Credentials;
import app.media.ProfileRepository;
import async.TaskScope;
import blocks.SuspendBlock;
import com.ixmerex.tv.ui.live.LiveActivity;
import core.Utils;
import functions.BinaryFunction;
import lang.UnitValue;
import tasks.Resumable;
import util.collections.ValueHolder;

/**
 * Suspend block that logs in through ProfileRepository using the credentials in holder.
 */
public final class LoadLiveContinuation extends SuspendBlock implements BinaryFunction {
   public final LiveActivity activity;
   public final ValueHolder holder;

    public LoadLiveContinuation(LiveActivity activity, ValueHolder holder, Resumable continuation) {
      super(continuation);
      this.activity = activity;
      this.holder = holder;
   }

    @Override
    public final Object invoke(Object scope, Object continuation) {
      return ((LoadLiveContinuation)this.create((TaskScope)scope, (Resumable)continuation)).invokeSuspend(UnitValue.INSTANCE);
   }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
      return new LoadLiveContinuation(this.activity, this.holder, continuation);
   }

    @Override
    public final Object invokeSuspend(Object $result) {
      Utils.throwOnFailure($result);
      ProfileRepository repository = ProfileRepository.INSTANCE;
      // holder is read when the block runs, not when it is built, so a value set later is the one
      // used. A non-Credentials value makes this cast throw.
      return repository.login(this.activity, (Credentials)this.holder.value);
   }
}
