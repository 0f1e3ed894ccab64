package app.live;

import com.ixmerex.tv.ui.live.LiveActivity;

import media.CatalogSettings;
import app.media.ProfileRepository;

/**
 * Loads channels for the CatalogSettings held in sourceHolder.e.
 */
public final class LiveChannelsLoader extends w4.i_2 implements a5.p_2 {
    public final LiveActivity activity;
    public final b5.n_2 sourceHolder;

    public LiveChannelsLoader(LiveActivity liveActivity, b5.n_2 sourceHolder, u4.e_2 continuation) {
        super(continuation);
        this.activity = liveActivity;
        this.sourceHolder = sourceHolder;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((LiveChannelsLoader) e((g5.a0_2) obj, (u4.e_2) obj2)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        // Each run gets a fresh instance bound to the new continuation, sharing the activity and
        // holder.
        return new LiveChannelsLoader(this.activity, this.sourceHolder, continuation);
    }

    @Override
    public final Object g(Object obj) {
        z4.a.P1(obj);
        ProfileRepository profileRepository = ProfileRepository.INSTANCE;
        // Read when g runs, not at construction, so later changes to the holder are seen.
        CatalogSettings catalogSettings = (CatalogSettings) this.sourceHolder.e;
        return profileRepository.loadChannels(this.activity, catalogSettings);
    }
}
