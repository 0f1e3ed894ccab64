/*
 * Robolectric tests that drive PlaybacksActivity with remote-control key events against the stub
 * servers from Stubs. Each test first calls seed, which signs up a fresh account, stores the slots
 * from stubs/data/playbacks.json in it, sets how long each slot has been recording, and logs into
 * the Xtream demo account. It then calls start, which builds the activity in non-touch mode and
 * waits until loading ends. Assertions read the activity's fields and views, or read the account's
 * stored slots back through slotField. down moves the picker grid's selection directly, because
 * key events do not move it here.
 */
package com.ixmerex.tv.ui.playbacks;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.ixmerex.tv.Screens;
import com.ixmerex.tv.ui.catalogo.PlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import androidx.test.platform.app.InstrumentationRegistry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

import app.http.HttpUtil;
import app.login.BackendKt;
import app.media.AgendaIndex;
import app.media.Credentials;
import app.media.FbSession;
import app.media.FirestoreUtil;
import app.media.ProfileRepository;
import app.playback.ItemKind;
import app.playback.PlaybackRow;
import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixmerex.tv.Screens.until;

/** The playbacks screen's jobs, driven with the remote's keys against the stand-ins of stubs/ (account from stubs/data/playbacks.json). */
@RunWith(RobolectricTestRunner.class)
public class PlaybacksActivityTest {
    @BeforeClass
    public static void standIns() throws Exception {
        // The stub servers start once for the whole class, and every test uses them. seed calls
        // Stubs.startAll again only to get the Xtream base URL.
        Stubs.startAll();
    }

    @Test
    public void loadsTheSlotsAndTheirRecordingsAndDrawsTheRows() throws Exception {
        // With three days of recording history, the catch-up stub can find a finished airing, so
        // the first slot has a recording to show.
        seed("stubs/data/playbacks.json", 3);
        PlaybacksActivity activity = start();
        assertNotNull(activity.slots[0].ultimaEm);
        assertTrue(activity.slots[1].legado);
        // The plan allows two slots, so row 2 (the third row) is locked, as checked below.
        assertEquals(2, activity.slotLimit);
        PlaybackRow row = activity.ui.rows.get(0);
        assertEquals("ESPORTE TOTAL", row.titleText.getText().toString());
        assertTrue(row.descriptionText.getText().toString().startsWith("Todo dia às 20:00 · 120 min · próxima em "));
        String status = row.statusText.getText().toString();
        // Either status is accepted because the first slot airs 20:00 to 22:00, and the result
        // depends on the clock when the test runs.
        assertTrue(status, status.equals("Pronto para assistir") || status.equals("Gravando agora"));
        assertEquals("Indisponível no seu plano", activity.ui.rows.get(2).actionText.getText().toString());
        assertEquals("2 de 2 slots", activity.ui.badge.getText().toString());

        // Removing the stored sign-in user makes the next start find no account. start's wait
        // accepts that case because it allows account == null.
        Globals.prefs.edit().remove("tvmax-firebase-user").commit();
        assertEquals("Entre na sua conta para usar os playbacks.", start().ui.emptyText.getText().toString());
    }

