/*
 * Coroutine body that sorts the activity's catalog into a map from group label to item list. In
 * shows mode it keeps only items that look like live shows. For each it derives genre labels and
 * an optional subtitle, either from known show names or from artist names cut out of the title,
 * and memoizes the result per title in ShowCatalog.parsedTitleCache. It then drops repeats whose
 * titles share the same word set, may rename items and give them new covers, adds an "Especiais"
 * group from the activity's items, and may launch one background job for unknown artist genres and
 * one for missing covers. Otherwise each item goes under every category that resolveTitle names.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.CategoryList;
import app.media.ItemGrouping;
import app.media.ShowCatalog;
import app.media.Snippet;
import app.media.TmdbTitleCache;
import app.media.VodCategory;
import app.media.VodItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

public final class CatalogGroupLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity $activity;
    public final ItemGrouping $catalog;
    /**
     * Used only outside shows mode, to get each item's comma-separated categories.
     */
    public final TmdbTitleCache $callback;

    public CatalogGroupLoader(CatalogActivity activity, ItemGrouping catalog, TmdbTitleCache cache, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$activity = activity;
        this.$catalog = catalog;
        this.$callback = cache;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CatalogGroupLoader) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CatalogGroupLoader(this.$activity, this.$catalog, this.$callback, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CatalogActivity activity = this.$activity;
        // Chooses between the show grouping below and the resolveTitle grouping at the end.
        boolean showsMode = activity.isShows;
        ItemGrouping catalog = $catalog;
        if (showsMode) {
            // Shows are grouped by the genres of their artists or of known show names.
            ShowCatalog.INSTANCE.loadArtists(activity);
            Iterable categories = catalog.categories;
            // Capacity is Kotlin's map capacity for the category count (10 if the count is
            // unknown), raised to at least 16; the map turns category ids into names.
            int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10));
            int initialCapacity = capacity < 16 ? 16 : capacity;
            LinkedHashMap categoryNames = new LinkedHashMap<>(initialCapacity);
            for (VodCategory category : (Iterable<VodCategory>) categories) {
                categoryNames.put(category.id, category.name);
            }
            HashMap groups = new HashMap<>();
            ArrayList missingCovers = new ArrayList<>();
            Iterable items = catalog.getGroups();
            ArrayList matched = new ArrayList<>();
            Iterator iterator = items.iterator();
            while (true) {
                boolean hasNext = iterator.hasNext();
                // segment is reset to "" for every item and may later hold a trimmed title part
                // for the subtitle.
                String segment = "";
                if (!hasNext) {
                    break;
                }
                VodItem item = (VodItem) iterator.next();
                ShowCatalog showCatalog = ShowCatalog.INSTANCE;
                // An item whose category id has no entry is treated as having an empty category
                // name.
                String categoryName = (String) categoryNames.get(item.catId);
                if (categoryName == null) {
                    categoryName = "";
                }
                boolean showCategory = ShowCatalog.CONCERT_PATTERN.containsMatchIn(categoryName);
                String name = item.name;
                CategoryList info;
                lookup: {
                    isShow: {
                        // Outside a concert category, the lowercased title must contain one of
                        // LIVE_KEYWORDS, compared case-sensitively. With no match, or an empty
                        // keyword list, info stays null and the item is dropped without touching
                        // the cache.
                        if (!showCategory) {
                            Locale locale = Locale.ROOT;
                            String lowerName = name.toLowerCase(locale);
                            List keywords = ShowCatalog.LIVE_KEYWORDS;
                            noKeyword: {
                                if (!(keywords instanceof Collection) || !keywords.isEmpty()) {
                                    Iterator keywordIterator = keywords.iterator();
                                    do {
                                        if (!keywordIterator.hasNext()) {
                                            break noKeyword;
                                        }
                                    } while (!StringsKt.contains(lowerName, (String) keywordIterator.next(), false));
                                    break isShow;
                                }
                            }
                            info = null;
                            break lookup;
                        }
                    }
                    // Results are cached by raw title alone. SPLIT_RULE stands for "no genres", so
                    // negative results can be cached too, since ConcurrentHashMap holds no null
                    // values.
                    ConcurrentHashMap cache = ShowCatalog.parsedTitleCache;
                    Object cached = cache.get(name);
                    CategoryList none = ShowCatalog.SPLIT_RULE;
                    if (cached == null) {
                        ShowCatalog catalogInstance = ShowCatalog.INSTANCE;
                        String normalized = ShowCatalog.normalizeTitle(name);
                        CategoryList computed;
                        resolved: {
                            // Parsing goes on only for a concert category or a normalized title
                            // matching LIVE_PATTERN, and never when NON_CONCERT_PATTERN matches;
                            // otherwise the cached answer is the SPLIT_RULE marker.
                            if ((showCategory || ShowCatalog.LIVE_PATTERN.containsMatchIn(normalized)) && !ShowCatalog.NON_CONCERT_PATTERN.containsMatchIn(normalized)) {
                                // An empty match list sends the title to the part-by-part artist
                                // lookup; otherwise genres come from the matched show names.
                                ArrayList matches = ShowCatalog.findArtists(name);
                                boolean empty = matches.isEmpty();
                                Map genreLabels = ShowCatalog.GENRE_NAMES;
                                kotlin.text.Regex partSeparator = ShowCatalog.SEPARATOR;
                                kotlin.text.Regex titleTagPattern = ShowCatalog.TAG_PREFIX;
                                if (empty) {
                                    // No known show name: look the artists up part by part.
                                    Iterable parts = partSeparator.split(titleTagPattern.replace(name, ""), 0);
                                    ArrayList artists = new ArrayList<>();
                                    int index = 0;
                                    for (Object part : parts) {
                                        int nextIndex = index + 1;
                                        if (index < 0) {
                                            CollectionsKt.throwIndexOverflow();
                                            throw null;
                                        }
                                        String normalizedPart = ShowCatalog.normalizeTitle((String) part);
                                        String cleaned = ShowCatalog.STOPWORDS_PATTERN.replace(normalizedPart, "");
                                        // Each part is normalized, stripped of stopwords and
                                        // trailing noise, and trimmed before it counts as an
                                        // artist name.
                                        String artist = StringsKt.trim(ShowCatalog.TRAILING_NOISE_PATTERN.replace(cleaned, "")).toString();
                                        int length = artist.length();
                                        // A candidate must have 2 to 40 characters and at most 4
                                        // spaces: "ab" passes, a 41-character name fails, and "a b
                                        // c d e f" with 5 spaces fails.
                                        if (2 <= length && length < 41) {
                                            int spaces = 0;
                                            for (int charIndex = 0; charIndex < artist.length(); charIndex++) {
                                                if (artist.charAt(charIndex) == ' ') {
                                                    spaces++;
                                                }
                                            }
                                            if (spaces > 4) {
                                                artist = null;
                                            }
                                        } else {
                                            artist = null;
                                        }
                                        kotlin.Pair entry;
                                        if (artist != null) {
                                            // The index counts every part, rejected ones too, so
                                            // it still points into the same split when the
                                            // subtitle is built.
                                            Integer position = index;
                                            entry = new kotlin.Pair(artist, position);
                                        } else {
                                            entry = null;
                                        }
                                        if (entry != null) {
                                            artists.add(entry);
                                        }
                                        index = nextIndex;
                                    }
                                    // The first candidate in title order whose genres yield at
                                    // least one label decides the result; later candidates are
                                    // ignored.
                                    for (kotlin.Pair entry : (ArrayList<kotlin.Pair>) artists) {
                                        String artist = (String) entry.getFirst();
                                        int position = ((Number) entry.getSecond()).intValue();
                                        String genreKeys = (String) ShowCatalog.artistGenres.get(artist);
                                        // An artist with no genre entry is recorded in seenArtists
                                        // for the later lookup job and then skipped.
                                        if (genreKeys == null) {
                                            ShowCatalog.seenArtists.add(artist);
                                            continue;
                                        }
                                        // "-" marks an artist known to have no genres; it is
                                        // skipped without being recorded.
                                        if (!Intrinsics.areEqual(genreKeys, "-")) {
                                            // Genre keys are comma-separated; keys with no label
                                            // in GENRE_NAMES are dropped.
                                            Iterable keys = StringsKt.split(genreKeys, new char[]{','}, false, 0);
                                            ArrayList genres = new ArrayList<>();
                                            for (String key : (Iterable<String>) keys) {
                                                String label = (String) genreLabels.get(key);
                                                if (label != null) {
                                                    genres.add(label);
                                                }
                                            }
                                            if (!genres.isEmpty()) {
                                                String subtitle;
                                                // A subtitle is built only when the artist was not
                                                // in the first part, and it uses the original
                                                // trimmed part text rather than the cleaned name.
                                                // With parts "X" at 0 and "Y" at 1 and the artist at
                                                // 1, it reads "Y · X"; if either side is empty there
                                                // is no subtitle.
                                                if (position > 0) {
                                                    String firstPart = (String) CollectionsKt.firstOrNull(partSeparator.split(titleTagPattern.replace(name, ""), 0));
                                                    String first;
                                                    if (firstPart != null) {
                                                        first = StringsKt.trim(firstPart).toString();
                                                    } else {
                                                        first = null;
                                                    }
                                                    if (first == null) {
                                                        first = "";
                                                    }
                                                    String artistPart = (String) CollectionsKt.getOrNull(partSeparator.split(titleTagPattern.replace(name, ""), 0), position);
                                                    String artistName;
                                                    if (artistPart != null) {
                                                        artistName = StringsKt.trim(artistPart).toString();
                                                    } else {
                                                        artistName = null;
                                                    }
                                                    if (artistName != null) {
                                                        segment = artistName;
                                                    }
                                                    if (first.length() > 0 && segment.length() > 0) {
                                                        subtitle = segment + " \u00b7 " + first;
                                                    } else {
                                                        subtitle = null;
                                                    }
                                                } else {
                                                    subtitle = null;
                                                }
                                                computed = new CategoryList(subtitle, genres);
                                                break resolved;
                                            }
                                        }
                                    }
                                    // No candidate produced a label, so the title is cached as
                                    // having no genres.
                                    computed = none;
                                } else {
                                    // Genre keys of all matched show names are merged in match
                                    // order, with each label kept once.
                                    ArrayList genres = new ArrayList<>(2);
                                    for (Snippet match : (ArrayList<Snippet>) matches) {
                                        // A show name missing from lazyGenreKeys contributes no
                                        // keys.
                                        List keys = (List) ((Map) ShowCatalog.lazyGenreKeys.getValue()).get(match.source);
                                        if (keys == null) {
                                            keys = kotlin.collections.EmptyList.INSTANCE;
                                        }
                                        for (String key : (List<String>) keys) {
                                            String label = (String) genreLabels.get(key);
                                            if (label != null && !genres.contains(label)) {
                                                genres.add(label);
                                            }
                                        }
                                    }
                                    if (!genres.isEmpty()) {
                                        Snippet first = (Snippet) CollectionsKt.first(matches);
                                        String subtitle;
                                        // When the first match's value is above zero, the subtitle
                                        // is that match's excerpt, " · " and the trimmed first
                                        // title part; an empty first part gives none.
                                        if (first.value > 0) {
                                            String firstPart = (String) CollectionsKt.firstOrNull(partSeparator.split(titleTagPattern.replace(name, ""), 0));
                                            String trimmed;
                                            if (firstPart != null) {
                                                trimmed = StringsKt.trim(firstPart).toString();
                                            } else {
                                                trimmed = null;
                                            }
                                            if (trimmed != null) {
                                                segment = trimmed;
                                            }
                                            if (segment.length() > 0) {
                                                subtitle = first.excerpt + " \u00b7 " + segment;
                                            } else {
                                                subtitle = null;
                                            }
                                        } else {
                                            subtitle = null;
                                        }
                                        computed = new CategoryList(subtitle, genres);
                                    } else {
                                        computed = none;
                                    }
                                }
                            } else {
                                computed = none;
                            }
                        }
                        // putIfAbsent makes every caller use whichever result was stored first,
                        // which matters because the marker is checked by identity below.
                        cached = cache.putIfAbsent(name, computed);
                        if (cached == null) {
                            cached = computed;
                        }
                    }
                    info = (CategoryList) cached;
                    // The SPLIT_RULE marker means no genres, so the item is not kept.
                    if (info == none) {
                        info = null;
                    }
                }
                kotlin.Pair itemPair;
                if (info != null) {
                    itemPair = new kotlin.Pair(item, info);
                } else {
                    itemPair = null;
                }
                if (itemPair != null) {
                    matched.add(itemPair);
                }
            }
            HashMap artistsByCover = new HashMap<>();
            // Maps each non-blank cover to the set of first artist names of the matched items that
            // use it; an item with no artist name adds "". Example: two items sharing one cover
            // with first artists A and B give a set of size 2.
            for (kotlin.Pair itemPair : (ArrayList<kotlin.Pair>) matched) {
                VodItem entryItem = (VodItem) itemPair.getFirst();
                if (!StringsKt.isBlank(entryItem.cover)) {
                    String cover = entryItem.cover;
                    Object existing = artistsByCover.get(cover);
                    if (existing == null) {
                        existing = new HashSet<>();
                        artistsByCover.put(cover, existing);
                    }
                    Set artists = (Set) existing;
                    ShowCatalog showCatalog = ShowCatalog.INSTANCE;
                    String mainArtist = (String) CollectionsKt.firstOrNull(ShowCatalog.artistNames(entryItem.name));
                    if (mainArtist == null) {
                        mainArtist = "";
                    }
                    artists.add(mainArtist);
                }
            }
            HashSet seenKeys = new HashSet<>();
            for (kotlin.Pair itemPair : (ArrayList<kotlin.Pair>) matched) {
                VodItem entryItem = (VodItem) itemPair.getFirst();
                CategoryList info = (CategoryList) itemPair.getSecond();
                ShowCatalog showCatalog = ShowCatalog.INSTANCE;
                String name = entryItem.name;
                Intrinsics.checkNotNullParameter(name, "nome");
                String normalized = ShowCatalog.normalizeTitle(name);
                // The duplicate key starts from the normalized title, with non-alphanumerics
                // turned into spaces and then split into words.
                Iterable words = StringsKt.split(ShowCatalog.NON_ALNUM.replace(normalized, " "), new char[]{' '}, false, 0);
                ArrayList keptWords = new ArrayList<>();
                wordLoop: for (Object candidate : words) {
                    String word = (String) candidate;
                    if (word.length() > 0) {
                        // Four-digit numbers (years) do not count for duplicates.
                        if (word.length() == 4) {
                            int pos = 0;
                            while (true) {
                                if (pos >= word.length()) {
                                    continue wordLoop;
                                }
                                if (!Character.isDigit(word.charAt(pos))) {
                                    break;
                                }
                                pos++;
                            }
                        }
                        keptWords.add(candidate);
                    }
                }
                // The kept words are sorted, de-duplicated and joined with single spaces without
                // truncation. Titles with the same word set give the same key, so only the first
                // such item in matched is kept.
                TreeSet sortedWords = new TreeSet<>();
                CollectionsKt.toCollection(keptWords, sortedWords);
                if (seenKeys.add(CollectionsKt.joinToString(sortedWords, " ", "", "", -1, "...", null))) {
                    Set artists = (Set) artistsByCover.get(entryItem.cover);
                    // A cover counts as shared when items of more than one first artist use it.
                    int sharedCover = artists != null && artists.size() > 1 ? 1 : 0;
                    String subtitle = info.name;
                    if (subtitle != null) {
                        // The item is copied with the subtitle rather than changed in place.
                        entryItem = VodItem.copy$default(entryItem, subtitle, null, null, null, null, null, null, null, 32765);
                    }
                    // A cover shared by different artists is replaced by a specific one.
                    if (StringsKt.isBlank(entryItem.cover) || sharedCover != 0 || subtitle != null) {
                        ShowCatalog catalogInstance = ShowCatalog.INSTANCE;
                        String title = entryItem.name;
                        // coverFor gives a cover or null; a null adds the title to missingCovers,
                        // which feeds the background photo job.
                        String cover = catalogInstance.coverFor(activity, title);
                        if (cover != null) {
                            entryItem = VodItem.copy$default(entryItem, null, cover, null, null, null, null, null, null, 32763);
                        } else {
                            missingCovers.add(title);
                        }
                    }
                    // An item with several genre labels is added to each of those groups.
                    for (String genre : (List<String>) info.items) {
                        Object group = groups.get(genre);
                        if (group == null) {
                            group = new ArrayList<>();
                            groups.put(genre, group);
                        }
                        ((ArrayList) group).add(entryItem);
                    }
                }
            }
            Iterable specialItems = activity.items;
            ArrayList specials = new ArrayList<>();
            // Each of the activity's items goes into "Especiais"; those with a blank cover get a
            // coverFor lookup first, as above.
            for (VodItem special : (Iterable<VodItem>) specialItems) {
                if (StringsKt.isBlank(special.cover)) {
                    ShowCatalog showCatalog = ShowCatalog.INSTANCE;
                    String title = special.name;
                    String cover = showCatalog.coverFor(activity, title);
                    if (cover != null) {
                        special = VodItem.copy$default(special, null, cover, null, null, null, null, null, null, 32763);
                    } else {
                        missingCovers.add(title);
                    }
                }
                specials.add(special);
            }
            // put replaces any genre group that was also labelled "Especiais".
            groups.put("Especiais", specials);
            Set unknown = ShowCatalog.seenArtists;
            boolean isCollection = unknown instanceof Collection;
            kotlinx.coroutines.CoroutineScope scope = activity.scope;
            unknownCheck: {
                // Looks for any seen artist still missing from artistGenres; an empty set, or one
                // where every artist is known, skips the launch.
                if (!isCollection || !unknown.isEmpty()) {
                    Iterator unknownIterator = unknown.iterator();
                    String artist;
                    do {
                        if (!unknownIterator.hasNext()) {
                            break unknownCheck;
                        }
                        artist = (String) unknownIterator.next();
                    } while (ShowCatalog.artistGenres.containsKey(artist));
                    // The job is stored on the activity and launched only while that field is null
                    // and the catalog has items, so no second lookup starts while one is set.
                    if (activity.genreJob == null && !catalog.getGroups().isEmpty()) {
                        activity.genreJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) CatalogRefreshGateKt.artistGenreLookup(activity));
                    }
                }
            }
            // Likewise at most one cover job is started while coverJob is set; it receives the
            // titles gathered above.
            if (!missingCovers.isEmpty() && activity.coverJob == null) {
                activity.coverJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) CatalogCheckCoroutineKt.artistPhotoTask(activity, missingCovers));
            }
            // A HashMap, so the group order follows no rule.
            return groups;
        }
        HashMap groups = new HashMap<>();
        for (VodItem item : (List<VodItem>) catalog.getGroups()) {
            // resolveTitle gives categories joined by ", "; an empty string puts the item in no
            // group.
            String categoryList = $callback.resolveTitle(item);
            if (categoryList.length() == 0) {
                continue;
            }
            // Example: "Ação, Drama" adds the item to both the "Ação" and the "Drama" list.
            for (String category : (List<String>) StringsKt.split(categoryList, new String[]{", "}, false, 0)) {
                Object group = groups.get(category);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(category, group);
                }
                ((ArrayList) group).add(item);
            }
        }
        return groups;
    }
}
