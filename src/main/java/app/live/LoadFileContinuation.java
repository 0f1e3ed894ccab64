/*
 * A coroutine body that loads a playlist file into a LiveActivity through ActivityKt.loadPlaylist
 * and returns the result. invoke builds a new instance through create, carrying over the activity
 * and the file, then runs it with Unit.
 */
package app.live;

import async.ActivityKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.ixmerex.tv.ui.live.LiveActivity;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.io.File;
import kotlin.ResultKt;

public final class LoadFileContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
   public final File file;
   public final LiveActivity activity;

    public LoadFileContinuation(LiveActivity activity, File file, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
      this.file = file;
   }

    @Override
    public final Object invoke(Object scope, Object continuation) {
      return ((LoadFileContinuation)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
      // The scope argument is ignored; only the captured activity and file are copied.
      return new LoadFileContinuation(this.activity, this.file, continuation);
   }

    @Override
    public final Object invokeSuspend(Object $result) {
      // A failure passed in as the resume value is rethrown here, so loadPlaylist is never
      // reached.
      ResultKt.throwOnFailure($result);
      return ActivityKt.loadPlaylist(this.activity, this.file);
   }
}
