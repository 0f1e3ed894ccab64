package com.ixmerex.tv;

import android.app.Activity;
import android.content.Intent;

import com.ixmerex.tv.ui.LauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.Stubs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test): under Robolectric, as Android would, it creates IxmeRexApp and starts
 * LauncherActivity, or with -Dscreen=<activity class> that screen, behind the signature check. It follows the
 * screens that each one opens, lets their work run, prints the texts of the screen that shows and writes its
 * picture to target/screens/<name>.png. The stand-ins of stubs/ serve the app's outside services.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {
    /** Before the app is created: HttpUtil reads the stand-ins' address once, when it loads. */
    @BeforeClass
    public static void standIns() throws Exception {
        System.out.println("== stand-ins: Xtream server " + Stubs.startAll().baseUrl() + " (stubs/data/xtream.json)");
    }

    @Test
    public void start() throws Exception {
        String profiles = System.getProperty("profiles", "");
        if (!profiles.isEmpty()) {
            // -Dprofiles=<file>: saved profiles (prefs tvmax_config), $XTREAM naming the Xtream stand-in.
            String base = Stubs.startAll().baseUrl();
            String cfg = new String(java.nio.file.Files.readAllBytes(new File(profiles).toPath()), java.nio.charset.StandardCharsets.UTF_8)
                    .replace("$XTREAM_LOCALHOST", base.replace("127.0.0.1", "localhost")).replace("$XTREAM", base);
            util.Globals.prefs.edit().putString("tvmax_config", cfg).commit();
        }
        String playbacks = System.getProperty("playbacks", "");
        if (!playbacks.isEmpty()) {
            // -Dplaybacks=<file>: signed in to an account holding that document, its slots recorded for -Drecorded days (3).
            com.ixmerex.tv.ui.playbacks.PlaybacksActivityTest.seed(playbacks, Integer.getInteger("recorded", 3));
        }
        String screen = System.getProperty("screen", "");
        Class<?> first = screen.isEmpty() ? LauncherActivity.class : Class.forName(screen);
        Intent intent = new Intent().setClassName("com.ixmerex.app", first.getName());
        extras(intent, System.getProperty("extras", ""));
        Activity activity = null;
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: keys, no touch
        for (int hop = 0; intent != null && hop < 5; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("== screen: " + cls.getName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            Screens.idle(Long.getLong("wait", 3000));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        for (String key : System.getProperty("keys", "").split(",")) {
            // -Dkeys=DPAD_DOWN,DPAD_CENTER,...: the remote's keys, pressed in turn once the screen has loaded.
            if (key.isEmpty()) continue;
            int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + key.replace(":long", ""));
            if (key.endsWith(":long")) Screens.hold(activity, code); else Screens.press(activity, code); // KEY:long holds it
            Screens.idle(Long.getLong("keywait", 500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) System.out.println("== started: " + next.getComponent().getClassName() + " " + next.getExtras());
        }
        for (String text : Screens.texts(activity.getWindow().getDecorView())) System.out.println(text);
        File png = Screens.screenshot(activity, new File("target/screens/" + activity.getClass().getSimpleName() + ".png"));
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /**
     * -Dextras=name=value,...: the first screen's extras ({xtream} in a value is the Xtream stand-in's address;
     * name:i=1 is an int, name:b=false a boolean). With extras and no -Dprofiles, the stand-in's demo account is the signed-in profile.
     */
    private static void extras(Intent intent, String spec) throws Exception {
        if (spec.isEmpty()) return;
        String server = Stubs.startAll().baseUrl();
        if (System.getProperty("profiles", "").isEmpty()) util.Globals.prefs.edit().putString("tvmax_config", "{\"profiles\":[{\"server\":\"" + server
                + "\",\"username\":\"demo\",\"password\":\"demo123\"}],\"active\":0}").commit();
        for (String pair : spec.split(",")) {
            String name = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1).replace("{xtream}", server);
            if (name.endsWith(":i")) intent.putExtra(name.substring(0, name.length() - 2), Integer.parseInt(value));
            else if (name.endsWith(":b")) intent.putExtra(name.substring(0, name.length() - 2), Boolean.parseBoolean(value));
            else intent.putExtra(name, value);
        }
    }
}
