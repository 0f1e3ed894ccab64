/*
 * Keeps in-memory logo indexes for TV channels, built from the iptv-org catalog, a community logo
 * bank and verified logos found in other servers' cache files, plus the name-normalising helpers
 * used to match names against them. tokenize turns a display name into lowercase ASCII tokens, and
 * the indexes are keyed by those tokens joined without separators. Loaders build fresh maps
 * locally and then assign them to the volatile static fields, so readers see either the old map or
 * the new one. Every such swap in this class is followed by clearing logoKeyCache.
 * rebuildBestLogos must run whenever iptvOrgChannels or ignoredSuffixes change. matchedLogoKey
 * decides whether a logo URL's file name contains the channel name; collectOtherServerChannels
 * uses it to pick verified entries, and reportContributions posts them in batches.
 */
package app.media;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import app.http.HttpUtil;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** Banco de logos (iptv-org + comunidade + servidores verificados). */
public final class LogoCache {

    public static volatile boolean loaded;

    public static final LogoCache INSTANCE = new LogoCache();

    /**
     * The iptv-org maps on these lines are published by refreshIptvOrgCache or loadIptvOrgCache,
     * always as whole replacements built from a snapshot and never edited in place here.
     */
    public static volatile Map channelNames = kotlin.collections.MapsKt.emptyMap();
    public static volatile Map channelLogos = kotlin.collections.MapsKt.emptyMap();
    public static volatile Map tagMap = kotlin.collections.MapsKt.emptyMap();
    public static volatile Map emptyCache = kotlin.collections.MapsKt.emptyMap();
    public static volatile Map errorLogos = kotlin.collections.MapsKt.emptyMap();
    public static volatile Map mediaReplacements = kotlin.collections.MapsKt.emptyMap();
    public static volatile Map mediaCategories = kotlin.collections.MapsKt.emptyMap();
    /**
     * Maps a significant non-first token of a catalog name to the set of first tokens of the names
     * it appeared in, as built by buildAliasIndex.
     */
    public static volatile Map aliasIndex = kotlin.collections.MapsKt.emptyMap();
    /**
     * Read by isWeakMatch together with aliasIndex; a missing key counts as an empty set.
     */
    public static volatile Map tokenAliases = kotlin.collections.MapsKt.emptyMap();

    /**
     * Removes a leading quality tag followed by ':' or '|', e.g. "hd: globo" becomes "globo";
     * tokenize applies it before the country prefix.
     */
    public static final Regex mediaPrefixPattern =
            new Regex("^(4k|8k|fhd|hd|uhd|sd|raw)[:|]\\s*", RegexOption.IGNORE_CASE);
    /**
     * A leading country code followed by ':', '|' or a spaced dash, e.g. "us - cnn" or "br| sbt";
     * a dash with no spaces around it is not removed.
     */
    public static final Regex countryPrefixPattern = new Regex(
            "^(br|us|uk|pt|es|de|fr|ar|mx|tr|hu|it|nl|rs|cl|nz|au|ca|jp|kr|in|at|be|ch|dk|fi|gr|ie|il|no|pl|se|za)" +
                    "\\s*(?:[:|]|\\s-\\s)\\s*", RegexOption.IGNORE_CASE);
    /**
     * Each parenthesised or square-bracketed segment is replaced by a space, so "(br)" or "[alt]"
     * never becomes a token.
     */
    public static final Regex bracketPattern = new Regex("\\([^)]*\\)|\\[[^\\]]*]");
    /**
     * Needs whitespace before the marker and whitespace or end after it, which is why tokenize
     * pads the name with spaces; e.g. " globo 1080p " becomes " globo  ".
     */
    public static final Regex qualityPattern =
            new Regex("\\s(hd|fhd|uhd|4k|8k|sd|raw|\\d+p|hevc|h265)(?=\\s|$)", RegexOption.IGNORE_CASE);
    // siglas de estados
    public static final Regex networkSuffixPattern = new Regex(
            "\\b(sp|rj|mg|rs|pr|sc|ba|pe|ce|am|pa|go|df|ro|ms|mt|al|se|pi|ma|rn|pb|ac|ap|rr|to)\\b",
            RegexOption.IGNORE_CASE);
    /**
     * Strips the combining marks that NFKD splits off accented letters, so "são" becomes "sao".
     */
    public static final Regex diacriticPattern = new Regex("\\p{Mn}+");
    /**
     * Separator for the final split; it runs on lowercased text, so uppercase letters never reach
     * it.
     */
    public static final Regex nonAlphanumPattern = new Regex("[^a-z0-9]+");
    /**
     * A short prefix ending in '|', e.g. "BR |"; isInvalidName removes only the first one before
     * looking for another pipe.
     */
    public static final Regex pipePrefixPattern = new Regex("^\\s*[a-z0-9]{2,4}\\s*\\|", RegexOption.IGNORE_CASE);
    /**
     * Tokens ignored when building name keys, alias sets and suffix groups.
     */
    public static final Set<String> noiseWords = SetsKt.setOf(new String[]{"tv", "canal", "rede", "radio", "the", "channel",
            "br", "brasil", "brazil", "de", "da", "do", "plus", "novo", "nova", "ao", "vivo", "live"});
    public static final Regex imageExtPattern =
            new Regex("\\.(png|jpe?g|webp|gif|svg)$", RegexOption.IGNORE_CASE);
    /**
     * A leading "laz", "logo" or "logos" joined by '.', '_' or '-' in a logo file name, e.g.
     * "logo-globo".
     */
    public static final Regex logoPrefixPattern =
            new Regex("^(laz|logo|logos)[._-]", RegexOption.IGNORE_CASE);
    /**
     * Words that dropTrailingNoise removes only from the end of a token list.
     */
    public static final Set<String> latinNoiseWords = SetsKt.setOf(new String[]{"channel", "network", "tv", "brasil",
            "brazil", "latin", "america", "latam"});

