/*
 * A coroutine body that stores the activity's current slots through FirestoreUtil.savePlaybacks
 * for the captured session and reports the outcome as a boolean instead of throwing. invoke builds
 * a fresh copy with create and runs it straight away without suspending.
 */
package app.playback;

import android.util.Log;

import com.ixmerex.tv.ui.playbacks.PlaybacksActivity;

import app.media.FbSession;
import app.media.FirestoreUtil;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class SavePlaybacksCoroutine extends ContinuationImpl implements Function2 {

    public final FbSession data;

    public final PlaybacksActivity activity;

    public SavePlaybacksCoroutine(FbSession fbSession, PlaybacksActivity playbacksActivity, Continuation continuation) {
        super(continuation);
        this.data = fbSession;
        this.activity = playbacksActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SavePlaybacksCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SavePlaybacksCoroutine(this.data, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        boolean saved;
        try {
            // activity.slots is read when the body runs, so edits made before launch are saved.
            FirestoreUtil.savePlaybacks(this.data, this.activity.slots);
            saved = true;
        } catch (Exception e) {
            Log.i("DemoPlaybacks", "salvar falhou: " + e.getMessage());
            // Any exception becomes false after its message is logged, so callers must check the
            // returned value.
            saved = false;
        }
        return saved;
    }
}
