/*
 * Coroutine body that runs rounds over the cached catalog, finding items whose external id or
 * title is not yet resolved and looking them up in parallel batches against the shared
 * TmdbTitleCache. After each round it saves the index and forces a remount. Rounds continue while
 * the scope is active and stop when the cache is gone, nothing is pending, or a round did not
 * shrink the pending count. remountIfChanged reloads, regroups and stores the catalog under the
 * CatalogCache lock, then hands the result to the open CatalogActivity. When the loop ends, a
 * reset-filter coroutine is launched on the activity's UI scope.
 */
package app.media;

import android.content.Context;
import android.util.Log;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.catalog.SelectCategoryCoroutine;
import app.catalog.ProgressReporter;
import app.catalog.ResetFilterCoroutine;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;

/**
 * Organiza o catálogo: resolve os ids do TMDB em rodadas (por id e por título)
 * e remonta a grade aberta quando o índice muda.
 */
public final class RemapCardsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Scope handed in by create; invokeSuspend reads it to check isActive.
     */
    public Object scope;
    public final TmdbTitleCache idx;
    public final Context app;
    public final Credentials source;
    public final CatalogKind kind;

    /**
     * Arity 2 matches Function2; completion is the continuation resumed when the body finishes.
     */
    public RemapCardsJob(TmdbTitleCache idx, Context app, Credentials source, CatalogKind kind, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.idx = idx;
        this.app = app;
        this.source = source;
        this.kind = kind;
    }

    /**
     * lastVersion and lastRemount are Ref holders shared with the caller and with FetchAction, so
     * updates made here persist across calls. Nothing happens when lastChange has not moved since
     * the last remount. Example without force: a remount 60 s ago returns early under the 90 s
     * rule; at 120 s ago with version 1250 against 1200, only 50 new ids exist, so it still
     * returns.
     */
    public static final void remountIfChanged(TmdbTitleCache idx, kotlin.jvm.internal.Ref.LongRef lastVersion, kotlin.jvm.internal.Ref.LongRef lastRemount, Context context,
            Credentials source, CatalogKind kind, boolean force) {
        long version = idx.lastChange;
        if (version == lastVersion.element) {
            return;
        }
        // sem forçar, só remonta após 90 s e com ao menos 100 ids novos
        if (!force && (System.currentTimeMillis() - lastRemount.element < 90000L || version - lastVersion.element < 100L)) {
            return;
        }
        CatalogCache lock = CatalogCache.INSTANCE;
        Intrinsics.checkNotNull(context);
        ItemGrouping loaded = CatalogCache.loadCache(context, source, kind, null);
        // A missing cache leaves both Ref values untouched, so the next call retries the same
        // version.
        if (loaded == null) {
            return;
        }
        // Recorded before the regroup, so this version counts as handled even if regroup throws.
        lastVersion.element = version;
        lastRemount.element = System.currentTimeMillis();
        ItemGrouping remounted;
        // Regroup and store run inside the monitor of the CatalogCache singleton, so they cannot
        // interleave with other blocks synchronized on that object. The regrouped fields are
        // copied into a new ItemGrouping before storing.
        synchronized (lock) {
            ItemGrouping regrouped = CatalogCache.regroup(context, source, loaded);
            remounted = new ItemGrouping(regrouped.kind, regrouped.items, regrouped.categories, regrouped.fingerprint,
                    regrouped.completed, regrouped.version);
            CatalogCache.store(context, source, remounted);
        }
        Log.i("TvCat",
                "remontado por ids do TMDB (v" + version + "): " + loaded.getGroups().size() + " -> "
                + remounted.getGroups().size() + " cartoes");
        ProgressReporter currentHost = SharedCache.cfg;
        ProgressReporter host = SharedCache.cfg;
        // With no registered host there is no screen to refresh. Otherwise the new grouping is
        // passed to the activity by a coroutine launched on its UI scope.
        if (host != null) {
            CatalogActivity activity = host.activity;
            BuildersKt.launch(activity.uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SelectCategoryCoroutine(kind, activity, remounted, null));
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RemapCardsJob job = (RemapCardsJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        // The new instance copies the four fields, so each run works on the same index, context,
        // credentials and kind.
        RemapCardsJob job = new RemapCardsJob(idx, app, source, kind, completion);
        job.scope = scope;
        return job;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Rethrows a failed result passed in on resume before any work starts.
            ResultKt.throwOnFailure(result);
            kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) this.scope;
            kotlin.jvm.internal.Ref.LongRef lastVersion = new kotlin.jvm.internal.Ref.LongRef();
            // Starting from the current version means a remount only happens once lookups have
            // raised lastChange.
            lastVersion.element = idx.lastChange;
            kotlin.jvm.internal.Ref.LongRef lastRemount = new kotlin.jvm.internal.Ref.LongRef();
            lastRemount.element = System.currentTimeMillis();
            // MAX_VALUE lets the first round always pass the no-progress check.
            int lastPending = Integer.MAX_VALUE;
            while (CoroutineScopeKt.isActive(scope)) {
                CatalogCache cache = CatalogCache.INSTANCE;
                Context app = this.app;
                Intrinsics.checkNotNullExpressionValue(app, "$app");
                // The catalog is loaded again at the start of every round; a null result ends the
                // loop.
                ItemGrouping catalog = CatalogCache.loadCache(app, source, this.kind, null);
                if (catalog == null) {
                    break;
                }
                TmdbTitleCache index = idx;
                ProgressReporter currentHost = SharedCache.cfg;
                Intrinsics.checkNotNullParameter(index, "idx");
                Iterable categories = catalog.categories;
                // Sizes the map for the category count, with a floor of 16.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(categories, 10));
                if (capacity < 16) {
                    capacity = 16;
                }
                LinkedHashMap categoryNames = new LinkedHashMap<>(capacity);
                for (VodCategory category : (Iterable<VodCategory>) categories) {
                    categoryNames.put(category.id, category.name);
                }
                // Caches classifyLanguage results per category id for the rest of this round.
                HashMap languageByCategory = new HashMap<>();
                ArrayList dubbedWithoutEnglish = new ArrayList<>();
                ArrayList pending = new ArrayList<>();
                Iterator items = catalog.items.iterator();
                while (items.hasNext()) {
                    // Reset for each item, so a category id with no known name is classified from
                    // an empty string.
                    String categoryName = "";
                    VodItem item = (VodItem) items.next();
                    // Items that already carry an external id always go to pending; the batching
                    // loop decides later what to do with them.
                    if (item.tmdbId != null) {
                        pending.add(item);
                        continue;
                    }
                    // Items the catalog cannot find by their own id are skipped entirely.
                    VodItem found = catalog.findItem(item.id);
                    if (found == null) {
                        continue;
                    }
                    String categoryId = item.catId;
                    Object language = languageByCategory.get(categoryId);
                    if (language == null) {
                        CatalogCache languageCache = CatalogCache.INSTANCE;
                        String name = (String) categoryNames.get(categoryId);
                        if (name != null) {
                            categoryName = name;
                        }
                        language = CatalogCache.classifyLanguage(categoryName);
                        languageByCategory.put(categoryId, language);
                    }
                    // A dubbed item is collected separately, skipping the resolveTitle check, when
                    // no version has idioma equal to ENG. An empty version list counts as having
                    // no English. A dubbed item with an ENG version falls through like any other
                    // item.
                    dubCheck: {
                        if (language == AudioLanguage.DUB) {
                            List versions = found.versions;
                            noEnglish: {
                                if (!(versions instanceof Collection) || !versions.isEmpty()) {
                                    Iterator versionIterator = versions.iterator();
                                    String versionLanguage;
                                    do {
                                        if (!versionIterator.hasNext()) {
                                            break noEnglish;
                                        }
                                        versionLanguage = ((VodVersion) versionIterator.next()).idioma;
                                    } while (!Intrinsics.areEqual(versionLanguage, "ENG"));
                                    break dubCheck;
                                }
                            }
                            // dublado sem versão em inglês
                            dubbedWithoutEnglish.add(item);
                            continue;
                        }
                    }
                    // Only items whose title the index cannot yet resolve are queued.
                    if (index.resolveTitle(found).length() == 0) {
                        pending.add(item);
                    }
                }
                // Pending items come first, followed by the dubbed ones.
                ArrayList toResolve = (ArrayList) CollectionsKt.plus(pending, dubbedWithoutEnglish);
                // Keyed maps keep insertion order, and a repeated external id or title key keeps
                // only the last item seen for it.
                LinkedHashMap idBatch = new LinkedHashMap<>();
                LinkedHashMap titleBatch = new LinkedHashMap<>();
                Iterator resolveIterator = toResolve.iterator();
                while (resolveIterator.hasNext()) {
                    boolean needsLookup = true;
                    VodItem item = (VodItem) resolveIterator.next();
                    String externalId = item.tmdbId;
                    // Without an external id the item is looked up by its compact-name key. The
                    // lookup is skipped when the index already holds an empty answer for that key
                    // or has an original recorded for it. The title key must also be at least two
                    // characters long.
                    if (externalId == null) {
                        String title = item.titleKey();
                        String key = (String) item.compactOtherNames.getValue();
                        ConcurrentHashMap infoByKey = index.ids;
                        if (infoByKey.containsKey(key)) {
                            String info = (String) infoByKey.get(key);
                            if (info == null) {
                                info = "";
                            }
                            if (info.length() <= 0 || index.originals.containsKey(key)) {
                                needsLookup = false;
                            }
                        }
                        if (title.length() >= 2 && needsLookup) {
                            titleBatch.put(key, item);
                        }
                        continue;
                    }
                    TitleTags tags = TitleTags.INSTANCE;
                    // Names that carry tags are skipped unless the index is set to include them.
                    if (TitleTags.extract(item.name).length() > 0 && !index.includeTagged) {
                        continue;
                    }
                    String resolved = (String) index.tmdbTitles.get(externalId);
                    // With no cached answer, the id itself is queued.
                    if (resolved == null) {
                        idBatch.put(externalId, item);
                        continue;
                    }
                    // "?" = id sem resultado; tenta pelo título
                    if (Intrinsics.areEqual(resolved, "?")) {
                        String title = item.titleKey();
                        // A title already present in the index titles map is not queued again.
                        if (title.length() >= 2 && !index.titles.containsKey(title)) {
                            titleBatch.put((String) item.compactOtherNames.getValue(), item);
                        }
                    }
                }
                // para quando não há pendentes ou a rodada não reduziu a fila
                if (idBatch.size() + titleBatch.size() == 0) {
                    break;
                }
                // Example: the first round queues 300, so lastPending becomes 300; if the next
                // round still finds 300 or more, the loop ends.
                if (idBatch.size() + titleBatch.size() >= lastPending) {
                    break;
                }
                lastPending = idBatch.size() + titleBatch.size();
                long startedAt = System.currentTimeMillis();
                Log.i("TvCat",
                        "organizar " + this.kind.name() + ": " + idBatch.size() + " por id + " + titleBatch.size()
                        + " por titulo");
                TmdbTitleCache titles = idx;
                // Lets both batch loops stop early once the coroutine scope is cancelled.
                kotlin.jvm.functions.Function0 stillActive = () -> kotlinx.coroutines.CoroutineScopeKt.isActive(scope);
                // Progress callback that receives the same Ref holders used by remountIfChanged.
                FetchAction progress = new FetchAction(this.kind, titles, lastVersion, lastRemount, this.app, source);
                titles.getClass();
                int total = idBatch.size() + titleBatch.size();
                if (total != 0) {
                    // Sixteen threads serve both batch loops. The finally block shuts the pool
                    // down and saves what was resolved, even if a batch throws.
                    ExecutorService service = Executors.newFixedThreadPool(16);
                    try {
                        SourceKind skipped = SourceKind.ERROR;
                        SourceKind retry = SourceKind.RATE_LIMITED;
                        SourceKind notFound = SourceKind.NOT_FOUND;
                        ArrayList ids = (ArrayList) CollectionsKt.toMutableList(idBatch.keySet());
                        // done counts ids and titles together. A lookup counts when it ends with a
                        // result, a not-found marker or a skip; rate-limited lookups do not count.
                        int done = 0;
                        // lotes de 40 por id
                        while (!ids.isEmpty() && (Boolean) stillActive.invoke()) {
                            // Takes 40 ids and keeps the rest; retried ids are put back at the
                            // front, so they run in the next batch.
                            Iterable batch = CollectionsKt.take(ids, 40);
                            ids = (ArrayList) CollectionsKt.toMutableList(CollectionsKt.drop(ids, 40));
                            ArrayList tasks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(batch, 10));
                            for (String id : (Iterable<String>) batch) {
                                tasks.add(new KeywordLoader(id, titles));
                            }
                            // invokeAll blocks until every task in the batch has finished.
                            List futures = service.invokeAll(tasks);
                            ArrayList retryIds = new ArrayList<>();
                            for (Future future : (List<Future>) futures) {
                                kotlin.Pair pair;
                                try {
                                    pair = (kotlin.Pair) future.get();
                                } catch (Exception e) {
                                    // A task that threw is dropped for this round and not counted.
                                    continue;
                                }
                                String id = (String) pair.getFirst();
                                MediaSource outcome = (MediaSource) pair.getSecond();
                                if (outcome instanceof MediaId) {
                                    // A found id stores the returned value. Not found stores "?",
                                    // which the next round's batching loop turns into a title
                                    // lookup.
                                    titles.tmdbTitles.put(id, ((MediaId) outcome).fonte);
                                    done++;
                                    titles.dirty = true;
                                } else if (Intrinsics.areEqual(outcome, notFound)) {
                                    titles.tmdbTitles.put(id, "?");
                                    done++;
                                    titles.dirty = true;
                                } else if (Intrinsics.areEqual(outcome, retry)) {
                                    retryIds.add(id);
                                } else if (Intrinsics.areEqual(outcome, skipped)) {
                                    done++;
                                }
                            }
                            if (!retryIds.isEmpty()) {
                                ids.addAll(0, retryIds);
                                // Waits 2 s before the next batch when any answer was rate
                                // limited.
                                Thread.sleep(2000L);
                            }
                            progress.invoke(done, total);
                            // Saves about once per 500 finished lookups, plus in the first
                            // batches. For example, done 510 gives 10 and saves, while 540 gives
                            // 40 and does not.
                            if (done % 500 < 40) {
                                titles.save();
                            }
                        }
                        Iterable entries = titleBatch.entrySet();
                        ArrayList pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
                        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                            Object key = entry.getKey();
                            Object value = entry.getValue();
                            pairs.add(new kotlin.Pair(key, value));
                        }
                        // Title work becomes a list of key and item pairs, so it can be batched
                        // and requeued the same way as ids.
                        ArrayList byTitle = (ArrayList) CollectionsKt.toMutableList(pairs);
                        // lotes de 40 por título
                        while (!byTitle.isEmpty() && (Boolean) stillActive.invoke()) {
                            Iterable batch = CollectionsKt.take(byTitle, 40);
                            byTitle = (ArrayList) CollectionsKt.toMutableList(CollectionsKt.drop(byTitle, 40));
                            ArrayList tasks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(batch, 10));
                            for (kotlin.Pair pair : (Iterable<kotlin.Pair>) batch) {
                                String key = (String) pair.getFirst();
                                VodItem item = (VodItem) pair.getSecond();
                                tasks.add(new FetchTask(key, item, titles));
                            }
                            List futures = service.invokeAll(tasks);
                            ArrayList retryTitles = new ArrayList<>();
                            for (Future future : (List<Future>) futures) {
                                kotlin.Triple triple;
                                try {
                                    triple = (kotlin.Triple) future.get();
                                } catch (Exception e) {
                                    continue;
                                }
                                String key = (String) triple.getFirst();
                                VodItem item = (VodItem) triple.getSecond();
                                MediaSource outcome = (MediaSource) triple.getThird();
                                if (outcome instanceof MediaId) {
                                    MediaId match = (MediaId) outcome;
                                    // putIfAbsent keeps the first title mapping, while ids and
                                    // originals are keyed by the compact-name key and overwritten.
                                    titles.titles.putIfAbsent(item.titleKey(), match.fonte);
                                    titles.ids.put(key, match.id);
                                    if (match.original.length() > 0) {
                                        titles.originals.put(key, match.original);
                                    }
                                    if (match.id.length() > 0) {
                                        // Only a non-empty id raises lastChange, the version that
                                        // remountIfChanged compares.
                                        titles.lastChange += 1L;
                                    }
                                    done++;
                                    titles.dirty = true;
                                } else if (Intrinsics.areEqual(outcome, notFound)) {
                                    // Not found records empty values, which the batching loop
                                    // reads as already answered.
                                    titles.titles.putIfAbsent(item.titleKey(), "");
                                    titles.ids.put(key, "");
                                    done++;
                                    titles.dirty = true;
                                } else if (Intrinsics.areEqual(outcome, retry)) {
                                    retryTitles.add(new kotlin.Pair(key, item));
                                } else if (Intrinsics.areEqual(outcome, skipped)) {
                                    done++;
                                }
                            }
                            if (!retryTitles.isEmpty()) {
                                byTitle.addAll(0, retryTitles);
                                Thread.sleep(2000L);
                            }
                            progress.invoke(done, total);
                            if (done % 500 < 40) {
                                titles.save();
                            }
                        }
                    } finally {
                        // shutdownNow interrupts running tasks, then the code waits up to 2 s
                        // before the final save.
                        service.shutdownNow();
                        service.awaitTermination(2L, TimeUnit.SECONDS);
                        titles.save();
                    }
                }
                idx.save();
                String kindName = this.kind.name();
                Log.i("TvCat",
                        "organizar " + kindName + ": rodada de " + (idBatch.size() + titleBatch.size()) + " em "
                        + (System.currentTimeMillis() - startedAt) + "ms");
                // force skips the 90 s and 100-id limits, but the remount still needs lastChange
                // to have moved during this round.
                remountIfChanged(idx, lastVersion, lastRemount, this.app, source, this.kind, true);
            }
            ProgressReporter currentHost = SharedCache.cfg;
            ProgressReporter host = SharedCache.cfg;
            // Reached when the loop ends by break or cancellation; the open catalog screen then
            // gets a filter reset for this kind.
            if (host != null) {
                CatalogKind kind = this.kind;
                Intrinsics.checkNotNullParameter(kind, "kind");
                CatalogActivity activity = host.activity;
                BuildersKt.launch(activity.uiScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetFilterCoroutine(kind, activity, null));
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Every throwable, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // repassa exceções verificadas sem declará-las
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
