/*
 * Robolectric tests that drive LiveActivity with D-pad key events on a landscape TV-sized screen,
 * while the stub servers from Stubs.startAll serve the playlist API and the streams. Each test
 * uses start to write a profile JSON into Globals.prefs under tvmax_config and build the activity.
 * It then polls with until for asynchronous results such as playlist or canRetry, and only then
 * checks views, layers and logs. The helpers count API hits on the stub, find the single cache_br_
 * file in the files dir and read the private player field by reflection. The update stub is set
 * down once for the whole class, so no update dialog takes the keys.
 */
package com.ixmerex.tv.ui.live;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ixmerex.tv.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;
import app.live.ChannelRowView;
import app.live.Layer;
import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixmerex.tv.Screens.until;

/** The live screen's jobs, driven with the remote's keys against the Xtream stand-in (account demo), with no signed-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LiveActivityTest {
    /**
     * Remote keys passed to press; the D-pad centre key acts as OK.
     */
    private static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT, RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, UP = KeyEvent.KEYCODE_DPAD_UP,
            DOWN = KeyEvent.KEYCODE_DPAD_DOWN, OK = KeyEvent.KEYCODE_DPAD_CENTER, BACK = KeyEvent.KEYCODE_BACK;
    /**
     * Base URL of the stub playlist server, set once before any test and used to build profiles
     * and expected stream URLs.
     */
    private static String xtream;

    @BeforeClass
    public static void standIns() throws Exception {
        // Starts every stub and keeps the playlist server's base URL; all tests share these
        // running servers and their down flags.
        xtream = Stubs.startAll().baseUrl();
        Stubs.update.down = true; // no update prompt over these jobs (LiveExtrasTest has it)
    }

    @Test
    public void opensWithTheStatusThenTheGroupColumnAndTheChannelColumn() {
        // The status panel is checked right after setup, before the asynchronous load fills
        // playlist; once it does, the panel is gone and the overlay lists the groups.
        LiveActivity a = start(xtream);
        assertEquals("Carregando canais", a.ui.statusTitle.getText().toString());
        assertEquals(View.VISIBLE, a.ui.statusPanel.getVisibility());
        until(() -> a.playlist != null);
        assertEquals(View.GONE, a.ui.statusPanel.getVisibility());
        String texts = texts(a.ui.overlayPanel);
        // Each group is followed by its channel count, one text per line as texts joins them, in
        // this order.
        assertTrue(texts, texts.contains("Notícias\n2\nEsportes\n3\nFilmes\n1\n"));
        assertTrue(texts, texts.contains("1 Jornal 24h") && texts.contains("2 Economia Agora"));
    }

    @Test
    public void theListComesFromThePlayerApiOfTheSavedServerAndIsCachedUnderFilesDir() throws Exception {
        // Hits are taken as a difference because the stub's counter is shared by every test in the
        // class.
        int before = hits();
        // Clearing the log makes logs return only this load's messages.
        ShadowLog.clear();
        LiveActivity a = loaded(xtream);
        assertEquals(3, hits() - before); // the account, get_live_categories, get_live_streams
        assertEquals(List.of("lista: 6 canais"), logs("IxmeRexLive")); // read from the server, not the cache
        // The list read from the server is written to the cache file, so even a channel of the
        // last group is found in it.
        assertTrue(read(cacheFile(a)).contains("Cine Clássicos"));
    }

    @Test
    public void theNextOpenShowsTheCacheFirstThenTheServersNewerList() throws Exception {
        File cache = cacheFile(loaded(xtream));
        // Replaces the cache with a one-channel list under a different fp, so the next start shows
        // that first and then the server's six channels.
        Files.write(cache.toPath(), "{\"fp\":\"velho\",\"br\":[[101,\"Jornal 24h\",\"\",\"jornal24.br\",\"Notícias\",1,0,0]]}"
                .getBytes(StandardCharsets.UTF_8));
        ShadowLog.clear();
        int before = hits();
        LiveActivity a = start(xtream);
        // Waits for six items, not just a non-null playlist, because the cached list of one
        // arrives first.
        until(() -> a.playlist != null && a.playlist.items.size() == 6);
        assertEquals(List.of("lista: 1 canais (cache)", "lista: 6 canais"), logs("IxmeRexLive"));
        assertEquals(2, hits() - before); // no account check: categories and streams only
        // The newer list is written back over the old cache.
        assertTrue(read(cache).contains("Cine Clássicos"));
    }

    @Test
    public void whenTheActiveServerFailsTheOtherSavedServerGivesTheListAndTheStreams() {
        // Two profiles, the active one first and failing; the load moves on to the second and
        // records it in serverConfig.server.
        LiveActivity a = start(profiles("http://127.0.0.1:9", xtream));
        until(() -> a.playlist != null);
        assertEquals(xtream, a.serverConfig.server);
        press(a, OK);
        // OK on the first channel plays it from the server that answered, with the profile's user
        // and password in the path.
        assertEquals(xtream + "/live/demo/demo123/101.ts", a.playingUrl());
        // A reserve of the profile ("servers", as the settings screen saves it) is tried as well (with no saved list).
        assertTrue(cacheFile(a).delete());
        // One profile whose servers array lists the failing address and then the working one, so
        // the fallback happens inside a single profile.
        LiveActivity b = start("{\"profiles\":[{\"server\":\"http://127.0.0.1:9\",\"servers\":[\"http://127.0.0.1:9\",\"" + xtream
                + "\"],\"username\":\"demo\",\"password\":\"demo123\"}],\"active\":0}");
        until(() -> b.playlist != null);
        assertEquals(xtream, b.serverConfig.server);
    }

    @Test
    public void whenEveryServerFailsTheErrorAsksForOkAndOkLoadsAgain() {
        // The down flag is shared state on the stub, so the finally block clears it for the later
        // tests.
        Stubs.xtream.down = true;
        try {
            LiveActivity a = start(profiles(xtream, "http://127.0.0.1:9"));
            // canRetry is set once every server has failed.
            until(() -> a.canRetry);
            assertEquals("Não foi possível carregar os canais", a.ui.statusTitle.getText().toString());
            assertTrue(a.ui.statusText.getText().toString().endsWith("Aperte OK para tentar de novo."));
            Stubs.xtream.down = false;
            press(a, OK); // again from the active server, the first one
            until(() -> a.playlist != null);
            assertEquals(View.GONE, a.ui.statusPanel.getVisibility());
        } finally {
            Stubs.xtream.down = false;
        }
    }

    @Test
    public void theGroupColumnChangesTheChannelsAndKeepsEachGroupsPosition() {
        LiveActivity a = loaded(xtream);
        // LEFT moves from the channels to the groups, and DOWN selects the second group, whose
        // channels replace the first group's in sideList.
        press(a, LEFT, DOWN);
        assertEquals(Layer.GROUPS, a.layer);
        assertEquals("Esportes", a.currentGroupId);
        String texts = texts(a.ui.sideList);
        assertTrue(texts, texts.contains("3 Esporte Total") && texts.contains("5 Futebol Brasil") && !texts.contains("Jornal"));
        // Back into the channels, down to index 2, then out to the groups and up to the first
        // group; 0 is that group's kept index, and DOWN back to the second group restores its 2 in
        // sideList too.
        press(a, RIGHT, DOWN, DOWN, LEFT, UP);
        assertEquals(0, a.channelIndex);
        press(a, DOWN);
        assertEquals(2, a.channelIndex);
        assertEquals(2, a.ui.sideList.getSelectedPosition());
    }

    @Test
    public void theChannelTilesShowNumberNameAndCurrentProgrammeAndMovingSelects() {
        LiveActivity a = loaded(xtream);
        // Into the second group's channels; the tile text is polled because its programme line
        // appears later.
        press(a, LEFT, DOWN, RIGHT);
        until(() -> texts(a.ui.sideList).contains("5 Futebol Brasil\nFutebol: Flamengo x Palmeiras"));
        press(a, DOWN);
        assertEquals(1, a.channelIndex);
        // Moving the selection is enough: the guide title follows the focused channel without OK.
        assertEquals("4 Luta Livre HD\n", texts(a.ui.guideTitle));
    }

    @Test
    public void okPlaysTheChannelFullScreenAndTheListHidesAfter3sAndComesBack() {
        LiveActivity a = loaded(xtream);
        // Selects the third channel of the second group and plays it, so the banner shows that
        // channel and its current programme.
        press(a, LEFT, DOWN, RIGHT, DOWN, DOWN, OK);
        assertEquals(xtream + "/live/demo/demo123/203.ts", a.playingUrl());
        assertEquals(View.VISIBLE, a.ui.infoBanner.getVisibility());
        assertTrue(texts(a.ui.infoBanner).startsWith("5 Futebol Brasil\nAgora: Futebol: Flamengo x Palmeiras"));
        // Time is advanced in two steps, so the list is still up at 2.5 s and gone by 4 s, with
        // the 3 s hide between them.
        Screens.idle(2500);
        assertEquals(Layer.CHANNELS, a.layer);
        Screens.idle(1500);
        assertEquals(Layer.FULL, a.layer);
        assertEquals(View.INVISIBLE, a.ui.overlayPanel.getVisibility());
        androidx.media3.exoplayer.ExoPlayer exo = player(a).player; // the stream plays
        // A playback position past 500 ms shows that the stream really plays, not just that a URL
        // was set.
        until(() -> exo.isPlaying() && exo.getCurrentPosition() > 500);
        // In full screen, OK brings the list back instead of changing the channel.
        press(a, OK);
        assertEquals(Layer.CHANNELS, a.layer);
        assertEquals(View.VISIBLE, a.ui.overlayPanel.getVisibility());
    }

    @Test
    public void theGuideOfTheFocusedChannelComesFromXmltvRepeatedDailyWithTheCurrentProgrammeMarked() {
        LiveActivity a = loaded(xtream);
        // The data's programmes are dated 2026-01-01: only their daily repeat can be today's or tomorrow's.
        until(() -> texts(a.ui.guideRows).contains("Bom Dia Notícias"));
        press(a, LEFT, DOWN, RIGHT, DOWN, DOWN);
        until(() -> texts(a.ui.guideRows).contains("Futebol: Flamengo x Palmeiras"));
        // Child 0 of guideRows is the current programme, marked by its visible dot.
        ChannelRowView now = (ChannelRowView) a.ui.guideRows.getChildAt(0);
        assertEquals("Futebol: Flamengo x Palmeiras", now.getLabelText().getText().toString());
        assertEquals(View.VISIBLE, now.getDotView().getVisibility());
    }

    @Test
    public void anOfflineChannelEndsInTheNoSignalToast() {
        LiveActivity a = loaded(xtream);
        press(a, LEFT, DOWN, DOWN, RIGHT, OK); // Cine Clássicos, offline on the stand-in: the connection drops unanswered
        assertEquals(xtream + "/live/demo/demo123/301.ts", a.playingUrl());
        until(() -> "Sem sinal neste canal".contentEquals(a.ui.toast.getText()));
        // The player keeps the error that led to the toast.
        assertTrue(player(a).player.getPlayerError() != null);
    }

    @Test
    public void aStreamThatIsNoVideoEndsInTheNoSignalToastOnceTheRetriesRunOut() {
        LiveActivity a = loaded(xtream);
        press(a, OK);
        player(a).play(xtream + "/player_api.php?username=demo&password=demo123"); // answers JSON: each try fails to parse
        // Waits at most 300 rounds of 200 ms of looper time, well beyond the retry delays, and
        // stops as soon as the toast shows.
        for (int i = 0; i < 300 && !"Sem sinal neste canal".contentEquals(a.ui.toast.getText()); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); // the retries wait 1.5 s, then 4 s
            Screens.idle(20);
        }
        assertEquals("Sem sinal neste canal", a.ui.toast.getText().toString());
    }

    @Test
    public void theRemoteMovesBetweenGroupsChannelsAndFullScreenAndBackLeaves() {
        LiveActivity a = loaded(xtream);
        // BACK from the channel column goes to the groups rather than leaving.
        press(a, BACK);
        assertEquals(Layer.GROUPS, a.layer);
        // RIGHT back to the channels and OK to play; BACK while the list is still up leaves it for
        // full screen.
        press(a, RIGHT, OK, BACK);
        assertEquals(Layer.FULL, a.layer);
        // In full screen, DOWN zaps to the next channel of the group.
        press(a, DOWN);
        assertEquals("Economia Agora", a.currentChannel.name);
        // In full screen, LEFT opens the group column.
        press(a, LEFT);
        assertEquals(Layer.GROUPS, a.layer);
        // BACK from groups opened out of full screen goes back to full screen and does not finish
        // the activity.
        press(a, BACK);
        assertEquals(Layer.FULL, a.layer);
        // The down and up events are sent by hand, 800 ms apart, to make a long press, which press
        // would not produce.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, OK));
        Screens.idle(800);
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, OK));
        assertEquals(Layer.CHANNELS, a.layer); // a long press shows the list too
        assertFalse(a.isFinishing());
        // A new activity starts in the channel column: the first BACK goes to the groups and the
        // second finishes it.
        LiveActivity b = loaded(xtream);
        press(b, BACK, BACK);
        assertTrue(b.isFinishing());
    }

    /**
     * Builds the tvmax_config JSON with one demo profile per server, the first one active; the
     * opening text has 13 characters, so the length check puts a comma before every profile except
     * the first.
     */
    private static String profiles(String... servers) {
        StringBuilder out = new StringBuilder("{\"profiles\":[");
        for (String server : servers) {
            out.append(out.length() > 14 ? "," : "").append("{\"server\":\"").append(server).append("\",\"username\":\"demo\",\"password\":\"demo123\"}");
        }
        return out.append("],\"active\":0}").toString();
    }

    private static LiveActivity start(String server) {
        // Touch mode is off so that focus behaves as it does under a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // A string starting with { is stored as a full config; any other string is a single server
        // URL wrapped by profiles.
        Globals.prefs.edit().putString("tvmax_config", server.startsWith("{") ? server : profiles(server)).commit();
        return Robolectric.buildActivity(LiveActivity.class, new Intent()).setup().get();
    }

    private static LiveActivity loaded(String server) {
        LiveActivity a = start(server);
        // Ready means the playlist is in and sideList has laid out at least one child, so the keys
        // have something to move over.
        until(() -> a.playlist != null && a.ui.sideList.getChildCount() > 0);
        return a;
    }

    private static void press(LiveActivity a, int... keys) {
        // Each key is followed by 100 ms of idle time so the screen settles before the next key.
        for (int key : keys) {
            Screens.press(a, key);
            Screens.idle(100);
        }
    }

    /** The screen's live player (VideoPlayer, private to LiveActivity). */
    private static app.player.VideoPlayer player(LiveActivity a) {
        // The field is private, so it is read by reflection; any failure becomes an AssertionError
        // that fails the test.
        try {
            java.lang.reflect.Field field = LiveActivity.class.getDeclaredField("player");
            field.setAccessible(true);
            return (app.player.VideoPlayer) field.get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View view) {
        // Joins the view's texts one per line with a trailing newline and turns en spaces into
        // plain spaces, so contains checks can match whole lines such as "2\n".
        return String.join("\n", Screens.texts(view)).replace('\u2002', ' ') + "\n";
    }

    private static int hits() {
        // The stub counts requests per path; null means no call has reached it yet, counted as 0.
        java.util.concurrent.atomic.AtomicInteger n = Stubs.xtream.hits.get("/player_api.php");
        return n == null ? 0 : n.get();
    }

    private static File cacheFile(LiveActivity a) {
        // Exactly one cache_br_ file is expected; none or a second one fails here.
        File[] files = a.getFilesDir().listFiles((dir, name) -> name.startsWith("cache_br_"));
        assertEquals(1, files.length);
        return files[0];
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Messages logged under the tag since the last ShadowLog.clear, in order.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }
}
