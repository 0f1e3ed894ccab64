/*
 * Keeps a fight-event agenda in static state: the events list and the lastUpdated time, saved to
 * agenda_lutas.json in the app's files directory. loadCache fills events from that file only while
 * the list is empty, and saveCache writes the list back through a temporary file. refresh runs
 * FightScheduleFetcher's body directly. The text helpers decide whether a channel title looks like
 * a live fight and whether it names an event in the agenda, using regexes compiled once in the
 * static block.
 */
package app.media;

import com.ixmerex.tv.ui.live.LiveActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class FightAgenda {
    public static final kotlin.text.RegexOption IGNORE_CASE = kotlin.text.RegexOption.IGNORE_CASE;
    public static final TimeZone TIME_ZONE;
    public static final kotlin.text.Regex NUMBERED_EVENT;
    public static final kotlin.text.Regex VERSUS;
    public static final kotlin.text.Regex TITLE_SEPARATOR;
    public static final kotlin.text.Regex NON_LETTERS;
    public static final Set NAME_SUFFIXES;
    public static final kotlin.text.Regex NON_EVENT_CONTENT;
    public static final kotlin.text.Regex MULTI_VIEW;
    public static final kotlin.text.Regex NUMBER_TAG;
    public static final kotlin.text.Regex NON_ALPHANUMERIC;
    public static final kotlin.text.Regex LISTING_ITEM;
    public static final kotlin.text.Regex EVENT_HEADLINE;
    public static final kotlin.text.Regex MAIN_CARD_TIMESTAMP;
    public static final kotlin.text.Regex PRELIMS_TIMESTAMP;
    public static final kotlin.text.Regex EARLY_CARD_TIMESTAMP;
    public static final kotlin.text.Regex BROADCASTER;
    public static final kotlin.text.Regex HTML_ENTITY;
    public static final kotlin.text.Regex ISO_DATE_TIME;
    public static final kotlin.text.Regex OTHER_PROMOTION;
    // Events currently known, persisted in agenda_lutas.json
    public static volatile List events;
    public static volatile long lastUpdated;
    public static volatile long lastCheck;
    /**
     * Index 0 is empty and the seven names start at 1. This matches Calendar's DAY_OF_WEEK
     * numbering, where Sunday is 1.
     */
    public static final String[] WEEKDAYS;
    public static final kotlin.text.Regex FIGHT_KEYWORDS;
    public static final kotlin.text.Regex NON_LIVE_PROGRAM;
    // The names the agenda's callers use (EventInfo, FightScheduleFetcher, ProviderRefreshTask):
    // set in the static block to the same objects.
    public static final kotlin.text.RegexOption ignoreCase = IGNORE_CASE;
    public static final TimeZone timeZone;
    public static final kotlin.text.Regex versusPattern;
    public static final kotlin.text.Regex separatorPattern;
    public static final kotlin.text.Regex eventPattern;
    public static final kotlin.text.Regex eventTitlePattern;
    public static final kotlin.text.Regex itemSplitter;
    public static final kotlin.text.Regex slugPattern;
    public static final kotlin.text.Regex eventTimePattern;
    public static final kotlin.text.Regex cardTimePattern;
    public static final kotlin.text.Regex altCardTimePattern;
    public static final kotlin.text.Regex imagePattern;
    public static final kotlin.text.Regex leagueFilter;

    static {
        TIME_ZONE = TimeZone.getTimeZone("America/Sao_Paulo");
        // Matches a promotion name followed by a two- or three-digit number, such as "ufc 300"
        // with groups "ufc" and "300". It has no IGNORE_CASE, so it matches only lowercase text.
        NUMBERED_EVENT = new kotlin.text.Regex("\\b(ufc|pfl|bellator|lfa|ksw|rizin|cw|bkfc|one)\\s*(\\d{2,3})\\b");
        // Requires whitespace on both sides, so " x ", " v ", " vs " and " vs. " match, but the x
        // inside "max" does not.
        VERSUS = new kotlin.text.Regex("\\s(?:x|vs\\.?|v)\\s", IGNORE_CASE);
        // Splits at whitespace followed by one of - – | : ( · [, at a spaced hyphen, or at any
        // comma.
        TITLE_SEPARATOR = new kotlin.text.Regex("\\s[-–|:(·\\[]|\\s+-\\s|,");
        NON_LETTERS = new kotlin.text.Regex("[^a-z]+");
        NAME_SUFFIXES = SetsKt.setOf(new String[]{"jr", "sr", "ii", "iii", "iv", "junior", "neto", "filho"});
        // Each ".?" allows one optional character, so "post-fight", "post fight" and "postfight"
        // all match. The \b terms match only whole words.
        NON_EVENT_CONTENT = new kotlin.text.Regex("press|coletiva|weigh|pesagem|preview|countdown|entrevista|embedded|\\bdesk\\b|post.?fight|pre.?fight|media day|face.?off|open workout|treino|\\bdwcs\\b|contender|highlight|melhores momentos|reprise|replay|\\bvt\\b|compacto|resumo|bastidores|road to|pre.?show|pos.?luta|analise|podcast|\\bnews\\b|recap|rewind");
        MULTI_VIEW = new kotlin.text.Regex("multi.?view|mosaic|\\ball (games|fights)\\b");
        NUMBER_TAG = new kotlin.text.Regex("#\\s*\\d+");
        NON_ALPHANUMERIC = new kotlin.text.Regex("[^a-z0-9]+");
        // The next five patterns scrape an event listing page. Group 1 of EVENT_HEADLINE is the
        // slug from the /event/ link and group 2 is the headline text. Each timestamp pattern
        // captures a run of digits from its data attribute.
        LISTING_ITEM = new kotlin.text.Regex("class=\"l-listing__item\\b");
        EVENT_HEADLINE = new kotlin.text.Regex("c-card-event--result__headline\"[^>]*>\\s*<a href=\"/event/([a-z0-9-]+)\"[^>]*>([^<]+)<");
        MAIN_CARD_TIMESTAMP = new kotlin.text.Regex("data-main-card-timestamp=\"(\\d+)\"");
        PRELIMS_TIMESTAMP = new kotlin.text.Regex("data-prelims-card-timestamp=\"(\\d+)\"");
        EARLY_CARD_TIMESTAMP = new kotlin.text.Regex("data-early-card-timestamp=\"(\\d+)\"");
        BROADCASTER = new kotlin.text.Regex("Assista no ([^<]+)<");
        // Only these three entities are recognised. decodeEntities hands each match to
        // TextFunction.entityDecoder.
        HTML_ENTITY = new kotlin.text.Regex("&(amp|#039|quot);");
        // Anchored at the start, and seconds and any zone suffix are ignored. parseUtcDateTime
        // reads the five groups as year, month, day, hour and minute.
        ISO_DATE_TIME = new kotlin.text.Regex("^(\\d{4})-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d)");
        OTHER_PROMOTION = new kotlin.text.Regex("^(boxing|one|wwe|aew|bkfc|glory|power slap|karate combat|oktagon|brave)", IGNORE_CASE);
        events = kotlin.collections.CollectionsKt.emptyList();
        WEEKDAYS = new String[]{"", "dom", "seg", "ter", "qua", "qui", "sex", "sáb"};
        FIGHT_KEYWORDS = new kotlin.text.Regex("\\bufc\\b|\\bmma\\b|\\bboxe\\b|boxing|fight night|power slap|\\bpfl\\b|bellator|one fight|one championship|\\bwwe\\b|\\baew\\b|jiu.?jitsu|muay thai|kickboxing|luta livre|\\bbkfc\\b");
        NON_LIVE_PROGRAM = new kotlin.text.Regex("mundo da luta|news|reprise|\\bvt\\b|melhores|compacto|resumo|documentario|especial|podcast|programa|revista");
        // The aliases point to the same objects, so eventPattern and eventTitlePattern are one
        // Regex. Changing a constant above changes every alias that points to it.
        timeZone = TIME_ZONE;
        versusPattern = VERSUS;
        separatorPattern = TITLE_SEPARATOR;
        eventPattern = NUMBERED_EVENT;
        eventTitlePattern = NUMBERED_EVENT;
        itemSplitter = LISTING_ITEM;
        slugPattern = EVENT_HEADLINE;
        eventTimePattern = MAIN_CARD_TIMESTAMP;
        cardTimePattern = PRELIMS_TIMESTAMP;
        altCardTimePattern = EARLY_CARD_TIMESTAMP;
        imagePattern = BROADCASTER;
        leagueFilter = OTHER_PROMOTION;
    }

    public static String extractSurname(String s) {
        return lastNamePart(s);
    }

    public static Long parseTimestamp(String str) {
        return parseUtcDateTime(str);
    }

    /** The agenda from agenda_lutas.json (loadCache). */
    public static void load(LiveActivity activity) {
        loadCache(activity);
    }

    public static void loadAgenda(LiveActivity activity) {
        loadCache(activity);
    }

    /** Fetches the agenda from its sources (FightScheduleFetcher's body); true when one answered. */
    public static boolean refresh(LiveActivity activity) {
        // invokeSuspend is called directly on the calling thread with Unit as its input, and its
        // return value is cast to Boolean.
        return (Boolean) new app.live.FightScheduleFetcher(activity, null).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public static String normalize(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        return TextNormalizer.normalize(s);
    }

    public static File cacheFile(LiveActivity activity) {
        return new File(activity.getFilesDir(), "agenda_lutas.json");
    }

    // Parses the leading "yyyy-MM-ddTHH:mm" of the text as UTC, in seconds.
    public static Long parseUtcDateTime(String str) {
        // Returns null when the text does not start with the pattern. The month group is 1-based
        // and GregorianCalendar months are 0-based, so "03" becomes 2.
        kotlin.text.MatchResult match = ISO_DATE_TIME.find(str, 0);
        if (match == null) {
            return null;
        }
        Iterable groups = CollectionsKt.drop(match.getGroupValues(), 1);
        ArrayList parts = new ArrayList(CollectionsKt.collectionSizeOrDefault(groups, 10));
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            // These groups hold only digits, so parseInt can't fail here.
            parts.add(Integer.valueOf(Integer.parseInt((String) it.next())));
        }
        GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear resets seconds and milliseconds to zero, so the result is a whole minute. Dividing
        // by 1000 turns milliseconds into epoch seconds.
        gregorianCalendar.clear();
        gregorianCalendar.set(((Number) parts.get(0)).intValue(), ((Number) parts.get(1)).intValue() - 1, ((Number) parts.get(2)).intValue(), ((Number) parts.get(3)).intValue(), ((Number) parts.get(4)).intValue());
        return Long.valueOf(gregorianCalendar.getTimeInMillis() / 1000);
    }

    public static ArrayList titleWords(String s) {
        Intrinsics.checkNotNullParameter(s, "s");
        String normalized = TextNormalizer.normalize(s);
        // For normalized text "ufc #300 pereira x hill", the tag is blanked first. The split then
        // gives ufc, pereira, x and hill, and the length filter drops "x" and any empty piece.
        String withoutNumbers = NUMBER_TAG.replace(normalized, " ");
        Iterable parts = NON_ALPHANUMERIC.split(withoutNumbers, 0);
        ArrayList words = new ArrayList();
        for (Object part : parts) {
            if (((String) part).length() >= 2) {
                words.add(part);
            }
        }
        return words;
    }

    // Last word of at least three letters that is not a name suffix such as "jr" or "filho".
    public static final String lastNamePart(String s) {
        // Splits on anything outside a-z, so uppercase or accented letters act as separators. For
        // "joao silva filho", "filho" is a suffix and "silva" is returned; null is returned when
        // no word qualifies.
        Iterable parts = NON_LETTERS.split(s, 0);
        ArrayList words = new ArrayList();
        for (Object part : parts) {
            String word = (String) part;
            if (word.length() >= 3 && !NAME_SUFFIXES.contains(word)) {
                words.add(part);
            }
        }
        return (String) (words.isEmpty() ? null : words.get(words.size() - 1));
    }

    /** The name TimeWindowFunction calls isLiveFightTitle by. */
    public static boolean isFightTitle(String str) {
        return isLiveFightTitle(str);
    }

    /** The name TimeWindowFunction calls isAgendaFight by. */
    public static boolean matchesAnyItem(String str) {
        return isAgendaFight(str);
    }

    public static boolean isLiveFightTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "titulo");
        String normalized = TextNormalizer.normalize(str);
        // All four tests must hold: a fight keyword, no non-live program word, no non-event word,
        // and either a versus separator or "ao vivo". For example, "ufc ao vivo" passes and "ufc
        // news" fails.
        return FIGHT_KEYWORDS.containsMatchIn(normalized) && !NON_LIVE_PROGRAM.containsMatchIn(normalized) && !NON_EVENT_CONTENT.containsMatchIn(normalized) && (VERSUS.containsMatchIn(normalized) || StringsKt.contains(normalized, "ao vivo", false));
    }

    public static boolean matchesEvent(EventInfo info, String str) {
        Intrinsics.checkNotNullParameter(str, "titulo");
        String normalized = TextNormalizer.normalize(str);
        // Padded with spaces so that whole words can be matched.
        String padded = " " + (StringsKt.trim(NON_ALPHANUMERIC.replace(normalized, " ")).toString()) + " ";
        if (NON_EVENT_CONTENT.containsMatchIn(padded)) {
            return false;
        }
        // Matching tries three keys in order: the numbered event id, then both fighter surnames,
        // then every title word. Each key must appear as a whole word.
        String numbered = info.numberedEvent();
        if (numbered != null && StringsKt.contains(padded, " " + numbered + " ", false)) {
            return true;
        }
        kotlin.Pair fighters = info.fighterPair();
        // When a fighter pair exists, its result is final: both names must be present, and no
        // other key is tried.
        if (fighters != null) {
            String firstFighter = (String) fighters.getFirst();
            String secondFighter = (String) fighters.getSecond();
            return StringsKt.contains(padded, " " + firstFighter + " ", false) && StringsKt.contains(padded, " " + secondFighter + " ", false);
        }
        // An event with a numbered id that did not match above is rejected instead of falling back
        // to title words.
        if (info.numberedEvent() != null) {
            return false;
        }
        ArrayList words = titleWords(info.title);
        // A title with fewer than two words of two or more characters never matches, which keeps
        // one common word from matching many channels.
        if (words.size() < 2) {
            return false;
        }
        if (words.isEmpty()) {
            return true;
        }
        Iterator it = words.iterator();
        while (it.hasNext()) {
            if (!StringsKt.contains(padded, " " + ((String) it.next()) + " ", false)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAgendaFight(String str) {
        Intrinsics.checkNotNullParameter(str, "titulo");
        List list = events;
        if (list.isEmpty()) {
            return false;
        }
        String normalized = TextNormalizer.normalize(str);
        if (list.isEmpty()) {
            return false;
        }
        // A cheap prefilter runs first. Each event's candidate keys (numbered id, first fighter,
        // or else the first title word) are looked for as plain substrings. Only on a hit does the
        // stricter whole-word matchesEvent run.
        for (EventInfo eventInfo : (List<EventInfo>) list) {
            String[] keys = new String[2];
            keys[0] = eventInfo.numberedEvent();
            kotlin.Pair fighters = eventInfo.fighterPair();
            keys[1] = fighters != null ? (String) fighters.getFirst() : null;
            // listOfNotNull drops the keys that were null, so an event with neither an id nor a
            // fighter pair falls back to its title.
            List candidates = CollectionsKt.listOfNotNull(keys);
            if (candidates.isEmpty()) {
                candidates = CollectionsKt.take(titleWords(eventInfo.title), 1);
            }
            if (!candidates.isEmpty()) {
                Iterator it = candidates.iterator();
                while (it.hasNext()) {
                    if (StringsKt.contains(normalized, (String) it.next(), false)) {
                        if (matchesEvent(eventInfo, str)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String decodeEntities(String str) {
        // Copies the text between matches and puts the decoder's output in place of each entity,
        // then trims the result. Text with no entity is only trimmed.
        TextFunction decoder = TextFunction.entityDecoder;
        kotlin.text.Regex regex = HTML_ENTITY;
        Intrinsics.checkNotNullParameter(str, "input");
        int start = 0;
        kotlin.text.MatchResult match = regex.find(str, 0);
        String decoded;
        if (match != null) {
            int length = str.length();
            StringBuilder builder = new StringBuilder(length);
            do {
                builder.append(str, start, Integer.valueOf(match.getRange().getFirst()).intValue());
                builder.append((CharSequence) decoder.invoke(match));
                // start moves just past the match. In "a &amp; b" the match covers indexes 2 to 6,
                // "a " is copied first, and start becomes 7, so " b" is appended after the loop.
                start = Integer.valueOf(match.getRange().getLast()).intValue() + 1;
                match = match.next();
            } while (start < length && match != null);
            if (start < length) {
                builder.append(str, start, length);
            }
            decoded = builder.toString();
            Intrinsics.checkNotNullExpressionValue(decoded, "toString(...)");
        } else {
            decoded = str.toString();
        }
        return StringsKt.trim(decoded).toString();
    }

    public static void saveCache(LiveActivity activity) throws IOException, JSONException {
        JSONArray items = new JSONArray();
        Iterator it = events.iterator();
        while (it.hasNext()) {
            EventInfo next = (EventInfo) it.next();
            // The one-letter keys stand for key, title, league, start, prelims, visible,
            // broadcaster and caption. loadCache reads the same keys, so the two methods must
            // change together.
            JSONObject item = new JSONObject().put("k", next.key).put("e", next.title).put("l", next.league).put("i", next.startTime).put("p", next.prelimsTime).put("h", next.visible).put("o", next.broadcaster).put("f", next.caption);
            items.put(item);
        }
        // Written to a temporary file first, then moved over the cache.
        File file = new File(cacheFile(activity).getPath() + ".tmp");
        // "ts" holds lastUpdated and "itens" holds the array; loadCache expects both names.
        String string = new JSONObject().put("ts", lastUpdated).put("itens", items).toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        FilesKt.writeText(file, string, Charsets.UTF_8);
        // If the direct rename fails, the old cache file is deleted and the rename is tried once
        // more.
        if (file.renameTo(cacheFile(activity))) {
            return;
        }
        cacheFile(activity).delete();
        file.renameTo(cacheFile(activity));
    }

    public static void loadCache(LiveActivity context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        // A list already in memory is never replaced by the file's contents. An empty list in the
        // file leaves events empty, so each later call reads the file again.
        if (!events.isEmpty()) {
            return;
        }
        File file = cacheFile(context);
        if (file.exists()) {
            try {
                JSONObject root = new JSONObject(FilesKt.readText(file, Charsets.UTF_8));
                JSONArray items = root.getJSONArray("itens");
                kotlin.ranges.IntProgression indices = RangesKt.until(0, items.length());
                ArrayList loaded = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                Iterator it = indices.iterator();
                while (((kotlin.collections.IntIterator) it).hasNext()) {
                    JSONObject item = items.getJSONObject(((kotlin.collections.IntIterator) it).nextInt());
                    // "k", "e", "i" and "p" are required, and a missing one throws. The catch
                    // below then drops the whole file and leaves events as it was. A missing "h"
                    // defaults to true and the other text fields default to an empty string.
                    String key = item.getString("k");
                    Intrinsics.checkNotNullExpressionValue(key, "getString(...)");
                    String title = item.getString("e");
                    Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                    String league = item.optString("l");
                    Intrinsics.checkNotNullExpressionValue(league, "optString(...)");
                    long startTime = item.getLong("i");
                    long prelimsTime = item.getLong("p");
                    boolean visible = item.optBoolean("h", true);
                    String broadcaster = item.optString("o");
                    Intrinsics.checkNotNullExpressionValue(broadcaster, "optString(...)");
                    String caption = item.optString("f");
                    Intrinsics.checkNotNullExpressionValue(caption, "optString(...)");
                    loaded.add(new EventInfo(key, title, league, startTime, prelimsTime, visible, broadcaster, caption));
                }
                // The list is swapped in as a whole, and because the field is volatile, other
                // threads see either the old list or the complete new one. A missing "ts" gives 0.
                events = loaded;
                lastUpdated = root.optLong("ts");
            } catch (Throwable th) {
                // Any read or parse failure is only wrapped by createFailure and then dropped, so
                // the caller sees no error.
                ResultKt.createFailure(th);
            }
        }
    }
}
