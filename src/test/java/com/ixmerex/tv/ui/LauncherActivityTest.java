/*
 * Checks where LauncherActivity leads. Without clearing IxmeRexApp.integrityFailed it shows the
 * blocking screen and starts nothing. With the flag cleared it finishes and opens LoginActivity,
 * or LiveActivity once prefs hold both a signed-in user and an IPTV profile.
 */
package com.ixmerex.tv.ui;

import android.content.Intent;

import com.ixmerex.tv.IxmeRexApp;
import com.ixmerex.tv.Screens;
import com.ixmerex.tv.ui.live.LiveActivity;
import com.ixmerex.tv.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Test
    public void unsignedCopyShowsTheBlockingScreenAndOpensNothing() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String texts = String.join("\n", Screens.texts(activity.getWindow().getDecorView()));
        assertTrue(texts, texts.contains("Cópia não oficial"));
        assertTrue(texts, texts.contains("modificada por terceiros"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAStoredUserItOpensTheLogin() {
        // Clearing the flag gets past the signature check that stops the first test at the
        // blocking screen.
        IxmeRexApp.integrityFailed = false;
        // A signed-in account with no IPTV profile still goes to the login.
        Globals.prefs.edit().putString("tvmax-firebase-user", "{\"uid\":\"u1\"}").commit();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withAUserAndAProfileItOpensTheLiveScreen() {
        IxmeRexApp.integrityFailed = false;
        // This profile has server, username and password all non-empty, with active 0. That is the
        // case where currentUser returns Credentials instead of null.
        Globals.prefs.edit()
                .putString("tvmax-firebase-user", "{\"uid\":\"u1\",\"email\":\"a@b.c\"}")
                .putString("tvmax_config", "{\"profiles\":[{\"server\":\"http://s\",\"username\":\"u\",\"password\":\"p\"}],\"active\":0}")
                .commit();
        assertEquals(LiveActivity.class.getName(), next().getComponent().getClassName());
    }

    private Intent next() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes once it has routed, unlike the blocking case. Its started intent
        // then names the screen it chose.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
