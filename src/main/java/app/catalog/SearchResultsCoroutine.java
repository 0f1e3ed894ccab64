/*
 * Coroutine that returns subtitle options from SearchApi. Each query is a pt-BR string sent to one
 * of two endpoints. invokeSuspend starts from an empty list and replaces it only when a request is
 * made, so every path returns a non-null list. Values are URL-encoded through HttpUtil, and a
 * blank string or the id "0" counts as absent.
 */
package app.catalog;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.http.HttpUtil;
import app.media.Option;
import app.media.SearchApi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Busca legendas: por temporada/episódio quando há temporada, senão por tmdb_id e depois
 * por título, mantendo só os resultados cujo nome contém todas as palavras do título.
 */
public final class SearchResultsCoroutine extends ContinuationImpl implements Function2 {
    public SearchResultsCoroutine(int i, String str, String str2, int i2, String str3, Continuation continuation) {
        super(continuation);
        this.season = i;
        this.tmdbId = str;
        this.title = str2;
        this.episode = i2;
        this.year = str3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchResultsCoroutine)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.tmdbId;
        String str2 = this.title;
        return new SearchResultsCoroutine(this.season, str, str2, this.episode, this.year, continuation);
    }

    /**
     * Returns the empty list when nothing can be requested: a positive season with a
     * non-positive episode, or no season with a blank title and no id hit.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        List results = CollectionsKt.emptyList();
        // value is shared scratch space. It holds the usable id on the season path or the usable
        // year on the title path, and stays null otherwise.
        String value = null;
        String title = this.title;
        String tmdbId = this.tmdbId;
        int season = this.season;
        if (season > 0) {
            Intrinsics.checkNotNullParameter(title, "serie");
            if (season > 0) {
                int episode = this.episode;
                if (episode > 0) {
                    // For example, season 2 and episode 5 start the query as
                    // lang=pt-BR&season=2&episode=5. Id and title are appended only when present.
                    StringBuilder builder = new StringBuilder("lang=pt-BR&season=" + season + "&episode=" + episode);
                    if (tmdbId != null) {
                        // An id of "0" is treated like a blank one and is left out of the query.
                        if (!StringsKt.isBlank(tmdbId) && !Intrinsics.areEqual(tmdbId, "0")) {
                            value = tmdbId;
                        }
                        if (value != null) {
                            builder.append("&tmdb_id=");
                            builder.append(HttpUtil.encodeUrlComponent(value));
                        }
                    }
                    if (!StringsKt.isBlank(title)) {
                        builder.append("&title=");
                        builder.append(HttpUtil.encodeUrlComponent(title));
                    }
                    // Episode results are returned as given, without the word filter used for
                    // title searches.
                    results = SearchApi.search(builder.toString(), "/os/search-ep");
                }
            }
        } else {
            Intrinsics.checkNotNullParameter(title, "titulo");
            // The id is normalised once here, so the check below needs only a null test.
            if (tmdbId == null || StringsKt.isBlank(tmdbId) || Intrinsics.areEqual(tmdbId, "0")) {
                tmdbId = null;
            }
            if (tmdbId != null) {
                List byId = SearchApi.search("lang=pt-BR&tmdb_id=".concat(HttpUtil.encodeUrlComponent(tmdbId)), "/os/search");
                // A non-empty id result ends the search; an empty one falls through to the title
                // query.
                if (!byId.isEmpty()) {
                    return byId;
                }
            }
            if (!StringsKt.isBlank(title)) {
                StringBuilder builder = new StringBuilder("lang=pt-BR&title=");
                builder.append(HttpUtil.encodeUrlComponent(title));
                String year = this.year;
                // The year is optional, and a blank year adds nothing to the query.
                if (year != null) {
                    if (!StringsKt.isBlank(year)) {
                        value = year;
                    }
                    if (value != null) {
                        builder.append("&year=");
                        builder.append(HttpUtil.encodeUrlComponent(value));
                    }
                }
                // Palavras do título sem acentos, em minúsculas, com pelo menos 2 caracteres.
                String normalized = Normalizer.normalize(title, Normalizer.Form.NFD);
                // NFD splits accented letters into a base letter plus a combining mark, and this
                // range removes the marks, so "Ação" becomes "Acao".
                String withoutAccents = Pattern.compile("[\\u0300-\\u036f]").matcher(normalized).replaceAll("");
                Locale locale = Locale.ROOT;
                String lower = withoutAccents.toLowerCase(locale);
                // Each run of characters outside a-z and 0-9 becomes one space, so "Spider-Man:
                // Homem" gives "spider man homem".
                String cleaned = Pattern.compile("[^a-z0-9]+").matcher(lower).replaceAll(" ");
                Iterable parts = StringsKt.split(StringsKt.trim(cleaned).toString(), new char[]{' '}, false, 0);
                ArrayList words = new ArrayList<>();
                for (Object part : parts) {
                    // Single-character words are dropped, which also removes the lone empty part
                    // left by an all-symbol title. "o auto da compadecida" keeps auto, da and
                    // compadecida.
                    if (((String) part).length() >= 2) {
                        words.add(part);
                    }
                }
                // If no word survives (a title like "!" or "A"), no request is made and the empty
                // list is returned.
                if (!words.isEmpty()) {
                    Iterable found = SearchApi.search(builder.toString(), "/os/search");
                    ArrayList filtered = new ArrayList<>();
                    results = filtered;
                    for (Object item : found) {
                        String itemNormalized = Normalizer.normalize(((Option) item).name, Normalizer.Form.NFD);
                        String itemWithoutAccents = Pattern.compile("[\\u0300-\\u036f]").matcher(itemNormalized).replaceAll("");
                        Locale itemLocale = Locale.ROOT;
                        String itemLower = itemWithoutAccents.toLowerCase(itemLocale);
                        String itemCleaned = Pattern.compile("[^a-z0-9]+").matcher(itemLower).replaceAll(" ");
                        // Spaces at both ends make each test a whole-word match: "man" matches "
                        // spider man " but not " batman ".
                        String padded = " " + StringsKt.trim(itemCleaned).toString() + " ";
                        boolean allWordsFound = true;
                        for (Object word : words) {
                            // A case-sensitive test is enough because both sides were lower-cased
                            // with Locale.ROOT above.
                            if (!StringsKt.contains(padded, " " + (String) word + " ", false)) {
                                allWordsFound = false;
                                break;
                            }
                        }
                        if (allWordsFound) {
                            filtered.add(item);
                        }
                    }
                }
            }
        }
        return results;
    }

    public final int season;
    public final String tmdbId;
    public final String title;
    public final int episode;
    public final String year;
}
