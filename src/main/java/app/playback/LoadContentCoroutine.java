/*
 * A coroutine body that returns the result of ProfileRepository's cachedIndex for the activity and
 * credentials it captured. create copies both into a new instance and invoke runs it at once;
 * there is no suspension point, so invokeSuspend returns the result directly.
 */
package app.playback;

import com.ixmerex.tv.ui.playbacks.PlaybacksActivity;

import kotlinx.coroutines.CoroutineScope;

import app.media.ProfileRepository;
import app.media.Credentials;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

public final class LoadContentCoroutine extends ContinuationImpl implements Function2 {

    public final PlaybacksActivity activity;

    public final Credentials source;

    public LoadContentCoroutine(PlaybacksActivity playbacksActivity, Credentials credentials, Continuation continuation) {
        super(continuation);
        this.activity = playbacksActivity;
        this.source = credentials;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadContentCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadContentCoroutine(this.activity, this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume value is rethrown before any work starts.
        ResultKt.throwOnFailure(obj);
        // Any exception from cachedIndex propagates to whoever awaits the coroutine.
        return ProfileRepository.INSTANCE.cachedIndex(this.activity, this.source);
    }
}