    /**
     * Catalog pages whose total acts as a rank, lower being better, in rebuildBestLogos.
     */
    public static volatile List iptvOrgChannels = EmptyList.INSTANCE;
    public static volatile List ignoredSuffixes = EmptyList.INSTANCE;
    /**
     * Joined name key to the URL of the lowest-ranked page, rebuilt by rebuildBestLogos.
     */
    public static volatile Map bestIptvOrgLogos = kotlin.collections.MapsKt.emptyMap();
    /**
     * Joined token key to URL for logos verified in other servers' caches; when two files share a
     * key, the later file wins.
     */
    public static volatile Map otherServerLogos = kotlin.collections.MapsKt.emptyMap();

    /**
     * Emptied after every index swap in this class, so results stored against replaced data are
     * discarded.
     */
    public static final ConcurrentHashMap<String, String> logoKeyCache = new ConcurrentHashMap<>();

    public static volatile Map communityLogos = kotlin.collections.MapsKt.emptyMap();

    // The names ChannelTileView2 calls these under (the same objects and functions).
    public static final Set<String> stopWords = noiseWords;
    /**
     * Same instance as logoKeyCache, so every clear of logoKeyCache empties it too.
     */
    public static final ConcurrentHashMap candidateCache = logoKeyCache;

    public static String matchIcon(String name, String logoUrl) {
        return matchedLogoKey(name, logoUrl);
    }

    public static boolean isExcluded(String name) {
        return isInvalidName(name);
    }

    public static ArrayList<List<String>> variants(ArrayList<String> tokens) {
        return collectSuffixGroups(tokens);
    }

    public static List<String> normalize(List<String> tokens) {
        return dropTrailingNoise(tokens);
    }

    /** Whether the tokens after a prefix hit still let it count (isWeakMatch). */
    public static boolean hasQualifierSuffix(List<String> tokens) {
        return isWeakMatch(tokens);
    }

    // The names LogoCacheLoader calls these under.
    public static HashMap<String, List<JSONObject>> loadOtherServers(File dir, Set<String> sent) {
        // sent holds "fileName:fp" ids; servers found in it are left out of the returned map.
        return collectOtherServerChannels(dir, sent);
    }

    /**
     * Age in milliseconds of the saved community bank, or null when it cannot be read.
     */
    public static Long communityBankAge(File dir) {
        return loadCommunityCache(dir);
    }

    public static void refreshCommunityBank(File dir) throws IOException, JSONException {
        downloadCommunityBank(dir);
    }

    public static boolean isInvalidName(String name) {
        // Only the first short "xx |" prefix is removed, so "BR | Globo" passes but "BR | SP |
        // Globo" still contains a pipe and is rejected; the 45-character limit applies to the
        // original name, prefix included.
        return StringsKt.contains(pipePrefixPattern.replaceFirst(name, ""), '|', false) || name.length() > 45;
    }

