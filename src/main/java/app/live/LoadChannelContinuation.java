/*
 * A coroutine body that fetches the programme schedule for one channel through EpgLoader, using
 * the stored repository and credentials. invoke makes a fresh copy bound to the given continuation
 * and runs it at once with Unit as input.
 */
package app.live;

import app.media.Channel;
import app.media.Credentials;
import app.media.EpgLoader;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class LoadChannelContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Credentials channel;
   public final Channel repository;

    public LoadChannelContinuation(Channel repository, Credentials channel, Continuation continuation) {
      super(2, continuation);
      this.repository = repository;
      this.channel = channel;
   }

    @Override
    public final Object invoke(Object scope, Object continuation) {
      return ((LoadChannelContinuation)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
      return new LoadChannelContinuation(this.repository, this.channel, continuation);
   }

    @Override
    public final Object invokeSuspend(Object $result) {
      // A failed incoming result is rethrown before any fetch starts.
      ResultKt.throwOnFailure($result);
      EpgLoader loader = EpgLoader.INSTANCE;
      // The result of fetchSchedule is returned directly as the coroutine's value; this body never
      // suspends.
      return EpgLoader.fetchSchedule(this.repository, this.channel);
   }
}
