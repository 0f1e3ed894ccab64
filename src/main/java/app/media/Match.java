/*
 * Stores one football match as read-only fields: competition data, two Team values, kickoff time,
 * a status string, nullable scores and minute, and a tv list. isFinished and isLive read status by
 * exact string comparison. equals and hashCode both cover all twelve fields, so two matches are
 * equal only when every field matches, including tv.
 */
package app.media;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class Match {

    public final long id;
    public final String competition;
    public final String competitionEmblem;
    public final boolean megaEvent;
    public final Team home;
    public final Team away;
    public final long kickoff;
    public final String status;
    public final Integer scoreHome;
    public final Integer scoreAway;
    public final String minute;
    public final List tv;

    /**
     * Only competition goes through Intrinsics.checkNotNullParameter; every other reference, tv included, is stored as
     * given.
     */
    public Match(long id, String competition, String competitionEmblem, boolean megaEvent, Team home, Team away, long kickoff, String status, Integer scoreHome, Integer scoreAway, String minute, List tv) {
        Intrinsics.checkNotNullParameter(competition, "competition");
        this.id = id;
        this.competition = competition;
        this.competitionEmblem = competitionEmblem;
        this.megaEvent = megaEvent;
        this.home = home;
        this.away = away;
        this.kickoff = kickoff;
        this.status = status;
        this.scoreHome = scoreHome;
        this.scoreAway = scoreAway;
        this.minute = minute;
        this.tv = tv;
    }

    /**
     * True only for the exact status "FINISHED". A null status or any other spelling or casing
     * gives false.
     */
    public final boolean isFinished() {
        return Intrinsics.areEqual(this.status, "FINISHED");
    }

    /**
     * True for "IN_PLAY" or "PAUSED", so a paused match still counts as live. A null status gives
     * false, since Intrinsics.areEqual is null-safe.
     */
    public final boolean isLive() {
        return Intrinsics.areEqual(this.status, "IN_PLAY") || Intrinsics.areEqual(this.status, "PAUSED");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Match)) {
            return false;
        }
        Match match = (Match) other;
        if (this.id != match.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.competition, match.competition)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.competitionEmblem, match.competitionEmblem)) {
            return false;
        }
        if (this.megaEvent != match.megaEvent) {
            return false;
        }
        if (!Intrinsics.areEqual(this.home, match.home)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.away, match.away)) {
            return false;
        }
        if (this.kickoff != match.kickoff) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, match.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scoreHome, match.scoreHome)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.scoreAway, match.scoreAway)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.minute, match.minute)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tv, match.tv)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long j = this.id;
        int i = ((((int) (j ^ (j >>> 32))) * 31) + this.competition.hashCode()) * 31;
        int hashCode = (((i + this.competitionEmblem.hashCode()) * 31) + (this.megaEvent ? 1231 : 1237)) * 31;
        int hashCode2 = (this.home.hashCode() + hashCode) * 31;
        int hashCode3 = (this.away.hashCode() + hashCode2) * 31;
        long j2 = this.kickoff;
        int i2 = (((hashCode3 + ((int) (j2 ^ (j2 >>> 32)))) * 31) + this.status.hashCode()) * 31;
        Integer num = this.scoreHome;
        int hashCode4 = num == null ? 0 : num.hashCode();
        int i3 = (i2 + hashCode4) * 31;
        Integer num2 = this.scoreAway;
        int hashCode5 = num2 == null ? 0 : num2.hashCode();
        int i4 = (i3 + hashCode5) * 31;
        String str2 = this.minute;
        return this.tv.hashCode() + ((i4 + (str2 != null ? str2.hashCode() : 0)) * 31);
    }

    @Override
    public String toString() {
        return "Match(id=" + this.id + ", competition=" + this.competition + ", competitionEmblem=" + this.competitionEmblem + ", megaEvent=" + this.megaEvent + ", home=" + this.home + ", away=" + this.away + ", kickoff=" + this.kickoff + ", status=" + this.status + ", scoreHome=" + this.scoreHome + ", scoreAway=" + this.scoreAway + ", minute=" + this.minute + ", tv=" + this.tv + ")";
    }
}