    public static ArrayList<String> tokenize(String name, boolean stripStates) {
        // NFKD splits accented letters into a base letter plus a combining mark, which the next
        // step deletes.
        name = Normalizer.normalize(name, Normalizer.Form.NFKD);
        name = diacriticPattern.replace(name, "");
        // Lowercasing with the root locale happens before the prefix patterns and the final split,
        // which only know lowercase letters.
        name = name.toLowerCase(Locale.ROOT);
        // Media prefix first, then country prefix, each anchored once at the start: "br: hd: x"
        // loses "br: " but keeps "hd:", which then becomes a separate "hd" token.
        name = mediaPrefixPattern.replaceFirst(name, "");
        name = countryPrefixPattern.replaceFirst(name, "");
        name = bracketPattern.replace(name, " ");
        // '+' and '&' become words, so "Globo+" yields "globo plus", which collectSuffixGroups
        // treats as a pair.
        name = StringsKt.replace(name, "+", " plus ", false);
        name = StringsKt.replace(name, "&", " and ", false);
        // Padding gives qualityPattern a leading space for the first word and a following space
        // for the last; e.g. "HD: Globo São Paulo (BR) 1080p" ends up as the tokens globo, sao,
        // paulo.
        name = " " + name + " ";
        // aplicado duas vezes: marcas de qualidade vizinhas dividem o mesmo espaco
        name = qualityPattern.replace(qualityPattern.replace(name, " "), " ");
        // State abbreviations are removed only as whole words, e.g. "globo sp" becomes "globo",
        // and only when stripStates is true.
        if (stripStates) name = networkSuffixPattern.replace(name, " ");
        ArrayList<String> out = new ArrayList<>();
        // Runs of non-alphanumerics split the text, and the empty strings from the padding are
        // dropped.
        for (String t : nonAlphanumPattern.split(name, 0)) if (t.length() > 0) out.add(t);
        return out;
    }

