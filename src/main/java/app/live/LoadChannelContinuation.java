package app.live;

import app.media.Channel;
import app.media.Credentials;
import app.media.EpgLoader;
import async.TaskScope;
import blocks.SuspendBlock;
import core.Utils;
import functions.BinaryFunction;
import lang.UnitValue;
import tasks.Resumable;

/**
 * Suspend block that fetches the schedule for one channel. create() copies both captured fields
 * into a fresh instance bound to the new continuation.
 */
public final class LoadChannelContinuation extends SuspendBlock implements BinaryFunction {
   public final Credentials channel;
   public final Channel repository;

    public LoadChannelContinuation(Channel repository, Credentials channel, Resumable continuation) {
      super(continuation);
      this.repository = repository;
      this.channel = channel;
   }

    @Override
    public final Object invoke(Object scope, Object continuation) {
      return ((LoadChannelContinuation)this.create((TaskScope)scope, (Resumable)continuation)).invokeSuspend(UnitValue.INSTANCE);
   }

    @Override
    public final Resumable create(Object value, Resumable continuation) {
      return new LoadChannelContinuation(this.repository, this.channel, continuation);
   }

    @Override
    public final Object invokeSuspend(Object $result) {
      // A failed earlier result is rethrown here, before any fetch starts.
      Utils.throwOnFailure($result);
      EpgLoader loader = EpgLoader.INSTANCE;
      return EpgLoader.fetchSchedule(this.repository, this.channel);
   }
}
