package app.live;

import com.ixmerex.tv.ui.live.LiveActivity;

import media.CatalogSettings;
import app.media.FightAgenda;
import app.media.ProfileRepository;

/**
 * Loads the agenda first, then reloads channels for one provider. The result is whatever
 * reloadChannels returns.
 */
public final class ProviderRefreshTask extends w4.i_2 implements a5.p_2 {
    public final LiveActivity activity;
    public final CatalogSettings provider;

    public ProviderRefreshTask(LiveActivity liveActivity, CatalogSettings catalogSettings, u4.e_2 continuation) {
        super(continuation);
        this.activity = liveActivity;
        this.provider = catalogSettings;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((ProviderRefreshTask) e((g5.a0_2) obj, (u4.e_2) obj2)).g(q4.j_2.a);
    }

    @Override
    public final u4.e_2 e(Object obj, u4.e_2 continuation) {
        return new ProviderRefreshTask(this.activity, this.provider, continuation);
    }

    @Override
    public final Object g(Object obj) {
        z4.a.P1(obj);
        f5.i_2 regex = FightAgenda.ignoreCase;
        LiveActivity liveActivity = this.activity;
        // Runs to completion before the channel reload starts.
        FightAgenda.loadAgenda(liveActivity);
        ProfileRepository profileRepository = ProfileRepository.INSTANCE;
        return ProfileRepository.reloadChannels(liveActivity, this.provider);
    }
}
