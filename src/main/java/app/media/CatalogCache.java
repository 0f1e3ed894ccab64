/*
 * Keeps VOD catalogs for each set of credentials and catalog kind in memory and in JSON cache
 * files, and downloads and parses category and stream lists from the server. loadCache reads a
 * cache file, cleaning and rewriting files older than version 2. fetchStreams and parseStreams
 * turn a server stream list into filtered, retitled, sorted items with a fingerprint.
 * mergeCatalog, refreshCatalog and store fold new items or categories into the in-memory state and
 * write it back through writeCache. The catalog maps are keyed by the file name from cacheFile, so
 * each credentials key and kind has one memory slot and one file, while the tag patterns decide
 * which names and categories are accepted and how titles are cleaned and labelled.
 */
package app.media;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.Log;

import app.catalog.ProgressReporter;
import app.catalog.StartCatalogLoad;
import app.model.StreamPage;
import app.http.HttpUtil;
import app.http.ServerException;
import app.ui.MatchSorter;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CatalogCache {
    /**
     * Instance used by the synchronized instance methods; flushBatch calls mergeCatalog through
     * it, so merges, refreshes and exit saves share this one lock.
     */
    public static final CatalogCache INSTANCE = new CatalogCache();

    /**
     * Case-sensitive prefix tag: an uppercase letter or digit, up to seven more tag characters,
     * then a dash and at least one space; cleanTitle strips it, so "HD - Filme" becomes "Filme"
     * while "hd - Filme" is left alone.
     */
    public static final Regex TAG_DASH_PATTERN = new Regex("^[A-Z0-9][A-Z0-9+/\\-]{0,7}\\s*[-–—]\\s+");

    /**
     * Case-insensitive form that also accepts a colon and captures the tag in group 1, e.g. "pt:
     * Filme" yields "pt"; extractTag, qualityLabel and applyCategoryNames use it.
     */
    public static final Regex TAG_COLON_PATTERN = new Regex("^([A-Z0-9+/\\-]{1,8})\\s*[-–—:]\\s+", RegexOption.IGNORE_CASE);

    /**
     * A bracketed tag of up to twelve characters at the very start, e.g. "[PTBR] Filme" captures
     * "PTBR"; extractTag tries it first.
     */
    public static final Regex BRACKET_TAG_PATTERN = new Regex("^\\[([A-Za-z0-9+/\\-]{1,12})]\\s*");

    /**
     * Skips any leading run of characters that are neither letters nor digits before a tag and a
     * pipe, so "★ 4K | Filme" captures "4K"; cleanTitle removes the whole match.
     */
    public static final Regex PIPE_TAG_PATTERN = new Regex("^[^\\p{L}\\p{N}]*([A-Za-z0-9+/\\-]{1,8})\\s*\\|\\s*");

    /**
     * Compared against firstToken output, which is uppercased, so entries must be uppercase.
     */
    public static final Set<String> QUALITY_TAGS = SetsKt.setOf("HD", "UHD", "SDR", "HDR", "FHD", "4K", "8K");

    /**
     * Together with QUALITY_TAGS, decides which tagged names isAcceptedName and hasKnownTag keep.
     */
    public static final Set<String> LANGUAGE_TAGS = SetsKt.setOf("PT", "PTBR", "BR", "EN", "MULTI");

    /**
     * A single character from any of these Unicode block ranges (Greek and Cyrillic through
     * Hangul) makes isAcceptedName and hasKnownTag reject the name.
     */
    public static final Regex NON_LATIN_PATTERN = new Regex("[\\u0370-\\u03FF\\u0400-\\u04FF\\u0530-\\u058F\\u0590-\\u05FF\\u0600-\\u06FF\\u0700-\\u074F\\u0900-\\u097F\\u0E00-\\u0E7F\\u3040-\\u30FF\\u3400-\\u9FFF\\uAC00-\\uD7AF]");

    /**
     * Prefixes tested against the uppercased category name in classifyLanguage; a match gives
     * OUTRO.
     */
    public static final List<String> COUNTRY_NAMES = CollectionsKt.listOf("GERMANY", "FRANCE", "ITALY", "ESPAÑA", "ESPANA", "POLSKA", "VIDEOLAND", "NETHERLANDS", "GREECE", "GREEK", "DANSK", "SVENSK", "NORGE", "ÍSLANDS", "ISLANDS", "VIAPLAY ÍSLANDS", "SOMALIA", "NORDIC BARN", "NORDIC KIDS", "ROMANIAN");

    /**
     * Checked after COUNTRY_NAMES, so a name matching both lists is classified OUTRO, not
     * ORIGINAL.
     */
    public static final List<String> LANGUAGE_NAMES = CollectionsKt.listOf("TURKSIH", "TURKISH", "INDIA", "HINDI", "ASIA", "NETFLIX ASIA", "PHILIPPINES", "EN - ITALIAN", "KOREA", "K-DRAMA");

    /**
     * Searched anywhere in a category name, not anchored, by uhdFlagFor; any hit gives flag 1.
     */
    public static final Regex QUALITY_PATTERN = new Regex("4K|\u2074\u1d37|3840|UHD|\u1d34\u1d30\u1d3f|HDR");

    static {
        // The compiled pattern is not kept.
        Pattern.compile("\\s*\\([A-Z]{2}\\)\\s*$");
    }

    /**
     * Removes every bracketed segment anywhere in the name; cleanName replaces each with a space
     * so the words on either side stay apart.
     */
    public static final Regex BRACKET_SUFFIX_PATTERN = new Regex("\\s*\\[[^\\]]*]");

    /**
     * Three alternatives: a "(2020)" year anywhere, a trailing " - 2020", or a trailing two-letter
     * code such as "(BR)".
     */
    public static final Regex YEAR_SUFFIX_PATTERN = new Regex("\\s*\\(\\d{4}\\)|\\s+[-–]\\s*\\d{4}\\s*$|\\s*\\([A-Z]{2}\\)\\s*$");

    public static final ConcurrentHashMap<String, ItemGrouping> catalogsByKey = new ConcurrentHashMap<>();

    /**
     * Latest catalog state per cache file name; loadCache returns it without touching disk, and
     * merges and refreshes build on it.
     */
    public static final ConcurrentHashMap<String, ItemGrouping> memoryCatalogs = new ConcurrentHashMap<>();

    /**
     * The state last written to or read from disk, per file name; saveOnExit compares it by
     * identity to skip a write when nothing has replaced it.
     */
    public static final ConcurrentHashMap<String, ItemGrouping> writtenCatalogs = new ConcurrentHashMap<>();

    /**
     * The merged items of the last grouping per kind (id to item), which ItemGrouping reuses when
     * an item did not change.
     */
    public static final ConcurrentHashMap groupedByKind = new ConcurrentHashMap();

    /**
     * Returns the catalog from memory if present, otherwise from the cache file. It returns null
     * when there is no file, when the file cannot be parsed, or when the file holds no usable
     * items. A file older than version 2 is filtered and retitled, then rewritten as version 2 so
     * the next load takes the direct branch; a version 2 file is used as stored. On success the
     * state is stored in memoryCatalogs and writtenCatalogs.
     */
    public static ItemGrouping loadCache(Context ctx, Credentials c, CatalogKind kind, ProgressReporter progress) {
        ItemGrouping mem = memoryCatalogs.get(cacheFile(ctx, c, kind).getName());
        if (mem != null) {
            return mem;
        }
        File cacheFile = cacheFile(ctx, c, kind);
        String oldTag = kind.tag;
        try {
            // Deletes the cache file named after the other variant of the tag.
            File filesDir = ctx.getFilesDir();
            String oldName = StringsKt.replace(cacheFile.getName(), "cache_" + oldTag + "_", "cache_" + StringsKt.removeSuffix(oldTag, "2") + "_", false);
            new File(filesDir, oldName).delete();
        } catch (Throwable th) {
        }
        // Only the older-version branch sets write, since a version 2 file needs no rewrite.
        ItemGrouping catalogState = null;
        boolean write = false;
        if (cacheFile.exists()) {
            long t0 = System.currentTimeMillis();
            long totalBytes = cacheFile.length();
            // Progress starts at 0 of the file length and is set to the full length only when the
            // parse succeeds with items.
            if (progress != null) {
                progress.reportProgress(0L, totalBytes);
            }
            try {
                FileInputStream fis = new FileInputStream(cacheFile);
                InputStream progressIs = new ProgressInputStream(fis, totalBytes, progress);
                Reader reader = new InputStreamReader(progressIs, Charsets.UTF_8);
                ItemGrouping parsed = null;
                // Closing this reader closes the whole stream chain down to the file.
                try (BufferedReader bufferedReader = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, 8192)) {
                    JsonReader r2 = new JsonReader(bufferedReader);
                    List<VodItem> items = CollectionsKt.emptyList();
                    List<VodCategory> categories = CollectionsKt.emptyList();
                    String fingerprint = "";
                    int version = 0;
                    long releaseVersion = 0L;
                    Set<String> completed = null;
                    r2.beginObject();
                    // Keys are accepted in any order, and unknown keys such as "ts" are skipped.
                    while (r2.hasNext()) {
                        String nextName = r2.nextName();
                        if (nextName != null) {
                            switch (nextName) {
                                case "itens":
                                    items = readItems(r2);
                                    continue;
                                case "cats":
                                    categories = readCategories(r2);
                                    continue;
                                case "rv":
                                    releaseVersion = r2.nextLong();
                                    continue;
                                case "fp":
                                    fingerprint = r2.nextString();
                                    continue;
                                case "v":
                                    version = r2.nextInt();
                                    continue;
                                case "feitas":
                                    completed = new HashSet<>();
                                    r2.beginArray();
                                    while (r2.hasNext()) {
                                        completed.add(r2.nextString());
                                    }
                                    r2.endArray();
                                    continue;
                            }
                        }
                        r2.skipValue();
                    }
                    r2.endObject();
                    // An empty item list leaves parsed null, so a cache with no items is treated
                    // as missing.
                    if (!items.isEmpty()) {
                        if (version < 2) {
                            // Older caches are filtered and cleaned again before use.
                            List<VodCategory> categories2 = new ArrayList<>();
                            // Only categories whose name passes hasKnownTag survive, and their ids
                            // then limit which items are kept.
                            for (VodCategory categoryRef : categories) {
                                if (hasKnownTag(categoryRef.name)) {
                                    categories2.add(categoryRef);
                                }
                            }
                            Set<String> keptIds = new HashSet<>();
                            for (VodCategory categoryRef2 : categories2) {
                                keptIds.add(categoryRef2.id);
                            }
                            List<VodItem> kept = new ArrayList<>();
                            for (VodItem mediaItem : items) {
                                // When no category survived, keptIds is empty and items are
                                // filtered by name only.
                                if ((keptIds.isEmpty() || keptIds.contains(mediaItem.catId)) && isAcceptedName(mediaItem.name)) {
                                    kept.add(mediaItem);
                                }
                            }
                            List<VodItem> cleaned2 = new ArrayList<>(kept.size());
                            for (VodItem it : kept) {
                                String cleaned = cleanTitle(it.name);
                                // A copy is made only when cleaning changed the title, so
                                // unchanged items keep their instance.
                                if (!Intrinsics.areEqual(cleaned, it.name)) {
                                    it = VodItem.copy$default(it, cleaned, null, null, null, null, null, null, null, 32765);
                                }
                                cleaned2.add(it);
                            }
                            List<VodItem> kept2 = applyCategoryNames(cleaned2, categories2);
                            // A cache without "feitas" treats every category that has items as
                            // completed. The set is built from the unfiltered items and then
                            // narrowed to the kept categories.
                            if (completed == null) {
                                completed = new HashSet<>();
                                for (VodItem mediaItem2 : items) {
                                    completed.add(mediaItem2.catId);
                                }
                            }
                            Set<String> completed2 = new HashSet<>();
                            for (String catId : completed) {
                                if (keptIds.isEmpty() || keptIds.contains(catId)) {
                                    completed2.add(catId);
                                }
                            }
                            // If filtering removed everything, parsed stays null and the file is
                            // not rewritten.
                            if (!kept2.isEmpty()) {
                                Log.i("CatalogCache", "cache limpo: " + items.size() + " -> " + kept2.size() + " itens, " + categories.size() + " -> " + categories2.size() + " categorias");
                                Log.i("CatalogCache", "disco: " + kept2.size() + " " + kind.name() + " lidos em " + (System.currentTimeMillis() - t0) + "ms");
                                if (progress != null) {
                                    progress.reportProgress(totalBytes, totalBytes);
                                }
                                if (progress != null) {
                                    CatalogActivity activity = progress.activity;
                                    // Tells the activity, on its coroutine scope, how many items
                                    // were read.
                                    BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCatalogLoad(activity, kept2.size(), null));
                                }
                                // Runs before sorting; ensurePrewarm only does work above its size
                                // threshold.
                                ensurePrewarm(kept2);
                                List<VodItem> sortByReleaseYear = sortByReleaseYear(kept2);
                                parsed = new ItemGrouping(kind, sortByReleaseYear, categories2, fingerprint, completed2, releaseVersion);
                                write = true;
                            }
                        } else {
                            Log.i("CatalogCache", "disco: " + items.size() + " " + kind.name() + " lidos em " + (System.currentTimeMillis() - t0) + "ms (v" + version + ", sem limpeza)");
                            if (progress != null) {
                                progress.reportProgress(totalBytes, totalBytes);
                            }
                            if (progress != null) {
                                CatalogActivity activity = progress.activity;
                                BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCatalogLoad(activity, items.size(), null));
                            }
                            ensurePrewarm(items);
                            List<VodItem> sortByReleaseYear2 = sortByReleaseYear(items);
                            if (completed == null) {
                                completed = new HashSet<>();
                                for (VodItem mediaItem2 : items) {
                                    completed.add(mediaItem2.catId);
                                }
                            }
                            parsed = new ItemGrouping(kind, sortByReleaseYear2, categories, fingerprint, completed, releaseVersion);
                            write = false;
                        }
                    }
                }
                catalogState = parsed;
            } catch (Exception e) {
                catalogState = null;
            }
        }
        // Rewrite failures are swallowed, and the loaded state is still kept in memory.
        if (catalogState != null && write) {
            try {
                writeCache(ctx, c, catalogState);
            } catch (Throwable th) {
            }
        }
        if (catalogState != null) {
            putMemoryCatalog(ctx, c, catalogState);
            // Marks the loaded state as matching disk, so saveOnExit does not rewrite it
            // unchanged.
            writtenCatalogs.put(cacheFile(ctx, c, kind).getName(), catalogState);
        }
        return catalogState;
    }

    /**
     * Reads the "cats" array of [id, name] pairs written by writeCache; a malformed entry throws,
     * which makes loadCache return null.
     */
    public static ArrayList<VodCategory> readCategories(JsonReader r) throws IOException {
        ArrayList<VodCategory> out = new ArrayList<>();
        r.beginArray();
        while (r.hasNext()) {
            r.beginArray();
            String nextString = r.nextString();
            String nextString2 = r.nextString();
            out.add(new VodCategory(nextString, nextString2));
            r.endArray();
        }
        r.endArray();
        return out;
    }

    /**
     * Reads the positional item arrays written by writeCache, in the same field order. The first
     * ten fields are required, and any after the twelfth are skipped.
     */
    public static ArrayList<VodItem> readItems(JsonReader r) throws IOException {
        ArrayList<VodItem> out = new ArrayList<>();
        r.beginArray();
        while (r.hasNext()) {
            r.beginArray();
            int id = r.nextInt();
            String name = r.nextString();
            String cover = r.nextString();
            String catId = r.nextString();
            String genre = r.nextString();
            String rating = r.nextString();
            String releaseDate = r.nextString();
            String ext = r.nextString();
            String tmdb = r.nextString();
            long added = r.nextLong();
            // The trailing fields are optional.
            String normalizedTitle = r.hasNext() ? r.nextString() : null;
            // -1 marks a year that was never stored.
            int year = r.hasNext() ? r.nextInt() : -1;
            while (r.hasNext()) {
                r.skipValue();
            }
            r.endArray();
            String tmdbId = null;
            // writeCache stores a missing TMDB id as "", so an empty string is turned back into
            // null.
            if (tmdb.length() != 0) {
                tmdbId = tmdb;
            }
            out.add(new VodItem(id, name, cover, catId, genre, rating, releaseDate, ext, tmdbId, added, normalizedTitle, year, 7168));
        }
        r.endArray();
        return out;
    }

    /**
     * Writes the whole state as a version 2 JSON document to a ".tmp" sibling, then renames it
     * over the target, so the target is replaced only once the document is complete. Being static
     * synchronized, it locks the class object, not the INSTANCE lock held by the instance methods.
     */
    public static synchronized void writeCache(Context ctx, Credentials c, ItemGrouping state) throws IOException {
        CatalogKind kind = state.kind;
        List<VodItem> mediaItems = state.items;
        List<VodCategory> categories = state.categories;
        String fingerprint = state.fingerprint;
        Set<String> completed = state.completed;
        File target = cacheFile(ctx, c, kind);
        File tmp = new File(target.getPath() + ".tmp");
        Writer bufferedWriter = new OutputStreamWriter(new FileOutputStream(tmp), Charsets.UTF_8);
        try (BufferedWriter out = bufferedWriter instanceof BufferedWriter ? (BufferedWriter) bufferedWriter : new BufferedWriter(bufferedWriter, 8192)) {
            JsonWriter w = new JsonWriter(out);
            w.beginObject();
            w.name("v").value(2L);
            w.name("ts").value(System.currentTimeMillis());
            w.name("fp").value(fingerprint);
            w.name("itens");
            w.beginArray();
            for (VodItem e : mediaItems) {
                String tmdbId = e.tmdbId;
                if (tmdbId == null) {
                    tmdbId = "";
                }
                // Field order must stay in step with readItems, which reads by position.
                w.beginArray().value(e.id).value(e.name).value(e.cover).value(e.catId).value(e.genre).value(e.rating).value(e.releaseDate).value(e.ext).value(tmdbId).value(e.added).value(e.getNormalizedTitle()).value(e.getYear()).endArray();
            }
            w.endArray();
            w.name("cats");
            w.beginArray();
            for (VodCategory c2 : categories) {
                w.beginArray().value(c2.id).value(c2.name).endArray();
            }
            w.endArray();
            w.name("feitas");
            w.beginArray();
            for (String s : completed) {
                w.value(s);
            }
            w.endArray();
            // Stored under "rv" and read back by loadCache as releaseVersion.
            w.name("rv").value(state.version);
            w.endObject();
            w.flush();
        }
        // When the first rename fails, the target is deleted and the rename retried once; a second
        // failure throws and leaves writtenCatalogs unchanged.
        if (!tmp.renameTo(target)) {
            target.delete();
            if (!tmp.renameTo(target)) {
                throw new IOException("Nao foi possivel gravar o cache de " + kind.tag);
            }
        }
        writtenCatalogs.put(target.getName(), state);
    }

    /**
     * Builds server/folder/username/password/streamId.ext, with "mp4" when ext is null or empty;
     * e.g. stream id 42 with no extension ends in "/42.mp4".
     */
    public static String buildFilePath(Credentials c, CatalogKind kind, int streamId, String ext) {
        String ext2 = ext != null ? ext : "";
        if (ext2.length() == 0) {
            ext2 = "mp4";
        }
        return c.server + "/" + kind.folder + "/" + c.username + "/" + c.password + "/" + streamId + "." + ext2;
    }

    /**
     * Removes the pipe tag first, then a dash tag, then surrounding whitespace; e.g. "4K | HD -
     * Filme " becomes "HD - Filme " and then "Filme".
     */
    public static String cleanTitle(String raw) {
        return StringsKt.trim(TAG_DASH_PATTERN.replace(PIPE_TAG_PATTERN.replace(raw, ""), "")).toString();
    }

    /**
     * Tries bracket, then pipe, then dash-or-colon tags at the start of the name, and returns the
     * first captured tag, or null when none matches.
     */
    public static String extractTag(String name) {
        MatchResult match = BRACKET_TAG_PATTERN.find(name, 0);
        if (match == null) {
            match = PIPE_TAG_PATTERN.find(name, 0);
            if (match == null) {
                match = TAG_COLON_PATTERN.find(name, 0);
            }
        }
        if (match != null) {
            return match.getGroupValues().get(1);
        }
        return null;
    }

    /**
     * Empty names pass. A non-Latin character rejects the name; otherwise an untagged name passes,
     * and a tagged one passes only when the tag's first token is a language or quality tag, e.g.
     * "EN: Film" passes and "FR: Film" does not.
     */
    public static boolean isAcceptedName(String name) {
        if (name.length() == 0) {
            return true;
        }
        String v = StringsKt.trim(name).toString();
        if (NON_LATIN_PATTERN.containsMatchIn(v)) {
            return false;
        }
        String tag = extractTag(v);
        if (tag == null) {
            return true;
        }
        String firstToken = firstToken(tag);
        return LANGUAGE_TAGS.contains(firstToken) || QUALITY_TAGS.contains(firstToken);
    }

    /**
     * Only the dash-or-colon tag is considered. Checks run from the most specific, since "UHD" and
     * "FHD" both contain "HD": "UHD - X" gives "4K" and "fhd: X" gives "FULL HD".
     */
    public static String qualityLabel(String name) {
        String v = StringsKt.trim(name).toString();
        MatchResult match = TAG_COLON_PATTERN.find(v, 0);
        String tag = match != null ? match.getGroupValues().get(1) : null;
        if (tag == null) {
            return null;
        }
        String upperTag = tag.toUpperCase(Locale.ROOT);
        if (StringsKt.contains(upperTag, "8K", false)) {
            return "8K";
        }
        if (StringsKt.contains(upperTag, "4K", false) || StringsKt.contains(upperTag, "UHD", false)) {
            return "4K";
        }
        if (StringsKt.contains(upperTag, "FHD", false)) {
            return "FULL HD";
        }
        if (StringsKt.contains(upperTag, "HD", false)) {
            return "HD";
        }
        return null;
    }

    /**
     * Builds a display genre per category id from the category name with its bracket and
     * dash-or-colon tags removed, then fills it in for items whose own genre is empty. Returns the
     * input list itself when no category yields a genre, otherwise a new list.
     */
    public static List<VodItem> applyCategoryNames(List<VodItem> itens, List<VodCategory> cats) {
        Map<String, String> categoryTag = new HashMap<>();
        for (VodCategory c : cats) {
            String nome = StringsKt.trim(c.name).toString();
            String withoutBracket = BRACKET_TAG_PATTERN.replace(nome, "");
            String withoutTag = TAG_COLON_PATTERN.replace(withoutBracket, "");
            String friendly = GenreNormalizer.formatGenreList(withoutTag);
            if (friendly.length() <= 0) {
                friendly = null;
            }
            if (friendly != null) {
                categoryTag.put(c.id, friendly);
            }
        }
        if (categoryTag.isEmpty()) {
            return itens;
        }
        List<VodItem> destination = new ArrayList<>(itens.size());
        for (VodItem it5 : itens) {
            // Genres supplied by the server are never overwritten.
            if (it5.genre.length() <= 0) {
                String genre = categoryTag.get(it5.catId);
                if (genre != null) {
                    it5 = VodItem.copy$default(it5, null, null, genre, null, null, null, null, null, 32751);
                }
            }
            destination.add(it5);
        }
        return destination;
    }

    /**
     * Same test as isAcceptedName, except that an empty name is rejected here; fetchCategories and
     * loadCache apply it to category names.
     */
    public static boolean hasKnownTag(String name) {
        if (name.length() == 0) {
            return false;
        }
        String v = StringsKt.trim(name).toString();
        if (NON_LATIN_PATTERN.containsMatchIn(v)) {
            return false;
        }
        String tag = extractTag(v);
        if (tag == null) {
            return true;
        }
        String firstToken = firstToken(tag);
        return LANGUAGE_TAGS.contains(firstToken) || QUALITY_TAGS.contains(firstToken);
    }

    /**
     * Uppercases the tag and keeps the trimmed text before the first '/' or '-': "pt-br" gives
     * "PT" and "4K/HDR" gives "4K".
     */
    public static String firstToken(String tok) {
        String upperCase = tok.toUpperCase(Locale.ROOT);
        return StringsKt.trim(CollectionsKt.first(StringsKt.split(upperCase, new char[]{'/', '-'}, false, 0))).toString();
    }

    /**
     * The file name, not the path, doubles as the key in memoryCatalogs and writtenCatalogs, so
     * the same credentials key and kind always share one entry.
     */
    public static File cacheFile(Context ctx, Credentials c, CatalogKind kind) {
        File filesDir = ctx.getFilesDir();
        return new File(filesDir, "cache_" + kind.tag + "_" + StringsKt.removePrefix(ServerKeys.keyFor(c), "br_") + ".json");
    }

    /**
     * Checks in a fixed order. Portuguese names and "BR " or "BR-" prefixes give DUB,
     * COUNTRY_NAMES prefixes give OUTRO, LANGUAGE_NAMES prefixes give ORIGINAL, and everything
     * else gives ENG. Matching is by prefix, so "INDIAN" also matches "INDIA".
     */
    public static AudioLanguage classifyLanguage(String categoryName) {
        String up = StringsKt.trim(categoryName).toString();
        String str = up.toUpperCase(Locale.ROOT);
        if (isPortugueseCategory(str) || StringsKt.startsWith(str, "BR ", false) || StringsKt.startsWith(str, "BR-", false)) {
            return AudioLanguage.DUB;
        }
        for (String country : COUNTRY_NAMES) {
            if (StringsKt.startsWith(str, country, false)) {
                return AudioLanguage.OUTRO;
            }
        }
        for (String language : LANGUAGE_NAMES) {
            if (StringsKt.startsWith(str, language, false)) {
                return AudioLanguage.ORIGINAL;
            }
        }
        return AudioLanguage.ENG;
    }

    /**
     * Memoizes classifyLanguage per category id in the caller's map; an id with no known name is
     * classified as "" and so ends as ENG.
     */
    public static final AudioLanguage languageFor(HashMap<String, AudioLanguage> cache, LinkedHashMap<String, String> categoryNames, VodItem item) {
        String catId = item.catId;
        AudioLanguage language = cache.get(catId);
        if (language == null) {
            String name = categoryNames.get(item.catId);
            language = classifyLanguage(name == null ? "" : name);
            cache.put(catId, language);
        }
        return language;
    }

    /**
     * Memoizes per category id: 1 when QUALITY_PATTERN occurs anywhere in the category name, else
     * 0; unknown ids count as "" and get 0.
     */
    public static final int uhdFlagFor(HashMap<String, Integer> cache, Map<String, String> categoryNames, VodItem item) {
        String catId = item.catId;
        Integer flag = cache.get(catId);
        if (flag == null) {
            String name = categoryNames.get(item.catId);
            String categoryName = name == null ? "" : name;
            flag = QUALITY_PATTERN.containsMatchIn(categoryName) ? 1 : 0;
            cache.put(catId, flag);
        }
        return flag;
    }

    /**
     * Adds the items as one group when they carry at most one distinct TMDB id, otherwise one
     * group per id in first-seen order. E.g. A(t1), B(no id), C(t2) gives [B, A] and [C].
     */
    public static final void addTmdbGroups(ArrayList<List<VodItem>> groups, List<VodItem> items) {
        LinkedHashSet<String> tmdbIds = new LinkedHashSet<>();
        for (VodItem item : items) {
            if (item.tmdbId != null) {
                tmdbIds.add(item.tmdbId);
            }
        }
        if (tmdbIds.size() <= 1) {
            groups.add(items);
            return;
        }
        // Items without a TMDB id go with the first group.
        ArrayList<VodItem> withoutTmdb = new ArrayList<>();
        for (VodItem item : items) {
            if (item.tmdbId == null) {
                withoutTmdb.add(item);
            }
        }
        int index = 0;
        for (String tmdbId : tmdbIds) {
            ArrayList<VodItem> group = new ArrayList<>();
            for (VodItem item : items) {
                if (Intrinsics.areEqual(item.tmdbId, tmdbId)) {
                    group.add(item);
                }
            }
            groups.add(CollectionsKt.plus(index == 0 ? withoutTmdb : CollectionsKt.<VodItem>emptyList(), group));
            index++;
        }
    }

    // Union-find join with path halving; the smaller root becomes the parent.
    public static final void union(int first, int second, int[] parent) {
        // Each loop walks to a root, pointing each visited node at its grandparent; e.g. with
        // parent = [0,0,1,3], union(2,3) finds roots 0 and 3 and sets parent[3] = 0.
        while (true) {
            int next = parent[first];
            if (next == first) {
                break;
            }
            first = parent[first] = parent[next];
        }
        while (true) {
            int next = parent[second];
            if (next == second) {
                break;
            }
            second = parent[second] = parent[next];
        }
        if (first != second) {
            if (first < second) {
                parent[second] = first;
            } else {
                parent[first] = second;
            }
        }
    }

    /**
     * With useCounters, the two counters are summed. Otherwise it counts the current state's
     * categories whose id is in doneIds, so ids of categories no longer listed are ignored.
     */
    public static final int completedCount(boolean useCounters, Ref.IntRef firstCount, Ref.IntRef secondCount, Ref.ObjectRef stateRef, HashSet<String> doneIds) {
        int count;
        if (useCounters) {
            count = firstCount.element + secondCount.element;
        } else {
            List<VodCategory> categories = ((ItemGrouping) stateRef.element).categories;
            count = 0;
            for (VodCategory category : categories) {
                if (doneIds.contains(category.id)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Does nothing while no category has finished. Otherwise it merges the pending items and
     * finished ids into the state from source, stores the result in stateRef, clears both buffers
     * and records the flush time.
     */
    public static final void flushBatch(ArrayList<String> doneIds, Ref.ObjectRef stateRef, CatalogActivity activity, Credentials c, kotlin.jvm.functions.Function0 source, ArrayList<VodItem> newItems, Ref.LongRef lastFlush, boolean save) {
        if (doneIds.isEmpty()) {
            return;
        }
        // mergeCatalog runs under the INSTANCE lock and writes to disk only when save is true.
        stateRef.element = INSTANCE.mergeCatalog(activity, c, (ItemGrouping) source.invoke(), newItems, doneIds, save);
        newItems.clear();
        doneIds.clear();
        lastFlush.element = System.currentTimeMillis();
    }

    /**
     * Uses the extracted tag, or when there is none the first five characters of the trimmed name,
     * and compares its first token. E.g. "PT-BR Filmes" has no tag, its head "PT-BR" gives "PT",
     * so it counts as Portuguese.
     */
    public static boolean isPortugueseCategory(String categoryName) {
        String tag = extractTag(StringsKt.trim(categoryName).toString());
        if (tag == null) {
            String head = StringsKt.take(StringsKt.trim(categoryName).toString(), 5);
            tag = head.toUpperCase(Locale.ROOT);
        }
        return SetsKt.setOf("PT", "PTBR", "BR").contains(firstToken(tag));
    }

    /**
     * Removes bracketed segments and year or country suffixes, collapses whitespace and trims;
     * e.g. "Filme [4K] (2020)" becomes "Filme". If nothing is left, the original name is returned.
     */
    public static String cleanName(String nome) {
        String s = YEAR_SUFFIX_PATTERN.replace(BRACKET_SUFFIX_PATTERN.replace(nome, " "), "");
        Pattern compile = Pattern.compile("\\s+");
        String r = StringsKt.trim(compile.matcher(s).replaceAll(" ")).toString();
        return r.length() != 0 ? r : nome;
    }

    /**
     * Writes the in-memory catalog only when it has items and is not the state already written or
     * loaded, so repeated exits with no changes do no disk work. Write failures are silent.
     */
    public final synchronized void saveOnExit(Context ctx, Credentials c, CatalogKind kind) {
        String str = cacheFile(ctx, c, kind).getName();
        ItemGrouping state = memoryCatalogs.get(str);
        if (state == null) {
            return;
        }
        if (!state.items.isEmpty() && writtenCatalogs.get(str) != state) {
            boolean saved;
            try {
                writeCache(ctx, c, state);
                saved = true;
            } catch (Throwable th) {
                saved = false;
            }
            if (saved) {
                Log.i("CatalogCache", "salvo ao sair: " + state.items.size() + " itens, " + state.completed.size() + "/" + state.categories.size() + " categorias");
            }
        }
    }

    /**
     * Fetches the category list outside the lock, since it is a network call, then under the lock
     * compares its id set with the current state's. Returns null when the fetch produced nothing
     * or the ids match. Otherwise it stores and returns a state with the new categories and the
     * same items and completed ids.
     */
    public final ItemGrouping refreshCatalog(CatalogActivity ctx, Credentials c, ItemGrouping recebido) {
        List<VodCategory> cats = fetchCategories(c, recebido.kind);
        ItemGrouping state;
        synchronized (this) {
            ItemGrouping atual = getMemoryCatalogOrDefault(ctx, c, recebido);
            if (cats.isEmpty()) {
                return null;
            }
            List<String> cats2 = new ArrayList<>(cats.size());
            for (VodCategory categoryRef : cats) {
                cats2.add(categoryRef.id);
            }
            List<VodCategory> currentCats = atual.categories;
            List<String> currentIds = new ArrayList<>(currentCats.size());
            for (VodCategory categoryRef : currentCats) {
                currentIds.add(categoryRef.id);
            }
            if (Intrinsics.areEqual(CollectionsKt.toSet(cats2), CollectionsKt.toSet(currentIds))) {
                return null;
            }
            // Fingerprint and version carry over; only the categories change.
            state = new ItemGrouping(atual.kind, atual.items, cats, atual.fingerprint, atual.completed, atual.version);
            putMemoryCatalog(ctx, c, state);
            // The disk write happens inside the lock. A failure leaves the updated state in memory
            // only.
            try {
                writeCache(ctx, c, state);
            } catch (Throwable th) {
            }
        }
        return state;
    }

    /**
     * Merges new items into the current in-memory state by item id, so a new item replaces an
     * existing one with the same id before the whole list is re-sorted. E.g. current ids 1, 2 and
     * new ids 2, 3 give three items, with item 2 taken from novos. Finished category ids are added
     * to completed; the disk write is optional and its failures are ignored.
     */
    public final synchronized ItemGrouping mergeCatalog(CatalogActivity ctx, Credentials c, ItemGrouping state, List<VodItem> novos, List<String> concluidas, boolean save) {
        ItemGrouping atual = getMemoryCatalogOrDefault(ctx, c, state);
        List<VodItem> currentItems = atual.items;
        Map<Integer, VodItem> map = new LinkedHashMap<>(currentItems.size() + novos.size());
        for (VodItem item : currentItems) {
            map.put(item.id, item);
        }
        // New items get genres from the current categories before merging; existing items are not
        // reprocessed.
        for (VodItem item2 : applyCategoryNames(novos, atual.categories)) {
            map.put(item2.id, item2);
        }
        Collection<VodItem> values = map.values();
        List<VodItem> merged = sortByReleaseYear(CollectionsKt.toList(values));
        Set<String> completed = atual.completed;
        ItemGrouping state2 = new ItemGrouping(atual.kind, merged, atual.categories, atual.fingerprint, SetsKt.plus(completed, concluidas), atual.version);
        putMemoryCatalog(ctx, c, state2);
        if (save) {
            try {
                writeCache(ctx, c, state2);
            } catch (Throwable th) {
            }
        }
        return state2;
    }

    /** The catalog grouped again, so that TMDB ids and original titles found since (GenreNormalizer's stores) join its titles. */
    public static ItemGrouping regroup(Context ctx, Credentials c, ItemGrouping state) {
        return new ItemGrouping(state.kind, state.items, state.categories, state.fingerprint, state.completed, state.version);
    }

    /** Keeps the catalog in memory and writes its cache file; a write failure leaves it in memory only. */
    public static void store(Context ctx, Credentials c, ItemGrouping state) {
        putMemoryCatalog(ctx, c, state);
        try {
            writeCache(ctx, c, state);
        } catch (Throwable th) {
        }
    }

    /**
     * Replaces whatever state was in memory for this file name.
     */
    public static void putMemoryCatalog(Context ctx, Credentials c, ItemGrouping state) {
        memoryCatalogs.put(cacheFile(ctx, c, state.kind).getName(), state);
    }

    /**
     * The memory entry wins over the passed state, so callers building on it see the latest merge.
     */
    public static ItemGrouping getMemoryCatalogOrDefault(Context ctx, Credentials c, ItemGrouping def) {
        ItemGrouping cached = memoryCatalogs.get(cacheFile(ctx, c, def.kind).getName());
        return cached != null ? cached : def;
    }

    /**
     * Returns a new sorted list and leaves the input list in its order.
     */
    public static List<VodItem> sortByReleaseYear(List<VodItem> list) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Comparator chain keyed on the current year.
        ThresholdComparator byYear = new ThresholdComparator(thisYear);
        SortComparator first = new SortComparator(byYear, 8);
        SortComparator second = new SortComparator(first, 9);
        return CollectionsKt.sortedWith(list, new SortComparator(second, 7));
    }

    /**
     * Lists under 2000 items return at once. Otherwise the list is split into ranges, one per
     * worker, with the worker count being the processor count clamped to 2..4; e.g. 5000 items on
     * 8 cores gives 4 tasks of 1250. invokeAll blocks until every task ends, and the pool is shut
     * down even if that wait is interrupted.
     */
    public static void ensurePrewarm(List<VodItem> list) throws InterruptedException {
        if (list.size() < 2000) {
            return;
        }
        long t0 = System.currentTimeMillis();
        int workers = RangesKt.coerceIn(Runtime.getRuntime().availableProcessors(), 2, 4);
        ExecutorService pool = Executors.newFixedThreadPool(workers);
        try {
            int chunk = (list.size() + workers - 1) / workers;
            List<ChunkTask> tasks = new ArrayList<>();
            for (int index = 0; index < workers; index++) {
                tasks.add(new ChunkTask(index, chunk, list));
            }
            pool.invokeAll(tasks);
        } finally {
            pool.shutdown();
        }
        Log.i("CatalogCache", "aquecer " + list.size() + " titulos em " + (System.currentTimeMillis() - t0) + "ms (" + workers + " nucleos)");
    }

    /**
     * Requests the category list with a 25-second timeout and keeps only JSON objects whose
     * category_name passes hasKnownTag. A non-array reply gives an empty list, and so does any
     * exception, so both reach callers the same way.
     */
    public static List<VodCategory> fetchCategories(Credentials c, CatalogKind kind) {
        List<VodCategory> cats;
        try {
            String url = XtreamApi.buildApiUrl(c, kind.listAction, "");
            Object json = HttpUtil.fetchJsonStrict(url, 25000L);
            JSONArray arr = json instanceof JSONArray ? (JSONArray) json : null;
            List<VodCategory> list = new ArrayList<>();
            if (arr != null) {
                int length = arr.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        String name = obj.optString("category_name");
                        if (hasKnownTag(name)) {
                            String optString = obj.optString("category_id");
                            list.add(new VodCategory(optString, name));
                        }
                    }
                }
            }
            MatchSorter selector = new MatchSorter(13);
            cats = CollectionsKt.sortedWith(list, new SortComparator(selector, 6));
        } catch (Exception e) {
            cats = CollectionsKt.emptyList();
        }
        return cats;
    }

    /**
     * Maps a load failure to a LoadError carrying the server host and username. ServerException is
     * tested first and keeps its code and retry flag. Other IOExceptions become a non-retryable
     * offline message, and anything else keeps its message or a default.
     */
    public static LoadError toCatalogError(Exception e, Credentials c) {
        String host = HttpUtil.extractHost(c.server);
        LoadError loadError;
        if (e instanceof ServerException) {
            String message = e.getMessage();
            ServerException serverException = (ServerException) e;
            loadError = new LoadError(message == null ? "" : message, host, c.username, serverException.code, serverException.retryable);
        } else if (e instanceof IOException) {
            loadError = new LoadError("Servidor offline ou inacess\u00edvel", host, c.username, null, false);
        } else {
            String message = e.getMessage();
            loadError = new LoadError(message == null ? "Falha ao carregar o cat\u00e1logo" : message, host, c.username, null, false);
        }
        return loadError;
    }

    /**
     * Downloads the stream list for one category when categoryId is non-empty (30 s timeout), or
     * for the whole catalog otherwise (180 s). Non-success statuses throw ServerException,
     * retryable for 401, 403 and 5xx. An empty body, or one that does not start with '[' or '{'
     * after whitespace, throws a retryable ServerException too.
     */
    public static StreamPage fetchStreams(Credentials c, CatalogKind kind, String categoryId) {
        try {
            String extra;
            if (categoryId != null && categoryId.length() != 0) {
                extra = "&category_id=".concat(HttpUtil.encodeUrlComponent(categoryId));
            } else {
                extra = "";
            }
            String url = XtreamApi.buildApiUrl(c, kind.action, extra);
            String shortHost = HttpUtil.extractHost(url);
            long timeout = categoryId != null && categoryId.length() != 0 ? 30000L : 180000L;
            try (Response resposta = HttpUtil.executeGet(url, timeout)) {
                boolean successful = resposta.isSuccessful();
                int status = resposta.code();
                if (!successful) {
                    boolean retryable = status == 401 || status == 403 || status >= 500;
                    throw new ServerException(status, "O servidor " + shortHost + " respondeu HTTP " + status, retryable);
                }
                ResponseBody responseBody = resposta.body();
                if (responseBody == null) {
                    throw new ServerException(status, "O servidor " + shortHost + " respondeu vazio (HTTP " + status + ")", true);
                }
                // One character of pushback is enough, since only the first non-whitespace
                // character is read ahead and then returned.
                PushbackReader r = new PushbackReader(new BufferedReader(responseBody.charStream(), 65536), 1);
                int first;
                do {
                    first = r.read();
                } while (first != -1 && Character.isWhitespace(first));
                if (first == -1) {
                    throw new ServerException(status, "O servidor " + shortHost + " respondeu vazio (HTTP " + status + ")", true);
                }
                if (first != 91 && first != 123) {
                    throw new ServerException(status, "O servidor " + shortHost + " respondeu algo que não é JSON", true);
                }
                // Puts the peeked character back so the JSON parser sees the document from its
                // start.
                r.unread(first);
                return parseStreams(r);
            }
        } catch (Exception e) {
            // Exceptions, checked or not, pass through rethrow unchanged.
            throw rethrow(e);
        }
    }

    /**
     * Parses a stream array in one pass into VodItems. It skips non-object elements, items without
     * a numeric id, and items with empty or rejected names. Returns the items sorted, a
     * fingerprint of the count and id hash, and the raw element count; a non-array document gives
     * an empty page with fingerprint "0:0".
     */
    public static StreamPage parseStreams(PushbackReader r) throws IOException {
        JsonReader reader = new JsonReader(r);
        // Lenient mode lets the reader accept JSON that strict parsing rejects, such as unquoted
        // names.
        reader.setLenient(true);
        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
            reader.skipValue();
            return new StreamPage(CollectionsKt.emptyList(), "0:0", 0);
        }
        List<VodItem> itens = new ArrayList<>(2048);
        reader.beginArray();
        int n = 0;
        int h = 0;
        while (reader.hasNext()) {
            // n counts every array element, including ones skipped below.
            n++;
            if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                reader.skipValue();
                continue;
            }
            reader.beginObject();
            String idReal = "";
            long adicionado = 0L;
            String nomeBruto = "";
            String icone = "";
            String capa = "";
            String extensao = "";
            String categoriaId = "";
            String genero = "";
            String nota = "";
            String dataLancamento = "";
            String streamId = null;
            String tmdbId = null;
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (key != null) {
                    switch (key) {
                        case "container_extension": {
                            String value = readNullableString(reader);
                            extensao = value != null ? value : "";
                            continue;
                        }
                        case "tmdb":
                        case "tmdb_id": {
                            String value = readNullableString(reader);
                            if (value != null) {
                                String trimmed = StringsKt.trim(value).toString();
                                // Blank values and "0" leave the item without a TMDB id.
                                if (trimmed.length() > 0 && !Intrinsics.areEqual(trimmed, "0")) {
                                    tmdbId = trimmed;
                                }
                            }
                            continue;
                        }
                        case "rating": {
                            String value = readNullableString(reader);
                            nota = value != null ? value : "";
                            continue;
                        }
                        case "series_id":
                        case "stream_id":
                            streamId = readNullableString(reader);
                            continue;
                        case "category_id": {
                            String value = readNullableString(reader);
                            categoriaId = value != null ? value : "";
                            continue;
                        }
                        case "stream_icon": {
                            String value = readNullableString(reader);
                            icone = value != null ? value : "";
                            continue;
                        }
                        case "genre": {
                            String value = readNullableString(reader);
                            genero = value != null ? value : "";
                            continue;
                        }
                        case "added":
                        case "last_modified": {
                            String value = readNullableString(reader);
                            String trimmed = value != null ? StringsKt.trim(value).toString() : null;
                            if (trimmed == null) {
                                trimmed = "";
                            }
                            // Only the first parsable value of "added" or "last_modified" is kept;
                            // a parsed 0 or an unparsable value lets a later key set it. Text such
                            // as "1.7e9" is parsed as a double and truncated to 1700000000.
                            if (adicionado == 0L) {
                                Long asLong = StringsKt.toLongOrNull(trimmed);
                                if (asLong != null) {
                                    adicionado = asLong;
                                    continue;
                                }
                                Double asDouble = StringsKt.toDoubleOrNull(trimmed);
                                Long fromDouble;
                                if (asDouble != null) {
                                    fromDouble = (long) asDouble.doubleValue();
                                } else {
                                    fromDouble = null;
                                }
                                if (fromDouble != null) {
                                    adicionado = fromDouble;
                                    continue;
                                }
                                adicionado = 0L;
                            }
                            continue;
                        }
                        case "release_date":
                        case "releaseDate":
                        case "releasedate": {
                            String value = readNullableString(reader);
                            String data = value == null ? "" : value;
                            // The first non-empty release date among the three key spellings wins.
                            if (dataLancamento.length() == 0) {
                                dataLancamento = data;
                            }
                            continue;
                        }
                        case "name": {
                            String value = readNullableString(reader);
                            nomeBruto = value != null ? value : "";
                            continue;
                        }
                        case "cover": {
                            String value = readNullableString(reader);
                            capa = value != null ? value : "";
                            continue;
                        }
                    }
                }
                reader.skipValue();
            }
            reader.endObject();
            if (streamId != null) {
                idReal = streamId;
            }
            // Every raw id, valid or not, feeds the list fingerprint.
            int sidLen = idReal.length();
            for (int i = 0; i < sidLen; i++) {
                h = h * 31 + idReal.charAt(i);
            }
            // An id such as "12.0" is accepted as 12 through the double parse; an id that parses
            // neither way drops the item after it has already been hashed.
            Integer numericId = StringsKt.toIntOrNull(idReal);
            int id;
            if (numericId != null) {
                id = numericId;
            } else {
                Double asDouble = StringsKt.toDoubleOrNull(idReal);
                Integer fromDouble;
                if (asDouble != null) {
                    fromDouble = (int) asDouble.doubleValue();
                } else {
                    fromDouble = null;
                }
                if (fromDouble == null) {
                    continue;
                }
                id = fromDouble;
            }
            if (nomeBruto.length() == 0 || !isAcceptedName(nomeBruto)) {
                continue;
            }
            String nome = cleanTitle(nomeBruto);
            // The icon is preferred, and the cover is used only when the icon is empty.
            String imagem = icone.length() == 0 ? capa : icone;
            String ext = extensao.length() == 0 ? "mp4" : extensao;
            itens.add(new VodItem(id, nome, imagem, categoriaId, genero, nota, dataLancamento, ext, tmdbId, adicionado, null, 0, 31744));
        }
        reader.endArray();
        // The hash is shown as an unsigned 32-bit value in base 36; e.g. two elements with ids "1"
        // and "2" give h = 49·31 + 50 = 1569 and fingerprint "2:17l".
        String fingerprint = n + ":" + Long.toString(h & 0xffffffffL, 36);
        return new StreamPage(sortByReleaseYear(itens), fingerprint, n);
    }

    /**
     * Returns strings and numbers as their text, booleans as "true" or "false", and null for JSON
     * null; arrays and objects are skipped and also give null.
     */
    public static String readNullableString(JsonReader r) throws IOException {
        String nextString = null;
        JsonToken jsonToken = r.peek();
        if (jsonToken == null) {
            r.skipValue();
            return nextString;
        }
        switch (jsonToken) {
            case NULL:
                r.nextNull();
                break;
            case BOOLEAN:
                nextString = String.valueOf(r.nextBoolean());
                break;
            case STRING:
            case NUMBER:
                nextString = r.nextString();
                break;
            default:
                r.skipValue();
                break;
        }
        return nextString;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
