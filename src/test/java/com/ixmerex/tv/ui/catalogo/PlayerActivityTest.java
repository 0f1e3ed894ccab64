/*
 * Starts PlayerActivity under Robolectric with its url, titulo and chave extras pointing at the
 * Xtream base URL from Stubs.startAll. The tests check playback, seeking, saved positions,
 * subtitle search and download, stream retries and error messages. Each test reaches the ExoPlayer
 * through activity.player.player and reads the activity's fields, waiting on them with
 * Screens.until. Remote keys go through key(), which calls onKeyDown directly and then lets the
 * looper run for 50 ms. A one-profile demo config is written before each test, and the demo
 * Credentials match it, so SavedPosition entries are read and written under the same account the
 * activity uses.
 */
package com.ixmerex.tv.ui.catalogo;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixmerex.tv.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.media.Credentials;
import app.player.SavedPosition;
import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixmerex.tv.Screens.until;

/** The player's jobs: PlayerActivity started with its extras against the Xtream and subtitle stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private static String xtream;
    /**
     * JUnit creates each test instance after the class-level setup has run, so these credentials
     * already carry the real base URL held in xtream.
     */
    private final Credentials demo = new Credentials(xtream, "demo", "demo123");

    @BeforeClass
    public static void standIns() throws Exception {
        xtream = Stubs.startAll().baseUrl();
    }

    @Before
    public void signedIn() {
        Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":[{\"server\":\"" + xtream
                + "\",\"username\":\"demo\",\"password\":\"demo123\"}],\"active\":0}").commit();
    }

    @Test
    public void playsAMovieFromItsUrlWithTitleProgressPauseSeekAndBack() {
        PlayerActivity activity = start(intent("/movie/demo/demo123/501.wav", "Matrix", "filme-501")).get();
        ExoPlayer exo = activity.player.player;
        // Paused at once with OK (media3's clock runs fast under Robolectric), then it prepares.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(exo.getPlayWhenReady());
        until(() -> exo.getPlaybackState() == Player.STATE_READY && activity.durationMs > 0 && !exo.isPlaying());
        // A short idle after READY lets the title, duration and spinner updates reach the views.
        Screens.idle(300);
        assertEquals("Matrix", activity.titleView.getText().toString());
        // 600000 ms is a ten-minute file.
        assertEquals(600000L, activity.durationMs);
        assertEquals(View.GONE, activity.spinner.getVisibility());
        long paused = exo.getCurrentPosition();

        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // After two RIGHT presses seekOffsetMs reads 20 while seekTargetMs has moved 20000 ms past
        // the paused position, so each press adds 10 to the offset and 10000 ms to the target.
        assertEquals(20L, activity.seekOffsetMs);
        assertEquals(paused + 20000, activity.seekTargetMs);
        // The pending offset clears on its own, and the player's position then lands within 500 ms
        // of the target.
        until(() -> activity.seekOffsetMs == 0L);
        until(() -> Math.abs(exo.getCurrentPosition() - (paused + 20000)) < 500);

        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(exo.getPlayWhenReady());
        // The time label follows the playing position.
        until(() -> shownMs(activity) > paused + 21000);
        assertTrue(activity.progressBar.getProgress() > 0);
        key(activity, KeyEvent.KEYCODE_BACK);
        // BACK makes the activity finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePositionIsSavedOnLeavingAndTheNextPlayStartsThere() {
        // The saved entry is removed first, so a position left over from an earlier run cannot
        // satisfy the assertions.
        SavedPosition.remove(demo, "filme-502");
        ActivityController<PlayerActivity> first = start(intent("/movie/demo/demo123/502.wav", "Cidade Perdida", "filme-502"));
        ExoPlayer exo = first.get().player.player;
        until(() -> exo.getCurrentPosition() > 5000);
        // The saved position is read back right after pause and stop, which shows it has been
        // written by the time the activity stops.
        first.pause().stop();
        SavedPosition saved = SavedPosition.load(demo, "filme-502");
        assertNotNull(saved);
        assertTrue(saved.positionMs > 5000);
        first.destroy();

        SavedPosition.remove(demo, "filme-502");
        // A position of 120000 ms is put straight into the prefs under prefKey, so the second
        // start has to seek there, and resumedFromMs records that seek.
        Globals.prefs.edit().putLong(SavedPosition.prefKey(demo, "filme-502"), 120000L).commit();
        PlayerActivity second = start(intent("/movie/demo/demo123/502.wav", "Cidade Perdida", "filme-502")).get();
        until(() -> second.resumedFromMs == 120000L);
        assertTrue(second.player.player.getCurrentPosition() >= 120000L);
    }

    @Test
    public void aPositionInTheLast90SecondsCountsAsWatchedAndIsForgotten() {
        // 250000 ms is treated as falling within the last 90 seconds of movie 502, so the activity
        // counts it as watched, deletes it and starts from zero.
        Globals.prefs.edit().putLong(SavedPosition.prefKey(demo, "filme-502"), 250000L).commit();
        PlayerActivity activity = start(intent("/movie/demo/demo123/502.wav", "Cidade Perdida", "filme-502")).get();
        // Waiting for canSaveProgress gives the activity time to act on the saved entry before the
        // entry is read back.
        until(() -> activity.canSaveProgress);
        assertNull(SavedPosition.load(demo, "filme-502"));
        // No seek to the saved position: the play starts from the beginning.
        assertEquals(0L, activity.resumedFromMs);
    }

    @Test
    public void ptBrSubtitlesAreFoundAppliedAndDownloaded() throws Exception {
        // The TMDB id and year drive the subtitle search, and an empty chave is accepted.
        Intent intent = intent("/movie/demo/demo123/501.wav", "Matrix", "").putExtra("tmdb", "603").putExtra("ano", "1999");
        PlayerActivity activity = start(intent).get();
        // subtitleIndex 0 means the first subtitle found was applied without any key press. Two
        // were found, the first with file id 9001, and the button reads 1 of 2.
        until(() -> activity.subtitleIndex == 0);
        assertEquals(2, activity.subtitles.size());
        assertEquals("9001", activity.subtitles.get(0).fileId);
        assertEquals("Legenda 1 de 2", activity.subtitleButton.getText().toString());
        // The applied subtitle has been written as WebVTT text to legenda_vod.vtt in the cache
        // directory.
        String vtt = new String(Files.readAllBytes(new File(activity.getCacheDir(), "legenda_vod.vtt").toPath()), StandardCharsets.UTF_8);
        assertTrue(vtt, vtt.startsWith("WEBVTT") && vtt.contains("Siga o coelho branco."));
        // The current MediaItem carries exactly one subtitle configuration, so the downloaded file
        // was attached to the stream.
        assertEquals(1, activity.player.player.getCurrentMediaItem().localConfiguration.subtitleConfigurations.size());

        // The user picks the second one from the list under the subtitle button.
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Picking the second entry downloads it, and the cache keyed by file id then holds 9002.
        until(() -> activity.subtitleIndex == 1);
        assertTrue(activity.cache.containsKey("9002"));
    }

    @Test
    public void withoutATmdbIdTheTitleSearchKeepsOnlyNamesWithEveryWordAndEpisodesSearchBySeason() {
        // Without a TMDB id the search goes by title and year; of the results, only the one whose
        // name has every word of the title is kept.
        PlayerActivity movie = start(intent("/movie/demo/demo123/502.wav", "Cidade Perdida", "").putExtra("ano", "2021")).get();
        until(() -> !movie.searchingSubtitles && movie.subtitleIndex == 0);
        assertEquals(1, movie.subtitles.size());
        assertEquals("9010", movie.subtitles.get(0).fileId);

        // The episode passes its series name, TMDB id, season and episode number. legAuto false
        // leaves the subtitles it finds unapplied, which is why subtitleIndex stays -1.
        Intent episode = intent("/series/demo/demo123/7102.wav", "Mar Aberto - S01E02", "ep-7102").putExtra("serie", "Mar Aberto")
                .putExtra("tmdb", "1399").putExtra("temporada", 1).putExtra("episodio", 2).putExtra("legAuto", false);
        PlayerActivity show = start(episode).get();
        until(() -> !show.searchingSubtitles && !show.subtitles.isEmpty());
        assertEquals("9101", show.subtitles.get(0).fileId);
        assertEquals(-1, show.subtitleIndex);
    }

    @Test
    public void aFailingStreamIsRetriedThenTheErrorIsShown() {
        PlayerActivity activity = start(intent("/movie/demo/demo123/599.wav", "Filme Fora do Ar", "")).get();
        until(() -> activity.errorView.getVisibility() == View.VISIBLE);
        String error = activity.errorView.getText().toString();
        assertTrue(error, error.startsWith("Não foi possível continuar a reprodução.\n"));
        // By the time the error shows, the hit counter for 599 reads 7: the first attempt plus the
        // retries.
        assertEquals(7, Stubs.xtream.hits.get("/movie/demo/demo123/599.wav").get());
    }

    @Test
    public void anErrorLeavesOnceTheRestartedStreamIsReady() {
        // The server is down while the movie starts, back by the time a subtitle is picked (which restarts the stream).
        Stubs.xtream.down = true;
        Intent intent = intent("/movie/demo/demo123/501.wav", "Matrix", "").putExtra("tmdb", "603").putExtra("legAuto", false);
        PlayerActivity activity = start(intent).get();
        try {
            // The finally block brings the server back even if the wait times out, so later tests
            // do not inherit a server that is down.
            until(() -> activity.errorView.getVisibility() == View.VISIBLE && !activity.subtitles.isEmpty());
        } finally {
            Stubs.xtream.down = false;
        }
        // Paused (media3's clock would soon play it to its end), then the subtitle: UP to its button, OK, OK on the first.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Picking a subtitle restarts the stream, and once that stream is READY again the error
        // view has gone.
        until(() -> activity.subtitleIndex == 0 && activity.player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, activity.errorView.getVisibility());
    }

    @Test
    public void anUnreachableServerShowsServerDown() {
        Intent intent = new Intent().setClassName("com.ixmerex.app", PlayerActivity.class.getName())
                .putExtra("url", "http://127.0.0.1:9/movie/demo/demo123/501.wav").putExtra("titulo", "Matrix").putExtra("chave", "");
        PlayerActivity activity = start(intent).get();
        until(() -> activity.errorView.getVisibility() == View.VISIBLE);
        assertEquals("Servidor fora do ar. Volte e tente de novo.", activity.errorView.getText().toString());
    }

    @Test
    public void formatTime() {
        // C.TIME_UNSET prints as 00:00. 65999 ms truncates to 65 s, which prints as 01:05. A full
        // hour switches to the h:mm:ss form.
        assertEquals("00:00", PlayerActivity.formatTime(C.TIME_UNSET));
        assertEquals("01:05", PlayerActivity.formatTime(65999L));
        assertEquals("1:00:00", PlayerActivity.formatTime(3600000L));
    }

    private Intent intent(String path, String title, String key) {
        return new Intent().setClassName("com.ixmerex.app", PlayerActivity.class.getName())
                .putExtra("url", xtream + path).putExtra("titulo", title).putExtra("chave", key);
    }

    private static long shownMs(PlayerActivity activity) {
        // Splits the part before " / " on colons and reads only the first two fields as minutes
        // and seconds. For example, 02:30 gives (2 * 60 + 30) * 1000 = 150000 ms.
        String[] mmss = activity.timeView.getText().toString().split(" / ")[0].split(":");
        return (Long.parseLong(mmss[0]) * 60 + Long.parseLong(mmss[1])) * 1000;
    }

    private static ActivityController<PlayerActivity> start(Intent intent) {
        // Returns the controller rather than the activity, so a test can drive pause, stop and
        // destroy itself.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
    }

    private static void key(PlayerActivity activity, int code) {
        // onKeyDown is called directly instead of being dispatched through the window, so the
        // activity's own key handling runs whatever has focus; the 50 ms idle then lets posted
        // work run.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Screens.idle(50);
    }
}
