package com.ixmerex.tv;

import android.app.Activity;
import android.content.Intent;

import com.ixmerex.tv.ui.LauncherActivity;
import com.ixmerex.tv.ui.login.LoginActivity;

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
        login();
        String screen = System.getProperty("screen", "");
        Class<?> first = screen.isEmpty() ? LauncherActivity.class : Class.forName(screen);
        Intent intent = new Intent().setClassName("com.ixmerex.app", first.getName());
        extras(intent, System.getProperty("extras", ""));
        org.robolectric.android.controller.ActivityController<? extends Activity> screenNow = null;
        Activity activity = null;
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: keys, no touch
        for (int hop = 0; intent != null && hop < 5; hop++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("== screen: " + cls.getName());
            activity = (screenNow = Robolectric.buildActivity(cls, intent).setup()).get();
            Screens.idle(Long.getLong("wait", 3000));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // -Dinstalls=true: the device lets the app install apps (its "unknown sources" setting).
        if (Boolean.getBoolean("installs")) shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        java.util.ArrayDeque<org.robolectric.android.controller.ActivityController<? extends Activity>> under = new java.util.ArrayDeque<>();
        for (String key : System.getProperty("keys", "").split(",")) {
            // -Dkeys=DPAD_DOWN,DPAD_CENTER,...: the remote's keys, pressed in turn once the screen has loaded.
            if (key.isEmpty()) continue;
            int code = android.view.KeyEvent.keyCodeFromString("KEYCODE_" + key.replace(":long", ""));
            if (key.endsWith(":long")) Screens.hold(activity, code); else Screens.press(activity, code); // KEY:long holds it
            Screens.idle(Long.getLong("keywait", 500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("== started: " + next.getAction() + " " + next.getData()); // a system screen (settings, installer)
            } else if (next != null) {
                // The screen that the key opens is followed (the keys after go to it); this one stays under it.
                System.out.println("== started: " + next.getComponent().getClassName() + " " + next.getExtras());
                show(activity);
                if (activity.isFinishing()) screenNow.pause().stop().destroy(); else under.push(screenNow.pause().stop());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = (screenNow = Robolectric.buildActivity(cls, next).setup()).get();
                Screens.idle(Long.getLong("wait", 3000));
            } else if (activity.isFinishing() && !under.isEmpty()) {
                // Back: the screen under it shows again.
                show(activity);
                screenNow.pause().stop().destroy();
                activity = (screenNow = under.pop().restart().resume()).get();
                System.out.println("== back to: " + activity.getClass().getName());
                Screens.idle(Long.getLong("wait", 3000));
            }
        }
        show(activity);
    }

    /** Prints the texts of the screen that shows and writes its picture to target/screens/<Activity>.png. */
    private static void show(Activity activity) throws Exception {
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

    /**
     * The login screen's options: -Daccounts=<file> gives the sign-in and Firestore stand-ins those accounts;
     * -Dcodelife=<s> is the device code's life; -Dapprove=<ms> is the phone's part, that long after the screen shows
     * the code it opens the address shown with that code.
     */
    private static void login() throws Exception {
        String accounts = System.getProperty("accounts", "");
        if (!accounts.isEmpty()) Stubs.firestore.accounts(java.nio.file.Paths.get(accounts));
        Stubs.signIn.expiresIn = Integer.getInteger("codelife", Stubs.signIn.expiresIn);
        long approve = Long.getLong("approve", -1);
        if (approve < 0) return;
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Activity shown : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                        .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
                    if (!(shown instanceof LoginActivity) || ((LoginActivity) shown).ui.qrOverlay.getVisibility() != android.view.View.VISIBLE) continue;
                    app.ui.HostScreen ui = ((LoginActivity) shown).ui;
                    String url = "https://" + ui.qrTitle.getText() + "?user_code=" + ui.codeText.getText();
                    new Thread(() -> {
                        try {
                            Thread.sleep(approve);
                            try (okhttp3.Response phone = app.http.HttpUtil.CLIENT.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                                System.out.println("== phone: " + url + " " + phone.code() + " " + phone.body().string());
                            }
                        } catch (Exception e) {
                            System.out.println("== phone: " + url + " " + e);
                        }
                    }).start();
                    return;
                }
                main.postDelayed(this, 100);
            }
        });
    }
}
