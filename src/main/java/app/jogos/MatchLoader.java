/*
 * Loads football matches from two sources: a JSON endpoint (the "worker" list) and
 * MatchParser.fetchTodayMatches (the "espn" list). A failure in either source is swallowed and
 * leaves that list null. ESPN matches that duplicate a worker match are dropped. The result is the
 * remaining ESPN matches followed by every worker match, or null when both sources failed.
 * Per-source counts are logged along the way.
 */
package app.jogos;

import android.util.Log;

import app.media.Match;
import app.media.MatchParser;

import app.http.HttpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

// ─── Jogos ──────────────────────────────────────────────────────────────────

public final class MatchLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Builds a fresh instance bound to the given continuation and runs its body with Unit. The
        // scope argument is not used by the body.
        return ((MatchLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MatchLoader(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if this body was resumed with a failed result.
        ResultKt.throwOnFailure(obj);
        List espnMatches = null;
        List workerMatches = null;
        try {
            // Any exception from the request or from parsing leaves workerMatches null, which
            // later counts as a failed source.
            Object response = HttpUtil.fetchParsed(20000L, "https://matches.example/football", "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            // Two cases also leave workerMatches null and are logged as "falhou": a response that
            // is not a JSONObject, and an object without a "matches" array.
            JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
            if (json != null) {
                JSONArray matchesArray = json.optJSONArray("matches");
                if (matchesArray != null) {
                    workerMatches = MatchParser.parseMatches(matchesArray);
                }
            }
        } catch (Exception ignored) {
        }
        try {
            espnMatches = MatchParser.fetchTodayMatches();
        } catch (Exception ignored) {
        }
        // A source that succeeded with zero matches still counts here, so null is returned only
        // when both calls failed.
        if (workerMatches == null && espnMatches == null) {
            return null;
        }
        // Replacing a failed source with an empty list lets the merge continue with whichever
        // source worked.
        List workerList = workerMatches == null ? kotlin.collections.CollectionsKt.emptyList() : workerMatches;
        List espnList = espnMatches == null ? kotlin.collections.CollectionsKt.emptyList() : espnMatches;
        ArrayList newMatches = new ArrayList();
        for (Object item : espnList) {
            Match match = (Match) item;
            boolean duplicate = false;
            if (!workerList.isEmpty()) {
                Iterator workerIterator = workerList.iterator();
                // A match counts as already listed when a worker match starts within 20 minutes and shares a team keyword
                search:
                while (workerIterator.hasNext()) {
                    Match workerMatch = (Match) workerIterator.next();
                    long kickoff = workerMatch.kickoff;
                    // The limit is 1200000 ms. For example, kickoffs 15 minutes apart differ by
                    // 900000 ms and qualify, while 25 minutes apart gives 1500000 ms and does not.
                    // A kickoff of 0 on either side is never compared.
                    if (kickoff != 0 && match.kickoff != 0 && Math.abs(kickoff - match.kickoff) <= 1200000L) {
                        List workerHomeKeywords = MatchParser.teamKeywords(workerMatch.home);
                        // Both teams' keywords are pooled, so a match still pairs up when home and
                        // away are listed in opposite order.
                        List workerKeywords = CollectionsKt.plus(MatchParser.teamKeywords(workerMatch.away), workerHomeKeywords);
                        List homeKeywords = MatchParser.teamKeywords(match.home);
                        List keywords = CollectionsKt.plus(MatchParser.teamKeywords(match.away), homeKeywords);
                        if (!workerKeywords.isEmpty()) {
                            Iterator workerKeywordIterator = workerKeywords.iterator();
                            while (workerKeywordIterator.hasNext()) {
                                String workerKeyword = (String) workerKeywordIterator.next();
                                if (!keywords.isEmpty()) {
                                    Iterator keywordIterator = keywords.iterator();
                                    while (keywordIterator.hasNext()) {
                                        String keyword = (String) keywordIterator.next();
                                        // Substring containment is checked in both directions with
                                        // ignoreCase false, so a shorter keyword found inside a
                                        // longer one counts as the same team.
                                        if (StringsKt.contains(workerKeyword, keyword, false) || StringsKt.contains(keyword, workerKeyword, false)) {
                                            duplicate = true;
                                            // The labelled break stops all three loops at the
                                            // first shared keyword.
                                            break search;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!duplicate) {
                newMatches.add(item);
            }
        }
        // A failed source is logged as "falhou" rather than a number, so it can be told apart from
        // a source that returned nothing.
        Object workerCount = workerMatches != null ? Integer.valueOf(workerMatches.size()) : "falhou";
        Object espnCount = espnMatches != null ? Integer.valueOf(espnMatches.size()) : "falhou";
        int size = newMatches.size();
        Log.i("AppJogos", "jogos: worker " + workerCount + " + espn " + espnCount + " (" + size + " novos)");
        // Worker matches are always kept, and only ESPN matches with no worker counterpart are
        // added in front of them.
        return CollectionsKt.plus(newMatches, workerList);
    }

    public MatchLoader(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }
}
