/*
 * Decides whether a channel entry, given by its name and category text, describes a scheduled
 * sports event to list, and if so builds a ChannelExtra carrying its type, a group number from 0
 * to 2, live flags, start time and cleaned title. parseEvent drives the pipeline: categoryScore
 * gates on the category, parseSchedule pulls a start (and optional end) time in epoch minutes
 * through toEpochMinutes, cleanTitle strips tags and prefixes, normalizeText folds accents and
 * case, and classifyPpvType picks fights, soccer or other sports. The only shared state is static
 * final regexes, lookup tables and time zones. Callers pass the current time in minutes, so each
 * result depends only on the arguments.
 */
package app.media;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; every method reads the shared pattern constants below and keeps
 * nothing between calls.
 */
public abstract class EventParser {

    @NotNull
    public static final Regex EVENT_NAME_MARKER = new Regex("", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex EVENT_CATEGORY_MARKER = new Regex("", RegexOption.IGNORE_CASE);
    /**
     * Matched against the raw category with IGNORE_CASE; a match is one of the three conditions
     * categoryScore needs to return 2.
     */
    @NotNull
    public static final Regex PPV_CATEGORY = new Regex("\\b(PPV|EVENTS?|UFC|FIGHT|BOX|PASS|PARAMOUNT\\+?|DAZN)(\\b|$)", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex EVENT_CATEGORY_REQUIRED = new Regex("", RegexOption.IGNORE_CASE);
    /**
     * Category words that veto a score of 2 even when PPV_CATEGORY matches; for example "NCAA PPV"
     * matches both, so it scores 0 unless a marker check matched first.
     */
    @NotNull
    public static final Regex EXCLUDED_CATEGORY = new Regex("latin|asia|arab|\\bar\\b|ramadan|shahid|christmas|cinema|\\bteam\\b|24/7|\\bflo\\b|nfhs|ncaa|btn|college|milb|\\bwhl\\b|canada west|victory\\+|stan ppv|masters", RegexOption.IGNORE_CASE);
    /**
     * A match rejects the entry in parseEvent unless BRACKET_TAG also matches; the ^\W*$ branch
     * also catches names with no word characters at all.
     */
    @NotNull
    public static final Regex NO_EVENT = new Regex("\u2726|#{3,}|no event|no scheduled|event only|events only|^\\W*$|\\b2098\\b|24/7", RegexOption.IGNORE_CASE);
    /**
     * A bracketed run of at least four characters that does not begin with "event only"; its
     * presence overrides NO_EVENT, so "[Main Card] no event" is kept.
     */
    @NotNull
    public static final Regex BRACKET_TAG = new Regex("\\[(?!event only)[^\\]]{4,}\\]", RegexOption.IGNORE_CASE);
    /**
     * Group 1 is the status word before the first pipe, such as "LIVE |" giving "live"; parseEvent
     * lowercases it before comparing.
     */
    @NotNull
    public static final Regex STATUS_PREFIX = new Regex("^\\s*(live|next|end|ended)\\s*\\|", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex EVENT_NAME_ALT_MARKER = new Regex("", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex LIVE_MARKER = new Regex("", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex LEADING_TAG = new Regex("", RegexOption.IGNORE_CASE);

    /**
     * parseSchedule turns a month name into a number by finding the first three lowercase letters
     * here and adding one, so a miss gives 0 and the date is rejected.
     */
    @NotNull
    public static final List MONTHS = CollectionsKt.listOf("", "", "", "", "", "", "", "", "", "", "", "");
    // Day name -> Calendar.DAY_OF_WEEK
    @NotNull
    public static final Map WEEKDAYS = MapsKt.mapOf(
            new Pair<>("", 2),
            new Pair<>("", 3),
            new Pair<>("", 4),
            new Pair<>("", 5),
            new Pair<>("", 6),
            new Pair<>("", 7),
            new Pair<>("", 1)
    );
    /**
     * Every calendar in this class runs in UTC, so epoch-minute values and weekday checks never
     * depend on the device's default zone.
     */
    @NotNull
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    @NotNull
    public static final TimeZone SAO_PAULO = TimeZone.getTimeZone("America/Sao_Paulo");

    @NotNull
    public static final Regex DATE_RANGE = new Regex("");
    @NotNull
    public static final Regex YEAR_FIRST_DATE = new Regex("");
    @NotNull
    public static final Regex DAY_FIRST_DATE = new Regex("");
    @NotNull
    public static final Regex WEEKDAY_DATE = new Regex("", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex MONTH_NAME_DATE = new Regex("", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex TITLE_SEGMENT = new Regex("");
    @NotNull
    public static final Regex INVALID_TITLE_SEGMENT = new Regex("", RegexOption.IGNORE_CASE);
    /**
     * Used with matches(), so only a whole trimmed segment made of one status word counts, in any
     * case.
     */
    @NotNull
    public static final Regex STATUS_WORD = new Regex("live|next|end|ended", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex SEGMENT_STOP = new Regex("", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex LEADING_SEGMENT_SKIP = new Regex("");
    @NotNull
    public static final Regex LEADING_SEGMENT_ALT_SKIP = new Regex("");
    /**
     * Drops "start:" and everything after it, for example "Final start: 20:00" becomes "Final "
     * before the later trim.
     */
    @NotNull
    public static final Regex START_SUFFIX = new Regex("\\s*start:.*$", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex FIRST_NOISE = new Regex("");
    @NotNull
    public static final Regex SECOND_NOISE = new Regex("");
    @NotNull
    public static final Regex THIRD_NOISE = new Regex("");
    @NotNull
    public static final Regex FOURTH_NOISE = new Regex("");
    @NotNull
    public static final Regex FIFTH_NOISE = new Regex("");
    /**
     * Stripped once from the start of the title; the (?=\S) lookahead needs text after the
     * separator, so "UFC 12: Smith vs Jones" becomes "Smith vs Jones" but a bare "UFC:" is kept.
     */
    @NotNull
    public static final Regex LEAGUE_PREFIX = new Regex("^\\s*(PPV\\s*EVENT|UFC|NCAAF|NCAAB|NCAAM|WNBA|MLB|MILB|DIRTVISION|RUGBY|SUPERCROSS|PDC BOARD|FA PLAYER|SCOTTISH CUP|TRILLER|CBC|MATCHROOM EVENT|LIVE FOOTBALL|NATIONAL LEAGUE|SUPER LEAGUE PLUS(?: EVENT)?|PSF)\\s*\\d{0,2}\\s*[:|]\\s*(?=\\S)", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex WNBA_NAME_PREFIX = new Regex("^wnba:\\s*\\d+\\s*name:\\s*", RegexOption.IGNORE_CASE);
    /**
     * Removed only from the title returned in ChannelExtra, after classification, so "Soccer:
     * Arsenal vs Chelsea" is still classified by its prefix but shown as "Arsenal vs Chelsea".
     */
    @NotNull
    public static final Regex SPORT_PREFIX = new Regex("^(soccer|football|ice hockey|basketball|baseball|volleyball|wrestling|grappling|tennis|golf|bikes|live)\\s*(\\([mw]\\))?:\\s*", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex SPACING = new Regex("");
    @NotNull
    public static final Regex SWAPPABLE_PARTS = new Regex("", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex SWAP_EXCLUSION = new Regex("", RegexOption.IGNORE_CASE);
    @NotNull
    public static final Regex COMBINING_MARKS = new Regex("");

    /**
     * This and the keyword patterns after it have no IGNORE_CASE and use unaccented spellings, so
     * they only work on text that has passed through normalizeText.
     */
    @NotNull
    public static final Regex FIGHT_KEYWORDS = new Regex("ufc|\\bmma\\b|\\bbox(e|eo|ing)?\\b|power\\s*slap|slap fight|\\bfight|bellator|\\bpfl\\b|one championship|cage warriors|\\blfa\\b|jungle fight|kick\\s*box|\\bk-?1\\b|muay|wrestl|\\bwwe\\b|\\baew\\b|\\bluta|jiu|\\bjudo\\b|karate|taekwondo|bkfc|bare knuckle|contender series|\\bdwcs\\b|nocaute|weigh.?in|pesagem|matchroom boxing|top rank|golden boy|queensberry|misfits|\\b(wow|brave|ares|oktagon|ksw|lux|shooto|fcc)\\s*(fc\\s*)?\\d|triller|\\b1fw\\b|dana white|eubank|canelo|\\b(efc|cfc|uaew|rizin)\\s*\\d|grappling");
    @NotNull
    public static final Regex OTHER_SPORT_KEYWORDS = new Regex("\\bnfl\\b|\\bnba\\b|wnba|\\bnhl\\b|\\bmlb\\b|milb|ncaa|college|nfhs|high school|tenis|tennis|\\batp\\b|\\bwta\\b|us open|roland|wimbledon|basquete|basket|volei|volley|\\bf1\\b|formula|motogp|nascar|indy|rally|\\bwrc\\b|golf|\\bpga\\b|padel|surf|atletismo|athletics|climbing|escalada|cicl|cycling|bikes|vuelta|tour de|giro|rugby|cricket|dart|\\bpdc\\b|snooker|\\bpool\\b|handball|balonmano|handebol|hockey|baseball|beisebol|softbol|softball|redzone|gameday|good morning football|olymp|swim|natac|skate|x games|e-?sports|poker|horse|turfe|equestr|triathlon|marat|badminton|squash|curling|\\bski|speedway|supercross|motocross|mxgp|\\bpbr\\b|rodeo|cheer|pesas|weightlift|levantamiento|world series|wildcard|\\bgame \\d|sportscent|podcast|\\bshow\\b|\\bcfl\\b|\\bwhl\\b|\\bchl\\b|lacrosse|\\bnpc\\b|super league|superbike|jai.?alai|asvel|euroleague|eurocup|euroliga|\\bnbb\\b|\\bacb\\b|\\blnb\\b|basketball champions");
    @NotNull
    public static final Regex SOCCER_KEYWORDS = new Regex("futebol|soccer|futbol|\\bliga\\b|league|copa|\\bcup\\b|serie [ab]|brasileir|libertadores|sul-?americana|champions league|\\bchampions\\b|uefa|fifa|premier|laliga|la liga|bundesliga|ligue 1|eredivisie|\\bmls\\b|concacaf|conmebol|\\befl\\b|\\bepl\\b|carioca|paulist|gaucho|mineiro|\\bfc\\b|\\bsc\\b|\\bac\\b|\\bcf\\b|united|city\\b|athletic|real madrid|real sociedad|sporting|\\bclub\\b|\\(bra\\)|atletico|botafogo|flamengo|corinthians|palmeiras|santos|sao paulo|gremio|internacional|cruzeiro|vasco|fluminense|bahia|fortaleza|ceara|vitoria|mirassol|juventude|bragantino|wafcon|juventus|barcelona|arsenal|chelsea|liverpool|benfica|bayern|psg|madrid|milan|\\binter\\b|celtic|rangers|wanderers|rovers|albion|hotspur");
    @NotNull
    public static final Regex COUNTRY_KEYWORDS = new Regex("brasil|brazil|argentina|uruguai|uruguay|paraguai|paraguay|chile|peru|bolivia|colombia|venezuela|equador|ecuador|mexico|estados unidos|\\busa\\b|canada|england|inglaterra|scotland|escocia|wales|ireland|france|franca|germany|alemanha|italy|italia|spain|espanha|portugal|netherlands|holanda|belgium|belgica|croatia|croacia|serbia|switzerland|suica|austria|denmark|dinamarca|sweden|suecia|norway|noruega|poland|polonia|czechia|slovenia|north macedonia|lithuania|andorra|malta|japan|japao|korea|coreia|australia|morocco|marrocos|nigeria|senegal|egypt|egito|saudi|qatar|catar|indonesia|bangladesh|malaysia|singapore|thailand|vietnam|philippines|pakistan");
    @NotNull
    public static final Regex AMERICAN_FOOTBALL = new Regex("futebol americano|futbol americano|american football");
    @NotNull
    public static final Regex SOCCER_WORD = new Regex("futebol|futbol|soccer");
    @NotNull
    public static final Regex YOUTH_KEYWORDS = new Regex("ncaa|college|universit|\\bu-?\\d{2}\\b|sub-?\\d{2}\\b|high school|nfhs|juniors?\\b|youth");
    @NotNull
    public static final Regex FIGHT_CATEGORY = new Regex("ufc|fight|\\bbox|triller|wwe");
    @NotNull
    public static final Regex OTHER_SPORT_CATEGORY = new Regex("tennis|golf|\\bnfl\\b|\\bnba\\b|wnba|\\bnhl\\b|\\bmlb\\b|milb|ncaa|nfhs|rugby|\\bf1\\b|formula|rally|mxgp|supercross|dirtvision|volley|cricket|dart|\\bpdc\\b|tt races|\\bcfl\\b|\\bwhl\\b|flo racing|\\bpool\\b|flo college|btn|masters");
    @NotNull
    public static final Regex SOCCER_CATEGORY = new Regex("\\bepl\\b|\\befl\\b|uefa|\\bmls\\b|ligue 1|serie a|la liga|championship|league one|league two|national league|scottish|spfl|fa player|cymru|fifa|football|premier|\\bpsf\\b|fanatiz|soccer");
    @NotNull
    public static final Regex SOCCER_CATEGORY_STRICT = new Regex("fifa|uefa|\\bepl\\b|\\befl\\b|\\bmls\\b|league|scottish|spfl|premier|ligue|serie a|la liga|football");
    @NotNull
    public static final Regex OTHER_SPORT_PREFIX = new Regex("^(ice hockey|basketball|baseball|volleyball|tennis|golf|bikes|live:.*cricket)");
    @NotNull
    public static final Regex OTHER_TITLE = new Regex("");
    @NotNull
    public static final Regex OTHER_TITLE_ALT = new Regex("");
    @NotNull
    public static final Regex OTHER_TITLE_EXTRA = new Regex("");
    @NotNull
    public static final Regex SOCCER_TITLE_FALLBACK = new Regex("");
    @NotNull
    public static final Regex TEAM_WORD = new Regex("");
    /**
     * Single-word team names looked up one at a time for each TEAM_WORD match in classifyPpvType;
     * any hit forces "ppv_outros".
     */
    @NotNull
    public static final HashSet US_TEAM_NAMES = CollectionsKt.toHashSet(StringsKt.split(
            "falcons steelers buccaneers bengals jets titans bills texans commanders eagles packers vikings bears panthers saints " +
                    "lions ravens colts browns jaguars seahawks cowboys chiefs raiders chargers broncos dolphins patriots giants 49ers niners rams " +
                    "orioles dodgers marlins yankees mets angels nationals phillies braves astros rays guardians twins reds brewers pirates cubs royals " +
                    "rockies tigers padres mariners diamondbacks lakers celtics warriors knicks nets heat bulls mavericks thunder nuggets suns clippers " +
                    "spurs rockets grizzlies pelicans jazz timberwolves blazers hawks hornets wizards pistons pacers bucks magic raptors cavaliers 76ers " +
                    "sixers penguins flyers avalanche bruins canadiens senators sabres lightning hurricanes capitals islanders devils blackhawks blues " +
                    "predators oilers flames canucks ducks sharks kraken coyotes fever aces liberty lynx mystics valkyries sparks mercury", new char[]{}, false, 0));
    /**
     * Team names that span two words cannot come through the single-word lookup, so
     * classifyPpvType tests each as a plain substring of the normalized title.
     */
    @NotNull
    public static final List US_TEAM_PHRASES = CollectionsKt.listOf(
            "blue jays", "white sox", "", "maple leafs", "red wings", "golden knights"
    );
    /**
     * Only an event channel or a match here lets a title that also matches FOREIGN_AUDIO through
     * parseEvent.
     */
    @NotNull
    public static final Regex PORTUGUESE_AUDIO = new Regex("portugu|dublad|\\(br\\)");
    @NotNull
    public static final Regex FOREIGN_AUDIO = new Regex("espanol|spanish|castellano|\\(es\\)|\\(fr\\)|french|arab");
    @NotNull
    public static final Regex AMERICAN_CATEGORY = new Regex("", RegexOption.IGNORE_CASE);
    /**
     * Removed from the normalized title before the four-character minimum in parseEvent, so a
     * title made only of this filler is rejected.
     */
    @NotNull
    public static final Regex TITLE_FILLER = new Regex("");
    /**
     * Non-event, non-fight titles must match one of these (a "vs", "x", "@" matchup or a race, cup
     * or round word) to be listed.
     */
    @NotNull
    public static final Regex MATCHUP_KEYWORDS = new Regex("\\s(vs\\.?|x|v|at|@)\\s|grand prix|\\bgp\\b|race|corrida|rally|stage|\\bopen\\b|\\btour\\b|\\bcup\\b|copa|championship|campeonato|final|round|rodada|tournament|torneio|classic|derby|series|\\bweek\\b|matchday");
    /**
     * Rejects talk shows and studio programmes; fight titles are exempt, so a UFC "press
     * conference" can still pass.
     */
    @NotNull
    public static final Regex SHOW_KEYWORDS = new Regex("\\bshow\\b|podcast|\\btoday\\b|tonight|\\bnow\\b|highlight|recap|preview|sportscent|barriers|\\bhour\\b|pardon|overdrive|fantasy|kyper|blair|^sc:|\\blive [ab]\\b|nfl live|countdown|press conference|entrevista|bloopers|rivalries|radio|desk");
    @NotNull
    public static final Regex SPARE_PATTERN = new Regex("");
    @NotNull
    public static final Regex SPARE_ALT_PATTERN = new Regex("");

    /**
     * Returns null at the first failed filter, in order: category score, no-event text, ended
     * status, schedule window, title length, audio language, show words, matchup and soccer
     * checks. The cheaper checks on raw text come before cleanTitle.
     */
    @Nullable
    public static ChannelExtra parseEvent(@NotNull String nome, @NotNull String categoria, long timeNowMin, long horasMax) {
        Intrinsics.checkNotNullParameter(nome, "nome");
        Intrinsics.checkNotNullParameter(categoria, "categoria");

        int cScore = categoryScore(nome, categoria);
        // A score of 0 means the category is neither an event channel nor an allowed PPV category,
        // so nothing else is examined.
        if (cScore == 0) return null;

        if (NO_EVENT.containsMatchIn(nome) && !BRACKET_TAG.containsMatchIn(nome)) return null;

        // Only a score of 1 marks an event channel; it relaxes the schedule, audio and matchup
        // checks further down.
        boolean eventCategory = cScore == 1;
        MatchResult matchResultFind = STATUS_PREFIX.find(nome, 0);
        String status;
        String str;
        // The status prefix wins over LIVE_MARKER; with neither, status stays empty and only the
        // schedule can admit the entry.
        if (matchResultFind != null && (str = matchResultFind.getGroupValues().get(1)) != null) {
            String lowerCase = str.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            status = lowerCase;
        } else if (LIVE_MARKER.containsMatchIn(nome)) {
            status = "live";
        } else {
            status = "";
        }

        // Entries explicitly marked as finished are dropped even if their schedule still falls
        // inside the window.
        if (Intrinsics.areEqual(status, "end") || Intrinsics.areEqual(status, "ended")) return null;

        TimedValue schedule = parseSchedule(nome, timeNowMin);
        if (schedule != null) {
            // A weekday in the text that disagrees with the computed date makes the whole entry
            // untrusted, so it is dropped rather than listed at a wrong time.
            if (schedule.dayMismatch) return null;
            long timeUntil = schedule.timeUntil;
            Long endMinutes = schedule.isLive;
            if (endMinutes != null) {
                // With an end time the entry is kept until 180 minutes after it ends; for example
                // horasMax 6 and now 1000 give an upper start bound of 1360, so a start of 1400 is
                // rejected, as is an end before 820.
                if (endMinutes.longValue() < timeNowMin - 180 || timeUntil > (horasMax * 60) + timeNowMin) {
                    return null;
                }
            } else if (timeUntil < timeNowMin - 600 || timeUntil > (horasMax * 60) + timeNowMin) {
                return null;
            }
        } else if (!eventCategory && !Intrinsics.areEqual(status, "live") && !Intrinsics.areEqual(status, "next")) {
            return null;
        }

        String strCleanTitle = cleanTitle(nome);
        String strNormalizeText = normalizeText(strCleanTitle);

        // The cleaned title must keep at least four characters once filler is removed; for example
        // a title left as "ppv" after cleaning fails here.
        if (TITLE_FILLER.replace(strNormalizeText, "").length() < 4) return null;

        // Event channels count as Portuguese audio whatever the title says, so they never hit the
        // foreign-audio rejection.
        boolean portugueseAudio = eventCategory || PORTUGUESE_AUDIO.containsMatchIn(strNormalizeText);
        if (!eventCategory && !portugueseAudio && FOREIGN_AUDIO.containsMatchIn(strNormalizeText)) return null;

        // Group 0 is an event channel, 1 is a non-event entry with Portuguese audio, 2 is any
        // other non-event entry.
        int iCategoria = eventCategory ? 0 : portugueseAudio ? 1 : 2;
        // Classification uses the cleaned title plus the raw name and category, and whether the
        // category matches AMERICAN_CATEGORY, which decides how a leading "football" is read.
        String strClassifyPpvType = classifyPpvType(strCleanTitle, categoria, nome, AMERICAN_CATEGORY.containsMatchIn(categoria));

        // Shows are rejected here even for event channels; only titles classified as fights skip
        // this check.
        if (!Intrinsics.areEqual(strClassifyPpvType, "ppv_lutas") && SHOW_KEYWORDS.containsMatchIn(strNormalizeText)) return null;

        if (iCategoria > 0 && !Intrinsics.areEqual(strClassifyPpvType, "ppv_lutas")) {
            // Non-event, non-fight titles must look like a matchup or competition, so a plain team
            // or channel name with a time is not listed.
            if (SHOW_KEYWORDS.containsMatchIn(strNormalizeText) || !MATCHUP_KEYWORDS.containsMatchIn(strNormalizeText)) return null;
            // A soccer classification for a non-event entry must be backed by a club or league
            // word, a country, or a strict soccer category; otherwise the entry is dropped.
            if (Intrinsics.areEqual(strClassifyPpvType, "ppv_futebol") && !SOCCER_KEYWORDS.containsMatchIn(strNormalizeText) && !COUNTRY_KEYWORDS.containsMatchIn(strNormalizeText) && !SOCCER_CATEGORY_STRICT.containsMatchIn(normalizeText(categoria))) {
                return null;
            }
        }

        String strReplaceFirst = SPORT_PREFIX.replaceFirst(strCleanTitle, "");
        // Long.MAX_VALUE stands for "no known start" when the entry passed only on event channel
        // or status.
        long timeUntil2 = schedule != null ? schedule.timeUntil : Long.MAX_VALUE;
        // The fourth flag is true when marked live, or when now lies from 20 minutes before the
        // start up to the end time, or up to 180 minutes after the start when no end is known; for
        // a start of 1000, now 985 gives true and now 1181 gives false.
        return new ChannelExtra(strClassifyPpvType, iCategoria, Intrinsics.areEqual(status, "live"), Intrinsics.areEqual(status, "live") || (schedule != null && timeNowMin >= schedule.timeUntil - 20 && timeNowMin <= (schedule.isLive != null ? schedule.isLive : schedule.timeUntil + 180)), timeUntil2, strReplaceFirst, YOUTH_KEYWORDS.containsMatchIn(strNormalizeText));
    }

    @NotNull
    public static String classifyPpvType(@NotNull String titulo, @NotNull String categoria, @NotNull String nome, boolean americanCategory) {
        Intrinsics.checkNotNullParameter(titulo, "titulo");
        Intrinsics.checkNotNullParameter(categoria, "categoria");
        Intrinsics.checkNotNullParameter(nome, "nome");

        String strNormalizeText = normalizeText(titulo);
        String strNormalizeText2 = normalizeText(categoria);
        // Fight keywords are searched in the title and the raw name together, so a fight word lost
        // by cleanTitle still counts.
        String combined = strNormalizeText + " " + normalizeText(nome);

        // A fight category alone only decides the result when the title has no other-sport
        // keyword; a "UFC" category with an "nba finals" title falls through to the other checks.
        if (FIGHT_KEYWORDS.containsMatchIn(combined) ||
                (FIGHT_CATEGORY.containsMatchIn(strNormalizeText2) && !OTHER_SPORT_KEYWORDS.containsMatchIn(strNormalizeText))) {
            return "ppv_lutas";
        }

        if (AMERICAN_FOOTBALL.containsMatchIn(strNormalizeText)) return "ppv_outros";
        if (SOCCER_WORD.containsMatchIn(strNormalizeText)) return "ppv_futebol";
        if (OTHER_SPORT_PREFIX.containsMatchIn(strNormalizeText)) return "ppv_outros";
        // A title still starting with "soccer" is soccer outright, while one starting with
        // "football" becomes other sports only in an American category and otherwise continues
        // down the list.
        if (StringsKt.startsWith(strNormalizeText, "soccer", false)) return "ppv_futebol";
        if (StringsKt.startsWith(strNormalizeText, "football", false) && americanCategory) return "ppv_outros";
        // Reached only after the soccer-word checks, so "nba: lakers vs celtics" returns
        // "ppv_outros" here before any team-name lookup.
        if (OTHER_SPORT_KEYWORDS.containsMatchIn(strNormalizeText)) return "ppv_outros";
        if (OTHER_TITLE.containsMatchIn(strNormalizeText)) return "ppv_outros";

        if (OTHER_TITLE_ALT.containsMatchIn(strNormalizeText) || OTHER_TITLE_EXTRA.containsMatchIn(strNormalizeText)) return "ppv_outros";

        // Each TEAM_WORD match is checked in turn against US_TEAM_NAMES; when the matches run out,
        // the remaining checks below run once and return.
        Iterator<MatchResult> it = TEAM_WORD.findAll(strNormalizeText, 0).iterator();
        while (true) {
            HashSet<String> hashSet = US_TEAM_NAMES;

            if (!it.hasNext()) {
                boolean homeTeamMatches = false;
                Iterator iterator = US_TEAM_PHRASES.iterator();

                while (iterator.hasNext()) {
                    if (strNormalizeText.contains(iterator.next().toString())) {
                        homeTeamMatches = true;
                        break;
                    }
                }

                if (homeTeamMatches) {
                    return "ppv_outros";
                }

                // The category is consulted only after every title-based other-sports check has
                // failed, and before the title's soccer keywords.
                if (OTHER_SPORT_CATEGORY.containsMatchIn(strNormalizeText2)) return "ppv_outros";
                if (SOCCER_KEYWORDS.containsMatchIn(strNormalizeText)) return "ppv_futebol";
                // A soccer-looking category is ignored in an American category, since there
                // "football" means the other sport.
                if (SOCCER_CATEGORY.containsMatchIn(strNormalizeText2) && !americanCategory) return "ppv_futebol";
                if (SOCCER_TITLE_FALLBACK.containsMatchIn(strNormalizeText)) return "ppv_futebol";
                // Anything unrecognised defaults to other sports rather than soccer.
                return "ppv_outros";
            }
            String strGroup = it.next().getValue();
            Intrinsics.checkNotNullExpressionValue(strGroup, "group(...)");
            if (hashSet.contains(strGroup)) return "ppv_outros";
        }
    }

    // 1 for dedicated event channels, 2 for PPV-style categories, 0 otherwise.
    public static int categoryScore(@NotNull String nome, @NotNull String categoria) {
        Intrinsics.checkNotNullParameter(nome, "nome");
        Intrinsics.checkNotNullParameter(categoria, "categoria");
        // The marker checks run first, so a marked channel scores 1 even when its category would
        // be excluded.
        if (EVENT_NAME_MARKER.containsMatchIn(nome) || EVENT_CATEGORY_MARKER.containsMatchIn(categoria) || EVENT_NAME_ALT_MARKER.containsMatchIn(nome)) return 1;
        // All three conditions on the category must hold for a score of 2.
        if (PPV_CATEGORY.containsMatchIn(categoria) && EVENT_CATEGORY_REQUIRED.containsMatchIn(categoria) && !EXCLUDED_CATEGORY.containsMatchIn(categoria)) return 2;
        return 0;
    }

    // Minutes since the epoch for a UTC date, or null if the date is invalid.
    public static Long toEpochMinutes(int year, int month, int day, int hour, int minute) {
        // A cheap range check before the calendar; it accepts hour 24, which hour % 24 below turns
        // into 00 of that same date, for example 24:30 on a date gives 00:30 of that date.
        if (1 > month || month >= 13 || 1 > day || day >= 32 || 0 > hour || hour >= 25 || 0 > minute || minute >= 60) {
            return null;
        }
        Calendar calendarClear = new GregorianCalendar(UTC);
        calendarClear.clear();
        // Non-lenient mode makes getTimeInMillis throw for impossible dates such as 30 February
        // instead of rolling them into March, which the catch turns into null.
        calendarClear.setLenient(false);
        calendarClear.set(year, month - 1, day, hour % 24, minute);
        try {
            // Integer division of milliseconds by 60000 gives whole minutes since 1970-01-01 UTC,
            // the unit parseEvent compares against timeNowMin.
            return Long.valueOf(calendarClear.getTimeInMillis() / 60000);
        } catch (IllegalArgumentException unused) {
            return null;
        }
    }

    @Nullable
    public static TimedValue parseSchedule(@NotNull String str, long nowMinutes) {
        boolean dayMismatch = false;

        MatchResult rangeMatch = DATE_RANGE.find(str, 0);
        if (rangeMatch != null) {
            // Groups 1 to 10 are start year, month, day, hour, minute, then the same five for the
            // end.
            List<String> values = CollectionsKt.drop(rangeMatch.getGroupValues(), 1);
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
            for (String value : values) {
                arrayList.add(Integer.valueOf(Integer.parseInt(value)));
            }

            Long startMinutes = toEpochMinutes(
                    ((Number) arrayList.get(0)).intValue(),
                    ((Number) arrayList.get(1)).intValue(),
                    ((Number) arrayList.get(2)).intValue(),
                    ((Number) arrayList.get(3)).intValue(),
                    ((Number) arrayList.get(4)).intValue());
            // An invalid start discards the range, but an invalid end only leaves the end null and
            // keeps the start.
            if (startMinutes != null) {
                return new TimedValue(startMinutes.longValue(), toEpochMinutes(
                        ((Number) arrayList.get(5)).intValue(),
                        ((Number) arrayList.get(6)).intValue(),
                        ((Number) arrayList.get(7)).intValue(),
                        ((Number) arrayList.get(8)).intValue(),
                        ((Number) arrayList.get(9)).intValue()), false);
            }
            return null;
        }

        MatchResult yearFirstMatch = YEAR_FIRST_DATE.find(str, 0);
        if (yearFirstMatch != null) {
            List<String> values = CollectionsKt.drop(yearFirstMatch.getGroupValues(), 1);
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
            for (String value : values) {
                arrayList.add(Integer.valueOf(Integer.parseInt(value)));
            }

            // Years above 2090 yield no schedule.
            if (((Number) arrayList.get(0)).intValue() > 2090) {
                return null;
            }

            Long epochMinutes = toEpochMinutes(
                    ((Number) arrayList.get(0)).intValue(),
                    ((Number) arrayList.get(1)).intValue(),
                    ((Number) arrayList.get(2)).intValue(),
                    ((Number) arrayList.get(3)).intValue(),
                    ((Number) arrayList.get(4)).intValue());
            if (epochMinutes != null) {
                return new TimedValue(epochMinutes.longValue(), null, false);
            }
            return null;
        }

        MatchResult dayFirstMatch = DAY_FIRST_DATE.find(str, 0);
        if (dayFirstMatch != null) {
            List<String> values = CollectionsKt.drop(dayFirstMatch.getGroupValues(), 1);
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10));
            for (String value : values) {
                arrayList.add(Integer.valueOf(Integer.parseInt(value)));
            }

            // The groups come in day, month, year order, so they are passed to toEpochMinutes in
            // reverse for the date part.
            Long epochMinutes = toEpochMinutes(
                    ((Number) arrayList.get(2)).intValue(),
                    ((Number) arrayList.get(1)).intValue(),
                    ((Number) arrayList.get(0)).intValue(),
                    ((Number) arrayList.get(3)).intValue(),
                    ((Number) arrayList.get(4)).intValue());
            if (epochMinutes != null) {
                return new TimedValue(epochMinutes.longValue(), null, false);
            }
            return null;
        }

        String weekday;
        int day;
        String month;
        int hour;
        int minute;
        String period;
        MatchResult weekdayMatch = WEEKDAY_DATE.find(str, 0);
        if (weekdayMatch != null) {
            weekday = weekdayMatch.getGroupValues().get(1);
            day = Integer.parseInt(weekdayMatch.getGroupValues().get(2));
            month = weekdayMatch.getGroupValues().get(3);
            hour = Integer.parseInt(weekdayMatch.getGroupValues().get(4));
            minute = Integer.parseInt(weekdayMatch.getGroupValues().get(5));
            period = weekdayMatch.getGroupValues().get(6);
        } else {
            MatchResult monthMatch = MONTH_NAME_DATE.find(str, 0);
            if (monthMatch == null) {
                return null;
            }
            String monthName = monthMatch.getGroupValues().get(1);
            String lowerCase = monthName.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            // The full captured month name must appear in MONTHS before the three-letter lookup
            // below is trusted.
            if (!MONTHS.contains(lowerCase)) {
                return null;
            }
            month = monthMatch.getGroupValues().get(1);
            day = Integer.parseInt(monthMatch.getGroupValues().get(2));
            hour = Integer.parseInt(monthMatch.getGroupValues().get(3));
            minute = Integer.parseInt(monthMatch.getGroupValues().get(4));
            period = monthMatch.getGroupValues().get(5);
            weekday = "";
        }

        // A month that is not in MONTHS gives indexOf -1, so monthNumber 0 means rejection.
        int monthNumber = MONTHS.indexOf(StringsKt.take(month.toLowerCase(Locale.ROOT), 3)) + 1;
        if (monthNumber == 0) return null;
        // 12-hour clock adjustments
        if (StringsKt.contains(period, "", false) && hour < 12) hour += 12;
        if (StringsKt.contains(period, "", false) && hour == 12) hour = 0;

        GregorianCalendar gregorianCalendar = new GregorianCalendar(UTC);
        gregorianCalendar.setTimeInMillis(nowMinutes * 60000);
        // With no year in the text, the current UTC year (Calendar.YEAR) is tried first.
        int year = gregorianCalendar.get(1);
        Long epochMinutes = toEpochMinutes(year, monthNumber, day, hour, minute);
        if (epochMinutes == null) {
            return null;
        }
        long startMinutes = epochMinutes.longValue();
        // The text carries no year: pick the neighbouring year when the date is more than ~183 days away.
        if (startMinutes - nowMinutes > 263520) {
            epochMinutes = toEpochMinutes(year - 1, monthNumber, day, hour, minute);
            if (epochMinutes == null) {
                return null;
            }
            startMinutes = epochMinutes.longValue();
        } else if (nowMinutes - startMinutes > 263520) {
            epochMinutes = toEpochMinutes(year + 1, monthNumber, day, hour, minute);
            if (epochMinutes == null) {
                return null;
            }
            startMinutes = epochMinutes.longValue();
        }

        // Only the weekday form fills weekday, so month-name dates skip this check.
        if (weekday.length() > 0) {
            Integer expectedDay = (Integer) WEEKDAYS.get(StringsKt.take(weekday.toLowerCase(Locale.ROOT), 3));
            GregorianCalendar eventCalendar = new GregorianCalendar(UTC);
            eventCalendar.setTimeInMillis(60000 * startMinutes);
            // Field 7 is Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, the same scale
            // as the WEEKDAYS values; an unknown day name gives null and counts as a mismatch.
            int actualDay = eventCalendar.get(7);
            if (expectedDay == null || expectedDay.intValue() != actualDay) {
                dayMismatch = true;
            }
        }
        return new TimedValue(startMinutes, null, dayMismatch);
    }

    @NotNull
    public static String normalizeText(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "");
        // NFD splits accented letters into a base letter plus separate marks so that
        // COMBINING_MARKS can strip the marks before lowercasing with Locale.ROOT, keeping the
        // output independent of the device locale.
        String strReplace = COMBINING_MARKS.replace(Normalizer.normalize(str, Normalizer.Form.NFD), "");
        Locale locale = Locale.ROOT;
        String lowerCase = strReplace.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }

    @NotNull
    public static String cleanTitle(@NotNull String nome) {
        Intrinsics.checkNotNullParameter(nome, "nome");
        String str = nome;
        MatchResult matchResultFind = TITLE_SEGMENT.find(nome, 0);
        // The TITLE_SEGMENT capture is used only when its trimmed text is not entirely an invalid
        // segment; otherwise pipe splitting is tried.
        if (matchResultFind != null && !INVALID_TITLE_SEGMENT.matches(StringsKt.trim((CharSequence) matchResultFind.getGroupValues().get(1)).toString())) {
            str = matchResultFind.getGroupValues().get(1);
        } else if (StringsKt.contains((CharSequence) nome, '|', false)) {
            List<String> listSplit = StringsKt.split((CharSequence) nome, new char[]{}, false, 0);
            ArrayList<String> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(listSplit, 10));
            for (String part : listSplit) {
                arrayList.add(StringsKt.trim((CharSequence) part).toString());
            }

            List<String> segments = arrayList;
            // A first segment that is only a status word is dropped so it cannot become the title.
            if (!arrayList.isEmpty() && STATUS_WORD.matches((CharSequence) arrayList.get(0))) {
                segments = CollectionsKt.drop(segments, 1);
            }

            ArrayList<String> keptSegments = new ArrayList<>();
            for (String segment : segments) {
                // Segments after the first stop match are all discarded, not just the stop segment
                // itself.
                if (SEGMENT_STOP.matches(segment)) {
                    break;
                }

                boolean keep = true;
                // Skip patterns only apply while nothing has been kept, so they remove leading
                // segments but never inner ones.
                if (keptSegments.isEmpty() && (LEADING_SEGMENT_SKIP.matches(segment) || LEADING_SEGMENT_ALT_SKIP.matches(segment))) {
                    keep = false;
                }

                if (keep && segment.length() > 0) {
                    keptSegments.add(segment);
                }
            }

            str = CollectionsKt.joinToString(keptSegments, "", "", "", -1, "...", null);
        }

        String strReplace = START_SUFFIX.replace(str, "");
        String strReplace2 = FIFTH_NOISE.replace(FOURTH_NOISE.replace(THIRD_NOISE.replace(SECOND_NOISE.replace(FIRST_NOISE.replace(strReplace, ""), ""), ""), ""), "");
        // Only the first league prefix is removed, so a title starting with two prefixes keeps the
        // second.
        String strReplaceFirst = LEAGUE_PREFIX.replaceFirst(strReplace2, "");
        String strReplaceFirst2 = WNBA_NAME_PREFIX.replaceFirst(strReplaceFirst, "");
        String strReplaceFirst3 = LEADING_TAG.replaceFirst(strReplaceFirst2, "");
        String strReplace3 = SPACING.replace(strReplaceFirst3, " ");
        String string = StringsKt.trim(strReplace3, new char[]{});
        Intrinsics.checkNotNullParameter(string, "<this>");

        // "A : B" where A already ends with B keeps only A
        int iIndexOf = StringsKt.indexOf((CharSequence) string, " : ", 0, false);
        String strSubstring = iIndexOf != -1 ? string.substring(0, iIndexOf) : string;
        Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
        String afterSeparator = StringsKt.substringAfter(string, " : ", "");
        // Applies only when " : " is present and the text after it is not blank; for example
        // "Flamengo x Vasco : Vasco" becomes "Flamengo x Vasco".
        if (!StringsKt.isBlank(afterSeparator) && !Intrinsics.areEqual(strSubstring, string) && StringsKt.endsWith(StringsKt.trim((CharSequence) strSubstring).toString(), StringsKt.trim((CharSequence) afterSeparator).toString(), false)) {
            string = StringsKt.trim((CharSequence) strSubstring).toString();
        }

        // "A (A)" keeps only A
        if (StringsKt.endsWith(string, ")", false)) {
            // Tries every " (" from left to right and stops at the first whose text before it
            // equals the bracket content up to the final ")"; for example "Real Madrid (Real
            // Madrid)" becomes "Real Madrid". An index of 0 ends the search because nothing would
            // remain before it.
            int parenIndex = StringsKt.indexOf((CharSequence) string, " (", 0, false);
            while (true) {
                if (parenIndex <= 0) break;
                String strSubstring2 = string.substring(0, parenIndex);
                Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
                String string2 = StringsKt.trim((CharSequence) strSubstring2).toString();
                String strSubstring3 = string.substring(parenIndex + 2, string.length() - 1);
                Intrinsics.checkNotNullExpressionValue(strSubstring3, "substring(...)");
                if (Intrinsics.areEqual(string2, StringsKt.trim((CharSequence) strSubstring3).toString())) {
                    String strSubstring4 = string.substring(0, parenIndex);
                    Intrinsics.checkNotNullExpressionValue(strSubstring4, "substring(...)");
                    string = StringsKt.trim((CharSequence) strSubstring4).toString();
                    break;
                }
                parenIndex = StringsKt.indexOf((CharSequence) string, " (", parenIndex + 1, false);
            }
        }

        MatchResult matchResultFind2 = SWAPPABLE_PARTS.find(string, 0);
        // The two captured parts swap places unless the first part matches SWAP_EXCLUSION.
        if (matchResultFind2 != null && !SWAP_EXCLUSION.containsMatchIn((CharSequence) matchResultFind2.getGroupValues().get(1))) {
            string = StringsKt.trim((CharSequence) matchResultFind2.getGroupValues().get(2)).toString() + "" + StringsKt.trim((CharSequence) matchResultFind2.getGroupValues().get(1)).toString();
        }
        return string;
    }
}
