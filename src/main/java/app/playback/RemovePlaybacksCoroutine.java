/*
 * A coroutine body that writes the activity's current slots back through
 * FirestoreUtil.savePlaybacks for the captured session. It carries no slot of its own, so whatever
 * the activity's slots hold at run time is what gets stored. Failures are logged and swallowed,
 * and the coroutine always finishes with Unit.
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

public final class RemovePlaybacksCoroutine extends ContinuationImpl implements Function2 {

    public final FbSession data;

    public final PlaybacksActivity activity;

    public RemovePlaybacksCoroutine(FbSession fbSession, PlaybacksActivity playbacksActivity, Continuation continuation) {
        super(continuation);
        this.data = fbSession;
        this.activity = playbacksActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RemovePlaybacksCoroutine m;
        Unit obj4;
        m = (RemovePlaybacksCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        obj4 = Unit.INSTANCE;
        // The body's result is discarded; invoke returns Unit whether or not the save worked.
        m.invokeSuspend(obj4);
        return obj4;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RemovePlaybacksCoroutine(this.data, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        try {
            FirestoreUtil.savePlaybacks(this.data, this.activity.slots);
        } catch (Exception e) {
            // Only the message is logged, and the caller gets no sign of the failure.
            Log.i("DemoPlaybacks", "remover falhou: " + e.getMessage());
        }
        return Unit.INSTANCE;
    }
}
