/*
 * Robolectric tests of LoginActivity's two steps against the stub servers. Step 1 signs in either
 * with a device code, shown in a QR overlay and polled until a phone visits its address, or with
 * email and password and their field checks. Step 2 checks an IPTV account and opens LiveActivity.
 * The tests click views of activity.ui directly, set fields with type and poll step or isFinishing
 * with until. An account's saved settings are also checked from a cleared prefs store, including
 * the case where the saved server is down.
 */
package com.ixmerex.tv.ui.login;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixmerex.tv.IxmeRexApp;
import com.ixmerex.tv.Screens;
import com.ixmerex.tv.ui.LauncherActivity;
import com.ixmerex.tv.ui.live.LiveActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.http.HttpUtil;
import app.ui.HostScreen;
import okhttp3.Request;
import okhttp3.Response;
import runtime.ActivityKt;
import stubs.Stubs;
import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixmerex.tv.Screens.until;

/** The login screen's jobs, driven through the login screen's views against the stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Base URL of the stub playlist server.
     */
    private static String xtream;

    @BeforeClass
    public static void standIns() throws Exception {
        xtream = Stubs.startAll().baseUrl();
    }

    @Test
    public void googleDeviceCodeIsPolledUntilApprovedOnThePhoneThenTheProfileStepOpens() throws Exception {
        LoginActivity activity = start();
        HostScreen ui = activity.ui;
        // The click starts the device-code flow; the overlay shows once the code arrives, with
        // focus on the cancel button.
        ui.googleButton.performClick();
        until(() -> ui.qrOverlay.getVisibility() == View.VISIBLE);
        assertTrue(ui.googleButton.isEnabled());
        assertNotNull(ui.qrImage.getDrawable());
        assertTrue(ui.cancelButton.isFocused());
        // The countdown text starts with 9 minutes left.
        until(() -> ui.expiryText.getText().toString().startsWith("Expira em 9:"));
        // After 1.5 s of polling with no visit, the overlay is still up.
        Screens.idle(1500);
        assertEquals(View.VISIBLE, ui.qrOverlay.getVisibility());

        // The phone opens the address shown with the code.
        phoneVisits("https://" + ui.qrTitle.getText() + "?user_code=" + ui.codeText.getText());
        // Once the visit approves the code, polling moves to step 2 and saves a user with a
        // non-empty uid.
        until(() -> activity.step == 2);
        assertEquals(View.GONE, ui.qrOverlay.getVisibility());
        assertTrue(new JSONObject(Globals.prefs.getString("tvmax-firebase-user", "{}")).optString("uid").length() > 0);
    }

    @Test
    public void backOnTheCodeOverlayClosesItAndStopsPolling() throws Exception {
        LoginActivity activity = start();
        HostScreen ui = activity.ui;
        ui.googleButton.performClick();
        until(() -> ui.qrOverlay.getVisibility() == View.VISIBLE);
        // BACK closes the overlay and clears the poll job, so a later visit to the address goes
        // unseen and the step stays 1.
        activity.onBackPressed();
        assertEquals(View.GONE, ui.qrOverlay.getVisibility());
        assertNull(activity.getPollJob());
        phoneVisits("https://" + ui.qrTitle.getText() + "?user_code=" + ui.codeText.getText());
        Screens.idle(2500);
        assertEquals(1, activity.step);
    }

    @Test
    public void emailSignInAndSignUpCheckTheirFieldsAndShowARefusal() {
        LoginActivity activity = start();
        HostScreen ui = activity.ui;
        // A random address makes each run a new account on the stub.
        String email = UUID.randomUUID() + "@mail.example";
        // Empty fields are refused before any request, so the message is already set when the
        // click returns.
        ui.loginButton.performClick();
        assertEquals("Preencha email e senha", ui.errorText.getText().toString());

        type(ui.emailInput.entrada, email);
        type(ui.passwordInput.entrada, "secret1");
        ui.loginButton.performClick();
        // An unknown account's sign-in is refused asynchronously, and the button gets back its
        // label and enabled state.
        until(() -> ui.errorText.getText().toString().equals("Email ou senha incorretos"));
        assertEquals("Entrar", ui.loginButton.getText().toString());
        assertTrue(ui.loginButton.isEnabled());

        // createAccountButton switches to sign-up: the main button reads Criar conta and the
        // confirm field appears.
        ui.createAccountButton.performClick();
        assertEquals("Criar conta", ui.loginButton.getText().toString());
        assertEquals(View.VISIBLE, ui.confirmInput.getVisibility());
        type(ui.confirmInput.entrada, "secret2");
        ui.loginButton.performClick();
        // The match is checked before the length: secret1 against secret2 fails on the match, then
        // short with short fails on the 6-character minimum.
        assertEquals("As senhas não coincidem", ui.errorText.getText().toString());
        type(ui.passwordInput.entrada, "short");
        type(ui.confirmInput.entrada, "short");
        ui.loginButton.performClick();
        assertEquals("Senha deve ter ao menos 6 caracteres", ui.errorText.getText().toString());

        type(ui.passwordInput.entrada, "secret1");
        type(ui.confirmInput.entrada, "secret1");
        ui.loginButton.performClick();
        // A valid sign-up moves to step 2 and hides the error.
        until(() -> activity.step == 2);
        assertEquals(View.GONE, ui.errorText.getVisibility());
    }

    @Test
    public void iptvStepChecksTheAccountSavesItAndOpensTheLiveScreenOnce() throws Exception {
        String email = UUID.randomUUID() + "@mail.example";
        LoginActivity activity = signUp(email);
        HostScreen ui = activity.ui;
        // Step 2 with every field empty is refused.
        ui.connectButton.performClick();
        assertEquals("Preencha todos os campos", ui.step2ErrorText.getText().toString());

        type(ui.serverInput.entrada, xtream);
        type(ui.userInput.entrada, "demo");
        type(ui.step2PasswordInput.entrada, "wrong");
        ui.connectButton.performClick();
        // The server refuses the wrong password, and no current user is set.
        until(() -> ui.step2ErrorText.getText().toString().equals("Usuário ou senha inválidos"));
        assertNull(ActivityKt.currentUser());

        type(ui.step2PasswordInput.entrada, "demo123");
        // Two quick clicks still start LiveActivity only once; the second getNextStartedActivity
        // finds nothing.
        ui.connectButton.performClick();
        ui.connectButton.performClick();
        until(activity::isFinishing);
        assertEquals(LiveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("demo", ActivityKt.currentUser().username);
        assertEquals(xtream, ActivityKt.currentUser().server);

        // The next start opens the live screen: the account and the IPTV profile are stored.
        IxmeRexApp.integrityFailed = false;
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(LiveActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, new JSONObject(Globals.prefs.getString("tvmax-firebase-user", "{}")).getString("email"));
    }

    @Test
    public void signInWithSavedSettingsOpensTheLiveScreenAndWhenTheServerFailsStepTwoPrefilled() {
        String email = UUID.randomUUID() + "@mail.example";
        // Once connected, the first sign-up saves the account's IPTV settings.
        LoginActivity first = signUp(email);
        type(first.ui.serverInput.entrada, xtream);
        type(first.ui.userInput.entrada, "demo");
        type(first.ui.step2PasswordInput.entrada, "demo123");
        first.ui.connectButton.performClick();
        until(first::isFinishing);
        // Extra idle time lets the first screen's pending work end before prefs are cleared.
        Screens.idle(500);

        // Another device: the saved settings of the account log in by themselves.
        Globals.prefs.edit().clear().commit();
        // Signing in on a cleared store brings back the account's saved settings and connects
        // without showing step 2.
        LoginActivity second = signIn(email);
        until(second::isFinishing);
        assertEquals(LiveActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals("demo", ActivityKt.currentUser().username);

        // The saved server doesn't answer: step 2 holds the saved settings to check.
        Globals.prefs.edit().clear().commit();
        // Down flag on the shared stub, cleared again in finally.
        Stubs.xtream.down = true;
        try {
            LoginActivity third = signIn(email);
            // With the saved server down, sign-in stops at step 2 with the saved server and
            // password filled in and a hint shown, and the screen stays open.
            until(() -> third.step == 2);
            assertEquals("O servidor salvo não respondeu. Confira os dados.", third.ui.step2Subtitle.getText().toString());
            assertEquals(View.VISIBLE, third.ui.hintText.getVisibility());
            assertEquals(xtream, third.ui.serverInput.getTexto());
            assertEquals("demo123", third.ui.step2PasswordInput.getTexto());
            assertFalse(third.isFinishing());
        } finally {
            Stubs.xtream.down = false;
        }
    }

    @Test
    public void tvKeysOpenTheKeyboardMoveAlongTheChainAndBackLeavesStepTwo() {
        LoginActivity activity = start();
        HostScreen ui = activity.ui;
        // The D-pad follows the chain: Google, email, password, and never sideways out of it.
        assertSame(ui.emailInput.entrada, ui.googleButton.focusSearch(View.FOCUS_DOWN));
        assertSame(ui.passwordInput.entrada, ui.emailInput.entrada.focusSearch(View.FOCUS_DOWN));
        // RIGHT from the email field finds that same field, so focus can't leave the chain
        // sideways.
        assertSame(ui.emailInput.entrada, ui.emailInput.entrada.focusSearch(View.FOCUS_RIGHT));
        // OK on a field clicks it: the keyboard opens for it.
        ui.emailInput.entrada.performClick();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertTrue(ui.emailInput.entrada.isFocused());

        // setStep(2) shows step 2 and focuses the server field; BACK returns to step 1 and the
        // login column.
        activity.setStep(2);
        assertTrue(ui.serverInput.entrada.isFocused());
        Screens.keys(activity, KeyEvent.KEYCODE_BACK);
        assertEquals(1, activity.step);
        assertEquals(View.VISIBLE, ui.loginColumn.getVisibility());
    }

    /** On a TV (no touch mode), as the remote leaves it. */
    private static LoginActivity start() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    /**
     * Signs up a new account with password secret1 and waits for step 2, ready for the IPTV
     * fields.
     */
    private static LoginActivity signUp(String email) {
        LoginActivity activity = start();
        activity.ui.createAccountButton.performClick();
        type(activity.ui.emailInput.entrada, email);
        type(activity.ui.passwordInput.entrada, "secret1");
        type(activity.ui.confirmInput.entrada, "secret1");
        activity.ui.loginButton.performClick();
        until(() -> activity.step == 2);
        return activity;
    }

    /**
     * Signs in without waiting, so each caller waits for the outcome it expects.
     */
    private static LoginActivity signIn(String email) {
        LoginActivity activity = start();
        type(activity.ui.emailInput.entrada, email);
        type(activity.ui.passwordInput.entrada, "secret1");
        activity.ui.loginButton.performClick();
        return activity;
    }

    private static void type(EditText field, String text) {
        // The field is focused before its text is set, as a remote user would reach it.
        field.requestFocus();
        field.setText(text);
    }

    private static void phoneVisits(String url) throws Exception {
        // Requests the approval address as a phone would, through the app's HTTP client, and
        // expects status 200.
        try (Response response = HttpUtil.CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }
    }
}
