/*
 * A two-argument suspend lambda whose body calls EpgLoader.refreshIfDue once with the activity's
 * files directory. It holds only the activity, so each launch copies that one field into a new
 * instance.
 */
package app.live;

import app.media.EpgLoader;

import com.ixmerex.tv.ui.live.LiveActivity;
import kotlin.ResultKt;

/**
 * The guide refresh that the live screen's 30 s tick launches (UpdatePoller kind 0): the body of
 * loadEpgCache (FilesDirTask.kt), EpgLoader.refreshIfDue with the app's files directory.
 */
public final class EpgRefreshTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveActivity activity;

    public EpgRefreshTask(LiveActivity liveActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = liveActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to this continuation and runs its body at once.
        return ((EpgRefreshTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EpgRefreshTask(this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure. The body has no suspension point,
        // so it finishes in this one call.
        ResultKt.throwOnFailure(obj);
        EpgLoader.refreshIfDue(this.activity.getFilesDir());
        return kotlin.Unit.INSTANCE;
    }
}
