/*
 * Runs one scripted session in a fixed order. Listeners come first, then a print of the views
 * under android.R.id.content, then a VOD session through every control method. After that come
 * live play from the local server, a play of an unreachable URL, stop, and the update download.
 * Each step goes through show, which prints the call and its reply and then gives the looper time
 * for the step's effects, so later steps see the state that earlier ones left. Nothing is
 * asserted.
 */
package com.ixmerex.app;

import android.view.View;
import android.view.ViewGroup;

import com.getcapacitor.JSObject;
import com.ixmerex.tv.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.Stubs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example for the NativePlayer plug-in (not a test): under Robolectric, a Capacitor BridgeActivity
 * loads the plug-in, and each of its methods is called as the web page calls it (a PluginCall with JSObject data).
 * It prints what each call resolves and the events that the page's listeners get. Streams come from the Xtream
 * stand-in, the update APK from the update stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PluginHost.DeviceSurfaceView.class)
public class StartPlugin {
    /**
     * The base URL of the local server, used to build the session's stream URLs.
     */
    private static String xtream;

    @BeforeClass
    public static void standIns() throws Exception {
        xtream = Stubs.startAll().baseUrl();
        System.out.println("== stand-ins: Xtream server " + xtream);
    }

    @Test
    public void start() throws Exception {
        // All listeners are added before any call, so every event of the session ends up in
        // host.events.
        PluginHost host = new PluginHost().listen("vodTime", "vodReady", "firstFrame", "videoFormat", "vodEnded",
                "playerError", "subtitleChanging", "updateStatus");
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        System.out.println("== load: under android:id/content");
        for (int i = 0; i < content.getChildCount(); i++) System.out.println("  " + describe(content.getChildAt(i)));
        // %08X prints the colour as ARGB hex with the alpha included, so a fully transparent view
        // shows as 00000000.
        System.out.println(String.format("  web view background #%08X", shadowOf(host.bridge.getWebView()).getBackgroundColor()));

        String movie = xtream + "/movie/demo/demo123/503.ts";
        show(host, "playVod", new JSObject().put("url", movie).put("subVtt", "WEBVTT\n\n00:00.000 --> 00:03.000\nOlá\n"), 1500);
        show(host, "pause", new JSObject(), 0);
        show(host, "getInfo", new JSObject(), 0);
        show(host, "resume", new JSObject(), 0);
        show(host, "seekTo", new JSObject().put("ms", 2000), 300);
        show(host, "getInfo", new JSObject(), 0);
        show(host, "setSubtitle", new JSObject().put("subVtt", "WEBVTT\n\n00:00.000 --> 00:04.000\nOutra\n"), 300);
        show(host, "setSubtitleStyle", new JSObject().put("style", "yellow"), 0);
        show(host, "clearSubtitle", new JSObject(), 300);
        show(host, "getAudioTracks", new JSObject(), 0);
        show(host, "setAudioTrack", new JSObject().put("group", 1).put("track", 0), 300);
        show(host, "getAudioTracks", new JSObject(), 0);
        show(host, "setBounds", new JSObject().put("x", 10).put("y", 20).put("w", 400).put("h", 400), 0);
        // Child 1 is the video surface, to which setBounds has just given margins and a size.
        View surface = content.getChildAt(1);
        System.out.println("  video fitted at " + describe(surface));
        Screens.idle(3000);
        // before is taken after the idle, so the print below lists only the events that follow the
        // live play call.
        int before = host.events.size();
        show(host, "play", new JSObject().put("url", xtream + "/live/demo/demo123/101.ts"), 3000);
        System.out.println("  events: " + host.events.subList(before, host.events.size()));
        show(host, "getInfo", new JSObject(), 0);
        // The wait is 0 because the error comes later; await then runs up to 30 s of looper clock
        // until playerError arrives.
        show(host, "play", new JSObject().put("url", "http://127.0.0.1:9/live/demo/demo123/101.ts"), 0);
        host.await("playerError", 30_000);
        show(host, "stop", new JSObject(), 0);
        show(host, "downloadAndInstall", new JSObject().put("url", "http://updates.example/apk/ixmerex.apk"), 0);
        // finishDownloads fetches the enqueued APK through the local server and broadcasts
        // completion, which leads to the install intent printed next.
        host.finishDownloads();
        System.out.println("  install intent: " + shadowOf(host.activity).getNextStartedActivity());
        System.out.println("== events sent to the page");
        for (String e : host.events) System.out.println("  " + e);
    }

    /**
     * PluginHost.call waits up to 5 s for each reply; wait then adds idle time in real
     * milliseconds, and 0 adds none.
     */
    private static void show(PluginHost host, String method, JSObject data, long wait) {
        System.out.println("== " + method + " " + data + " -> " + host.call(method, data));
        if (wait > 0) Screens.idle(wait);
    }

    private static String describe(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Margins and size are shown only for MarginLayoutParams; width or height may print as -1
        // or -2, the MATCH_PARENT and WRAP_CONTENT values.
        String box = lp instanceof ViewGroup.MarginLayoutParams
                ? " at " + ((ViewGroup.MarginLayoutParams) lp).leftMargin + "," + ((ViewGroup.MarginLayoutParams) lp).topMargin
                + " size " + lp.width + "x" + lp.height : "";
        String bg = v.getBackground() instanceof android.graphics.drawable.ColorDrawable
                ? String.format(" background #%08X", ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor()) : "";
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, is marked hidden.
        return v.getClass().getSimpleName() + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + box + bg;
    }
}