    /**
     * Reads the "v" object as name-to-URL strings into a LinkedHashMap that keeps file order,
     * publishes it, and returns the time since the "baixado" stamp (a missing stamp counts as 0).
     * Any failure (missing file, bad JSON, a bad section) returns null and leaves communityLogos
     * as it was.
     */
    public static Long loadCommunityCache(File dir) {
        try {
            File file = new File(dir, "logos_comunidade.json");
            JSONObject json = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
            JSONObject v = json.getJSONObject("v");
            Iterator<String> it = v.keys();
            kotlin.sequences.Sequence keys = kotlin.sequences.SequencesKt.asSequence(it);
            Map<String, String> map = new LinkedHashMap<>();
            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                String originalKey = (String) iterator.next();
                map.put(originalKey, v.getString(originalKey));
            }
            communityLogos = map;
            logoKeyCache.clear();
            return System.currentTimeMillis() - json.optLong("baixado");
        } catch (Exception e) {
            // sem cache valido
            return null;
        }
    }

    public static void downloadCommunityBank(File dir) throws IOException, JSONException {
        // Waits up to 20 seconds; any result that is not a JSON object is turned into an
        // IOException below.
        Object response = HttpUtil.fetchParsed(20000L, "https://community.example/logos/banco", "Mozilla/5.0 (Linux; Android 11) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        JSONObject resposta = response instanceof JSONObject ? (JSONObject) response : null;
        if (resposta == null) throw new IOException("banco da comunidade sem resposta");
        // The download time is stamped into the saved JSON so loadCommunityCache can later compute
        // the bank's age from it.
        resposta.put("baixado", System.currentTimeMillis());
        File file = new File(dir, "logos_comunidade.json");
        String text = resposta.toString();
        FilesKt.writeText(file, text, Charsets.UTF_8);
        // Reloads from the file just written, so memory and disk hold the same data; a write
        // failure propagates before this point.
        loadCommunityCache(dir);
        Log.i("LogoBank", "comunidade: " + communityLogos.size() + " logos");
    }

    /**
     * For each server, posts its items in batches and, only after every batch has succeeded,
     * appends the server id to logos_enviados.txt. The first exception stops the whole call, so
     * the remaining servers and the failing one are left unrecorded and all their batches are sent
     * again on a later call.
     */
    public static void reportContributions(File dir, HashMap<String, List<JSONObject>> porServidor) {
        File enviadosFile = new File(dir, "logos_enviados.txt");
        for (Map.Entry<String, List<JSONObject>> entry : porServidor.entrySet()) {
            String servidor = entry.getKey();
            List<JSONObject> itens = entry.getValue();
            try {
                // envia em lotes de 400
                for (List<JSONObject> lote : CollectionsKt.chunked(itens, 400)) {
                    JSONObject envio = new JSONObject().put("itens", new JSONArray(lote));
                    HttpUtil.postJson("https://community.example/logos/contribuir", envio);
                }
                String s = servidor + "\n";
                Charset charset = Charsets.UTF_8;
                // Opened in append mode, so earlier ids stay in the file, one per line.
                FileOutputStream fileOutputStream = new FileOutputStream(enviadosFile, true);
                try {
                    FilesKt.writeTextImpl(fileOutputStream, s, charset);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileOutputStream, th);
                    throw th;
                }
                CloseableKt.closeFinally(fileOutputStream, null);
                Log.i("LogoBank", "enviados " + itens.size() + " logos verificados de " + servidor);
            } catch (Exception e) {
                Log.w("LogoBank", "envio ao banco da comunidade falhou (tenta na proxima): " + e.getMessage());
                return;
            }
        }
    }

    /** caches dos demais servidores: "arquivo:fp" -> logos verificados ainda nao enviados. */
    public static HashMap<String, List<JSONObject>> collectOtherServerChannels(File dir, Set<String> sent) {
        // Streams each cache file as a JSON object: "fp" gives a fingerprint, and each row of "br"
        // is an array whose first element is skipped, whose second and third are the name and logo
        // URL, and whose other elements are ignored. Only rows that matchedLogoKey accepts are
        // kept. Every accepted row goes into otherServerLogos, but a file is returned for
        // reporting only if it has a fingerprint, is not in sent and produced at least one row. An
        // unreadable file is logged and skipped, although rows read before the error stay in the
        // verified map.
        HashMap<String, String> verified = new HashMap<>();
        HashMap<String, List<JSONObject>> porServidor = new HashMap<>();
        File[] files = dir.listFiles(new CacheFileFilter());
        if (files != null) {
            for (File cacheFile : files) {
                try {
                    ArrayList<JSONObject> list = new ArrayList<>();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(cacheFile), Charsets.UTF_8), 8192);
                    String fp = "";
                    try {
                        JsonReader r = new JsonReader(reader);
                        r.beginObject();
                        while (r.hasNext()) {
                            String field = r.nextName();
                            if (Intrinsics.areEqual(field, "fp")) {
                                fp = readNullableString(r);
                                if (fp == null) fp = "";
                            } else if (Intrinsics.areEqual(field, "br")) {
                                r.beginArray();
                                while (r.hasNext()) {
                                    r.beginArray();
                                    r.skipValue();
                                    String name = readNullableString(r);
                                    if (name == null) name = "";
                                    String url = readNullableString(r);
                                    if (url == null) url = "";
                                    while (r.hasNext()) r.skipValue();
                                    r.endArray();
                                    String matched = matchedLogoKey(name, url);
                                    if (matched == null) continue;
                                    // This key keeps noise words and is joined without separators,
                                    // e.g. [globo, sao, paulo] becomes "globosaopaulo", while "n"
                                    // holds the noise-free match key.
                                    String key = CollectionsKt.joinToString(tokenize(name, true), "", "", "", -1, "...", null);
                                    verified.put(key, url);
                                    list.add(new JSONObject().put("k", key).put("n", matched).put("u", url));
                                }
                                r.endArray();
                            } else {
                                r.skipValue();
                            }
                        }
                        r.endObject();
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(reader, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(reader, null);
                    // The id pairs the file name with its fingerprint, so a new fingerprint for
                    // the same file counts as not yet sent.
                    String id = cacheFile.getName() + ":" + fp;
                    if (fp.length() > 0 && !sent.contains(id) && !list.isEmpty()) {
                        porServidor.put(id, list);
                    }
                } catch (Exception e) {
                    Log.w("LogoBank", "cache ilegivel " + cacheFile.getName() + ": " + e.getMessage());
                }
            }
        }
        otherServerLogos = verified;
        logoKeyCache.clear();
        Log.i("LogoBank", "outros servidores: " + verified.size() + " logos verificados");
        return porServidor;
    }

    public static void refreshIptvOrgCache(File dir) throws IOException {
        // Downloads both catalog files, builds every index locally, and throws before publishing
        // anything if either file yields nothing, so the previous data stays in use. After
        // publishing, it writes a snapshot with the sections ts, e, m, er, mr, mc, c and p that
        // loadIptvOrgCache reads. Write errors are only logged, because memory is already up to
        // date.
        HashMap<String, String> countryOf = new HashMap<>();
        HashMap<String, String> nameOf = new HashMap<>();
        streamJsonArray("https://iptv-org.github.io/api/logos.json", new JsonEntryConsumer(nameOf, 0, countryOf));
        if (countryOf.isEmpty()) throw new IOException("logos.json vazio");

        Map<String, Integer> priority = MapsKt.mapOf(new Pair[]{new Pair("BR", 0), new Pair("PT", 1), new Pair("US", 2)});
        HashMap<String, String> nameIndex = new HashMap<>();
        HashMap<String, Integer> rankIndex = new HashMap<>();
        HashMap<String, String> logoIndex = new HashMap<>();
        HashMap<String, String> errLogos = new HashMap<>();
        HashMap<String, String> replIndex = new HashMap<>();
        HashMap<String, String> repl = new HashMap<>();
        HashMap<String, String> catIndex = new HashMap<>();
        ArrayList<List<String>> aliasList = new ArrayList<>();
        ArrayList<Pair<String, PlaylistPage>> pairs = new ArrayList<>();
        // Consumed one object at a time by streamJsonArray, so the whole catalog is never held as
        // a single JSON tree.
        streamJsonArray("https://iptv-org.github.io/api/channels.json", new CatalogIndexBuilder(countryOf, priority, aliasList, nameIndex, errLogos, logoIndex, repl, pairs, rankIndex, replIndex, catIndex));
        if (nameIndex.isEmpty()) throw new IOException("channels.json vazio");
        HashMap<String, Set<String>> aliases = buildAliasIndex(aliasList);

        channelNames = nameIndex;
        channelLogos = logoIndex;
        errorLogos = errLogos;
        mediaReplacements = repl;
        mediaCategories = catIndex;
        aliasIndex = aliases;
        ArrayList<PlaylistPage> channels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pairs, 10));
        // Only the pages are published; the names in the pairs are kept for the snapshot's "c"
        // section.
        for (Pair<String, PlaylistPage> pair : pairs) channels.add((PlaylistPage) pair.getSecond());
        iptvOrgChannels = channels;
        // Must follow the assignment of iptvOrgChannels, since the best-logo map is derived from
        // it.
        rebuildBestLogos();

        File file = new File(dir, "logos_iptvorg.json");
        // Written to a temporary file first, so a crash mid-write cannot truncate the existing
        // snapshot.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tmp), Charsets.UTF_8), 8 * 1024);
            try {
                JsonWriter w = new JsonWriter(writer);
                w.beginObject();
                w.name("ts").value(System.currentTimeMillis());
                w.name("e").beginObject();
                for (Map.Entry<String, String> entry : nameIndex.entrySet()) {
                    String key = entry.getKey();
                    String url = entry.getValue();
                    w.name(key).value(url);
                }
                w.endObject();
                w.name("m").beginObject();
                for (Map.Entry<String, String> entry : logoIndex.entrySet()) {
                    String key = entry.getKey();
                    String url = entry.getValue();
                    w.name(key).value(url);
                }
                w.endObject();
                w.name("er").beginObject();
                for (Map.Entry<String, String> entry : errLogos.entrySet()) {
                    String key = entry.getKey();
                    String name = entry.getValue();
                    w.name(key).value(name);
                }
                w.endObject();
                w.name("mr").beginObject();
                for (Map.Entry<String, String> entry : repl.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    w.name(key).value(value);
                }
                w.endObject();
                w.name("mc").beginObject();
                for (Map.Entry<String, String> entry : catIndex.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    w.name(key).value(value);
                }
                w.endObject();
                w.name("c").beginArray();
                for (Pair<String, PlaylistPage> pair : pairs) {
                    String entry = (String) pair.getFirst();
                    PlaylistPage pair2 = (PlaylistPage) pair.getSecond();
                    // Each channel is saved as [name, url, total]; loadIptvOrgCache rebuilds its
                    // tokens with tokenize(name, true).
                    w.beginArray().value(entry).value(pair2.url).value((long) pair2.total).endArray();
                }
                w.endArray();
                w.name("p").beginObject();
                for (Map.Entry<String, Set<String>> entry : aliases.entrySet()) {
                    String key = entry.getKey();
                    Set<String> set = entry.getValue();
                    w.name(key).beginArray();
                    for (String token : set) w.value(token);
                    w.endArray();
                }
                w.endObject();
                w.endObject();
                w.flush();
            } catch (Throwable thTry) {
                CloseableKt.closeFinally(writer, thTry);
                throw thTry;
            }
            CloseableKt.closeFinally(writer, null);
            File dst = file;
            // If the rename fails, for instance because the target exists, the old file is deleted
            // and the rename tried once more.
            if (!tmp.renameTo(dst)) {
                dst.delete();
                tmp.renameTo(dst);
            }
        } catch (Exception e) {
            Log.w("LogoBank", "nao gravou os logos: " + e.getMessage());
        }
    }

    public static void streamJsonArray(String url, Function1 consumer) throws IOException {
        // Waits up to 60 seconds. A non-success status or a missing body throws IOException. The
        // top level must be an array: each object element is passed to the consumer with the
        // reader positioned at its start, and the consumer must read exactly that object. Elements
        // that are not objects are skipped. The response is closed on every path.
        Response response = HttpUtil.executeGet(url, 60000L);
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " em " + url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("vazio: ".concat(url));
            }
            JsonReader reader = new JsonReader(body.charStream());
            reader.beginArray();
            while (reader.hasNext()) {
                if (reader.peek() == JsonToken.BEGIN_OBJECT) {
                    consumer.invoke(reader);
                    continue;
                }
                reader.skipValue();
            }
            reader.endArray();
        } catch (Throwable th) {
            CloseableKt.closeFinally(response, th);
            throw th;
        }
        CloseableKt.closeFinally(response, null);
    }

    public static void rebuildBestLogos() {
        // Walks iptvOrgChannels followed by ignoredSuffixes and keys each page by its tokens, with
        // trailing latin noise dropped and the rest joined. Keys shorter than 3 characters are
        // skipped. The lowest total wins, and on a tie the first page seen keeps the slot, so
        // catalog pages beat ignoredSuffixes at equal rank. Example: [band, news, tv] gives the
        // key "bandnews"; pages ranked 2 and 0 under it leave the rank-0 URL.
        Map<String, String> bestUrls = new HashMap<>();
        Map<String, Integer> bestRanks = new HashMap<>();
        List suffixes = ignoredSuffixes;
        for (PlaylistPage i : (List<PlaylistPage>) CollectionsKt.plus(iptvOrgChannels, suffixes)) {
            String url;
            int rank;
            String key = CollectionsKt.joinToString(dropTrailingNoise(i.entries), "", "", "", -1, "...", null);
            if (key.length() < 3) continue;
            rank = i.total;
            // A key seen for the first time compares against Integer.MAX_VALUE, so any rank below
            // that is stored.
            Integer current = bestRanks.get(key);
            // menor rank vence
            if (rank < (current != null ? current : Integer.MAX_VALUE)) {
                url = i.url;
                bestUrls.put(key, url);
                rank = i.total;
                bestRanks.put(key, rank);
            }
        }
        bestIptvOrgLogos = bestUrls;
        logoKeyCache.clear();
    }

    public static boolean isWeakMatch(List<String> key) {
        // The chosen token is the first one that is not a noise word and has at least one
        // non-digit character; for [tv, 2, sbt] it is "sbt".
        String first = null;
        search:
        for (String token : key) {
            if (!noiseWords.contains(token)) {
                for (int i = 0; i < token.length(); i++) {
                    if (!Character.isDigit(token.charAt(i))) {
                        first = token;
                        break search;
                    }
                }
            }
        }
        // Returns true when no such token exists or when it has 4 or more characters.
        if (first == null || first.length() >= 4) return true;
        // token curto so vale com ao menos 3 candidatos nos indices de aliases
        Set aliasTokens = (Set) aliasIndex.get(first);
        // A token of 3 characters or fewer yields true only when aliasIndex and tokenAliases
        // together list at least 3 distinct first tokens for it.
        if (aliasTokens == null) aliasTokens = EmptySet.INSTANCE;
        Set set = (Set) tokenAliases.get(first);
        if (set == null) set = EmptySet.INSTANCE;
        Set candidates = SetsKt.plus(aliasTokens, set);
        return candidates.size() >= 3;
    }

    public static List<String> dropTrailingNoise(List<String> tokens) {
        // Always keeps at least the first token: [globo, news, channel, tv] becomes [globo, news],
        // while [tv] stays [tv] and an empty list stays empty. The result is a subList view backed
        // by the input list.
        int end = tokens.size();
        while (end > 1 && latinNoiseWords.contains(tokens.get(end - 1))) end = end - 1 | 0;
        return tokens.subList(0, end);
    }

    public static ArrayList<List<String>> collectSuffixGroups(ArrayList<String> tokens) {
        // From the front, a noise word advances one step and a token followed by "plus" advances
        // two steps; any other token ends the walk. After each advance, the remaining tail is kept
        // if it has a non-noise token and its joined length is at least 3. Example: [tv, globo,
        // plus, news] gives [globo, plus, news] and then [news]. Every kept tail is a view into
        // tokens.
        ArrayList<List<String>> out = new ArrayList<>();
        int start = 0;
        // Stops before the last index, so a step can land at most on the list's end, where the
        // tail is empty and skipped.
        while (start < tokens.size() - 1) {
            int step;
            if (noiseWords.contains(tokens.get(start))) {
                step = 1;
            } else {
                if (!Intrinsics.areEqual(tokens.get(start + 1), "plus")) return out;
                step = 2;
            }
            start += step;
            List<String> suffix = tokens.subList(start, tokens.size());
            if (!suffix.isEmpty()) {
                for (String token : suffix) {
                    if (!noiseWords.contains(token)) {
                        if (CollectionsKt.joinToString(suffix, "", "", "", -1, "...", null).length() >= 3) out.add(suffix);
                        break;
                    }
                }
            }
        }
        return out;
    }

    /** cada token seguinte aponta para o primeiro token do nome. */
    public static HashMap<String, Set<String>> buildAliasIndex(ArrayList<List<String>> names) {
        // Noise words are removed first, and names with fewer than two remaining tokens add
        // nothing. Example: [canal, band, news, sp] maps news and sp to {band}. Because the values
        // are sets, repeated names add no duplicates.
        HashMap<String, Set<String>> map = new HashMap<>();
        for (List<String> tokens : names) {
            ArrayList<String> kept = new ArrayList<>();
            for (String token : tokens) {
                if (!noiseWords.contains(token)) kept.add(token);
            }
            if (kept.size() >= 2) {
                for (String token : kept.subList(1, kept.size())) {
                    Set<String> set = map.get(token);
                    if (set == null) {
                        set = new HashSet<>();
                        map.put(token, set);
                    }
                    set.add(kept.get(0));
                }
            }
        }
        return map;
    }

    public static Long loadIptvOrgCache(File dir) {
        // Reads the snapshot written by refreshIptvOrgCache and publishes its maps only after the
        // whole file has parsed, so a parse error logs and returns null with the current data
        // untouched. A missing file or an empty "e" section also returns null. Sections that older
        // snapshots lack fall back to empty values, and in that case a fixed age is returned
        // instead of the real one.
        File file = new File(dir, "logos_iptvorg.json");
        if (!file.exists()) return null;
        try {
            HashMap<String, String> nameIndex = new HashMap<>();
            HashMap<String, String> logoIndex = new HashMap<>();
            HashMap<String, String> replMap = new HashMap<>();
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charsets.UTF_8), 8192);
            HashMap<String, Set<String>> aliases = null;
            HashMap<String, String> errLogos = null;
            HashMap<String, String> catIndex = null;
            ArrayList<PlaylistPage> channels = null;
            long savedAt = 0L;
            try {
                JsonReader r = new JsonReader(reader);
                r.beginObject();
                while (r.hasNext()) {
                    switch (r.nextName()) {
                        // A missing "ts" leaves savedAt at 0, which makes the computed age the
                        // full current time.
                        case "ts": savedAt = r.nextLong(); break;
                        case "e": r.beginObject(); while (r.hasNext()) { String key = r.nextName(); String url = r.nextString(); nameIndex.put(key, url); } r.endObject(); break;
                        case "m": r.beginObject(); while (r.hasNext()) { String key = r.nextName(); String url = r.nextString(); logoIndex.put(key, url); } r.endObject(); break;
                        case "er": errLogos = new HashMap<>(); r.beginObject(); while (r.hasNext()) { String key = r.nextName(); String url = r.nextString(); errLogos.put(key, url); } r.endObject(); break;
                        case "mr": r.beginObject(); while (r.hasNext()) { String key = r.nextName(); String url = r.nextString(); replMap.put(key, url); } r.endObject(); break;
                        case "mc": catIndex = new HashMap<>(); r.beginObject(); while (r.hasNext()) { String key = r.nextName(); String url = r.nextString(); catIndex.put(key, url); } r.endObject(); break;
                        case "p": aliases = new HashMap<>(); r.beginObject(); while (r.hasNext()) { String key = r.nextName(); HashSet<String> values = new HashSet<>(); r.beginArray(); while (r.hasNext()) values.add(r.nextString()); r.endArray(); aliases.put(key, values); } r.endObject(); break;
                        // Tokens are rebuilt from the saved name with state stripping enabled,
                        // matching how the snapshot stores only the name.
                        case "c": channels = new ArrayList<>(); r.beginArray(); while (r.hasNext()) { r.beginArray(); String entry = r.nextString(); String url = r.nextString(); int rank = r.nextInt(); r.endArray(); ArrayList<String> tokens = tokenize(entry, true); channels.add(new PlaylistPage(tokens, url, rank)); } r.endArray(); break;
                        default: r.skipValue(); break;
                    }
                }
                r.endObject();
            } catch (Throwable throwable) {
                CloseableKt.closeFinally(reader, throwable);
                throw throwable;
            }
            CloseableKt.closeFinally(reader, null);
            // Checked before any field is assigned, so an empty snapshot never replaces loaded
            // data.
            if (nameIndex.isEmpty()) return null;
            channelNames = nameIndex;
            channelLogos = logoIndex;
            aliasIndex = aliases != null ? aliases : kotlin.collections.MapsKt.emptyMap();
            errorLogos = errLogos != null ? errLogos : kotlin.collections.MapsKt.emptyMap();
            mediaReplacements = replMap;
            mediaCategories = catIndex != null ? catIndex : kotlin.collections.MapsKt.emptyMap();
            iptvOrgChannels = channels != null ? channels : EmptyList.INSTANCE;
            // Rebuilt here because iptvOrgChannels has just been replaced.
            rebuildBestLogos();
            if (aliases != null && errLogos != null && catIndex != null && channels != null) {
                return System.currentTimeMillis() - savedAt;
            }
            // formato antigo sem todas as secoes: idade acima de 7 dias forca nova baixa
            return 0x240c8401L;
        } catch (Exception e) {
            Log.w("LogoBank", "banco de logos ilegivel, baixando de novo: " + e.getMessage());
            return null;
        }
    }

    public static String readNullableString(JsonReader reader) throws IOException {
        // A JSON null is consumed and returned as null; nextString alone would throw on it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        return reader.nextString();
    }

    /** chave do canal quando o nome do arquivo do logo contem o nome do canal; senao null. */
    public static String matchedLogoKey(String name, String logoUrl) {
        // Returns null for a blank URL or an invalid name. Otherwise it keeps the URL's last path
        // segment with the query and fragment removed, drops the image extension and a leading
        // logo prefix, then tokenizes and joins that without state stripping. Example:
        // ".../logo-globo-news.png?v=2" and the name "Globo News HD" both give "globonews", which
        // is returned.
        if (StringsKt.isBlank(logoUrl) || isInvalidName(name)) return null;
        String beforeQuery = StringsKt.substringBefore(logoUrl, '?', logoUrl);
        String path = StringsKt.substringBefore(beforeQuery, '#', beforeQuery);
        String fileName = StringsKt.substringAfterLast(path, '/', path);
        String stem = imageExtPattern.replace(fileName, "");
        String fileKey = CollectionsKt.joinToString(tokenize(logoPrefixPattern.replaceFirst(stem, ""), false), "", "", "", -1, "...", null);
        boolean onlyDigits = true;
        for (int i = 0; i < fileKey.length(); i++) {
            if (!Character.isDigit(fileKey.charAt(i))) {
                onlyDigits = false;
                break;
            }
        }
        // An empty file key also counts as all digits, because the loop never runs, so a bare
        // numeric or empty file name never matches.
        if (onlyDigits) return null;
        ArrayList<String> kept = new ArrayList<>();
        for (String token : tokenize(name, true)) {
            if (!noiseWords.contains(token)) kept.add(token);
        }
        // A name made only of noise words cannot be matched.
        if (kept.isEmpty()) return null;
        String key = CollectionsKt.joinToString(kept, "", "", "", -1, "...", null);
        // This is a substring test, so the key only has to appear somewhere inside the file key.
        if (!StringsKt.contains(fileKey, key, false)) key = null;
        if (key == null) {
            // Second try without trailing latin noise: "Fox Sports Latin" against "fox_sports.png"
            // fails as "foxsportslatin" but matches as "foxsports".
            key = CollectionsKt.joinToString(dropTrailingNoise(kept), "", "", "", -1, "...", null);
            if (!StringsKt.contains(fileKey, key, false)) return null;
        }
        return key;
    }
}
