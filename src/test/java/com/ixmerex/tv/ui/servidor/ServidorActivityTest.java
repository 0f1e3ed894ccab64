/*
 * Robolectric tests of ServidorActivity, the server browser with its channel, movie and series
 * tabs. start writes a tvmax_config profile with the demo credentials and the chosen server into
 * prefs, then builds the activity in non-touch mode. Tests wait on the count label to know a list
 * has arrived, then drive keys or clicks. They check tab counts, load errors, search filtering and
 * the add-to-group dialog with its stored adds. They also check that results arriving after the
 * user has moved on are discarded.
 */
package com.ixmerex.tv.ui.servidor;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmerex.tv.Screens;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import app.media.StreamType;
import app.playlist.MainScreenView;
import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixmerex.tv.Screens.until;

/** The server browser's jobs, driven with the remote's keys against the Xtream stand-in (account demo). */
@RunWith(RobolectricTestRunner.class)
public class ServidorActivityTest {
    /**
     * The base URL of the Xtream stub, set once for the class and passed to start by the tests
     * that need a working server.
     */
    private static String xtream;

    @BeforeClass
    public static void standIns() throws Exception {
        xtream = Stubs.startAll().baseUrl();
    }

    @Test
    public void eachTabListsTheServerWithItsCountAfterTheLoadingText() {
        ServidorActivity activity = start(xtream);
        MainScreenView ui = activity.ui;
        // The loading text is read right after setup, before the list arrives. The count label
        // then reaches 6 when the channels are loaded.
        assertEquals("Carregando a lista de canais do servidor", ui.getStatusLabel().getText().toString());
        until(() -> ui.getCountLabel().getText().toString().equals("6"));
        assertEquals(View.GONE, ui.getStatusPanel().getVisibility());
        assertEquals("Jornal 24h", activity.getItems().get(0).name);
        assertEquals("Notícias", activity.getItems().get(0).category);

        // UP moves focus to the tab row, RIGHT moves to the next tab (movies), and OK loads that
        // list of 5.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> ui.getCountLabel().getText().toString().equals("5"));
        assertEquals(StreamType.FILMES, activity.getCurrentType());
        ui.getSeriesTab().performClick();
        until(() -> ui.getCountLabel().getText().toString().equals("2"));
        assertEquals("Mar Aberto", activity.getItems().get(0).name);
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheErrorAndKeepsItForTheTab() {
        // Nothing answers at this address, so the channel load must fail.
        ServidorActivity activity = start("http://127.0.0.1:9");
        MainScreenView ui = activity.ui;
        // The error is stored per tab, and the status label shows the same text, so the tab keeps
        // showing it.
        until(() -> activity.getLoadErrors().containsKey(StreamType.CANAIS));
        assertEquals(activity.getLoadErrors().get(StreamType.CANAIS), ui.getStatusLabel().getText().toString());
        assertEquals(View.GONE, ui.getProgressBar().getVisibility());
        assertEquals("—", ui.getCountLabel().getText().toString());
        assertFalse(activity.getLoading());
    }

    @Test
    public void searchFiltersTheTabByNameIgnoringCaseAndAccents() {
        ServidorActivity activity = start(xtream);
        MainScreenView ui = activity.ui;
        until(() -> ui.getCountLabel().getText().toString().equals("6"));
        // UP and four RIGHTs pass the tabs to reach the search control, and OK puts focus in the
        // search input.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(ui.getSearchInput().hasFocus());
        ui.getSearchInput().setText("CLASSICOS");
        // The count is checked right after setText with no wait, so filtering runs as the text
        // changes. "CLASSICOS" matches "Cine Clássicos" despite the case and the accent.
        assertEquals("1", ui.getCountLabel().getText().toString());
        assertEquals("Cine Clássicos", activity.getItems().get(0).name);
        ui.getSearchInput().setText("nada assim");
        assertEquals("Nenhum resultado", ui.getStatusLabel().getText().toString());
        // Back closes the search and restores the full list of 6.
        activity.onBackPressed();
        assertEquals(View.GONE, ui.getSearchInput().getVisibility());
        assertEquals("6", ui.getCountLabel().getText().toString());
    }

    @Test
    public void okOnAChannelAddsItToTheChosenGroupReplacingAnEarlierAdd() throws Exception {
        ServidorActivity activity = start(xtream);
        MainScreenView ui = activity.ui;
        until(() -> ui.getCountLabel().getText().toString().equals("6"));
        // The row below the first (two columns); the grid takes no key focus under Robolectric, so the move is set.
        ui.getGridView().setSelectedPosition(2);
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, ui.getOverlay().getVisibility());
        assertEquals("Esporte Total", ui.getDialogTitle().getText().toString());
        assertEquals(List.of("Notícias", "Esportes", "Filmes"), texts(ui.getButtonRow()));
        // While the dialog is open the remote moves only among its buttons: RIGHT stays, DOWN reaches the next group.
        Screens.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // RIGHT leaves focus on the first button, so the buttons are stacked vertically and DOWN
        // is the key that moves between them.
        assertTrue(ui.getButtonRow().getChildAt(0).hasFocus());
        Screens.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(ui.getButtonRow().getChildAt(1).hasFocus());

        Screens.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> "Esporte Total adicionado em Esportes".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, ui.getOverlay().getVisibility());
        // getOpenedAt maps channel id 201 to the group it was added to, and the grid marks that
        // channel with a check and the group name.
        assertEquals("Esportes", activity.getOpenedAt().get(201));
        assertTrue(Screens.texts(ui.getGridView()).contains("✓ Esportes"));

