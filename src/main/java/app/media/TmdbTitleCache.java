/*
 * Keeps four string-to-string maps in memory: TMDB titles, titles, ids and originals. The
 * constructor loads them from a JSON file, and save writes them back. The file is one object whose
 * sections "tmdb", "titulo", "ids" and "orig" each hold a flat map of strings. findMatch picks a
 * search result whose normalized title equals a query. resolveTitle builds a display string for an
 * item from its genre, tmdbTitles and titles. save writes only when dirty is set, and within this
 * class only a failed save sets it, so code that changes the maps must set it.
 */
package app.media;

import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class TmdbTitleCache {
    public volatile long lastChange;
    /**
     * save clears this before writing. A change flagged while a write is in progress therefore
     * stays flagged, and a failed write sets it back.
     */
    public volatile boolean dirty;
    public final File file;
    /**
     * Chooses the result field names. TV mode uses name, original_name and first_air_date; movie
     * mode uses title, original_title and release_date. It also turns on genre merging in
     * resolveTitle.
     */
    public final boolean tvMode;
    /**
     * Keyed by item.tmdbId. resolveTitle treats the value "?" as if the entry were missing.
     */
    public final ConcurrentHashMap<String, String> tmdbTitles;
    /**
     * Keyed by item.titleKey(); resolveTitle uses it as the last fallback.
     */
    public final ConcurrentHashMap<String, String> titles;
    public final ConcurrentHashMap<String, String> ids;
    public final ConcurrentHashMap<String, String> originals;
    /**
     * RemapCardsJob looks up by TMDB id the items whose name carries a tag (TitleTags) only when this is set.
     */
    public volatile boolean includeTagged;

    public TmdbTitleCache(File file, boolean tvMode) {
        this.file = file;
        this.tvMode = tvMode;
        tmdbTitles = new ConcurrentHashMap<>();
        titles = new ConcurrentHashMap<>();
        ids = new ConcurrentHashMap<>();
        originals = new ConcurrentHashMap<>();
        // A missing file simply leaves all four maps empty.
        if (file.exists()) {
            try {
                Charset charset = kotlin.text.Charsets.UTF_8;
                InputStreamReader streamReader = new InputStreamReader(new FileInputStream(file), charset);
                BufferedReader reader = new BufferedReader(streamReader, 8192);
                try {
                    JsonReader json = new JsonReader(reader);
                    // The file must be a single top-level object. Any other structure throws and
                    // ends up in the outer catch.
                    json.beginObject();
                    while (json.hasNext()) {
                        String section = json.nextName();
                        Map<String, String> map = null;
                        if (section != null) {
                            switch (section) {
                                case "titulo":
                                    map = titles;
                                    break;
                                case "ids":
                                    map = ids;
                                    break;
                                case "orig":
                                    map = originals;
                                    break;
                                case "tmdb":
                                    map = tmdbTitles;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // A section with an unknown name is skipped whole, including any nested
                        // content, so extra sections do not break loading.
                        if (map == null) {
                            json.skipValue();
                            continue;
                        }
                        json.beginObject();
                        while (json.hasNext()) {
                            String key = json.nextName();
                            String value = json.nextString();
                            // If a key repeats within a section, the later value overwrites the
                            // earlier one.
                            map.put(key, value);
                        }
                        json.endObject();
                    }
                    json.endObject();
                } catch (Throwable t) {
                    // Closes the reader and attaches any close failure to t. The rethrow then
                    // reaches the outer catch.
                    CloseableKt.closeFinally(reader, t);
                    throw t;
                }
                CloseableKt.closeFinally(reader, null);
                // The successful path returns here and so skips the clearing below.
                return;
            } catch (Exception e) {
                // an unreadable cache file leaves the cache empty
            }
            // Reached only after a failed load. It drops entries read before the error, so the
            // cache is either fully loaded or empty, never half-filled.
            tmdbTitles.clear();
            titles.clear();
            ids.clear();
            originals.clear();
        }
    }

    /**
     * Returns the first of up to eight results whose title or original title matches the query.
     * Unless anyYear is set, the matches must all share the same year.
     */
    public final JSONObject findMatch(JSONArray results, String query, boolean anyYear) {
        String normalizedQuery = Titles.normalize(query);
        // A query that normalizes to fewer than two characters never matches; a single letter, for
        // example, returns null.
        if (normalizedQuery.length() < 2) {
            return null;
        }
        boolean tvMode = this.tvMode;
        String titleKey = tvMode ? "name" : "title";
        String originalKey = tvMode ? "original_name" : "original_title";
        String dateKey = tvMode ? "first_air_date" : "release_date";
        ArrayList<JSONObject> matches = new ArrayList<>();
        // Only the first eight results are checked, even when there are more.
        int limit = Math.min(results.length(), 8);
        for (int i = 0; i < limit; i++) {
            JSONObject result = results.optJSONObject(i);
            if (result != null) {
                String title = result.optString(titleKey);
                // A result matches on its title first and falls back to its original title. Each
                // result is added at most once.
                if (!Intrinsics.areEqual(Titles.normalize(title), normalizedQuery)) {
                    String original = result.optString(originalKey);
                    if (!Intrinsics.areEqual(Titles.normalize(original), normalizedQuery)) {
                        continue;
                    }
                }
                matches.add(result);
            }
        }
        if (matches.isEmpty()) {
            return null;
        }
        if (!anyYear) {
            // Each match's year is the first four characters of its date. A missing date gives "",
            // which counts as its own year.
            ArrayList<String> years = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matches, 10));
            for (JSONObject match : matches) {
                String date = match.optString(dateKey);
                years.add(StringsKt.take(date, 4));
            }
            // Matches from 2010-05-01 and 2012-03-02 give two years, so the result is null. If
            // every match shares one year, the first match is returned.
            if (CollectionsKt.toSet(years).size() > 1) {
                return null;
            }
        }
        return (JSONObject) CollectionsKt.first(matches);
    }

    public final String resolveTitle(VodItem item) {
        // Starts from the item's sanitized genre text.
        String local = Titles.sanitize(item.genre);
        int length = local.length();
        boolean tvMode = this.tvMode;
        // In movie mode a non-empty local value wins outright, and the caches are never consulted.
        if (length > 0 && !tvMode) {
            return local;
        }
        String tmdbId = item.tmdbId;
        if (tmdbId != null) {
            String remote = tmdbTitles.get(tmdbId);
            // A "?" entry counts as no answer and falls through to the fallbacks below.
            if (remote != null && !Intrinsics.areEqual(remote, "?")) {
                if (tvMode) {
                    if (local.length() == 0) {
                        local = remote;
                    } else if (remote.length() != 0) {
                        // merge both comma lists in the canonical order, caching the result
                        ConcurrentHashMap mergeCache = Titles.mergeCache;
                        // The merged result is cached under the key "local|remote", so each pair
                        // is computed only once.
                        String cacheKey = local + "|" + remote;
                        Object merged = mergeCache.get(cacheKey);
                        if (merged == null) {
                            List localParts = StringsKt.split(local, new String[]{", "}, false, 0);
                            // Takes the union of both comma-separated lists, with duplicates
                            // removed.
                            HashSet parts = CollectionsKt.toHashSet(CollectionsKt.plus(StringsKt.split(remote, new String[]{", "}, false, 0), localParts));
                            ArrayList ordered = new ArrayList<>();
                            // The output follows the order of Titles.order, and parts it does not
                            // list are dropped. For example, local "Drama" with remote "Action,
                            // Drama" becomes "Action, Drama" when Titles.order lists Action first.
                            Iterator iterator = Titles.order.iterator();
                            while (iterator.hasNext()) {
                                Object next = iterator.next();
                                if (parts.contains(next)) {
                                    ordered.add(next);
                                }
                            }
                            String joined = CollectionsKt.joinToString(ordered, ", ", "", "", -1, "...", null);
                            // If another thread stored a value first, that value is used, so every
                            // caller gets the same string.
                            merged = mergeCache.putIfAbsent(cacheKey, joined);
                            if (merged == null) {
                                merged = joined;
                            }
                        }
                        local = (String) merged;
                    }
                    // In TV mode the return value is the local or merged value. When remote is
                    // empty, that is the unchanged local.
                    remote = local;
                }
                return remote;
            }
        }
        // Reached when there is no tmdbId or no usable cached entry for it.
        if (local.length() > 0) {
            return local;
        }
        ConcurrentHashMap<String, String> titles = this.titles;
        // Skips computing the title key when there are no titles to look up.
        if (titles.isEmpty()) {
            return "";
        }
        String cached = titles.get(item.titleKey());
        return cached != null ? cached : "";
    }

    /** Writes the cache to a temporary file and moves it over the cache file. */
    public final synchronized void save() {
        if (!dirty) {
            return;
        }
        dirty = false;
        // Writing to a sibling .tmp file first means a failure mid-write leaves the existing cache
        // file intact.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(tmp), kotlin.text.Charsets.UTF_8);
            BufferedWriter writer = new BufferedWriter(streamWriter, 8192);
            try {
                JsonWriter json = new JsonWriter(writer);
                json.beginObject();
                // Sections are written in the order tmdb, titulo, ids, orig. The loader accepts
                // them in any order.
                json.name("tmdb").beginObject();
                for (Map.Entry<String, String> entry : tmdbTitles.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    json.name(key).value(value);
                }
                json.endObject();
                json.name("titulo").beginObject();
                for (Map.Entry<String, String> entry : titles.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    json.name(key).value(value);
                }
                json.endObject();
                json.name("ids").beginObject();
                for (Map.Entry<String, String> entry : ids.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    json.name(key).value(value);
                }
                json.endObject();
                json.name("orig").beginObject();
                for (Map.Entry<String, String> entry : originals.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    json.name(key).value(value);
                }
                json.endObject();
                json.endObject();
                // Flushes the JSON writer's buffer into the BufferedWriter before closeFinally
                // closes it.
                json.flush();
            } catch (Throwable t) {
                CloseableKt.closeFinally(writer, t);
                throw t;
            }
            CloseableKt.closeFinally(writer, null);
            // renameTo can fail when the target already exists. In that case the old file is
            // deleted and the rename is tried once more.
            if (!tmp.renameTo(file)) {
                file.delete();
                tmp.renameTo(file);
            }
            return;
        } catch (Exception e) {
            // a failed write keeps the cache marked for another attempt
        }
        dirty = true;
    }
}
