package com.ixmerex.app;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.getcapacitor.Bridge;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.MessageHandler;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginResult;
import com.ixmerex.tv.Screens;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.Stubs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The NativePlayer plug-in in its Capacitor host, under Robolectric: a BridgeActivity with the plug-in registered,
 * and calls made as the web page makes them (a PluginCall with its JSObject data, through Bridge.callPluginMethod).
 * What goes back to the page (MessageHandler.sendResponseMessage) is kept: each call's reply, and the events of
 * the listeners that addListener added.
 */
public final class PluginHost {
    public final BridgeActivity activity;
    public final Bridge bridge;
    /** The events sent to the page, in order: "name {data}". */
    public final List<String> events = new ArrayList<>();
    private final Map<String, String> replies = new HashMap<>();
    private final MessageHandler page;
    private int nextId;

    public PluginHost() {
        // The device's WebView, which Bridge checks for its minimum version.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
        // The device's H.264 decoder: Robolectric's MediaCodec hands each frame on as it is.
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        CodecProfileLevel level = new CodecProfileLevel();
        level.profile = CodecProfileLevel.AVCProfileHigh;
        level.level = CodecProfileLevel.AVCLevel52;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.avc.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc)
                        .setProfileLevels(new CodecProfileLevel[] {level})
                        .setColorFormats(new int[] {CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
        ShadowMediaCodec.addDecoder("device.avc.decoder", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
        // and its AAC decoder.
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
        CodecProfileLevel lc = new CodecProfileLevel();
        lc.profile = CodecProfileLevel.AACObjectLC;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("device.aac.decoder")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac)
                        .setProfileLevels(new CodecProfileLevel[] {lc}).build()).build());
        ShadowMediaCodec.addDecoder("device.aac.decoder", new ShadowMediaCodec.CodecConfig(100_000, 100_000, (in, out) -> out.put(in)));
        ActivityController<BridgeActivity> controller = Robolectric.buildActivity(BridgeActivity.class);
        controller.get().registerPlugin(NativePlayerPlugin.class);
        activity = controller.setup().get();
        bridge = activity.getBridge();
        page = new MessageHandler(bridge, bridge.getWebView(), null) {
            @Override
            public void sendResponseMessage(PluginCall call, PluginResult ok, PluginResult error) {
                synchronized (replies) {
                    if (call.getMethodName().equals("addListener")) events.add(call.getString("eventName") + " " + ok);
                    else replies.put(call.getCallbackId(), error != null ? "rejected " + error : "resolved " + (ok == null ? "" : ok));
                }
                super.sendResponseMessage(call, ok, error);
            }
        };
    }

    /** Adds a listener for each event, as the page's addListener(name, callback) does. */
    public PluginHost listen(String... names) {
        for (String name : names) send("addListener", new JSObject().put("eventName", name));
        Screens.idle(100);
        return this;
    }

    /** Calls method with data and lets the main looper run until the reply comes (at most 5 s); returns the reply. */
    public String call(String method, JSObject data) {
        String id = send(method, data);
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Screens.idle(20);
            synchronized (replies) {
                if (replies.containsKey(id)) return replies.get(id);
            }
        }
        return "no reply";
    }

    private String send(String method, JSObject data) {
        String id = String.valueOf(++nextId);
        bridge.callPluginMethod("NativePlayer", method, new PluginCall(page, "NativePlayer", id, method, data));
        return id;
    }

    /**
     * Does what the system's download service does with the requests enqueued so far: fetches each URL (through
     * the stand-ins' server, as the app's client does for fixed hosts), saves it where the request says, marks it
     * successful (or failed) and broadcasts ACTION_DOWNLOAD_COMPLETE.
     */
    public void finishDownloads() throws Exception {
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        for (long id = 0; id <= downloads.getRequestCount(); id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            ShadowDownloadManager.ShadowRequest shadow = request == null ? null : Shadow.extract(request);
            if (shadow == null || shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            HttpURLConnection http = (HttpURLConnection) new URL(Stubs.startAll().baseUrl() + shadow.getUri().getPath()).openConnection();
            http.setRequestProperty("X-Original-Host", shadow.getUri().getHost());
            boolean ok = http.getResponseCode() == 200;
            if (ok) {
                try (InputStream in = http.getInputStream()) {
                    Files.copy(in, new File(shadow.getDestination().getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            shadow.setStatus(ok ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        Screens.idle(200);
    }

    /** A device's SurfaceView, whose holder has a Surface once it is made (Robolectric's has none), for the video to go to. */
    @Implements(SurfaceView.class)
    public static class DeviceSurfaceView extends ShadowSurfaceView {
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            private final Surface surface = new Surface(new SurfaceTexture(0));

            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Rect getSurfaceFrame() {
                return new Rect();
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** Runs the main looper, its clock going ten times as fast as real time, until event has been sent (at most clockMs). */
    public boolean await(String event, long clockMs) {
        for (long t = 0; t < clockMs; t += 200) {
            if (!events(event).isEmpty()) return true;
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return !events(event).isEmpty();
    }

    /** The events sent so far whose name is name, with their data. */
    public List<String> events(String name) {
        List<String> out = new ArrayList<>();
        synchronized (replies) {
            for (String e : events) if (e.startsWith(name + " ")) out.add(e);
        }
        return out;
    }
}
