/*
 * A coroutine body that first loads the fight agenda for the activity, then reloads the channels
 * for the given credentials and returns that reload's result. The agenda load finishes before the
 * channel reload starts, and its return value is discarded. An exception from either step is not
 * caught here, so it propagates to the launching coroutine.
 */
package app.live;

import com.ixmerex.tv.ui.live.LiveActivity;

import app.media.Credentials;
import app.media.FightAgenda;
import app.media.ProfileRepository;
import kotlin.ResultKt;

public final class ProviderRefreshTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveActivity activity;
    public final Credentials provider;

    public ProviderRefreshTask(LiveActivity liveActivity, Credentials catalogSettings, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = liveActivity;
        this.provider = catalogSettings;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh task with the same activity and credentials, then runs it.
        return ((ProviderRefreshTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ProviderRefreshTask(this.activity, this.provider, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        kotlin.text.RegexOption regex = FightAgenda.ignoreCase;
        LiveActivity liveActivity = this.activity;
        FightAgenda.loadAgenda(liveActivity);
        ProfileRepository profileRepository = ProfileRepository.INSTANCE;
        // The value returned here is the value of the whole coroutine.
        return ProfileRepository.reloadChannels(liveActivity, this.provider);
    }
}
