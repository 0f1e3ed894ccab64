/*
 * Builds football match lists from two sources: fetchTodayMatches reads ESPN's public scoreboard,
 * and parseMatches reads a JSON array of match objects with home, away, score and tv fields; both
 * produce Match objects. Shared helpers turn ISO timestamps into epoch millis, strip accents and
 * case from names, and derive team aliases and keywords. qualityLabel and qualityRank grade
 * channel names by resolution, and channelPriority orders them by channel kind. Static state is
 * limited to regexes, a shared UTC parser, the São Paulo zone and a lazily built team-name lookup.
 */
package app.media;

import android.util.Log;

import app.http.HttpUtil;

import java.text.DateFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class MatchParser {
    public static final kotlin.text.Regex annotated;
    /**
     * Lazily built map from lowercase team names to display names; it is created on first use in
     * parseCompetitor, not when the class loads.
     */
    public static final kotlin.Lazy bgCacheGuide$delegate;
    public static final kotlin.text.Regex bodies;
    public static final TimeZone capacity;
    public static final kotlin.text.Regex lruCache;
    public static final kotlin.text.Regex medium;
    public static final SimpleDateFormat within;

    static {
        // Local day boundaries for fetchTodayMatches are computed in São Paulo time, not the
        // device zone.
        TimeZone timeZone = TimeZone.getTimeZone("America/Sao_Paulo");
        Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(...)");
        capacity = timeZone;
        LookupTable lookupInitializer = LookupTable.countryNames;
        bgCacheGuide$delegate = kotlin.LazyKt.lazy(lookupInitializer);
        // Shared parser for parseDateMillis; every timestamp it receives is read as a UTC
        // wall-clock time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        within = simpleDateFormat;
        // Channel names containing any of these sports brands rank highest in channelPriority;
        // matching ignores case and looks anywhere in the name.
        annotated = new kotlin.text.Regex("sportv|espn|premiere|cazztv|cazetv|combate|tnt sports|bandsp|bandsports|fox sports|nfl|nba|dazn|space.*sport|futebol", kotlin.text.RegexOption.IGNORE_CASE);
        // General broadcaster names; in channelPriority these rank lowest, but only when the
        // sports pattern did not match first.
        lruCache = new kotlin.text.Regex("globo|record|sbt|band|redetv|cultura|tv brasil|tv escola|nacional|cnn|globonews", kotlin.text.RegexOption.IGNORE_CASE);
        // Matches Unicode combining diacritical marks, which NFD normalization splits off accented
        // letters.
        medium = new kotlin.text.Regex("[\\u0300-\\u036f]");
        // Runs of anything other than lowercase letters and digits; it is applied only to text
        // that normalizeName has already lowercased.
        bodies = new kotlin.text.Regex("[^a-z0-9]+");
    }

    /**
     * Maps a label from qualityLabel to a sortable rank: 4K is 4, FHD 3, HD 2, and SD or any other
     * text 1.
     */
    public static final int qualityRank(String str) {
        // The hash comparison is only a quick filter; each branch confirms with equals, so only
        // the exact labels match.
        int iHashCode = str.hashCode();
        if (iHashCode != 1687) {
            if (iHashCode != 2300) {
                if (iHashCode == 69570 && str.equals("FHD")) {
                    return 3;
                }
            } else if (str.equals("HD")) {
                return 2;
            }
        } else if (str.equals("4K")) {
            return 4;
        }
        return 1;
    }

    /**
     * Scores a channel name: 200 for sports channels, 0 for general broadcasters, 100 for anything
     * else. The sports test runs first, so 'BandSports' gets 200 although 'band' is also in the
     * broadcaster list, while 'Globo' gets 0.
     */
    public static final int channelPriority(String str) {
        if (annotated.containsMatchIn(str)) {
            return 200;
        }
        return lruCache.containsMatchIn(str) ? 0 : 100;
    }

    /**
     * Returns the distinct, space-separated normalized forms of a team's name, short name and
     * alternate name; for example 'São Paulo' becomes 'sao paulo'. All three fields go through
     * normalizeName, which rejects null.
     */
    public static final List teamAliases(Team team) {
        Iterable iterable = CollectionsKt.listOf(new String[]{team.name, team.shortName, team.alt});
        ArrayList normalized = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            // The women's marker is removed before non-alphanumeric runs become single spaces, so
            // 'Brasil (fem.)' yields 'brasil' rather than 'brasil fem'.
            normalized.add(StringsKt.trim(bodies.replace(StringsKt.replace(normalizeName((String) it.next()), " (fem.)", "", false), " ")).toString());
        }
        ArrayList aliases = new ArrayList();
        for (Object obj : normalized) {
            // Forms shorter than three characters are dropped, which also removes the empty
            // alternate name that parseTeam sets.
            if (((String) obj).length() >= 3) {
                aliases.add(obj);
            }
        }
        return CollectionsKt.distinct(aliases);
    }

    // Fetches yesterday's and today's ESPN scoreboards and keeps the matches that fall on today's date.
    public static List fetchTodayMatches() {
        // Two local dates are queried, yesterday and today (86,400,000 ms is one day), and only
        // matches whose kickoff falls on today's local date are kept further down.
        String[] dates = new String[2];
        DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        dayFormat.setTimeZone(capacity);
        long currentTimeMillis = System.currentTimeMillis();
        String today = dayFormat.format(new Date(currentTimeMillis));
        dates[0] = dayFormat.format(new Date(currentTimeMillis - 86400000L));
        dates[1] = today;
        // Keyed by match id, so an event listed on both scoreboards appears once, in the order
        // first seen, holding the later copy.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Set only after a scoreboard parsed as a JSON object; if every fetch fails the method
        // returns null instead of an empty list.
        boolean fetchedAny = false;
        for (String date : (List<String>) CollectionsKt.listOf(dates)) {
            JSONObject scoreboard;
            try {
                // A non-object response is treated like a failed fetch, and exceptions are logged
                // and skipped so the other date is still tried.
                Object parsed = HttpUtil.fetchParsed(20000L, "https://site.api.espn.com/apis/site/v2/sports/soccer/all/scoreboard?dates=" + date, null);
                if (parsed instanceof JSONObject) {
                    scoreboard = (JSONObject) parsed;
                } else {
                    scoreboard = null;
                }
            } catch (Exception exception) {
                String simpleName = exception.getClass().getSimpleName();
                String message = exception.getMessage();
                StringBuilder sb = new StringBuilder();
                sb.append("espn ");
                sb.append(date);
                sb.append(" falhou: ");
                sb.append(simpleName);
                sb.append(" ");
                sb.append(message);
                Log.i("SampleSports", sb.toString());
                scoreboard = null;
            }
            if (scoreboard == null) {
                continue;
            }
            JSONArray events = scoreboard.optJSONArray("events");
            if (events != null) {
                int length = events.length();
                for (int i = 0; i < length; i++) {
                    JSONObject event = events.optJSONObject(i);
                    if (event == null) {
                        continue;
                    }
                    JSONObject season = event.optJSONObject("season");
                    String slug = season != null ? season.optString("slug") : null;
                    if (slug == null) {
                        slug = "";
                    }
                    Match match = null;
                    // Events whose season slug contains 'ncaa' are skipped without building a
                    // match.
                    if (!StringsKt.contains(slug, "ncaa", false)) {
                        JSONArray competitions = event.optJSONArray("competitions");
                        JSONObject competition = competitions != null ? competitions.optJSONObject(0) : null;
                        if (competition != null) {
                            JSONArray competitors = competition.optJSONArray("competitors");
                            if (competitors != null) {
                                int competitorCount = competitors.length();
                                JSONObject away = null;
                                JSONObject home = null;
                                // An entry with homeAway 'home' is the home side and every other
                                // entry counts as away; with repeated sides the last one wins, and
                                // a match is built only when both are present.
                                for (int j = 0; j < competitorCount; j++) {
                                    JSONObject competitor = competitors.optJSONObject(j);
                                    if (competitor != null) {
                                        if (Intrinsics.areEqual(competitor.optString("homeAway"), "home")) {
                                            home = competitor;
                                        } else {
                                            away = competitor;
                                        }
                                    }
                                }
                                if (home != null && away != null) {
                                    JSONObject status = event.optJSONObject("status");
                                    JSONObject statusType = status != null ? status.optJSONObject("type") : null;
                                    String state = statusType != null ? statusType.optString("state") : null;
                                    if (state == null) {
                                        state = "";
                                    }
                                    String matchStatus;
                                    // Half time is reported as state 'in', so it is checked before
                                    // the plain 'in' case to yield PAUSED instead of IN_PLAY; any
                                    // state other than 'in' or 'post' becomes SCHEDULED.
                                    if (Intrinsics.areEqual(state, "in") && Intrinsics.areEqual(statusType != null ? statusType.optString("name") : null, "STATUS_HALFTIME")) {
                                        matchStatus = "PAUSED";
                                    } else if (Intrinsics.areEqual(state, "in")) {
                                        matchStatus = "IN_PLAY";
                                    } else if (Intrinsics.areEqual(state, "post")) {
                                        matchStatus = "FINISHED";
                                    } else {
                                        matchStatus = "SCHEDULED";
                                    }
                                    JSONObject clockStatus = event.optJSONObject("status");
                                    String clock = clockStatus != null ? clockStatus.optString("displayClock") : null;
                                    if (clock == null) {
                                        clock = "";
                                    }
                                    String idText = event.optString("id");
                                    Intrinsics.checkNotNullExpressionValue(idText, "optString(...)");
                                    Long parsedId = StringsKt.toLongOrNull(idText);
                                    long baseId;
                                    // A numeric id is used as is, otherwise the id string's hash;
                                    // for id '401' the offset gives match id 9000000401.
                                    if (parsedId != null) {
                                        baseId = parsedId;
                                    } else {
                                        baseId = event.optString("id").hashCode();
                                    }
                                    // ESPN ids are shifted by a fixed offset
                                    long matchId = baseId + 9000000000L;
                                    String altGameNote = competition.optString("altGameNote");
                                    Intrinsics.checkNotNullExpressionValue(altGameNote, "optString(...)");
                                    // The competition name is the part of altGameNote before its
                                    // first comma, trimmed; a note without a comma is used whole.
                                    String competitionName = StringsKt.trim(StringsKt.substringBefore(altGameNote, ",", altGameNote)).toString();
                                    // Without a note the season slug is used, minus a leading
                                    // four-digit year and hyphen, with hyphens turned into spaces;
                                    // a slug of that year prefix plus 'club-friendly' becomes
                                    // 'club friendly' and then 'Amistoso de clubes' below.
                                    if (StringsKt.isBlank(competitionName)) {
                                        Pattern patternCompile = Pattern.compile("^\\d{4}-");
                                        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
                                        String withoutYear = patternCompile.matcher(slug).replaceAll("");
                                        Intrinsics.checkNotNullExpressionValue(withoutYear, "replaceAll(...)");
                                        competitionName = StringsKt.replace(withoutYear, '-', ' ', false);
                                    }
                                    Locale locale = Locale.ROOT;
                                    String lowerCase = competitionName.toLowerCase(locale);
                                    // English names are mapped to Portuguese by substring in this
                                    // order; the women's friendly test comes first because a
                                    // women's international friendly would otherwise match the
                                    // plain international friendly case.
                                    if (StringsKt.contains(lowerCase, "women", false) && StringsKt.contains(lowerCase, "friendly", false)) {
                                        competitionName = "Amistoso internacional feminino";
                                    } else if (StringsKt.contains(lowerCase, "international friendly", false)) {
                                        competitionName = "Amistoso internacional";
                                    } else if (StringsKt.contains(lowerCase, "club friendly", false)) {
                                        competitionName = "Amistoso de clubes";
                                    } else if (StringsKt.contains(lowerCase, "nations league", false)) {
                                        competitionName = "Liga das Nações" + (StringsKt.contains(lowerCase, "concacaf", false) ? " da Concacaf" : "");
                                    } else if (StringsKt.contains(lowerCase, "afcon", false) || StringsKt.contains(lowerCase, "africa cup", false)) {
                                        competitionName = StringsKt.contains(lowerCase, "qualif", false) ? "Eliminatórias da Copa Africana" : "Copa Africana";
                                    } else if (StringsKt.contains(lowerCase, "world cup", false) && StringsKt.contains(lowerCase, "qualif", false)) {
                                        competitionName = "Eliminatórias da Copa";
                                    } else if (StringsKt.contains(lowerCase, "champions league", false) && StringsKt.contains(lowerCase, "women", false)) {
                                        competitionName = "Champions League feminina";
                                    } else if (competitionName.length() > 0) {
                                        String firstLetter = String.valueOf(CharsKt.titlecase(competitionName.charAt(0), locale));
                                        String rest = competitionName.substring(1);
                                        Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
                                        competitionName = firstLetter + rest;
                                    }
                                    // Team names come from parseCompetitor, which may replace
                                    // ESPN's name through the lookup map.
                                    Team homeTeam = parseCompetitor(home);
                                    Team awayTeam = parseCompetitor(away);
                                    String dateText = event.optString("date");
                                    Intrinsics.checkNotNullExpressionValue(dateText, "optString(...)");
                                    long kickoff = parseDateMillis(dateText);
                                    Integer homeScore;
                                    // Scheduled matches get no score; for other states a
                                    // non-numeric score string also gives null.
                                    if (Intrinsics.areEqual(matchStatus, "SCHEDULED")) {
                                        homeScore = null;
                                    } else {
                                        String homeScoreText = home.optString("score");
                                        Intrinsics.checkNotNullExpressionValue(homeScoreText, "optString(...)");
                                        homeScore = StringsKt.toIntOrNull(homeScoreText);
                                    }
                                    Integer awayScore;
                                    if (Intrinsics.areEqual(matchStatus, "SCHEDULED")) {
                                        awayScore = null;
                                    } else {
                                        String awayScoreText = away.optString("score");
                                        Intrinsics.checkNotNullExpressionValue(awayScoreText, "optString(...)");
                                        awayScore = StringsKt.toIntOrNull(awayScoreText);
                                    }
                                    // A minute is set only for matches in play whose clock is
                                    // non-blank and not "0'"; paused and finished matches get
                                    // null.
                                    String minute = Intrinsics.areEqual(matchStatus, "IN_PLAY") && !StringsKt.isBlank(clock) && !Intrinsics.areEqual(clock, "0'") ? clock : null;
                                    List emptyChannels = kotlin.collections.CollectionsKt.emptyList();
                                    match = new Match(matchId, competitionName, "", false, homeTeam, awayTeam, kickoff, matchStatus, homeScore, awayScore, minute, emptyChannels);
                                }
                            }
                        }
                    }
                    // A kickoff of 0 or less, as parseDateMillis returns for a missing or
                    // unparseable date, keeps the match; any other kickoff must format to today's
                    // São Paulo date.
                    if (match != null && (match.kickoff <= 0 || Intrinsics.areEqual(dayFormat.format(new Date(match.kickoff)), today))) {
                        linkedHashMap.put(String.valueOf(match.id), match);
                    }
                }
            }
            // Marks that at least one scoreboard arrived, even if it held no usable events.
            fetchedAny = true;
        }
        // null tells the caller that no data was fetched at all, distinct from a day with no
        // matches.
        if (!fetchedAny) {
            return null;
        }
        Collection collectionValues = linkedHashMap.values();
        Intrinsics.checkNotNullExpressionValue(collectionValues, "<get-values>(...)");
        return CollectionsKt.toList(collectionValues);
    }

    /**
     * Like teamAliases but deletes every non-alphanumeric character instead of spacing words, so
     * 'São Paulo' becomes 'saopaulo'; forms under three characters are dropped, duplicates are
     * kept and ' (fem.)' is not removed, so 'Brasil (fem.)' gives 'brasilfem'.
     */
    public static final ArrayList teamKeywords(Team team) {
        Iterable iterable = CollectionsKt.listOf(new String[]{team.name, team.shortName, team.alt});
        ArrayList stripped = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            String normalized = normalizeName((String) it.next());
            Pattern patternCompile = Pattern.compile("[^a-z0-9]");
            Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
            String strReplaceAll = patternCompile.matcher(normalized).replaceAll("");
            Intrinsics.checkNotNullExpressionValue(strReplaceAll, "replaceAll(...)");
            stripped.add(strReplaceAll);
        }
        ArrayList keywords = new ArrayList();
        for (Object obj : stripped) {
            if (((String) obj).length() >= 3) {
                keywords.add(obj);
            }
        }
        return keywords;
    }

    /**
     * Converts a JSON array of match objects into Match instances, skipping entries that are not
     * objects; a missing id becomes 0 and a missing megaEvent false.
     */
    public static ArrayList parseMatches(JSONArray jSONArray) {
        Integer homeScore;
        Integer awayScore;
        ArrayList matches = new ArrayList(jSONArray.length());
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject matchJson = jSONArray.optJSONObject(i);
            if (matchJson != null) {
                ArrayList channels = new ArrayList();
                // Blank entries in the tv array are dropped; the remaining channel names keep
                // their order.
                JSONArray tvArray = matchJson.optJSONArray("tv");
                if (tvArray != null) {
                    int tvCount = tvArray.length();
                    for (int j = 0; j < tvCount; j++) {
                        String channel = tvArray.optString(j);
                        Intrinsics.checkNotNull(channel);
                        if (StringsKt.isBlank(channel)) {
                            channel = null;
                        }
                        if (channel != null) {
                            channels.add(channel);
                        }
                    }
                }
                JSONObject score = matchJson.optJSONObject("score");
                long id = matchJson.optLong("id");
                String competition = matchJson.optString("competition");
                // A blank competition is grouped under 'Outros'.
                if (StringsKt.isBlank(competition)) {
                    competition = "Outros";
                }
                String competitionEmblem = matchJson.optString("competitionEmblem");
                Intrinsics.checkNotNullExpressionValue(competitionEmblem, "optString(...)");
                boolean megaEvent = matchJson.optBoolean("megaEvent");
                Team homeTeam = parseTeam(matchJson.optJSONObject("home"));
                Team awayTeam = parseTeam(matchJson.optJSONObject("away"));
                String utcDate = matchJson.optString("utcDate");
                Intrinsics.checkNotNullExpressionValue(utcDate, "optString(...)");
                long kickoff = parseDateMillis(utcDate);
                String status = matchJson.optString("status");
                Intrinsics.checkNotNullExpressionValue(status, "optString(...)");
                // optInt would turn a missing or null score into 0, so null is checked first to
                // keep 'no score' distinct from a score of zero.
                if (score == null || score.isNull("home")) {
                    homeScore = null;
                } else {
                    homeScore = Integer.valueOf(score.optInt("home"));
                }
                if (score == null || score.isNull("away")) {
                    awayScore = null;
                } else {
                    awayScore = Integer.valueOf(score.optInt("away"));
                }
                String minute = matchJson.optString("minute");
                Intrinsics.checkNotNull(minute);
                // A minute that is blank or the literal text 'null' becomes null.
                if (StringsKt.isBlank(minute) || Intrinsics.areEqual(minute, "null")) {
                    minute = null;
                }
                matches.add(new Match(id, competition, competitionEmblem, megaEvent, homeTeam, awayTeam, kickoff, status, homeScore, awayScore, minute, channels));
            }
        }
        return matches;
    }

    /**
     * Parses an ISO-style timestamp into epoch millis as UTC, returning 0 for blank or unparseable
     * input.
     */
    public static long parseDateMillis(String str) {
        if (StringsKt.isBlank(str)) {
            return 0L;
        }
        // Everything from the first 'Z' and then from the first '.' is cut off, so fractional
        // seconds and the zone letter never reach the parser.
        String beforeZone = StringsKt.substringBefore(str, "Z", str);
        String trimmed = StringsKt.substringBefore(beforeZone, ".", beforeZone);
        // 16 characters is the yyyy-MM-ddTHH:mm form without seconds; ':00' is added so it fits
        // the seconds pattern.
        if (trimmed.length() == 16) {
            trimmed = trimmed + ":00";
        }
        try {
            SimpleDateFormat simpleDateFormat = within;
            Date date = simpleDateFormat.parse(trimmed);
            // A parse exception, like a null date, yields 0.
            return date != null ? date.getTime() : 0L;
        } catch (Exception unused) {
            return 0L;
        }
    }

    /**
     * Guesses a resolution label from a channel name after normalizeName, returning 4K, FHD, HD or
     * SD.
     */
    public static String qualityLabel(String nome) {
        Intrinsics.checkNotNullParameter(nome, "nome");
        String normalized = normalizeName(nome);
        // Checks run from highest to lowest, which matters because 'full hd' and 'fhd' also
        // contain or end with 'hd'; 'Canal FHD' becomes 'canal fhd' and stops at FHD, while 'TV
        // HD' reaches HD and 'TV' falls through to SD.
        return (StringsKt.contains(normalized, "4k", false) || StringsKt.contains(normalized, "uhd", false)) ? "4K" : (StringsKt.contains(normalized, "fhd", false) || StringsKt.contains(normalized, "full hd", false) || StringsKt.contains(normalized, "1080", false)) ? "FHD" : (StringsKt.contains(normalized, " hd", false) || StringsKt.endsWith(normalized, "hd", false) || StringsKt.contains(normalized, "hd ", false)) ? "HD" : "SD";
    }

    /**
     * Strips accents and lowercases with the root locale, so 'São Paulo' becomes 'sao paulo'; a
     * null argument is rejected.
     */
    public static String normalizeName(String str) {
        Intrinsics.checkNotNullParameter(str, "s");
        // NFD splits each accented letter into a base letter and a combining mark, which the next
        // step deletes.
        String strNormalize = Normalizer.normalize(str, Normalizer.Form.NFD);
        Intrinsics.checkNotNullExpressionValue(strNormalize, "normalize(...)");
        String withoutAccents = medium.replace(strNormalize, "");
        Locale locale = Locale.ROOT;
        return withoutAccents.toLowerCase(locale);
    }

    /**
     * Builds a Team from one side of a parseMatches entry; a null object gives an empty name and
     * crest, the short name falls back to the full name when missing or blank, and the alternate
     * name is always empty.
     */
    public static Team parseTeam(JSONObject jSONObject) {
        String crest;
        String name = jSONObject != null ? jSONObject.optString("name") : null;
        if (name == null) {
            name = "";
        }
        String shortName = jSONObject != null ? jSONObject.optString("short") : null;
        if (shortName != null && StringsKt.isBlank(shortName)) {
            shortName = null;
        }
        String str = shortName == null ? name : shortName;
        String crestValue = jSONObject != null ? jSONObject.optString("crest") : null;
        if (crestValue == null) {
            crest = "";
        } else {
            crest = crestValue;
        }
        return new Team(name, str, crest, "");
    }

    /**
     * Builds a Team from an ESPN competitor, renaming it through the lookup map when the base name
     * is found there.
     */
    public static Team parseCompetitor(JSONObject jSONObject) {
        String logo;
        JSONObject teamJson = jSONObject.optJSONObject("team");
        String displayName = teamJson != null ? teamJson.optString("displayName") : null;
        if (displayName == null) {
            displayName = "";
        }
        // A ' Women' or ' W' suffix marks a women's side; it is removed before the lookup and,
        // after a successful lookup, re-added as ' (fem.)'.
        boolean isWomen = StringsKt.endsWith(displayName, " Women", false) || StringsKt.endsWith(displayName, " W", false);
        String baseName = StringsKt.trim(StringsKt.removeSuffix(StringsKt.removeSuffix(displayName, " Women"), " W")).toString();
        Map lookup = (Map) bgCacheGuide$delegate.getValue();
        Locale locale = Locale.ROOT;
        String str = (String) lookup.get(baseName.toLowerCase(locale));
        // Unmatched names keep the full ESPN display name, suffix included.
        if (str == null) {
            str = displayName;
        } else if (isWomen) {
            str = str + " (fem.)";
        }
        String shortName = str;
        // Only when no mapping applied does the short name come from shortDisplayName, falling
        // back to the display name; a mapped team uses its mapped name as short name too.
        if (Intrinsics.areEqual(shortName, displayName) && teamJson != null) {
            shortName = teamJson.optString("shortDisplayName");
            if (shortName == null || StringsKt.isBlank(shortName)) {
                shortName = displayName;
            }
        }
        if (teamJson != null) {
            logo = teamJson.optString("logo");
        } else {
            logo = null;
        }
        if (logo == null) {
            logo = "";
        }
        // When the name was replaced, the alternate name keeps the original ESPN display name, so
        // teamAliases and teamKeywords also cover it; otherwise it is empty.
        return new Team(str, shortName, logo, !Intrinsics.areEqual(str, displayName) ? displayName : "");
    }
}
