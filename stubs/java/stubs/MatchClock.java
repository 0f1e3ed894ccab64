package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper of the games stand-ins (MatchesStub, EspnStub): the state of a match of stubs/data/jogos.json at a given
 * time, from its kickoff (now + offset_min when the data was read) and its goal minutes: before kickoff SCHEDULED,
 * then 45 min of play, 15 min of half time (PAUSED), 45 min of play, FINISHED after that.
 */
final class MatchClock {
    final long kickoff;
    final String status;
    /** The match minute while in play, else 0. */
    final int minute;
    final int home;
    final int away;

    MatchClock(long kickoff, JSONObject goals, long now) throws JSONException {
        this.kickoff = kickoff;
        long elapsed = Math.floorDiv(now - kickoff, 60_000L);
        if (elapsed < 0) {
            status = "SCHEDULED";
            minute = 0;
        } else if (elapsed < 45) {
            status = "IN_PLAY";
            minute = (int) elapsed + 1;
        } else if (elapsed < 60) {
            status = "PAUSED";
            minute = 0;
        } else if (elapsed < 105) {
            status = "IN_PLAY";
            minute = (int) elapsed - 14;
        } else {
            status = "FINISHED";
            minute = 0;
        }
        int played = status.equals("FINISHED") ? 200 : status.equals("PAUSED") ? 45 : minute;
        home = count(goals.optJSONArray("home"), played);
        away = count(goals.optJSONArray("away"), played);
    }

    private static int count(JSONArray goals, int played) {
        int n = 0;
        for (int i = 0; goals != null && i < goals.length(); i++) if (goals.optInt(i) <= played) n++;
        return n;
    }
}
