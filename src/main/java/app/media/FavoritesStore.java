/*
 * Keeps a per-account list of channel entries as a JSON array string in the shared preferences
 * held by util.Globals.prefs, and also lists the visible live groups. cacheKey derives the
 * preference key from the account's username. saveFavorites writes each entry under that key and
 * loadFavorites reads the same key back, so the two must agree on the key and on the JSON field
 * names. Both need util.Globals.prefs to be set first, and saveCount counts the saves that reached
 * apply().
 */
package app.media;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public abstract class FavoritesStore {
    public static final kotlin.text.Regex accentPattern = new kotlin.text.Regex("[\\u0300-\\u036f]");
    public static volatile int saveCount;
    public static final kotlin.text.Regex sportPattern = new kotlin.text.Regex("sport|futbol|futebol|football|soccer|bein|dazn|eleven|arena|golf|tennis|tenis|racing|motor|nba|nfl|nhl|mlb|ufc|fight|boxing|boxe|wwe|cricket|rugby|premier league|laliga|liga|f1\\b", kotlin.text.RegexOption.IGNORE_CASE);

    /**
     * Copies ProfileRepository.groups in order, keeping only groups that are unlocked and whose id
     * is not "favoritos"; an empty source gives an empty list.
     */
    public static ArrayList getFavorites() {
        Iterable groups = ProfileRepository.groups;
        ArrayList result = new ArrayList();
        for (Object element : groups) {
            LiveGroup it = (LiveGroup) element;
            if (!Intrinsics.areEqual(it.id, "favoritos") && !it.locked) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Lowercases with Locale.ROOT so the key does not vary with the device language, then trims,
     * so "  User1 " maps to "ixmerex-adicionados::user1".
     */
    public static String cacheKey(Credentials creds) {
        Intrinsics.checkNotNullParameter(creds, "c");
        Locale ROOT = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(ROOT, "ROOT");
        String lowerCase = creds.username.toLowerCase(ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return "ixmerex-adicionados::" + (StringsKt.trim(lowerCase).toString());
    }

    /**
     * Returns an empty list when nothing is stored under the account's key or when the stored text
     * is not a JSON array; otherwise it builds one entry per usable element, in stored order.
     */
    public static List<ChannelEntry> loadFavorites(Credentials creds) {
        List list;
        Intrinsics.checkNotNullParameter(creds, "c");
        String key = cacheKey(creds);
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences sharedPreferences = util.Globals.prefs;
        // Prefs must be set in util.Globals.prefs before this call; otherwise this path ends in an exception.
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        String raw = sharedPreferences.getString(key, null);
        if (raw == null) {
            list = kotlin.collections.CollectionsKt.emptyList();
        } else {
            try {
                JSONArray array = new JSONArray(raw);
                kotlin.ranges.IntProgression indices = RangesKt.until(0, array.length());
                ArrayList entries = new ArrayList();
                Iterator it = indices.iterator();
                while (((kotlin.collections.IntIterator) it).hasNext()) {
                    JSONObject obj = array.optJSONObject(((kotlin.collections.IntIterator) it).nextInt());
                    ChannelEntry channelEntry = null;
                    if (obj != null) {
                        // optInt falls back to -1 when "id" is missing or not numeric, and the
                        // next check turns that into a skip.
                        Integer valueOf = Integer.valueOf(obj.optInt("id", -1));
                        if (valueOf.intValue() < 0) {
                            valueOf = null;
                        }
                        if (valueOf != null) {
                            int intValue = valueOf.intValue();
                            // Missing name, icon and epg become empty strings, missing archive
                            // fields become 0, and a missing group becomes "variedades".
                            String optString = obj.optString("name");
                            Intrinsics.checkNotNullExpressionValue(optString, "optString(...)");
                            String optString2 = obj.optString("icon");
                            Intrinsics.checkNotNullExpressionValue(optString2, "optString(...)");
                            String optString3 = obj.optString("epg");
                            Intrinsics.checkNotNullExpressionValue(optString3, "optString(...)");
                            int i = obj.optInt("archive");
                            int i2 = obj.optInt("archiveDays");
                            ChannelInfo channelInfo = new ChannelInfo(intValue, optString, optString2, optString3, i, i2, "", "");
                            String optString5 = obj.optString("grupo", "variedades");
                            Intrinsics.checkNotNullExpressionValue(optString5, "optString(...)");
                            channelEntry = new ChannelEntry(channelInfo, optString5);
                        }
                    }
                    // Elements that are not objects, or whose id is absent or negative, leave
                    // channelEntry null and are dropped here.
                    if (channelEntry != null) {
                        entries.add(channelEntry);
                    }
                }
                list = entries;
            } catch (Exception e) {
                list = kotlin.collections.CollectionsKt.emptyList();
            }
        }
        return list;
    }

    /**
     * Replaces the account's stored list with the given entries in iteration order, and an empty
     * list is stored as "[]".
     */
    public static void saveFavorites(Credentials creds, ArrayList list) {
        try {
            JSONArray arr = new JSONArray();
            Iterator<ChannelEntry> it = list.iterator();
            while (it.hasNext()) {
                ChannelEntry channelEntry = it.next();
                JSONObject obj = new JSONObject();
                obj.put("id", channelEntry.channel.streamId);
                obj.put("name", channelEntry.channel.name);
                obj.put("icon", channelEntry.channel.logo);
                obj.put("epg", channelEntry.channel.epgId);
                // These keys mirror the ones loadFavorites reads, so renaming one here without
                // changing the reader loses that value on the next load.
                obj.put("archive", channelEntry.channel.number);
                obj.put("archiveDays", channelEntry.channel.archive);
                obj.put("grupo", channelEntry.group);
                arr.put(obj);
            }
            String key = cacheKey(creds);
            String value = arr.toString();
            Intrinsics.checkNotNullParameter(key, "key");
            SharedPreferences sharedPreferences = util.Globals.prefs;
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (value == null) {
                    editor.remove(key);
                } else {
                    editor.putString(key, value);
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a later loadFavorites in this process sees the new value.
                editor.apply();
                saveCount++;
                return;
            }
            // Reached only when prefs is unset, and nothing is written then; this exception and
            // any JSONException from put leave through sneakyThrow unchanged.
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Relança a exceção sem precisar declará-la (JSONException é checada).
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is, and the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
