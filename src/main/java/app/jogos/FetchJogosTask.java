package app.jogos;

import com.ixmerex.tv.ui.jogos.JogosActivity;

import g5.a0_2;

import app.media.AgendaIndex;
import app.media.Credentials;
import app.media.ProfileRepository;
import app.media.RepoErrorResult;
import app.media.ServerResult;

import u4.e_2;

public final class FetchJogosTask extends w4.i_2 implements a5.p_2 {
    public final JogosActivity $activity;
    public final Credentials $credentials;

    public FetchJogosTask(JogosActivity jogosActivity, Credentials credentials, e_2 continuation) {
        super(continuation);
        this.$activity = jogosActivity;
        this.$credentials = credentials;
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        FetchJogosTask fetchJogosTask = (FetchJogosTask) e((a0_2) obj, (e_2) obj2);
        return fetchJogosTask.g(q4.j_2.a);
    }

    @Override
    public final e_2 e(Object obj, e_2 continuation) {
        // Each start gets a fresh copy bound to the same activity and credentials.
        return new FetchJogosTask(this.$activity, this.$credentials, continuation);
    }

    @Override
    public final Object g(Object obj) {
        AgendaIndex index;
        RepoErrorResult repoErrorResult;
        z4.a.P1(obj);
        ProfileRepository profileRepository = ProfileRepository.INSTANCE;
        // A cached index wins; the server is asked only when none exists.
        index = ProfileRepository.cachedIndex(this.$activity, this.$credentials);
        if (index == null) {
            ServerResult serverResult = profileRepository.fetch(this.$activity, this.$credentials);
            if (serverResult instanceof RepoErrorResult) {
                repoErrorResult = (RepoErrorResult) serverResult;
            } else {
                repoErrorResult = null;
            }
            // Only a RepoErrorResult supplies an index; any other result leaves null, which is
            // returned as the task's result.
            index = repoErrorResult != null ? repoErrorResult.repository : null;
        }
        return index;
    }
}
