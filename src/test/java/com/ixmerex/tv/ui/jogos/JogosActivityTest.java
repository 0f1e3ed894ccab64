/*
 * Drives JogosActivity under Robolectric on a TV-sized screen with remote keys, against the
 * matches feed, ESPN and Xtream servers from Stubs. Each test signs in as demo and builds the
 * activity through start(), then waits for the merged list of five matches. It then checks the
 * list order, the competition column and its filter, card texts, channels picked from the guide,
 * full-screen playback and the timed refresh. The matches and espn services can be taken down
 * within a test, and the @After method brings them back up so an outage does not carry into the
 * next test. ShadowLooper.idleMainLooper moves the clock forward to reach the refresh and retry
 * timers.
 */
package com.ixmerex.tv.ui.jogos;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixmerex.tv.Screens;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;
import app.jogos.GamesLayout;
import app.jogos.PanelMode;
import app.media.ChannelRef;
import app.media.Match;
import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixmerex.tv.Screens.until;

/** The games screen's jobs, driven with the remote's keys against the matches feed, ESPN and Xtream stand-ins (account demo). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class JogosActivityTest {
    @BeforeClass
    public static void standIns() throws Exception {
        // Starts the services once for the class; start() calls startAll again to get the base
        // URL.
        Stubs.startAll();
    }

    @After
    public void servicesBackUp() {
        Stubs.matches.down = false;
        Stubs.espn.down = false;
    }

    @Test
    public void theListMergesTheFeedWithEspnAndRefreshesEvery20sWhileAMatchIsLive() throws Exception {
        JogosActivity activity = start();
        until(() -> activity.matches.size() == 5);
        // ESPN's Flamengo x Palmeiras starts 2 min from the feed's: dropped as the same match; its Arsenal x Chelsea is added.
        assertEquals(List.of("Flamengo", "Arsenal", "Bahia", "Corinthians", "Grêmio"), homes(activity.matches));
        assertEquals(View.GONE, activity.ui.getLoadingBar().getVisibility());
        // With the feed down, the list has to stay at five until 20 s have passed.
        Stubs.matches.down = true;
        // 19 s plus a short idle is still before the 20 s refresh, so nothing changes yet.
        ShadowLooper.idleMainLooper(19, TimeUnit.SECONDS);
        Screens.idle(300);
        assertEquals(5, activity.matches.size());
        // One more second reaches 20 s, and the refresh now keeps only ESPN's two matches,
        // Flamengo and Arsenal.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(() -> activity.matches.size() == 2);
        assertEquals(List.of("Flamengo", "Arsenal"), homes(activity.matches));
    }

    @Test
    public void withBothServicesDownTheErrorShowsAndTheListComesOnTheRetry() throws Exception {
        Stubs.matches.down = true;
        Stubs.espn.down = true;
        JogosActivity activity = start();
        GamesLayout ui = activity.ui;
        until(() -> ui.emptyState.getVisibility() == View.VISIBLE);
        assertEquals("Não consegui falar com o serviço de jogos. Tentando de novo…", ui.getEmptyHint().getText().toString());
        assertEquals(View.GONE, ui.getLoadingBar().getVisibility());
        // servicesBackUp is called directly to bring both services back within the test, and 15 s
        // of looper time reaches the retry.
        servicesBackUp();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        until(() -> activity.matches.size() == 5 && ui.emptyState.getVisibility() == View.GONE);
    }

    @Test
    public void theColumnCountsAndChoosingACompetitionFiltersTheCards() throws Exception {
        JogosActivity activity = start();
        until(() -> activity.matches.size() == 5);
        List<String> column = Screens.texts(activity.ui.getLeftList());
        assertEquals(List.of("Todos", "5", "Ao vivo", "1", "English Premier League", "Brasileirão Série A", "Copa do Brasil"), column);
        ViewGroup live = (ViewGroup) activity.ui.getLeftList().getChildAt(1);
        // Row 1, Ao vivo, is a ShortCardView whose divider is visible.
        assertEquals(View.VISIBLE, ((app.jogos.ShortCardView) live).getDivider().getVisibility());
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 4; i++) press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Copa do Brasil", activity.getCompetitionFilter());
        assertEquals(List.of("Bahia", "Grêmio"), homes(activity.matches));
        // Three UPs from row 4 reach row 1, Ao vivo, which leaves only the live Flamengo match.
        for (int i = 0; i < 3; i++) press(activity, KeyEvent.KEYCODE_DPAD_UP);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("Flamengo"), homes(activity.matches));
    }

    @Test
    public void aCardShowsTeamsCompetitionTimeLiveBadgeAndTheChannelOfTheGuide() throws Exception {
        JogosActivity activity = start();
        until(() -> activity.matches.size() == 5);
        Match live = activity.matches.get(0);
        List<String> card = Screens.texts(activity.ui.getRightList().getChildAt(0));
        // The live card reads: the competition in capitals, the kickoff in the activity's own time
        // format, the live badge with the minute, both teams with the score, then the channel's
        // name and SD.
        assertEquals(List.of("BRASILEIRÃO SÉRIE A", "·  " + activity.getTimeFormat().format(live.kickoff), "AO VIVO", live.minute + "'",
                "Flamengo", "2  1", "Palmeiras", "Futebol Brasil", "SD"), card);
        // Card 1 has no broadcast listed, and card 3's listed broadcast is not on the user's
        // server.
        assertTrue(Screens.texts(activity.ui.getRightList().getChildAt(1)).contains("sem transmissão listada"));
        assertTrue(Screens.texts(activity.ui.getRightList().getChildAt(3)).contains("fora do seu servidor"));
    }

    @Test
    public void okPlaysTheMatchChannelFullScreenAndBackReturnsToTheList() throws Exception {
        JogosActivity activity = start();
        until(() -> activity.matches.size() == 5);
        // OK on the first card plays Flamengo x Palmeiras: the layer becomes VENDO and the live
        // stream of channel 203 is requested.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(PanelMode.VENDO, activity.layer);
        assertEquals(View.VISIBLE, activity.ui.getVideoContainer().getVisibility());
        assertEquals("Flamengo x Palmeiras", activity.ui.getDescriptionText().getText().toString());
        until(() -> Stubs.xtream.hits.containsKey("/live/demo/demo123/203.ts"));
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(PanelMode.LISTA, activity.layer);
        assertEquals(View.VISIBLE, activity.ui.getRightList().getVisibility());
        // After BACK, focus returns to the card that was playing.
        assertEquals(activity.ui.getRightList().getChildAt(0), activity.getWindow().getDecorView().findFocus());
    }

    @Test
    public void aChannelComesFromTheGuideOnlyWhenItsProgrammeNamesBothTeamsAtTheTime() throws Exception {
        JogosActivity activity = start();
        until(() -> activity.matches.size() == 5);
        // Flamengo x Palmeiras lists "Premiere" (not on the server): the guide's programme on 203 names both teams now.
        assertEquals(List.of(203), channels(activity, activity.matches.get(0)));
        // Bahia x Vitória (+20 min) is on 203's air time too, but its programme names neither team: only the listed Luta Livre.
        assertEquals(List.of(202), channels(activity, activity.matches.get(2)));
    }

    @Test
    public void aChosenCompetitionThatLeavesTheListFallsBackToAll() throws Exception {
        JogosActivity activity = start();
        until(() -> activity.matches.size() == 5);
        // Row 4 of the column is Copa do Brasil, and clicking it filters the list to its two
        // matches.
        activity.ui.getLeftList().getChildAt(4).performClick();
        assertEquals(List.of("Bahia", "Grêmio"), homes(activity.matches));
        Stubs.matches.down = true;
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        until(() -> activity.getAllMatches().size() == 2);
        assertEquals("todos", activity.getCompetitionFilter());
        assertEquals(List.of("Flamengo", "Arsenal"), homes(activity.matches));
    }

    private static JogosActivity start() throws Exception {
        // Touch mode is turned off first, as with a remote, so key presses move focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        String server = Stubs.startAll().baseUrl();
        Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":[{\"server\":\"" + server
                + "\",\"username\":\"demo\",\"password\":\"demo123\"}],\"active\":0}").commit();
        return Robolectric.buildActivity(JogosActivity.class, new Intent()).setup().get();
    }

    private static List<String> homes(List<Match> matches) {
        List<String> out = new ArrayList<>();
        for (Match m : matches) out.add(m.home.name);
        return out;
    }

    private static List<Integer> channels(JogosActivity activity, Match match) {
        List<Integer> out = new ArrayList<>();
        // Looks up the match by its id and collects the channelId of each ChannelRef found.
        for (ChannelRef ref : activity.getChannelsByMatch().get(match.id)) out.add(ref.channel.channelId);
        return out;
    }

    private static void press(JogosActivity activity, int key) {
        // 50 ms of idle after each key lets the focus change and the posted updates settle.
        Screens.press(activity, key);
        Screens.idle(50);
    }
}