        // OK on the same channel reopens its dialog, and choosing Notícias replaces the earlier
        // Esportes add.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ui.getButtonRow().getChildAt(0).performClick();
        until(() -> "Esporte Total adicionado em Notícias".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray saved = new JSONArray(Globals.prefs.getString("ixmerex-adicionados::demo", "[]"));
        // The stored list under the user's key holds a single entry, so the second add replaced
        // the first instead of being appended. The entry also carries the channel's EPG id.
        assertEquals(1, saved.length());
        assertEquals(201, saved.getJSONObject(0).getInt("id"));
        assertEquals("Notícias", saved.getJSONObject(0).getString("grupo"));
        assertEquals("esporte.br", saved.getJSONObject(0).getString("epg"));
    }

    @Test
    public void aResultForAChannelWhoseDialogWasReplacedIsDropped() {
        ServidorActivity activity = start(xtream);
        MainScreenView ui = activity.ui;
        until(() -> ui.getCountLabel().getText().toString().equals("6"));
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The first channel's add starts a fetch that has not finished yet.
        ui.getButtonRow().getChildAt(0).performClick();
        // Before the fetch of Jornal 24h lands, OK on the next channel opens its dialog.
        ui.getGridView().setSelectedPosition(1);
        // A lone key-up of CENTER is enough to open the next channel's dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("Economia Agora", ui.getDialogTitle().getText().toString());
        // The idle gives the first fetch time to land. Its result is then dropped: nothing is
        // saved in prefs and nothing is recorded in getOpenedAt.
        Screens.idle(1500);
        assertNull(Globals.prefs.getString("ixmerex-adicionados::demo", null));
        assertNull(activity.getOpenedAt().get(101));
    }

    @Test
    public void aListThatArrivesAfterTheTabChangedIsNotKept() {
        ServidorActivity activity = start(xtream);
        MainScreenView ui = activity.ui;
        // The movies tab is chosen before the channel list has arrived.
        ui.getMoviesTab().performClick();
        until(() -> ui.getCountLabel().getText().toString().equals("5"));
        // The idle lets the late channel response arrive. It must not be kept, and the current tab
        // stays movies.
        Screens.idle(500);
        assertFalse(activity.getLoadedLists().containsKey(StreamType.CANAIS));
        assertEquals(StreamType.FILMES, activity.getItems().isEmpty() ? null : activity.getCurrentType());
    }

    private static ServidorActivity start(String server) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // One profile with the given server and the demo credentials is made active. Username demo
        // is why the adds are stored under the key ixmerex-adicionados::demo.
        Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":[{\"server\":\"" + server
                + "\",\"username\":\"demo\",\"password\":\"demo123\"}],\"active\":0}").commit();
        ServidorActivity activity = Robolectric.buildActivity(ServidorActivity.class, new Intent()).setup().get();
        return activity;
    }

    /**
     * Collects the label of each child of the button row, in order. Every child is cast to
     * TextView.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) out.add(((TextView) group.getChildAt(i)).getText().toString());
        return out;
    }
}
