/*
 * Drives the NativePlayer plug-in end to end through PluginHost, the way the web page would. Each
 * test builds a fresh host, adds the listeners it needs, calls plug-in methods and checks the
 * replies, the events sent back and the views under android.R.id.content. Media comes from the
 * local server that Stubs.startAll starts. Most player tests begin with playing(), which returns
 * only after the first videoFormat event. Waits run on the looper's clock through await and call,
 * so a budget such as 60 s of clock is much shorter in real time.
 */
package com.ixmerex.app;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;

import com.getcapacitor.JSObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import stubs.Stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DeviceSurfaceView gives the SurfaceView a holder with a real Surface for the decoded video to go
 * to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PluginHost.DeviceSurfaceView.class)
public class NativePlayerPluginTest {
    private static String movie;

    @BeforeClass
    public static void standIns() throws Exception {
        // Built once for the class; playing() and the tests that use it play this URL.
        movie = Stubs.startAll().baseUrl() + "/movie/demo/demo123/503.ts";
    }

    @Test
    public void loadPutsBackdropVideoAndSubtitlesAroundATransparentWebView() {
        PluginHost host = new PluginHost();
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        // The child order is what is checked here: 0 is a backdrop of colour #05050A, 1 is the
        // video SurfaceView and 3 is the SubtitleView; child 2 is not checked.
        assertEquals(Color.parseColor("#05050A"), ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertTrue(content.getChildAt(1) instanceof SurfaceView);
        assertTrue(content.getChildAt(3) instanceof SubtitleView);
        assertEquals(Color.TRANSPARENT, shadowOf(host.bridge.getWebView()).getBackgroundColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) ((View) host.bridge.getWebView().getParent()).getBackground()).getColor());
    }

    @Test
    public void playVodSendsThePlaybackEventsToTheEnd() {
        PluginHost host = playing();
        // await runs up to 60 s of looper clock, about 6 s of real time, for the movie to play to
        // its end.
        assertTrue(host.await("vodEnded", 60_000));
        assertEquals("videoFormat {\"width\":1280,\"height\":720,\"fps\":0}", host.events("videoFormat").get(0));
        assertFalse(host.events("firstFrame").isEmpty());
        assertEquals("vodReady {\"duration\":3960}", host.events("vodReady").get(0));
        // The message argument prints every event if no vodTime event shows the full duration
        // while playing.
        assertTrue(String.valueOf(host.events), host.events("vodTime").stream().anyMatch(e -> e.contains("\"duration\":3960,\"playing\":true")));
    }

    @Test
    public void anUnreachableStreamIsReportedAsPlayerError() {
        PluginHost host = new PluginHost().listen("playerError");
        host.call("play", new JSObject().put("url", "http://127.0.0.1:9/live/demo/demo123/101.ts"));
        assertTrue(host.await("playerError", 30_000));
        assertTrue(host.events.get(0), host.events.get(0).contains("\"errorCode\":2001"));
    }

    @Test
    public void aStreamThatKeepsFailingIsReportedAsPlayerErrorOnceTheReconnectsRunOut() throws Exception {
        PluginHost host = new PluginHost().listen("playerError");
        host.call("play", new JSObject().put("url", Stubs.startAll().baseUrl() + "/player_api.php?username=demo&password=demo123"));
        // With 60 s of clock allowed, playerError is expected only after the player's reconnects
        // are used up; a shorter await could end first.
        assertTrue(host.await("playerError", 60_000));
        assertTrue(host.events.get(0), host.events.get(0).contains("\"errorCode\":3003"));
    }

    @Test
    public void pauseSeekGetInfoAndStop() {
        PluginHost host = playing();
        host.call("pause", new JSObject());
        // Pausing before the seek keeps the position at exactly 2000 when getInfo reads it.
        host.call("seekTo", new JSObject().put("ms", 2000));
        assertEquals("resolved {\"position\":2000,\"duration\":3960,\"playing\":false}", host.call("getInfo", new JSObject()));
        host.call("resume", new JSObject());
        assertTrue(host.call("getInfo", new JSObject()).contains("\"playing\":true"));
        host.call("stop", new JSObject());
        // stop hides the video view rather than removing it: child 1 is still there, now GONE.
        assertEquals(View.GONE, ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(1).getVisibility());
    }

    @Test
    public void subtitlesAreWrittenShownStyledAndCleared() throws Exception {
        PluginHost host = playing();
        File vtt = new File(host.activity.getCacheDir(), "tvmax_sub.vtt");
        // playVod's subVtt is written to tvmax_sub.vtt in the cache dir; setSubtitle below
        // overwrites the same file and sends exactly one subtitleChanging event.
        assertTrue(Files.readString(vtt.toPath()).contains("Olá"));
        host.call("setSubtitle", new JSObject().put("subVtt", "WEBVTT\n\n00:00.000 --> 00:04.000\nOutra\n"));
        assertTrue(Files.readString(vtt.toPath()).contains("Outra"));
        assertEquals(1, host.events("subtitleChanging").size());
        SubtitleView subtitles = (SubtitleView) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(3);
        host.call("setSubtitleStyle", new JSObject().put("style", "yellow"));
        // The applied caption style is read by reflection from SubtitleView's style field;
        // "yellow" must map to a foreground of #FFEB3B.
        assertEquals(Color.parseColor("#FFEB3B"), ((CaptionStyleCompat) ReflectionHelpers.getField(subtitles, "style")).foregroundColor);
        host.call("clearSubtitle", new JSObject());
        assertEquals(View.GONE, subtitles.getVisibility());
    }

    @Test
    public void audioTracksAreListedAndOneIsChosen() {
        PluginHost host = playing();
        // Each audio track is reported by group and track index with its label; at the start, the
        // "en" track in group 2 is selected.
        assertEquals("resolved {\"tracks\":[{\"group\":1,\"track\":0,\"label\":\"pt\",\"selected\":false},"
                + "{\"group\":2,\"track\":0,\"label\":\"en\",\"selected\":true}]}", host.call("getAudioTracks", new JSObject()));
        host.call("setAudioTrack", new JSObject().put("group", 1).put("track", 0));
        // No event is named "never", so this only runs the looper for 300 ms of clock to let the
        // track change take effect.
        host.await("never", 300);
        assertTrue(host.call("getAudioTracks", new JSObject()).contains("\"label\":\"pt\",\"selected\":true"));
    }

    @Test
    public void setBoundsFitsTheVideoInsideKeepingItsShape() {
        PluginHost host = playing();
        host.call("setBounds", new JSObject().put("x", 10).put("y", 20).put("w", 400).put("h", 400));
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        for (int child : new int[] {1, 3}) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getChildAt(child).getLayoutParams();
            // Worked example: the 1280x720 video in the 400x400 box takes the full width of 400
            // and a height of 400*720/1280 = 225. It is centred vertically, so top = 20 + (400 -
            // 225) / 2 = 107 after integer division. The subtitles (child 3) get the same box.
            assertEquals("10,107 400x225", lp.leftMargin + "," + lp.topMargin + " " + lp.width + "x" + lp.height);
        }
    }

    @Test
    public void downloadAndInstallSavesTheApkAndOpensTheInstaller() throws Exception {
        PluginHost host = new PluginHost().listen("updateStatus");
        assertEquals("resolved {\"status\":\"downloading\"}",
                host.call("downloadAndInstall", new JSObject().put("url", "http://updates.example/apk/ixmerex.apk")));
        host.finishDownloads();
        Intent install = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a FileProvider content URI for the saved file, with the APK MIME
        // type.
        assertEquals("content://com.ixmerex.app.fileprovider/downloads/ixmerex-update.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // This is the second event sent to the page; the first is not checked.
        assertEquals("updateStatus {\"status\":\"installing\"}", host.events.get(1));
        assertTrue(new File(host.activity.getExternalFilesDir("Download"), "ixmerex-update.apk").length() > 0);
    }

    @Test
    public void aFailedDownloadIsReportedAsAnError() throws Exception {
        PluginHost host = new PluginHost().listen("updateStatus");
        host.call("downloadAndInstall", new JSObject().put("url", "http://updates.example/apk/missing.apk"));
        host.finishDownloads();
        // finishDownloads marks this request failed when the server does not answer 200; the
        // plug-in then sends an error status and opens no installer.
        assertEquals("updateStatus {\"status\":\"error\"}", host.events.get(1));
        assertEquals(null, shadowOf(host.activity).getNextStartedActivity());
    }

    /** A host playing the stand-in's movie (with a subtitle), its listeners added, once it is ready. */
    private static PluginHost playing() {
        // Listeners are added before playVod so no early event is missed; videoFormat serves as
        // the sign that playback is under way.
        PluginHost host = new PluginHost().listen("vodTime", "vodReady", "firstFrame", "videoFormat", "vodEnded", "subtitleChanging");
        host.call("playVod", new JSObject().put("url", movie).put("subVtt", "WEBVTT\n\n00:00.000 --> 00:03.000\nOlá\n"));
        assertTrue(host.await("videoFormat", 10_000));
        return host;
    }
}
