/*
 * Builds ConfigActivity under Robolectric against the Xtream base URL from Stubs.startAll and
 * checks each of the settings screen's jobs. Those cover updates, account status, server pings and
 * switches, profile switches, cloud sync, the profile forms, sign-out and the profile store's
 * helpers. Before each test two profiles are saved under tvmax_config: demo, which is active and
 * has three servers (the base URL, the same host as localhost, and a closed port), and vencido.
 * open() builds the screen and waits 1.5 s for its first loads. Tests then act through
 * ConfigActionLambda, coroutine entry points launched on a.scope, view clicks or remote keys, and
 * read the UI's text views and the stored profiles.
 */
package com.ixmerex.tv.ui.config;

import android.content.Intent;
import android.view.KeyEvent;

import com.ixmerex.tv.Screens;
import com.ixmerex.tv.ui.LauncherActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigActionLambda;
import app.config.UpdateState;
import app.media.AdultPin;
import app.media.ChannelStoreKt;
import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's jobs against the stand-ins of stubs/, with two saved profiles. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    private static String xtream;

    @BeforeClass
    public static void standIns() throws Exception {
        xtream = Stubs.startAll().baseUrl();
    }

    @Before
    public void profiles() throws Exception {
        // Swapping in localhost reaches the same server under a different string, which gives a
        // second distinct server entry that still answers.
        String local = xtream.replace("127.0.0.1", "localhost");
        // The third server, port 9 on loopback, is one that does not answer; the ping test expects
        // -1 for it.
        Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":["
                + "{\"key\":\"demo\",\"server\":\"" + xtream + "\",\"servers\":[\"" + xtream + "\",\"" + local + "\",\"http://127.0.0.1:9\"],\"username\":\"demo\",\"password\":\"demo123\"},"
                + "{\"key\":\"vencido\",\"server\":\"" + xtream + "\",\"username\":\"vencido\",\"password\":\"vencido123\"}],\"active\":0}").commit();
    }

    private ConfigActivity open() {
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // 1.5 s of looper time lets the account status and the other loads run at startup reach
        // the views.
        Screens.idle(1500);
        return activity;
    }

    private static String texts(ConfigActivity a) {
        // Joins every text under the decor view, one per line, so assertions can look for
        // neighbouring texts such as DE followed by localhost.
        return String.join("\n", Screens.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void checkForUpdateShowsTheNewVersionAndItsChangelog() {
        ConfigActivity a = open();
        // Here ConfigActionLambda with 1 starts the update check. The searching status shows at
        // once, and the result shows only after idling.
        new ConfigActionLambda(a, 1).invoke();
        assertEquals("procurando atualização…", a.ui.updateStatus.getText().toString());
        Screens.idle(1500);
        assertEquals(UpdateState.DISPONIVEL, a.updateState);
        assertEquals("A versão 1.2.0 está disponível.", a.ui.updateStatus.getText().toString());
        assertTrue(a.ui.changelog.getText().toString().contains("• Atualização do app pela tela de configurações."));
    }

    @Test
    public void downloadShowsProgressAndOpensTheInstaller() {
        ConfigActivity a = open();
        new ConfigActionLambda(a, 1).invoke();
        Screens.idle(1500);
        // Install permission is granted on the shadow package manager before the second
        // invocation. That invocation downloads and then starts an ACTION_VIEW Intent carrying the
        // APK MIME type.
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        new ConfigActionLambda(a, 1).invoke();
        Screens.idle(3000);
        String status = a.ui.updateStatus.getText().toString();
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("Download concluído. Confirme a instalação na tela do sistema.", status);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void withoutInstallPermissionItAsksForIt() {
        ConfigActivity a = open();
        new ConfigActionLambda(a, 1).invoke();
        Screens.idle(1500);
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(false);
        // With permission denied, the second invocation shows the permission hint and leaves the
        // state at DISPONIVEL.
        new ConfigActionLambda(a, 1).invoke();
        assertTrue(a.ui.updateStatus.getText().toString().startsWith("Ative a permissão de instalar apps"));
        assertEquals(UpdateState.DISPONIVEL, a.updateState);
    }

    @Test
    public void accountStatusOfTheActiveProfile() {
        ConfigActivity a = open();
        String texts = texts(a);
        // These texts come from the account loaded for the active demo profile.
        assertTrue(texts, texts.contains("Ativa até 01/01/2031"));
        assertTrue(texts, texts.contains("0 de 2"));
        assertTrue(texts, texts.contains("Assinatura ativa · "));
    }

    @Test
    public void testAllServersKeepsTheFastestOrSwitchesToIt() {
        ConfigActivity a = open();
        a.testAllServers();
        // Six seconds of looper time covers a ping to each of the three servers, including the
        // closed port.
        Screens.idle(6000);
        assertFalse(a.getTestingAll());
        // -1 is the result stored for the server that did not answer.
        assertEquals(Long.valueOf(-1), a.pingResults.get("http://127.0.0.1:9"));
        String notice = a.ui.notice.getText().toString();
        assertTrue(notice, notice.equals("O servidor atual já é o mais rápido.") || notice.endsWith("(o mais rápido). Vale quando você voltar para a TV."));
    }

    @Test
    public void switchServerAndProfile() throws Exception {
        ConfigActivity a = open();
        String local = xtream.replace("127.0.0.1", "localhost");
        // switchServer is a suspend function, so from Java it is launched on the activity's scope
        // through BuildersKt.launch, with the lambda passing on the continuation.
        kotlinx.coroutines.BuildersKt.launch(a.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, cont) -> app.config.ServerSwitchCoroutineKt.switchServer(a, local, cont));
        Screens.idle(1500);
        assertEquals("Servidor trocado para localhost. Vale quando você voltar para a TV.", a.ui.notice.getText().toString());
        assertEquals(local, ChannelStoreKt.activeProfile().server);
        assertTrue(a.getLauncherOnExit());
        // The rows' marker and the profile card follow the switch, and the first server's row switches back.
        String texts = texts(a);
        // Both the server rows' in-use marker and the profile card now show localhost, and the
        // account status is still loaded.
        assertTrue(texts, texts.contains("localhost · em uso") && texts.contains("DE\nlocalhost\n") && texts.contains("Ativa até 01/01/2031"));
        // The first row of the server list is the original base URL, and clicking it switches back
        // to it.
        a.ui.serverListContent.getChildAt(0).performClick();
        Screens.idle(1500);
        assertEquals(xtream, ChannelStoreKt.activeProfile().server);
        kotlinx.coroutines.BuildersKt.launch(a.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, cont) -> app.config.ProfileSwitchCoroutineKt.switchProfile(a, a.getProfiles().get(1), cont));
        Screens.idle(1500);
        assertEquals("vencido", ChannelStoreKt.activeProfile().username);
        // Switching to vencido loads that account, whose status reads Expired.
        assertTrue(texts(a), texts(a).contains("Situação: Expired"));
    }

    @Test
    public void cloudSyncThatMovesTheUserToAnotherServerClearsTheOldServersPin() throws Exception {
        String local = xtream.replace("127.0.0.1", "localhost");
        // Two profiles with the same user on the server's two host names; demo is active.
        Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":["
                + "{\"key\":\"demo\",\"server\":\"" + xtream + "\",\"username\":\"demo\",\"password\":\"demo123\"},"
                + "{\"key\":\"demo-local\",\"server\":\"" + local + "\",\"username\":\"demo\",\"password\":\"demo123\"}],\"active\":0}").commit();
        // signUpWithEmail creates a new account through callNative, and the random UUID keeps the
        // address unique on every run.
        app.login.BackendKt.callNative("signUpWithEmail", new org.json.JSONArray().put("sync-" + java.util.UUID.randomUUID() + "@mail.example").put("segredo123"));
        // The account's cloud copy removed the active profile elsewhere: the sync moves the user to the other server.
        ChannelStoreKt.pushCloud(new JSONObject().put("profiles", new org.json.JSONArray()).put("removed", new JSONObject().put("demo", System.currentTimeMillis())));
        // Each server gets its own PIN, so the test can see that the sync clears only the PIN of
        // the server left behind.
        AdultPin.savePin(xtream, "1234");
        AdultPin.savePin(local, "5678");
        ConfigActivity a = open();
        // Opening the screen runs the sync, which ends with a single profile on the localhost
        // server.
        Screens.until(() -> a.getProfiles().size() == 1);
        assertEquals(local, ChannelStoreKt.activeProfile().server);
        assertNull(AdultPin.pinFor(xtream));
        assertEquals("5678", AdultPin.pinFor(local));
    }

    @Test
    public void addProfileChecksTheFormThenTestsTheLoginAndSaves() {
        ConfigActivity a = open();
        // NOVO opens the empty add form; null means there is no existing profile to edit.
        a.showProfileForm(app.config.ProfileAction.NOVO, null);
        a.ui.confirmButton.performClick();
        assertEquals("Preencha servidor, usuário e senha.", a.ui.formError.getText().toString());
        // The form checks run in order: empty fields first, then an unparsable server address,
        // then a login test against the server.
        a.ui.serverInput.setTexto("::");
        a.ui.usernameInput.setTexto("demo");
        a.ui.passwordInput.setTexto("errada");
        a.ui.confirmButton.performClick();
        assertEquals("Endereço de servidor inválido. Exemplo: http://servidor.com:8080", a.ui.formError.getText().toString());
        a.ui.serverInput.setTexto(xtream);
        a.ui.confirmButton.performClick();
        Screens.idle(1500);
        assertTrue(a.ui.formError.getText().toString(), a.ui.formError.getText().toString().startsWith("Usuário ou senha não funcionaram"));
        // A comma-separated server list whose second entry is the known server. The login
        // succeeds, and a profile with the same user and password already exists.
        a.ui.serverInput.setTexto("http://novo.example:8080, " + xtream);
        a.ui.passwordInput.setTexto("demo123");
        a.ui.confirmButton.performClick();
        // Same user and password with a server the profile lacks: the duplicate form; Salvar adds it as a reserve.
        assertEquals(app.config.ProfileAction.DUPLICADO, a.getPendingAction());
        a.ui.confirmButton.performClick();
        Screens.idle(3000);
        assertNull(a.getPendingAction());
        // There are still two profiles: the new address joins the active profile's servers instead
        // of creating a third profile.
        assertEquals(2, ChannelStoreKt.loadProfiles().size());
        assertTrue(ChannelStoreKt.activeProfile().servers.contains("http://novo.example:8080"));
        assertTrue(a.ui.notice.getText().toString().startsWith("Perfil salvo e conectado em 127.0.0.1."));
    }

    @Test
    public void anOpenFormHoldsTheRemoteAndTheFocusThroughTheLoginTest() {
        // Touch mode is turned off before the activity is built, so DPAD keys move focus as they
        // do with a remote.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ConfigActivity a = open();
        // The first profile's pencil (RIGHT from its card) opens the form; DOWN moves among its fields, not behind it.
        keys(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(app.config.ProfileAction.EDITAR, a.getPendingAction());
        assertTrue(a.ui.usernameInput.entrada.hasFocus());
        // Three more DOWNs and a LEFT end on the confirm button.
        keys(a, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(a.ui.confirmButton.hasFocus());
        a.ui.passwordInput.setTexto("errada");
        keys(a, KeyEvent.KEYCODE_DPAD_CENTER);
        // getTesting turns false once the login check ends; the confirm button has to keep focus
        // through the check.
        Screens.until(() -> !a.getTesting());
        assertTrue(a.ui.formError.getText().toString().startsWith("Usuário ou senha não funcionaram"));
        assertTrue(a.ui.confirmButton.hasFocus());
        // Two RIGHTs and an UP reach the password field, and the form is still the edit form, so
        // none of the keys reached the screen behind it.
        keys(a, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(a.ui.passwordInput.entrada.hasFocus());
        assertEquals(app.config.ProfileAction.EDITAR, a.getPendingAction());
    }

    private static void keys(ConfigActivity a, int... keys) {
        for (int key : keys) {
            Screens.press(a, key);
            Screens.idle(100); // a form that opens is laid out before the focus moves in it
        }
    }

    @Test
    public void removeProfile() throws Exception {
        ConfigActivity a = open();
        // REMOVER with the second profile, vencido, opens the remove confirmation for it.
        a.showProfileForm(app.config.ProfileAction.REMOVER, a.getProfiles().get(1));
        a.ui.confirmButton.performClick();
        Screens.idle(1500);
        assertEquals("Perfil 127.0.0.1 removido.", a.ui.notice.getText().toString());
        assertEquals(1, ChannelStoreKt.loadProfiles().size());
        // The stored config gains a removed entry that records the deletion.
        assertTrue(new JSONObject(Globals.prefs.getString("tvmax_config", "{}")).toString().contains("\"removed\""));
    }

    @Test
    public void signOutClearsPrefsAndRestartsTheLauncher() {
        ConfigActivity a = open();
        // Here ConfigActionLambda with 0 opens the sign-out confirmation. Confirming it wipes
        // tvmax_config, starts LauncherActivity and finishes this activity.
        new ConfigActionLambda(a, 0).invoke();
        a.ui.confirmButton.performClick();
        assertNull(Globals.prefs.getString("tvmax_config", null));
        assertEquals(LauncherActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void profileStoreKeepsTheLastProfileAndRepairsTheActiveIndex() throws Exception {
        JSONObject cfg = ChannelStoreKt.loadStore();
        // The active index is set to 1 and persisted, so vencido is active before the sync below
        // runs.
        ChannelStoreKt.setActiveIndex(cfg, 1);
        ChannelStoreKt.persistLocal(cfg);
        // invokeSuspend runs the sync body synchronously from Java. The first run returns true and
        // vencido is active afterwards; the second run, on the first profile at that point,
        // returns false.
        assertTrue((Boolean) new app.config.SyncProfileContinuation(ChannelStoreKt.loadProfiles().get(0), null).invokeSuspend(kotlin.Unit.INSTANCE));
        assertEquals("vencido", ChannelStoreKt.activeProfile().username);
        assertFalse((Boolean) new app.config.SyncProfileContinuation(ChannelStoreKt.loadProfiles().get(0), null).invokeSuspend(kotlin.Unit.INSTANCE));
        assertEquals(java.util.Arrays.asList("http://a.example", "http://b.example:8080"), ChannelStoreKt.serversFrom(" a.example,http://b.example:8080/ \n"));
    }
}
