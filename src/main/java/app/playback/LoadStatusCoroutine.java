/*
 * A coroutine body that calls EpgLoader.fetchSchedule for the captured Channel using the
 * activity's credentials, returning the result without suspending. create and invoke follow the
 * same copy-then-run pattern as the other loaders in this package.
 */
package app.playback;

import com.ixmerex.tv.ui.playbacks.PlaybacksActivity;

import app.media.Channel;
import app.media.Credentials;
import app.media.EpgLoader;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class LoadStatusCoroutine extends ContinuationImpl implements Function2 {

    public final Channel repository;

    public final PlaybacksActivity activity;

    public LoadStatusCoroutine(Channel channel, PlaybacksActivity playbacksActivity, Continuation continuation) {
        super(continuation);
        this.repository = channel;
        this.activity = playbacksActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadStatusCoroutine(this.repository, this.activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultKt.throwOnFailure(object);
        // The credentials are read from the activity when the body runs, not when the coroutine is
        // created, so a later change to the activity's repository field is seen.
        Credentials credentials = this.activity.repository;
        return EpgLoader.fetchSchedule(this.repository, credentials);
    }
}
