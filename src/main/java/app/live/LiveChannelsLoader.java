/*
 * A coroutine body that loads the live channels through ProfileRepository for the activity. It
 * reads the credentials from a shared ObjectRef at run time, not when the loader is built. A value
 * written into the ref after construction but before the coroutine runs is therefore the one that
 * gets used.
 */
package app.live;

import com.ixmerex.tv.ui.live.LiveActivity;

import app.media.Credentials;
import app.media.ProfileRepository;
import kotlin.ResultKt;

/**
 * Loads channels for the Credentials held in sourceHolder.e.
 */
public final class LiveChannelsLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveActivity activity;
    /**
     * A mutable holder shared with the code that created the loader. Its element must be a
     * Credentials, or the cast in invokeSuspend fails.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef sourceHolder;

    public LiveChannelsLoader(LiveActivity liveActivity, kotlin.jvm.internal.Ref.ObjectRef sourceHolder, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = liveActivity;
        this.sourceHolder = sourceHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh loader around the same activity and the same ref, then runs it.
        return ((LiveChannelsLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LiveChannelsLoader(this.activity, this.sourceHolder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ProfileRepository profileRepository = ProfileRepository.INSTANCE;
        // Read at this point, so it sees the latest write to the shared ref.
        Credentials catalogSettings = (Credentials) this.sourceHolder.element;
        return profileRepository.loadChannels(this.activity, catalogSettings);
    }
}