    @Test
    public void theDpadMovesBetweenRowsAndTheButtonsOfAFilledRow() throws Exception {
        seed("stubs/data/playbacks.json", 3);
        PlaybacksActivity activity = start();
        // The column starts at -1 (the row itself). Each RIGHT adds one and stops at the last
        // button: -1, 0, 1, 2, and the fourth press stays at 2.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2, activity.focusedColumn);
        assertEquals("Remover", activity.ui.rows.get(0).botoes.get(2).getText().toString());
        // Three DOWNs from slot 0 stop at the last row, 2. Changing rows resets the column to -1.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, activity.selectedSlot);
        assertEquals(-1, activity.focusedColumn);
        // RIGHT on the locked row leaves the column at -1, because that row has no buttons to
        // focus.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(-1, activity.focusedColumn);
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, activity.selectedSlot);
    }

    @Test
    public void watchingOpensThePlayerWithTheCatchupStreamOrTellsWhyNot() throws Exception {
        FbSession session = seed("stubs/data/playbacks.json", 3);
        PlaybacksActivity activity = start();
        // OK on a row with the column at -1 watches the slot. The player URL holds the account
        // uid, the slot id and the idToken as the t parameter, which is the token the catch-up
        // stub checks.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        String url = player.getStringExtra("url");
        assertEquals("https://stream-host.example/catchup/stream/" + session.uid + "/rodada-do-campeonato-201?t=" + session.idToken, url);
        assertEquals("Rodada do Campeonato", player.getStringExtra("titulo"));
        // The recording plays, its length the slot's 120 min.
        PlayerActivity playing = Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
        // The slot lasts 120 min, which is 7,200,000 ms. Waiting for more than 7,100,000 ms allows
        // some slack in the reported duration.
        until(() -> playing.durationMs > 7_100_000L && playing.player.player.isPlaying() && playing.player.getPosition() > 500);
        // Slot 1 is a legacy slot (legado), so it cannot be watched and a message appears instead.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Este playback é antigo: use Trocar para configurá-lo de novo.", activity.ui.emptyText.getText().toString());

        // With zero days of history, recording starts now. Every airing that has already ended
        // began before that moment, so the stub has no recording and no player is started.
        seed("stubs/data/playbacks.json", 0);
        activity = start();
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Esse playback ainda não tem gravação.", activity.ui.emptyText.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSlotIsPickedByCategoryChannelAndProgrammeAndStoredInTheAccount() throws Exception {
        FbSession session = seed("stubs/data/playbacks.json", 3);
        PlaybacksActivity activity = start();
        // DOWN selects slot 1, the two RIGHTs reach column 1, and OK there opens the picker
        // overlay at the category level.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, activity.ui.overlay.getVisibility());
        assertEquals("3 categorias no seu servidor", activity.ui.dialogFooter.getText().toString());
        assertTrue(activity.ui.gridView.hasFocus());
        // The selection moves to the second category, which the next title shows to be Esportes.
        down(activity);
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Escolha o canal — Esportes", activity.ui.dialogTitle.getText().toString());
        // OK on the first channel loads its programmes in the background, so the test waits for
        // the list to fill.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> !activity.displayItems.isEmpty());
        assertEquals("Rodada do Campeonato", activity.displayItems.get(0).name);
        // BACK goes up one level at a time, from programme to channel and then from channel to
        // category.
        Screens.keys(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(ItemKind.CANAL, activity.browseLevel);
        Screens.keys(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(ItemKind.CATEGORIA, activity.browseLevel);
        down(activity);
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> !activity.displayItems.isEmpty());
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, activity.ui.overlay.getVisibility());
        // The slot is saved in the background, so the test polls the stored document rather than
        // the activity.
        until(() -> "201".equals(slotField(session, 1, "streamId")));
        assertEquals("Rodada do Campeonato", slotField(session, 1, "name"));
        assertEquals("20", slotField(session, 1, "startHour"));
        // A programme from 18:45 to 19:30 (Notícias, Economia Agora) is recorded from the top of its hour to its end.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Selection 0 is the Notícias category. The following down selects Economia Agora.
        activity.ui.gridView.setSelectedPosition(0);
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        down(activity);
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> !activity.displayItems.isEmpty());
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> "Fechamento do Mercado".equals(slotField(session, 1, "name")));
        assertEquals("18", slotField(session, 1, "startHour"));
        // The programme ends at 19:30 and is recorded from 18:00, so its duration is 19:30 − 18:00
        // = 90 minutes.
        assertEquals("90", slotField(session, 1, "durationMin"));

        // A store the account refuses: the user is asked to try again.
        activity.account = new FbSession(session.uid, "expired-token");
        // These three OKs reopen the picker on slot 1, choose the category, and choose the
        // channel.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> !activity.displayItems.isEmpty());
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        until(() -> activity.ui.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("Não consegui gravar o playback na sua conta. Tente de novo.", activity.ui.emptyText.getText().toString());
    }

    @Test
    public void removingASlotStoresTheOtherSlotsWithoutIt() throws Exception {
        FbSession session = seed("stubs/data/playbacks.json", 3);
        PlaybacksActivity activity = start();
        // Three RIGHTs reach column 2, Remover, and OK clears slot 0 at once in the activity.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(activity.slots[0]);
        assertEquals("＋  Configurar playback", activity.ui.rows.get(0).actionText.getText().toString());
        // The empty slot is left out of the stored array (savePlaybacks keeps the filled ones, in order).
        until(() -> "jornal-da-noite".equals(slotField(session, 0, "id")));
        // A fresh activity reads the stored array back. It holds only one entry, so slot 1 stays
        // empty and the badge counts 1 filled slot.
        PlaybacksActivity reloaded = start();
        assertEquals("jornal-da-noite", reloaded.slots[0].id);
        assertNull(reloaded.slots[1]);
        assertEquals("1 de 2 slots", reloaded.ui.badge.getText().toString());
    }

    @Test
    public void aLockedRowSaysItIsNotPartOfThePlan() throws Exception {
        seed("stubs/data/playbacks.json", 3);
        PlaybacksActivity activity = start();
        // Two DOWNs reach the locked third row. OK there only shows the message and never opens
        // the picker.
        Screens.keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Esse slot não está liberado para a sua conta.", activity.ui.emptyText.getText().toString());
        assertEquals(View.GONE, activity.ui.overlay.getVisibility());
    }

    /**
     * Signs a new account up on the sign-in stand-in (through the app's back end, which keeps it in prefs), stores
     * the seed file's document fields in it, tells the catch-up stand-in it has recorded the slots for that many
     * days, connects the Xtream account demo and opens the live list once (its snapshot and groups), as the live
     * screen does. Also the start command's -Dplaybacks.
     */
    public static FbSession seed(String file, int recordingDaysAgo) throws Exception {
        // The path is relative to the working directory. The file supplies the password and the
        // document fields in Firestore's typed form (mapValue, arrayValue, stringValue).
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        // A random address gives each call a new account, so stored slots never carry over between
        // tests.
        String email = "playbacks-" + UUID.randomUUID() + "@mail.example";
        BackendKt.callNative("signUpWithEmail", new JSONArray().put(email).put(seed.getString("password")));
        FbSession session = Credentials.refreshAccount();
        // The seed's fields are patched into the new user's document with that user's idToken.
        HttpUtil.patchFields(FirestoreUtil.USERS_URL + session.uid, session.idToken, seed.getJSONObject("fields"));
        JSONArray values = seed.getJSONObject("fields").getJSONObject("playbacks").getJSONObject("arrayValue").getJSONArray("values");
        for (int i = 0; i < values.length(); i++) {
            String id = values.getJSONObject(i).getJSONObject("mapValue").getJSONObject("fields").getJSONObject("id").getString("stringValue");
            // The start time is moved back by whole days, for example 3 days × 86,400,000 ms =
            // 259,200,000 ms before now.
            Stubs.catchup.recordingSince(session.uid, id, System.currentTimeMillis() - recordingDaysAgo * 86400000L);
        }
        BackendKt.callNative("login", new JSONArray().put(Stubs.startAll().baseUrl()).put("demo").put("demo123"));
        Credentials credentials = runtime.ActivityKt.currentUser();
        ProfileRepository.INSTANCE.loadChannels(RuntimeEnvironment.getApplication(), credentials);
        AgendaIndex index = ProfileRepository.INSTANCE.cachedIndex(RuntimeEnvironment.getApplication(), credentials);
        // The groups are cleared before the add, so groups from an earlier call do not pile up.
        ProfileRepository.groups.clear();
        ProfileRepository.groups.addAll(ProfileRepository.INSTANCE.groupsOf(index));
        return session;
    }

    /** On a TV (no touch mode), as the remote leaves it. */
    private static PlaybacksActivity start() {
        // With touch mode off, views take focus from keys just as they do with a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        PlaybacksActivity activity = Robolectric.buildActivity(PlaybacksActivity.class, new Intent()).setup().get();
        // The wait ends when loading has finished and either no account is signed in or the
        // channel source has been set.
        until(() -> activity.ui.loadingBar.getVisibility() == View.GONE && (activity.account == null || activity.channelSource != null));
        return activity;
    }

    /** The stored value of field key of the account's slot i, or null when that entry is empty. */
    private static String slotField(FbSession session, int i, String key) {
        JSONObject entry = Stubs.firestore.fields(session.uid).optJSONObject("playbacks").optJSONObject("arrayValue")
                .optJSONArray("values").optJSONObject(i);
        JSONObject fields = entry.optJSONObject("mapValue") == null ? null : entry.optJSONObject("mapValue").optJSONObject("fields");
        JSONObject value = fields == null ? null : fields.optJSONObject(key);
        // Integer fields such as startHour may be stored as integerValue, so that is read when
        // stringValue is absent. The method returns null when neither is present.
        return value == null ? null : value.optString("stringValue", value.optString("integerValue", null));
    }

    /**
     * Down in the picker's list. The grid (which has the focus) moves its selection itself: under Robolectric the
     * key does not reach its focus search, so the move is made as the grid makes it.
     */
    private static void down(PlaybacksActivity activity) {
        activity.ui.gridView.setSelectedPosition(activity.ui.gridView.getSelectedPosition() + 1);
        // The short idle lets the grid apply the new selection before the next key is sent.
        Screens.idle(50);
    }
}
