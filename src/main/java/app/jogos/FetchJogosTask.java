/*
 * Coroutine body that looks up the agenda index for a JogosActivity and its credentials. invoke
 * builds a fresh copy through create, bound to the given continuation, and then runs invokeSuspend
 * on it. The body first asks ProfileRepository for a cached index. It loads channels from the
 * server only when that cached index is null. The index found, or null, is the coroutine's result.
 */
package app.jogos;

import com.ixmerex.tv.ui.jogos.JogosActivity;

import kotlinx.coroutines.CoroutineScope;

import app.media.AgendaIndex;
import app.media.Credentials;
import app.media.ProfileRepository;
import app.media.RepoErrorResult;
import app.media.ServerResult;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class FetchJogosTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final JogosActivity $activity;
    public final Credentials $credentials;

    public FetchJogosTask(JogosActivity jogosActivity, Credentials credentials, Continuation continuation) {
        super(2, continuation);
        this.$activity = jogosActivity;
        this.$credentials = credentials;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation works on its own instance, so the continuation of one run is never
        // reused by another.
        FetchJogosTask fetchJogosTask = (FetchJogosTask) create((CoroutineScope) obj, (Continuation) obj2);
        return fetchJogosTask.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchJogosTask(this.$activity, this.$credentials, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AgendaIndex index;
        RepoErrorResult repoErrorResult;
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        ProfileRepository profileRepository = ProfileRepository.INSTANCE;
        index = profileRepository.cachedIndex(this.$activity, this.$credentials);
        if (index == null) {
            ServerResult serverResult = profileRepository.loadChannels(this.$activity, this.$credentials);
            // Only a RepoErrorResult supplies an index here, taken from its repository field; any
            // other result type yields null.
            if (serverResult instanceof RepoErrorResult) {
                repoErrorResult = (RepoErrorResult) serverResult;
            } else {
                repoErrorResult = null;
            }
            index = repoErrorResult != null ? repoErrorResult.repository : null;
        }
        return index;
    }
}
