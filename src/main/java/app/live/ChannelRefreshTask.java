/*
 * A coroutine body that downloads the live stream list from an Xtream API URL built from the
 * credentials, together with the categories loaded for the same credentials. When the result has
 * content and a fingerprint different from the previous AgendaIndex's, it saves the result as a
 * snapshot and returns a newly built index. Any other outcome returns null, and that includes
 * every exception. A caller therefore cannot tell "unchanged" apart from "failed".
 */
package app.live;

import com.ixmerex.tv.ui.live.LiveActivity;

import app.media.StreamList;

import app.media.AgendaIndex;
import app.media.Credentials;
import app.media.ProfileRepository;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import app.media.XtreamApi;

public final class ChannelRefreshTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveActivity activity;
    public final Credentials provider;
    public final AgendaIndex previousSnapshot;

    public ChannelRefreshTask(LiveActivity liveActivity, Credentials catalogSettings, AgendaIndex agendaIndex, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = liveActivity;
        this.provider = catalogSettings;
        this.previousSnapshot = agendaIndex;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh task through create, carrying the same activity, credentials
        // and previous snapshot, and runs it at once.
        return ((ChannelRefreshTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ChannelRefreshTask(this.activity, this.provider, this.previousSnapshot, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        ProfileRepository profileRepository = ProfileRepository.INSTANCE;
        String str = this.previousSnapshot.fingerprint;
        LiveActivity liveActivity = this.activity;
        Intrinsics.checkNotNullParameter(liveActivity, "ctx");
        Credentials catalogSettings = this.provider;
        Intrinsics.checkNotNullParameter(catalogSettings, "c");
        Intrinsics.checkNotNullParameter(str, "previousFp");
        try {
            // Categories are loaded before the stream fetch, and both calls run inside the try, so
            // a failure in either one ends in null.
            StreamList result = ProfileRepository.fetchStreams(XtreamApi.buildApiUrl(catalogSettings, "get_live_streams", ""), ProfileRepository.loadCategories(catalogSettings));
            // Only apply a non-empty result whose fingerprint changed.
            if (result.count != 0 && !Intrinsics.areEqual(result.fingerprint, str) && (!result.channels.isEmpty() || !result.adult.isEmpty())) {
                // The snapshot is written only on this changed-content path. A skipped or failed
                // refresh leaves the stored snapshot untouched.
                ProfileRepository.saveSnapshot(liveActivity, catalogSettings, result);
                return ProfileRepository.buildIndex(ProfileRepository.toChannels(profileRepository, result), catalogSettings);
            }
            return null;
        } catch (Exception unused) {
            // Network, parsing or storage errors are swallowed here, and the caller keeps whatever
            // data it already has.
            return null;
        }
    }
}
