/*
 * Drives DetailActivity under Robolectric on a landscape TV-sized screen, with touch mode off, and
 * checks what it shows and which player Intent its Play key starts. A class-level setup gets the
 * Xtream base URL once from Stubs.startAll. Before each test, a one-profile config written to the
 * tvmax_config preference signs the screen in as demo. Each test builds the activity through
 * start() and uses Screens.until to wait for the rows that fill later. It then asserts on the
 * views and on the next started activity.
 */
package com.ixmerex.tv.ui.catalogo;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixmerex.tv.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixmerex.tv.Screens.until;

/** The detail screen of a movie and of a series against the Xtream and TMDB stand-ins; Play opens the player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DetailActivityTest {
    private static String xtream;

    @BeforeClass
    public static void standIns() throws Exception {
        xtream = Stubs.startAll().baseUrl();
    }

    @Before
    public void signedIn() {
        // The profile's server is the URL from Stubs, so the player URLs asserted below share that
        // base. active 0 selects the only profile.
        Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":[{\"server\":\"" + xtream
                + "\",\"username\":\"demo\",\"password\":\"demo123\"}],\"active\":0}").commit();
    }

    @Test
    public void aMovieShowsTheServersDetailsAndTheTmdbCastAndPlayOpensThePlayer() {
        DetailActivity activity = start(new Intent().putExtra("id", 501).putExtra("nome", "Matrix").putExtra("tmdb", "603").putExtra("ano", 1999));
        // The wait covers both the cast row and the meta line, because either may still be empty
        // when the other has filled.
        until(() -> activity.castRow.getChildCount() == 3 && activity.metaView.length() > 0);
        assertEquals("1999  ·  10 min  ·  ★ 8,7  ·  Ação, Ficção Científica", activity.metaView.getText().toString());
        assertEquals("Um hacker descobre que o mundo é uma simulação.", activity.synopsisView.getText().toString());
        assertTrue(Screens.texts(activity.castRow).contains("Keanu Reeves"));
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The expected address is the server base, then /movie/, then the profile's user and
        // password, then the id 501 with its extension.
        assertEquals(xtream + "/movie/demo/demo123/501.wav", player.getStringExtra("url"));
        // The key extra is filme: followed by the title's id.
        assertEquals("filme:501", player.getStringExtra("chave"));
        // A title the server has no details for: its Play guesses no address.
        DetailActivity unknown = start(new Intent().putExtra("id", 9999).putExtra("nome", "Sem Detalhes"));
        until(() -> unknown.synopsisView.getText().toString().equals("O servidor não devolveu os detalhes deste título."));
        Screens.keys(unknown, KeyEvent.KEYCODE_DPAD_CENTER);
        // getNextStartedActivity returns null because no activity was started at all.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void aSeriesShowsItsSeasonsAndEpisodesAndAnEpisodePlays() {
        // No TMDB id: the cast is found by the title.
        DetailActivity activity = start(new Intent().putExtra("id", 1).putExtra("serie", true).putExtra("nome", "Mar Aberto"));
        until(() -> activity.episodeList.getChildCount() == 2 && activity.castRow.getChildCount() == 2);
        assertEquals(List.of("Temporada 1", "Temporada 2"), Screens.texts(activity.seasonTabs));
        // Each episode row reads its position, its title and its duration; index 1 is season 1's
        // second episode.
        assertEquals("2. Mar Aberto - S01E02  ·  5 min", Screens.texts(activity.episodeList).get(1));
        // Focusing a season tab, without clicking it, is enough to swap the episode list to that
        // season.
        activity.seasonTabs.getChildAt(1).requestFocus();
        assertEquals(List.of("1. Mar Aberto - S02E01  ·  6 min"), Screens.texts(activity.episodeList));
        // Only the second season's tab is styled as the selected one.
        assertEquals(List.of(false, true), List.of(selected(activity.seasonTabs.getChildAt(0)), selected(activity.seasonTabs.getChildAt(1))));
        activity.episodeList.getChildAt(0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(xtream + "/series/demo/demo123/7201.wav", player.getStringExtra("url"));
        assertEquals("Mar Aberto", player.getStringExtra("serie"));
    }

    private static boolean selected(android.view.View tab) {
        // A tab counts as selected when its background is a RoundedOutlineDrawable filled with the
        // accent blue; the cast throws if the background is any other drawable.
        return ((app.live.RoundedOutlineDrawable) tab.getBackground()).fillPaint.getColor() == app.live.Palette.colorAccentBlue;
    }

    /** On a TV (no touch mode), as the remote leaves it. */
    private static DetailActivity start(Intent intent) {
        // Touch mode is turned off before the build, so the activity comes up as it would with a
        // remote and focus-driven behaviour such as the season tabs applies.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // setClassName binds the Intent to DetailActivity in the com.ixmerex.app package, and
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(DetailActivity.class, intent.setClassName("com.ixmerex.app", DetailActivity.class.getName())).setup().get();
    }
}
