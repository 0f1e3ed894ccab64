/*
 * Builds the fight agenda in FightAgenda from three sources taken in turn: a scraped HTML page,
 * several ESPN MMA scoreboard feeds and eight daily TheSportsDB queries, each turned into
 * EventInfo records. Only events inside a window from eight hours ago to eight days ahead are
 * kept, and every failed request is swallowed so one source going down does not stop the others.
 * The lists are merged in source order, dropping later events that duplicate an earlier one. The
 * result is then sorted, filtered to the window, stored in FightAgenda.events with the update time
 * and written to the cache. The coroutine result is true when at least one source answered;
 * otherwise it is false and the stored agenda is left as it was.
 */
package app.live;

import com.ixmerex.tv.ui.live.LiveActivity;

import app.http.HttpUtil;
import app.media.EventInfo;
import app.media.FightAgenda;
import app.media.TextFunction;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import sorting.IndexedComparator;
import kotlin.text.RegexOption;
import kotlin.text.MatchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FightScheduleFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Used only as the Context passed to FightAgenda.saveCache. It must be non-null, as the check
     * in invokeSuspend throws otherwise.
     */
    public final LiveActivity activity;

    public FightScheduleFetcher(LiveActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FightScheduleFetcher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is ignored and only the activity is carried over, so each run starts
        // with no leftover state.
        return new FightScheduleFetcher(activity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure; on a normal start the argument is
        // Unit.
        ResultKt.throwOnFailure(result);
        RegexOption option = FightAgenda.ignoreCase;
        LiveActivity ctx = activity;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        long now = System.currentTimeMillis();
        // Recorded before any network work, so lastCheck advances even when every source fails and
        // lastUpdated does not.
        FightAgenda.lastCheck = now;
        long millisPerSecond = 1000;
        // Event times from the sources and in EventInfo are in seconds, so the clock is scaled
        // down; for example 90,500 ms becomes 90 s by integer division.
        long nowSeconds = now / millisPerSecond;
        // events are kept from 8 hours ago up to 8 days ahead
        long windowStart = nowSeconds - 28800;
        // 691200 is 8 × 86400 seconds and 28800 is 8 × 3600. Both ends are inclusive in every
        // later window check.
        long windowEnd = nowSeconds + 691200L;
        String page;
        try {
            // Twenty-second timeout. A failed status, a missing body or any exception leaves page
            // null, which marks this source as unavailable.
            Response response = HttpUtil.executeGet("", 20000L);
            try {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        page = body.string();
                    } else {
                        page = null;
                    }
                } else {
                    page = null;
                }
            } catch (Throwable t) {
                // Closes the response while keeping the original error, then rethrows it to the
                // outer catch, which also turns it into a null page.
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            // Normal path: the response is closed once the body has been read into a string.
            CloseableKt.closeFinally(response, null);
        } catch (Exception e) {
            page = null;
        }
        RegexOption currentFlag = FightAgenda.ignoreCase;
        List ufcEvents;
        int sources;
        if (page != null) {
            ArrayList parsed = new ArrayList<>();
            ufcEvents = parsed;
            // Tracks slugs already seen so each event appears once. A slug is recorded before its
            // time is checked, so a later block repeating that slug is skipped even if the first
            // block was rejected.
            HashSet seenSlugs = new HashSet<>();
            // The page is cut into one block per listing; blocks without a slug match are ignored.
            for (String block : (List<String>) FightAgenda.itemSplitter.split(page, 0)) {
                MatchResult slugMatch = FightAgenda.slugPattern.find(block, 0);
                if (slugMatch == null) {
                    continue;
                }
                String slug = (String) slugMatch.getGroupValues().get(1);
                if (seenSlugs.add(slug)) {
                    // The main event time is required; a missing or non-numeric value drops the
                    // block.
                    MatchResult timeMatch = FightAgenda.eventTimePattern.find(block, 0);
                    if (timeMatch != null) {
                        String timeText = (String) timeMatch.getGroupValues().get(1);
                        if (timeText != null) {
                            Long parsedTime = StringsKt.toLongOrNull(timeText);
                            if (parsedTime != null) {
                                long eventTime = parsedTime;
                                if (eventTime >= windowStart && eventTime <= windowEnd) {
                                    // Candidate start times: two card times, either of which may
                                    // be absent, plus the main event time.
                                    Long[] times = new Long[3];
                                    MatchResult cardMatch = FightAgenda.cardTimePattern.find(block, 0);
                                    String cardText;
                                    Long cardTime;
                                    if (cardMatch != null && (cardText = (String) cardMatch.getGroupValues().get(1)) != null) {
                                        cardTime = StringsKt.toLongOrNull(cardText);
                                    } else {
                                        cardTime = null;
                                    }
                                    times[0] = cardTime;
                                    MatchResult altCardMatch = FightAgenda.altCardTimePattern.find(block, 0);
                                    String altCardText;
                                    Long altCardTime;
                                    if (altCardMatch != null && (altCardText = (String) altCardMatch.getGroupValues().get(1)) != null) {
                                        altCardTime = StringsKt.toLongOrNull(altCardText);
                                    } else {
                                        altCardTime = null;
                                    }
                                    times[1] = altCardTime;
                                    times[2] = eventTime;
                                    ArrayList known = ArraysKt.filterNotNullTo(times, new ArrayList<>());
                                    ArrayList positive = new ArrayList<>();
                                    // Nulls and non-positive values are discarded before the
                                    // minimum is taken, so a zero card time cannot become the
                                    // start.
                                    for (Object time : known) {
                                        if (((Number) time).longValue() > 0L) {
                                            positive.add(time);
                                        }
                                    }
                                    // the earliest positive time starts the event
                                    Iterator iterator = positive.iterator();
                                    Comparable earliest;
                                    if (!iterator.hasNext()) {
                                        earliest = null;
                                    } else {
                                        earliest = (Comparable) iterator.next();
                                        while (iterator.hasNext()) {
                                            Comparable next = (Comparable) iterator.next();
                                            if (earliest.compareTo(next) > 0) {
                                                earliest = next;
                                            }
                                        }
                                    }
                                    Long earliestTime = (Long) earliest;
                                    // Example: card 1000, alt card missing and event 1500 give
                                    // start 1000 and main time 1500. With no usable card time, the
                                    // start equals the event time.
                                    long startTime = earliestTime != null ? earliestTime.longValue() : eventTime;
                                    MatchResult imageMatch = FightAgenda.imagePattern.find(block, 0);
                                    String imageText;
                                    String image;
                                    if (imageMatch != null && (imageText = (String) imageMatch.getGroupValues().get(1)) != null) {
                                        // Entities are decoded through FightAgenda.decodeEntities;
                                        // a missing image becomes an empty URL rather than null.
                                        image = FightAgenda.decodeEntities(imageText);
                                    } else {
                                        image = null;
                                    }
                                    String imageUrl = image == null ? "" : image;
                                    String id = "" + slug;
                                    Intrinsics.checkNotNullParameter(slug, "slug");
                                    Pattern titlePattern = Pattern.compile("");
                                    Intrinsics.checkNotNullExpressionValue(titlePattern, "compile(...)");
                                    Matcher matcher = titlePattern.matcher(slug);
                                    Intrinsics.checkNotNullExpressionValue(matcher, "matcher(...)");
                                    MatchResult titleMatch;
                                    // The pattern is tried on the slug first. Only on a hit is a
                                    // Kotlin Regex run to read group 1 as the title.
                                    if (!matcher.find(0)) {
                                        titleMatch = null;
                                    } else {
                                        titleMatch = new kotlin.text.Regex(titlePattern).find(slug, 0);
                                    }
                                    String title;
                                    if (titleMatch != null) {
                                        title = "" + titleMatch.getGroupValues().get(1);
                                    } else if (StringsKt.contains(slug, "fight-night", false)) {
                                        title = "UFC Fight Night";
                                    } else if (StringsKt.contains(slug, "noche", false)) {
                                        title = "Noche UFC";
                                    } else {
                                        // Last resort: matches of the pattern are removed from the
                                        // slug, the rest is split into words, each word is passed
                                        // through TextFunction.capitalize, and the words are
                                        // joined with single spaces. The -1 limit means no
                                        // truncation.
                                        Pattern cleanupPattern = Pattern.compile("");
                                        Intrinsics.checkNotNullExpressionValue(cleanupPattern, "compile(...)");
                                        String cleaned = cleanupPattern.matcher(slug).replaceAll("");
                                        Intrinsics.checkNotNullExpressionValue(cleaned, "replaceAll(...)");
                                        title = CollectionsKt.joinToString(StringsKt.split(cleaned, new char[]{}, false, 0), " ", "", "", -1, "...", TextFunction.capitalize);
                                    }
                                    // Group 2 of the slug match supplies the subtitle,
                                    // entity-decoded like the image.
                                    String subtitle = FightAgenda.decodeEntities((String) slugMatch.getGroupValues().get(2));
                                    // Main time is the raw event time, while start time may be
                                    // earlier; these scraped events are the only ones that carry
                                    // an image URL here.
                                    parsed.add(new EventInfo(id, title, subtitle, startTime, eventTime, true, imageUrl, ""));
                                }
                            }
                        }
                    }
                }
            }
            // A fetched page counts as one answering source even if it yielded no events.
            sources = 1;
        } else {
            sources = 0;
            ufcEvents = null;
        }
        EmptyList empty = EmptyList.INSTANCE;
        if (ufcEvents == null) {
            // Null only when the page fetch failed; it is replaced so later code can iterate it
            // without checks.
            ufcEvents = empty;
        }
        ArrayList espnEvents = new ArrayList<>();
        List espnLeagues = CollectionsKt.listOf(new String[]{"", "", "", "", "", ""});
        // One extra league entry is put in front of the ESPN list only when the first source
        // produced no events, as a fallback; otherwise just the fixed leagues are queried, each
        // with a fifteen-second timeout.
        for (String league : (ArrayList<String>) CollectionsKt.plus(ufcEvents.isEmpty() ? CollectionsKt.listOf("") : empty, espnLeagues)) {
            String url = "https://site.api.espn.com/apis/site/v2/sports/mma/" + league + "/scoreboard";
            JSONObject scoreboard;
            try {
                Object json = HttpUtil.fetchParsed(15000L, url, null);
                // Any non-object result or exception skips this league without counting it as a
                // source.
                if (json instanceof JSONObject) {
                    scoreboard = (JSONObject) json;
                } else {
                    scoreboard = null;
                }
            } catch (Exception e) {
                scoreboard = null;
            }
            if (scoreboard != null) {
                // Each league that answers with a JSON object increments the source count, even if
                // its calendar is empty.
                sources++;
                Intrinsics.checkNotNullParameter(league, "liga");
                JSONArray leaguesArray = scoreboard.optJSONArray("leagues");
                JSONObject firstLeague;
                JSONArray calendarArray;
                // Only the first league object's calendar is read; a missing array or object
                // yields no events for this league.
                if (leaguesArray != null && (firstLeague = leaguesArray.optJSONObject(0)) != null) {
                    calendarArray = firstLeague.optJSONArray("calendar");
                } else {
                    calendarArray = null;
                }
                Iterable leagueEvents;
                if (calendarArray == null) {
                    leagueEvents = empty;
                } else {
                    ArrayList found = new ArrayList<>();
                    leagueEvents = found;
                    int length = calendarArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject entry = calendarArray.optJSONObject(index);
                        if (entry != null) {
                            String startDate = entry.optString("startDate");
                            Intrinsics.checkNotNullExpressionValue(startDate, "optString(...)");
                            // Entries whose start date fails FightAgenda.parseTimestamp, or falls
                            // outside the window, are dropped.
                            Long startParsed = FightAgenda.parseTimestamp(startDate);
                            if (startParsed != null) {
                                long start = startParsed;
                                if (start >= windowStart && start <= windowEnd) {
                                    String label = entry.optString("label");
                                    Intrinsics.checkNotNullExpressionValue(label, "optString(...)");
                                    String trimmedLabel = StringsKt.trim(label).toString();
                                    // The title is the text before the first colon, or the whole
                                    // label if there is none. For example, a label "Card 5: Red vs
                                    // Blue" yields title "Card 5" and a subtitle taken from "Red
                                    // vs Blue" after the pattern's matches are removed.
                                    String title = StringsKt.trim(StringsKt.substringBefore(trimmedLabel, ":", trimmedLabel)).toString();
                                    String subtitle;
                                    if (StringsKt.contains(trimmedLabel, ':', false)) {
                                        String afterColon = StringsKt.trim(StringsKt.substringAfter(trimmedLabel, ":", trimmedLabel)).toString();
                                        RegexOption flag = FightAgenda.ignoreCase;
                                        Intrinsics.checkNotNullParameter(flag, "option");
                                        int flags = flag.getValue();
                                        // case-insensitive matching also folds Unicode case
                                        if ((flags & 2) != 0) {
                                            flags |= 0x40;
                                        }
                                        Pattern pattern = Pattern.compile("", flags);
                                        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                                        Intrinsics.checkNotNullParameter(afterColon, "input");
                                        subtitle = pattern.matcher(afterColon).replaceAll("");
                                        Intrinsics.checkNotNullExpressionValue(subtitle, "replaceAll(...)");
                                    } else {
                                        subtitle = "";
                                    }
                                    // The id combines the league and the raw start date, so the
                                    // same calendar entry fetched again maps to the same id. Start
                                    // and main time are equal, since the feed gives one time.
                                    String id = "espn:" + league + ":" + entry.optString("startDate");
                                    found.add(new EventInfo(id, title, subtitle, start, start, true, "", "ESPN"));
                                }
                            }
                        }
                    }
                }
                int capacity = CollectionsKt.collectionSizeOrDefault(leagueEvents, 10);
                ArrayList adjusted = new ArrayList<>(capacity);
                for (EventInfo event : (Iterable<EventInfo>) leagueEvents) {
                    // Events from the league equal to the compared literal are rebuilt with an
                    // empty image URL and every other field copied; events from other leagues pass
                    // through unchanged.
                    if (Intrinsics.areEqual(league, "")) {
                        String id = event.id;
                        String title = event.title;
                        String subtitle = event.subtitle;
                        long startTime = event.startTime;
                        long mainTime = event.mainTime;
                        boolean hasTime = event.hasTime;
                        String source = event.source;
                        event = new EventInfo(id, title, subtitle, startTime, mainTime, hasTime, "", source);
                    }
                    adjusted.add(event);
                }
                CollectionsKt.addAll(espnEvents, adjusted);
            }
        }
        ArrayList sportsDbEvents = new ArrayList<>();
        TimeZone timeZone = FightAgenda.timeZone;
        // Walks eight consecutive calendar days in FightAgenda.timeZone starting from today, with
        // one request per day.
        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        calendar.setTimeInMillis(now);
        for (int day = 0; day < 8; day++) {
            // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, hence the
            // +1.
            String date = String.format(Locale.ROOT, "",
                    Arrays.copyOf(new Object[]{Integer.valueOf(calendar.get(1)), Integer.valueOf(calendar.get(2) + 1),
                    Integer.valueOf(calendar.get(5))}, 3));
            Intrinsics.checkNotNullExpressionValue(date, "format(...)");
            String url = "https://www.thesportsdb.com/api/v1/json/YOUR_API_KEY/eventsday.php?d=" + date + "&s=Fighting";
            JSONObject dayResponse;
            try {
                Object json = HttpUtil.fetchParsed(15000L, url, null);
                // Failures skip the day; each day that answers with a JSON object adds one to the
                // source count.
                if (json instanceof JSONObject) {
                    dayResponse = (JSONObject) json;
                } else {
                    dayResponse = null;
                }
            } catch (Exception e) {
                dayResponse = null;
            }
            if (dayResponse != null) {
                sources++;
                JSONArray eventsArray = dayResponse.optJSONArray("events");
                Iterable dayEvents;
                if (eventsArray == null) {
                    dayEvents = empty;
                } else {
                    ArrayList found = new ArrayList<>();
                    dayEvents = found;
                    int length = eventsArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject item = eventsArray.optJSONObject(index);
                        if (item != null) {
                            String leagueName = item.optString("strLeague");
                            Intrinsics.checkNotNull(leagueName);
                            // Regex.matches requires the whole league name to match the filter,
                            // not just a part of it.
                            if (FightAgenda.leagueFilter.matches(leagueName)) {
                                String rawName = item.optString("strEvent");
                                Intrinsics.checkNotNullExpressionValue(rawName, "optString(...)");
                                String eventName = StringsKt.trim(rawName).toString();
                                String time = item.optString("strTime");
                                Intrinsics.checkNotNull(time);
                                boolean dateOnly;
                                // An empty time string, or one equal to the compared literal,
                                // marks the event as date-only.
                                if (time.length() != 0 && !Intrinsics.areEqual(time, "")) {
                                    dateOnly = false;
                                } else {
                                    dateOnly = true;
                                }
                                Long timestamp;
                                if (dateOnly) {
                                    String dateEvent = item.optString("dateEvent");
                                    Intrinsics.checkNotNullExpressionValue(dateEvent, "optString(...)");
                                    Iterable parts = StringsKt.split(dateEvent, new char[]{}, false, 0);
                                    ArrayList numbers = new ArrayList<>();
                                    for (String part : (Iterable<String>) parts) {
                                        Integer number = StringsKt.toIntOrNull(part);
                                        if (number != null) {
                                            numbers.add(number);
                                        }
                                    }
                                    // The date must split into exactly three integers, read as
                                    // year, month and day; otherwise the event is dropped.
                                    if (numbers.size() != 3) {
                                        timestamp = null;
                                    } else {
                                        TimeZone dayZone = FightAgenda.timeZone;
                                        Calendar noon = new GregorianCalendar(dayZone);
                                        noon.clear();
                                        // without a time the event is placed at noon of its day
                                        noon.set(((Number) numbers.get(0)).intValue(),
                                                ((Number) numbers.get(1)).intValue() - 1,
                                                ((Number) numbers.get(2)).intValue(), 12, 0);
                                        // The month is given one-based, so 3 becomes Calendar
                                        // month 2. The result in milliseconds is divided by 1000
                                        // to match the other sources' seconds.
                                        timestamp = noon.getTimeInMillis() / millisPerSecond;
                                    }
                                } else {
                                    String stamp = item.optString("strTimestamp");
                                    Intrinsics.checkNotNullExpressionValue(stamp, "optString(...)");
                                    // Timed events use strTimestamp, parsed like the ESPN dates; a
                                    // parse failure drops the event.
                                    timestamp = FightAgenda.parseTimestamp(stamp);
                                }
                                if (timestamp != null) {
                                    timestamp.longValue();
                                    boolean titled = FightAgenda.eventTitlePattern.matches(eventName);
                                    // Boxing leagues become "Boxe". For other events whose name
                                    // does not match eventTitlePattern, league and event name are
                                    // combined: league "L" with event "L 12" gives "L 12", while
                                    // event "Finals" gives "L Finals". A titled event keeps the
                                    // bare league name.
                                    if (StringsKt.contains(leagueName, "Boxing", false)) {
                                        leagueName = "Boxe";
                                    } else if (!titled) {
                                        if (StringsKt.startsWith(eventName, leagueName, true)) {
                                            leagueName = eventName;
                                        } else {
                                            leagueName = leagueName + " " + eventName;
                                        }
                                    }
                                    String subtitle;
                                    // Only titled events get a subtitle, taken from the event name
                                    // after the pattern's matches are removed.
                                    if (titled) {
                                        RegexOption flag = FightAgenda.ignoreCase;
                                        Intrinsics.checkNotNullParameter(flag, "option");
                                        int flags = flag.getValue();
                                        // case-insensitive matching also folds Unicode case
                                        if ((flags & 2) != 0) {
                                            flags |= 0x40;
                                        }
                                        Pattern pattern = Pattern.compile("", flags);
                                        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                                        subtitle = pattern.matcher(eventName).replaceAll("");
                                        Intrinsics.checkNotNullExpressionValue(subtitle, "replaceAll(...)");
                                    } else {
                                        subtitle = "";
                                    }
                                    String id = "" + item.optString("idEvent");
                                    Intrinsics.checkNotNull(leagueName);
                                    long startTime = timestamp;
                                    long mainTime = timestamp;
                                    // hasTime is false for date-only events, whose noon time is
                                    // only approximate. These events are not window-checked here;
                                    // the final filter after merging handles that.
                                    found.add(new EventInfo(id, leagueName, subtitle, startTime, mainTime, !dateOnly, "", "TheSportsDB"));
                                }
                            }
                        }
                    }
                }
                CollectionsKt.addAll(sportsDbEvents, dayEvents);
            }
            // Field 5 is DAY_OF_MONTH; adding one rolls over month and year ends.
            calendar.add(5, 1);
        }
        boolean loaded;
        // With no source answering, the agenda and lastUpdated are left untouched and false is
        // returned. Any answer, even one with no events, replaces the agenda.
        if (sources == 0) {
            loaded = false;
        } else {
            // List order sets precedence: scraped events are merged first, then ESPN, then
            // TheSportsDB, so when duplicates collide the earlier source's record is kept.
            List[] lists = {ufcEvents, espnEvents, sportsDbEvents};
            ArrayList merged = new ArrayList<>();
            for (int listIndex = 0; listIndex < 3; listIndex++) {
                nextEvent: for (Iterator events = lists[listIndex].iterator(); events.hasNext();) {
                    EventInfo event = (EventInfo) events.next();
                    if (!merged.isEmpty()) {
                        for (EventInfo existing : (ArrayList<EventInfo>) merged) {
                            // events within 20 hours of each other may be duplicates
                            if (Math.abs(existing.mainTime - event.mainTime) <= 72000L) {
                                // A match needs a non-null normalized key that is equal on both
                                // sides. Two events with null keys are never merged this way.
                                if (existing.normalizedKey() != null && Intrinsics.areEqual(existing.normalizedKey(), event.normalizedKey())) {
                                    // Drops the new event and moves on to the next one in the
                                    // current source list.
                                    continue nextEvent;
                                }
                                if (existing.fighterPair() != null && event.fighterPair() != null) {
                                    Pair existingPair = existing.fighterPair();
                                    Intrinsics.checkNotNull(existingPair);
                                    // Fighter pairs are compared as sets, so A vs B equals B vs A.
                                    Set existingFighters = CollectionsKt.toSet(CollectionsKt.listOf(existingPair.getFirst(), existingPair.getSecond()));
                                    Pair eventPair = event.fighterPair();
                                    Intrinsics.checkNotNull(eventPair);
                                    if (Intrinsics.areEqual(existingFighters, CollectionsKt.toSet(CollectionsKt.listOf(eventPair.getFirst(), eventPair.getSecond())))) {
                                        continue nextEvent;
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when no earlier event matched. Each check is a linear scan of
                    // the merged list, so merging is quadratic in the number of events.
                    merged.add(event);
                }
            }
            // Ordering comes from IndexedComparator(2). The window filter that follows also
            // removes TheSportsDB events outside the window.
            Iterable sorted = CollectionsKt.sortedWith(merged, new IndexedComparator(2));
            ArrayList inWindow = new ArrayList<>();
            for (Object candidate : sorted) {
                long mainTime = ((EventInfo) candidate).mainTime;
                if (windowStart <= mainTime && mainTime <= windowEnd) {
                    inWindow.add(candidate);
                }
            }
            // The published list replaces the previous one whole, and lastUpdated is set to the
            // same instant as lastCheck.
            FightAgenda.events = inWindow;
            FightAgenda.lastUpdated = now;
            try {
                // A cache write failure is caught and discarded; the in-memory agenda still counts
                // as loaded.
                FightAgenda.saveCache(ctx);
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
            loaded = true;
        }
        // Autoboxed to Boolean as the coroutine result.
        return loaded;
    }
}
