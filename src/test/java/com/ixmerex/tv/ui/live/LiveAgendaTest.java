/*
 * Tests the live screen's fight agenda. A cached agenda_lutas.json written before the start is
 * loaded into FightAgenda.events and labels the first channel of the ppv_lutas group.
 * FightAgenda.refresh then rewrites that file from the remote service the stubs serve. The profile
 * uses the eventos account.
 */
package com.ixmerex.tv.ui.live;

import android.content.Intent;

import com.ixmerex.tv.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.robolectric.RuntimeEnvironment;
import app.media.FightAgenda;
import stubs.Stubs;
import util.Globals;

import static com.ixmerex.tv.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The live screen's fight agenda (cache file agenda_lutas.json, refresh from TheSportsDB's stand-in, ppv tiles). */
@RunWith(RobolectricTestRunner.class)
public class LiveAgendaTest {
    /**
     * Base URL of the stub playlist server, shared by the class.
     */
    private static String xtream;

    @BeforeClass
    public static void standIns() throws Exception {
        xtream = Stubs.startAll().baseUrl();
    }

    @Test
    public void theAgendaReadFromItsCacheAtStartShowsOnAPpvTileAndTheRefreshWritesTheCache() throws Exception {
        // An event one hour from now in epoch seconds; the same value is written under i and p.
        long start = System.currentTimeMillis() / 1000 + 3600;
        // The cache goes into the application's files dir before the activity exists, so it is
        // read at start; ts holds the current time in milliseconds.
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "agenda_lutas.json");
        Files.write(cache.toPath(), new JSONObject().put("ts", System.currentTimeMillis()).put("itens", new JSONArray().put(new JSONObject()
                .put("k", "one38").put("e", "ONE Fight Night 38: Andrade vs Baatarkhuu").put("i", start).put("p", start).put("h", true))).toString().getBytes());
        Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":[{\"server\":\"" + xtream
                + "\",\"username\":\"eventos\",\"password\":\"eventos123\"}],\"active\":0}").commit();
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class, new Intent()).setup().get();
        // Waits for both the playlist and the agenda read from the cache.
        until(() -> activity.playlist != null && !FightAgenda.events.isEmpty());
        // The server's ppv_lutas category is the last group.
        activity.ui.groupList.setSelectedPosition(app.media.ProfileRepository.groups.size() - 1);
        Screens.idle(100);
        // The expected label is the event name, a middle dot, then the start time formatted dd/MM
        // HH:mm in the default time zone.
        String label = "ONE Fight Night 38: Andrade vs Baatarkhuu · " + new SimpleDateFormat("dd/MM HH:mm", Locale.ROOT).format(new Date(start * 1000));
        assertEquals("ppv_lutas", activity.currentGroupId);
        assertEquals(label, activity.channels.get(0).agenda.label);
        assertTrue(Screens.texts(activity.ui.sideList).contains(label));
        // Only the first tile gets the agenda; the second has none.
        assertEquals(null, activity.channels.get(1).agenda);

        // The refresh answers from TheSportsDB (UFC's address and ESPN's leagues are blank); UFC is not a league it keeps.
        assertTrue(FightAgenda.refresh(activity));
        // The refreshed file is read again, and its titles go into a TreeSet so the check ignores
        // order and duplicates.
        JSONArray items = new JSONObject(new String(Files.readAllBytes(cache.toPath()))).getJSONArray("itens");
        TreeSet<String> titles = new TreeSet<>();
        for (int i = 0; i < items.length(); i++) titles.add(items.getJSONObject(i).getString("e"));
        assertEquals(List.of("Boxe", "ONE Fight Night 38: Andrade vs Baatarkhuu"), new ArrayList<>(titles));
    }
}
