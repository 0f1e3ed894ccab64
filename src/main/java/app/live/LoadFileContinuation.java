package app.live;

import async.ActivityKt;
import async.TaskScope;
import blocks.SuspendBlock;
import com.ixmerex.tv.ui.live.LiveActivity;
import core.Utils;
import functions.BinaryFunction;
import lang.UnitValue;
import tasks.Resumable;

import java.io.File;

/**
 * Suspend block that loads a playlist file for the activity. create() rebuilds it with the same
 * activity and file for each new continuation.
 */
public final class LoadFileContinuation extends SuspendBlock implements BinaryFunction {
   public final File file;
   public final LiveActivity activity;

    public LoadFileContinuation(LiveActivity activity, File file, Resumable continuation) {
      super(continuation);
      this.activity = activity;
      this.file = file;
   }

    @Override
    public final Object invoke(Object scope, Object continuation) {
      return ((LoadFileContinuation)this.create((TaskScope)scope, (Resumable)continuation)).invokeSuspend(UnitValue.INSTANCE);
   }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
      return new LoadFileContinuation(this.activity, this.file, continuation);
   }

    @Override
    public final Object invokeSuspend(Object $result) {
      // A failed earlier result is rethrown here, before the file is read.
      Utils.throwOnFailure($result);
      return ActivityKt.loadPlaylist(this.activity, this.file);
   }
}
