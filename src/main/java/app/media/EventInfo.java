/*
 * Holds one agenda entry and derives display and matching data from its text. The constructor
 * stores eight inputs and copies them into a second set of field names, so each alias equals its
 * source. splitTeams reads the fight text through FightAgenda's patterns to get a pair of
 * surnames. extractDate matches the event text against FightAgenda.eventPattern, and fullTitle
 * orders event and fight by whether that match succeeds; the remaining methods delegate to these
 * three.
 */
package app.media;

import kotlin.text.MatchResult;
import kotlin.Pair;

public final class EventInfo {
    public final String key;
    public final String event;
    public final String fight;
    public final long startTime;
    public final long endTime;
    public final boolean live;
    public final String location;
    public final String source;
    // The names the agenda's readers use (FightAgenda's cache, FightScheduleFetcher's merge): the same values.
    public final String id;
    public final String title;
    public final String subtitle;
    public final String league;
    public final long mainTime;
    public final long prelimsTime;
    public final boolean hasTime;
    public final boolean visible;
    public final String broadcaster;
    public final String caption;

    /**
     * League mirrors subtitle, mainTime and prelimsTime both take fimEfetivo, and hasTime and
     * visible both take vivo.
     */
    public EventInfo(String chave, String evento, String luta, long inicio, long fimEfetivo, boolean vivo, String onde, String fonte) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chave, "chave");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(evento, "evento");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(luta, "luta");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onde, "onde");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fonte, "fonte");
        this.key = chave;
        this.event = evento;
        this.fight = luta;
        this.startTime = inicio;
        this.endTime = fimEfetivo;
        this.live = vivo;
        this.location = onde;
        this.source = fonte;
        this.id = chave;
        this.title = evento;
        this.subtitle = luta;
        this.league = luta;
        this.mainTime = fimEfetivo;
        this.prelimsTime = fimEfetivo;
        this.hasTime = vivo;
        this.visible = vivo;
        this.broadcaster = onde;
        this.caption = fonte;
    }

    public final Pair<String, String> splitTeams() {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fight, "texto");
        String norm = EventParser.normalizeText(fight);
        // Text before the versus match becomes the left side and text after it the right side;
        // with no match there is no pair.
        MatchResult m = FightAgenda.versusPattern.find(norm, 0);
        if (m == null) {
            return null;
        }
        String left = norm.substring(0, m.getRange().getFirst());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(left, "substring(...)");
        String right = norm.substring(m.getRange().getLast() + 1);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(right, "substring(...)");

        // The left side is cut at the first ": ", then " - ", then "|", then "·", keeping what
        // precedes each; a missing delimiter leaves the text unchanged.
        String l1 = kotlin.text.StringsKt.substringBefore(left, ": ", left);
        String l2 = kotlin.text.StringsKt.substringBefore(l1, " - ", l1);
        String l3 = kotlin.text.StringsKt.substringBefore(l2, "|", l2);
        String l4 = kotlin.text.StringsKt.substringBefore(l3, "·", l3);
        MatchResult sep = FightAgenda.separatorPattern.find(right, 0);
        // The right side ends at the first separatorPattern match, or runs to the end when there
        // is none.
        String r1 = sep != null ? right.substring(0, sep.getRange().getFirst()) : right;
        String surnameLeft = FightAgenda.extractSurname(l4);
        String surnameRight = surnameLeft != null ? FightAgenda.extractSurname(r1) : null;
        // Both surnames must be found and differ, so identical surnames on both sides give null
        // rather than a pair.
        boolean intoRing = (surnameLeft != null) && (surnameRight != null) && !kotlin.jvm.internal.Intrinsics.areEqual(surnameLeft, surnameRight);
        return intoRing ? new Pair(surnameLeft, surnameRight) : null;
    }

    public final String extractDate() {
        MatchResult m = FightAgenda.eventPattern.find(FightAgenda.normalize(event), 0);
        // Returns groups 1 and 2 of the match joined by one space, or null when the normalized
        // event text does not match.
        return m == null ? null : m.getGroupValues().get(1) + " " + m.getGroupValues().get(2);
    }

    public final String fullTitle() {
        if (fight.length() == 0) return event;
        // Empty fight text yields the event alone; otherwise an event that matches eventPattern
        // leads ("event · fight"), and one that does not goes second.
        return extractDate() != null ? (event + " · " + fight) : (fight + " · " + event);
    }

    /** The fighter pair (FightAgenda, FightScheduleFetcher's dedup): splitTeams. */
    public final Pair<String, String> fighterPair() {
        return splitTeams();
    }

    /** The promotion and number, e.g. "ufc 300" (extractDate's match of NUMBERED_EVENT). */
    public final String numberedEvent() {
        return extractDate();
    }

    /** The key FightScheduleFetcher's dedup compares: the numbered event. */
    public final String normalizedKey() {
        return extractDate();
    }

    /** The label ChannelLabelFormatter shows: fullTitle. */
    public final String title() {
        return fullTitle();
    }
}
