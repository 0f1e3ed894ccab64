package app.live;

import app.media.EpgLoader;

import com.ixmerex.tv.ui.live.LiveActivity;
import kotlin.ResultKt;

/**
 * The guide refresh that the live screen's 30 s tick launches (UpdatePoller kind 0): the body of
 * loadEpgCache (FilesDirTask.kt), EpgLoader.refreshIfDue with the app's files directory.
 */
public final class EpgRefreshTask extends w4.i_2 implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveActivity activity;

    public EpgRefreshTask(LiveActivity liveActivity, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.activity = liveActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EpgRefreshTask) e((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).g(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation e(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EpgRefreshTask(this.activity, continuation);
    }

    @Override
    public final Object g(Object obj) {
        ResultKt.throwOnFailure(obj);
        EpgLoader.refreshIfDue(this.activity.getFilesDir());
        return kotlin.Unit.INSTANCE;
    }
}
