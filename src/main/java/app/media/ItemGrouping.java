/*
 * Turns a flat list of VodItem into merged catalog entries, all inside the constructor. Items are
 * first bucketed by title key, with a title split by year when it has several positive years. The
 * resulting clusters are then joined with a union-find when they share an external id, a secondary
 * key, or an alias from GenreNormalizer.genreStores. Each joined group collapses into one VodItem.
 * Its main item is chosen by audio language and the preferred comparator, and empty rating, cover,
 * genre and id are filled from other members. The result replaces this kind's entry in the shared
 * CatalogCache.groupedByKind map. findItem and getGroups read it afterwards.
 */
package app.media;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ItemGrouping {

    public final CatalogKind kind;
    /**
     * Raw input list; every element is cast to VodItem wherever it is read.
     */
    public final List items;
    public final List<VodCategory> categories;
    public final String fingerprint;
    public final Set<String> completed;
    public final long version;
    /**
     * First: the merged items in group order. Second: a map from every member id to its merged
     * item. It is assigned as the constructor's last step.
     */
    private final kotlin.Pair groups;
    /**
     * Every input item keyed by its id. If two items share an id, the later one replaces the value
     * but keeps the first one's position.
     */
    public final LinkedHashMap itemsByKey;

    public ItemGrouping(
            CatalogKind kind,
            List items,
            List categories,
            String fingerprint,
            Set completed,
            long version) {

        // All five reference arguments must be non-null; Intrinsics.checkNotNullParameter throws
        // before any field is set.
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        Intrinsics.checkNotNullParameter(completed, "feitas");
        this.kind = kind;
        this.items = items;
        this.categories = categories;
        this.fingerprint = fingerprint;
        this.completed = completed;
        this.version = version;

        // Items per category; built but not read afterwards.
        LinkedHashMap itemsByCategory = new LinkedHashMap();
        Iterator categoryIterator = items.iterator();
        while (categoryIterator.hasNext()) {
            Object element = categoryIterator.next();
            String categoryId = ((VodItem) element).catId;
            Object bucket = itemsByCategory.get(categoryId);
            if (bucket == null) {
                bucket = new ArrayList();
                itemsByCategory.put(categoryId, bucket);
            }
            ((List) bucket).add(element);
        }

        Iterable itemIterable = items;
        // The map is sized from the item count so it need not grow while being filled, and its
        // capacity is never below 16.
        int itemCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(itemIterable, 10));
        Map itemMap = new LinkedHashMap(itemCapacity < 16 ? 16 : itemCapacity);
        Iterator iterator = itemIterable.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            itemMap.put(((VodItem) element).id, element);
        }
        this.itemsByKey = (LinkedHashMap) itemMap;

        // Used only to report the elapsed time in the log line at the end.
        long startTime = System.currentTimeMillis();
        ConcurrentHashMap cache = CatalogCache.groupedByKind;
        // This kind's previous result, or an empty map on the first run. Merged items equal to one
        // in it are reused below.
        Map previous = (Map) cache.get(kind);
        if (previous == null) {
            previous = kotlin.collections.MapsKt.emptyMap();
        }

        int categoryCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10));
        // Category id to category name, later passed to the language and quality helpers. A
        // repeated id keeps the last name.
        LinkedHashMap categoryNames = new LinkedHashMap(categoryCapacity < 16 ? 16 : categoryCapacity);
        for (VodCategory category : (Iterable<VodCategory>) categories) {
            categoryNames.put(category.id, category.name);
        }
        // Memo maps handed to CatalogCache.languageFor and uhdFlagFor so each item's result can be
        // reused across groups.
        HashMap languageCache = new HashMap();
        HashMap qualityCache = new HashMap();
        ChannelComparator qualityRank = new ChannelComparator(qualityCache, categoryNames);
        SortComparator byQuality = new SortComparator(qualityRank, 4);
        // preferred is the ordering used to pick the best member. minWithOrNull takes the smallest
        // item under it, and on a tie the earlier item wins.
        SortComparator preferred = new SortComparator(byQuality, 5);
        boolean series = kind == CatalogKind.SERIES;

        // First pass: items sharing a title key, split by year when several years are present.
        LinkedHashMap byTitle = new LinkedHashMap();
        // Buckets items by titleKey() in first-seen order. Each bucket is the seed of one or more
        // clusters.
        for (VodItem item : (List<VodItem>) items) {
            String titleKey = item.titleKey();
            Object bucket = byTitle.get(titleKey);
            if (bucket == null) {
                ArrayList created = new ArrayList(2);
                byTitle.put(titleKey, created);
                bucket = created;
            }
            ((ArrayList) bucket).add(item);
        }
        ArrayList clusters = new ArrayList(byTitle.size());
        List emptyList = kotlin.collections.EmptyList.INSTANCE;
        Iterator titleIterator = byTitle.values().iterator();
        while (titleIterator.hasNext()) {
            ArrayList sameTitle = (ArrayList) titleIterator.next();
            // A title held by a single item becomes its own cluster directly, with no year split
            // and no addTmdbGroups call.
            if (sameTitle.size() == 1) {
                clusters.add(sameTitle);
                continue;
            }
            // Splits the same-title bucket by year(). Keys of zero or below count as undated.
            LinkedHashMap byYear = new LinkedHashMap();
            for (VodItem item : (ArrayList<VodItem>) sameTitle) {
                Integer year = item.year();
                Object bucket = byYear.get(year);
                if (bucket == null) {
                    ArrayList created = new ArrayList(2);
                    byYear.put(year, created);
                    bucket = created;
                }
                ((ArrayList) bucket).add(item);
            }
            ArrayList positiveYears = new ArrayList();
            for (Object key : byYear.keySet()) {
                Integer year = (Integer) key;
                if (year.intValue() > 0) {
                    positiveYears.add(key);
                }
            }
            // With zero or one positive year, the whole bucket is passed to
            // CatalogCache.addTmdbGroups in one call.
            if (positiveYears.size() <= 1) {
                CatalogCache.addTmdbGroups(clusters, sameTitle);
            } else {
                // With several positive years there is one addTmdbGroups call per positive year,
                // in first-seen order. For years 2001, 0, 2019 the calls get [undated + 2001
                // items] and then [2019 items]. Because the undated items come first, they are
                // also met first by the fill-in loops further down.
                ArrayList undated = new ArrayList();
                for (Object yearKey : byYear.keySet()) {
                    if (((Integer) yearKey).intValue() <= 0) {
                        undated.addAll((List) byYear.get(yearKey));
                    }
                }
                List undatedItems = undated == null ? emptyList : undated;
                int yearIndex = 0;
                for (Object key : positiveYears) {
                    Integer year = (Integer) key;
                    // Items without a year join the first dated group
                    CatalogCache.addTmdbGroups(clusters,
                            yearIndex == 0 ? CollectionsKt.plus(undatedItems, (Collection) MapsKt.getValue(byYear, year))
                            : (List) MapsKt.getValue(byYear, year));
                    yearIndex++;
                }
            }
        }

        // Union-find over the clusters: merge those that share an external id or a secondary key.
        int clusterCount = clusters.size();
        int[] parent = new int[clusterCount];
        for (int k = 0; k < clusterCount; k++) {
            parent[k] = k;
        }
        HashMap byExternalId = new HashMap();
        HashMap bySecondaryKey = new HashMap();
        int clusterIndex = 0;
        // clusterIndex counts in step with the loop, so it is the cluster's position in clusters
        // and a valid index into parent.
        for (Object cluster : clusters) {
            for (VodItem item : (List<VodItem>) cluster) {
                // The external id is tmdbId when set, otherwise whatever GenreNormalizer.genreOf
                // returns for the item.
                String externalId = item.tmdbId;
                if (externalId == null) {
                    externalId = GenreNormalizer.genreOf(series, item);
                }
                if (externalId != null) {
                    // putIfAbsent keeps the first cluster that claimed the key. A later cluster
                    // with the same key gets that index back and is joined to it. For example, if
                    // clusters 0 and 3 share an id, the result is union(3, 0).
                    Integer existing = (Integer) byExternalId.putIfAbsent(externalId, clusterIndex);
                    if (existing != null) {
                        CatalogCache.union(clusterIndex, existing, parent);
                    }
                }
                // The second merge key is the item's searchKey value; it is skipped when null.
                String secondaryKey = (String) item.searchKey.getValue();
                if (secondaryKey != null) {
                    Integer existing = (Integer) bySecondaryKey.putIfAbsent(secondaryKey, clusterIndex);
                    if (existing != null) {
                        CatalogCache.union(clusterIndex, existing, parent);
                    }
                }
            }
            clusterIndex++;
        }

        // Maps the title key of each cluster's first item to the indexes of all clusters that
        // start with it. Alias matching below looks up candidates here.
        HashMap clustersByBaseKey = new HashMap();
        int baseIndex = 0;
        for (Object cluster : clusters) {
            String baseKey = ((VodItem) ((List) cluster).get(0)).titleKey();
            Object bucket = clustersByBaseKey.get(baseKey);
            if (bucket == null) {
                bucket = new ArrayList(1);
                clustersByBaseKey.put(baseKey, bucket);
            }
            ((ArrayList) bucket).add(Integer.valueOf(baseIndex));
            baseIndex++;
        }

        // Aliases of the form "baseKey|year" merge a cluster with the single matching one.
        int aliasIndex = 0;
        for (Object cluster : clusters) {
            for (VodItem item : (List<VodItem>) cluster) {
                // The alias table is chosen by the series flag. With no table for it, no alias
                // merging happens.
                TmdbTitleCache table = (TmdbTitleCache) GenreNormalizer.genreStores.get(series);
                String alias;
                if (table != null) {
                    alias = (String) table.originals.get((String) item.compactOtherNames.getValue());
                } else {
                    alias = null;
                }
                if (alias == null) {
                    continue;
                }
                // An alias splits at '|' into a base key and a year. "matrix|1999" gives base
                // "matrix" and year 1999. With no '|', the whole alias is the base, and the year
                // falls back to 0 unless the whole alias parses as an int.
                String aliasBase = StringsKt.substringBefore(alias, '|', alias);
                Integer aliasYearValue = StringsKt.toIntOrNull(StringsKt.substringAfter(alias, '|', alias));
                int aliasYear = aliasYearValue != null ? aliasYearValue.intValue() : 0;
                Iterable candidates = (List) clustersByBaseKey.get(aliasBase);
                if (candidates == null) {
                    candidates = emptyList;
                }
                ArrayList matches = new ArrayList();
                for (Object candidate : candidates) {
                    int candidateIndex = ((Number) candidate).intValue();
                    // A cluster is never matched with itself.
                    if (candidateIndex == aliasIndex) {
                        continue;
                    }
                    List candidateItems = (List) clusters.get(candidateIndex);
                    boolean hasDated = false;
                    for (Object candidateItem : candidateItems) {
                        if (((VodItem) candidateItem).year() > 0) {
                            hasDated = true;
                            break;
                        }
                    }
                    // A candidate with any positive year is kept only if one of its members has
                    // exactly the alias year. Candidates with no positive year are always kept.
                    if (hasDated) {
                        boolean sameYear = false;
                        for (Object candidateItem : candidateItems) {
                            if (((VodItem) candidateItem).year() == aliasYear) {
                                sameYear = true;
                                break;
                            }
                        }
                        if (!sameYear) {
                            continue;
                        }
                    }
                    matches.add(candidate);
                }
                // Clusters are joined only when the alias points to exactly one candidate.
                // Ambiguous or unmatched aliases merge nothing.
                if (matches.size() == 1) {
                    CatalogCache.union(aliasIndex, ((Number) matches.get(0)).intValue(), parent);
                }
            }
            aliasIndex++;
        }

        // Collects clusters under their set root. Groups keep the order of each root's first
        // cluster, and items are appended cluster by cluster.
        LinkedHashMap mergedClusters = new LinkedHashMap();
        int rootIndex = 0;
        for (Object cluster : clusters) {
            List clusterItems = (List) cluster;
            int root = rootIndex;
            while (parent[root] != root) {
                // Path halving while looking up the set's root
                parent[root] = parent[parent[root]];
                root = parent[root];
            }
            Integer rootKey = root;
            Object bucket = mergedClusters.get(rootKey);
            if (bucket == null) {
                bucket = new ArrayList(clusterItems.size());
                mergedClusters.put(rootKey, bucket);
            }
            ((ArrayList) bucket).addAll(clusterItems);
            rootIndex++;
        }

        Collection mergedGroups = mergedClusters.values();
        ArrayList groupedItems = new ArrayList(mergedGroups.size());
        HashMap groupByItemId = new HashMap(items.size());
        // Each merged group yields one merged VodItem.
        for (List group : (Collection<List>) mergedGroups) {
            ArrayList dubbed = new ArrayList();
            for (Object element : group) {
                if (CatalogCache.languageFor(languageCache, categoryNames, (VodItem) element) == AudioLanguage.DUB) {
                    dubbed.add(element);
                }
            }
            // minWithOrNull gives null when no member is dubbed, which moves main selection to the
            // next language.
            VodItem bestDubbed = (VodItem) CollectionsKt.minWithOrNull(dubbed, preferred);
            ArrayList english = new ArrayList();
            for (Object element : group) {
                if (CatalogCache.languageFor(languageCache, categoryNames, (VodItem) element) == AudioLanguage.ENG) {
                    english.add(element);
                }
            }
            VodItem bestEnglish = (VodItem) CollectionsKt.minWithOrNull(english, preferred);
            // Main item: dubbed first, then English, then original, then any
            VodItem main;
            if (bestDubbed == null) {
                if (bestEnglish == null) {
                    ArrayList original = new ArrayList();
                    for (Object element : group) {
                        if (CatalogCache.languageFor(languageCache, categoryNames, (VodItem) element) == AudioLanguage.ORIGINAL) {
                            original.add(element);
                        }
                    }
                    main = (VodItem) CollectionsKt.minWithOrNull(original, preferred);
                    if (main == null) {
                        // Last resort: the plain minimum of the whole group under preferred. Only
                        // a strictly smaller item replaces the current best, and an empty group
                        // throws NoSuchElementException.
                        Iterator groupIterator = group.iterator();
                        if (!groupIterator.hasNext()) {
                            throw new NoSuchElementException();
                        }
                        Object best = groupIterator.next();
                        while (groupIterator.hasNext()) {
                            Object element = groupIterator.next();
                            if (preferred.compare(best, element) > 0) {
                                best = element;
                            }
                        }
                        main = (VodItem) best;
                    }
                } else {
                    main = bestEnglish;
                }
            } else {
                main = bestDubbed;
            }

            // Builds up to two versions: PT from the best dubbed item and ENG from the best
            // English item. Each is tagged "4K" when uhdFlagFor returns 1, otherwise "".
            // listOfNotNull drops the missing ones, so the list holds 0 to 2 entries, PT first.
            VodVersion[] variants = new VodVersion[2];
            String description = "";
            VodVersion dubbedVariant;
            if (bestDubbed != null) {
                String quality = CatalogCache.uhdFlagFor(qualityCache, categoryNames, bestDubbed) == 1 ? "4K" : "";
                dubbedVariant = new VodVersion(bestDubbed.id, "PT", bestDubbed.ext, quality);
            } else {
                dubbedVariant = null;
            }
            variants[0] = dubbedVariant;
            VodVersion englishVariant;
            if (bestEnglish != null) {
                String quality = CatalogCache.uhdFlagFor(qualityCache, categoryNames, bestEnglish) == 1 ? "4K" : "";
                englishVariant = new VodVersion(bestEnglish.id, "ENG", bestEnglish.ext, quality);
            } else {
                englishVariant = null;
            }
            variants[1] = englishVariant;
            ArrayList variantList = (ArrayList) CollectionsKt.listOfNotNull(variants);

            // Other names are the members' distinct names, in first-seen order, minus the main
            // item's name.
            ArrayList names = new ArrayList(CollectionsKt.collectionSizeOrDefault(group, 10));
            for (Object element : group) {
                names.add(((VodItem) element).name);
            }
            Iterable distinctNames = CollectionsKt.distinct(names);
            ArrayList otherNames = new ArrayList();
            for (Object element : distinctNames) {
                if (!Intrinsics.areEqual((String) element, main.name)) {
                    otherNames.add(element);
                }
            }

            String rating = main.rating;
            Number parsedRating = StringsKt.toDoubleOrNull(rating);
            // The main item's rating counts only if StringsKt.toDoubleOrNull gives a value above zero. Otherwise
            // the first member with such a value is used, and failing that the main item's own
            // rating is kept.
            if (parsedRating == null || !(parsedRating.doubleValue() > 0.0)) {
                rating = null;
            }
            // Worked example: main "0" with members "abc" and "7.5" gives "7.5". If every member
            // is "0" or unparsable, main's "0" is kept.
            if (rating == null) {
                VodItem rated = null;
                for (Object element : group) {
                    Number value = StringsKt.toDoubleOrNull(((VodItem) element).rating);
                    if (value != null && value.doubleValue() > 0.0) {
                        rated = (VodItem) element;
                        break;
                    }
                }
                if (rated != null) {
                    rating = rated.rating;
                } else {
                    rating = null;
                }
                if (rating == null) {
                    rating = main.rating;
                }
            }

            // The cover comes from main unless empty; otherwise it is the first non-empty member
            // cover, and "" if there is none.
            String poster = main.cover;
            if (poster.length() == 0) {
                VodItem withPoster = null;
                for (Object element : group) {
                    if (((VodItem) element).cover.length() > 0) {
                        withPoster = (VodItem) element;
                        break;
                    }
                }
                if (withPoster != null) {
                    poster = withPoster.cover;
                } else {
                    poster = null;
                }
                if (poster == null) {
                    poster = "";
                }
            }

            // The genre comes from main unless empty; otherwise it is the first non-empty member
            // genre. If none is found, description keeps its initial "".
            String mainDescription = main.genre;
            if (mainDescription.length() == 0) {
                VodItem withDescription = null;
                for (Object element : group) {
                    if (((VodItem) element).genre.length() > 0) {
                        withDescription = (VodItem) element;
                        break;
                    }
                }
                String found;
                if (withDescription != null) {
                    found = withDescription.genre;
                } else {
                    found = null;
                }
                if (found != null) {
                    description = found;
                }
            } else {
                description = mainDescription;
            }

            // The id comes from main's tmdbId, then the first member tmdbId, then the first
            // non-null genreOf result. It may stay null.
            String externalId = main.tmdbId;
            if (externalId == null) {
                for (Object element : group) {
                    externalId = ((VodItem) element).tmdbId;
                    if (externalId != null) {
                        break;
                    }
                }
                if (externalId == null) {
                    for (Object element : group) {
                        externalId = GenreNormalizer.genreOf(series, (VodItem) element);
                        if (externalId != null) {
                            break;
                        }
                    }
                }
            }

            // The merged item is built from main through VodItem.copy$default, using the cover,
            // genre, rating, id, other names and versions collected above.
            VodItem mergedItem = VodItem.copy$default(main, null, poster, description, rating, externalId, "", otherNames,
                    variantList, 25291);
            // Keep the previous instance when nothing changed
            VodItem cached = (VodItem) previous.get(mergedItem.id);
            if (cached != null) {
                if (!Intrinsics.areEqual(cached, mergedItem)) {
                    cached = null;
                }
                if (cached != null) {
                    mergedItem = cached;
                }
            }
            groupedItems.add(mergedItem);
            // Every member id points at this merged item, which lets findItem resolve any source
            // id to its group.
            for (VodItem member : (List<VodItem>) group) {
                groupByItemId.put(member.id, mergedItem);
            }
        }

        int groupCapacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(groupedItems, 10));
        Map groupsById = new LinkedHashMap(groupCapacity < 16 ? 16 : groupCapacity);
        for (Object element : groupedItems) {
            groupsById.put(((VodItem) element).id, element);
        }
        // Replaces this kind's cache entry, which the next grouping of the same kind compares
        // against. If two groupings of one kind run at once, whichever puts last stays.
        cache.put(kind, groupsById);
        // Logs the input count, the merged count, the elapsed milliseconds and the current thread
        // name.
        Log.i("IxmeRexCat",
                "agrupar " + kind.name() + ": " + items.size() + " -> " + groupedItems.size() + " em "
                + (System.currentTimeMillis() - startTime) + "ms [" + Thread.currentThread().getName() + "]");
        this.groups = new kotlin.Pair(groupedItems, groupByItemId);
    }

    /**
     * Looks up the merged item for a member id first, then falls back to the raw item with that
     * id. Returns null when neither map has it.
     */
    public final VodItem findItem(int itemId) {
        VodItem itemValue = (VodItem) ((Map) this.groups.getSecond()).get(itemId);
        return itemValue == null ? (VodItem) this.itemsByKey.get(Integer.valueOf(itemId)) : itemValue;
    }

    /**
     * Returns the merged items in group order, as held in the pair built by the constructor.
     */
    public final List getGroups() {
        return (List) this.groups.getFirst();
    }
}
