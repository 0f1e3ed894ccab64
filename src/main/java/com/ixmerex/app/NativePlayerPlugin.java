/*
 * Plays live and on-demand video in a native media3 ExoPlayer whose SurfaceView sits behind a
 * transparent WebView, with a SubtitleView laid over the WebView, and gives the web page control
 * of it. JS calls play or playVod to load a source, setBounds to place the picture, and the
 * subtitle, audio-track and pause/seek methods to adjust it. All view and player work is posted to
 * the UI thread. ensurePlayer keeps one player and rebuilds it when none exists or the mode
 * switches between "live" and "vod", each with its own buffering. Player listeners send events
 * such as firstFrame, vodTime, vodReady and playerError to JS, and errors and live stream ends
 * schedule reconnectRunnable, which reloads from currentUrl and currentSubUri. Separately,
 * downloadAndInstall fetches an APK through DownloadManager and opens the package installer once
 * the download succeeds.
 */
package com.ixmerex.app;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

@CapacitorPlugin(name = "NativePlayer")
public class NativePlayerPlugin extends Plugin {

    /**
     * The single player, created by ensurePlayer and released on a mode change or on destroy; null
     * before the first play or playVod.
     */
    private ExoPlayer player;
    private SurfaceView surfaceView;
    /**
     * Full-screen view inserted at index 0 of the content view, so it sits behind both the video
     * surface and the WebView.
     */
    private View backdrop;
    private SubtitleView subtitleView;
    /**
     * subLp and lp are kept as fields because applyLayout changes their margins and sizes in place
     * and then reapplies them.
     */
    private FrameLayout.LayoutParams subLp;
    private FrameLayout.LayoutParams lp;
    /**
     * bx, by, bw and bh are the requested bounds in physical pixels from setBounds. vw and vh are
     * the displayed video size with the pixel aspect ratio applied, and each new play resets them
     * to 0 so applyLayout fills the bounds until a size is known.
     */
    private int bx=0, by=0, bw=0, bh=0, vw=0, vh=0;
    /**
     * The source that reconnects and subtitle changes rebuild from; null means nothing is loaded,
     * which makes reconnectRunnable, setSubtitle and clearSubtitle leave the player alone.
     */
    private String currentUrl = null;
    private String currentSubUri = null;
    /**
     * Decides whether STATE_ENDED triggers a reconnect or a vodEnded event, and whether a
     * reconnect restarts at the default position or resumes where playback was.
     */
    private boolean isLive = false;
    private String playerMode = null;
    /**
     * Counts reconnects scheduled since the last rendered frame; play, playVod, stop and
     * onRenderedFirstFrame set it back to 0.
     */
    private int reconnectAttempts = 0;
    private static final int RECONNECT_RESET_OK = 0;
    private static final int MAX_RECONNECTS = 10;
    /**
     * One main-thread handler carries both the time ticks and the reconnects, so each is cancelled
     * separately with removeCallbacks on its own runnable.
     */
    private final Handler timeHandler = new Handler(Looper.getMainLooper());
    private boolean timeRunning = false;
    /**
     * Sends position, duration, playing and buffering to JS. Position is clamped to at least 0,
     * and duration is 0 while the player reports TIME_UNSET.
     */
    private final Runnable timeTick = new Runnable() { @Override public void run() {
        if (player != null) {
            JSObject e = new JSObject();
            long dur = player.getDuration();
            e.put("position", Math.max(0, player.getCurrentPosition()));
            e.put("duration", dur != C.TIME_UNSET ? Math.max(0, dur) : 0);
            e.put("playing", player.isPlaying());
            e.put("buffering", player.getPlaybackState() == Player.STATE_BUFFERING);
            notifyListeners("vodTime", e);
        }
        // The tick reposts itself every 500 ms only while timeRunning is set; stopTimeTicks clears
        // the flag and removes the pending post, which ends the loop.
        if (timeRunning) timeHandler.postDelayed(this, 500);
    }};

    private final Runnable reconnectRunnable = new Runnable() { @Override public void run() {
        if (player == null || currentUrl == null) return;
        try {
            // The position is read before setMediaItem resets it, so a VOD at 125000 ms is
            // reloaded and then seeks to 125000. Live sources and a position of 0 start at the
            // default position.
            long resumePos = isLive ? C.TIME_UNSET : player.getCurrentPosition();
            player.setMediaItem(buildItem(currentUrl, currentSubUri));
            player.prepare();
            if (!isLive && resumePos != C.TIME_UNSET && resumePos > 0) {
                player.seekTo(resumePos);
            }
            player.setPlayWhenReady(true);
        } catch (Exception ignored) {}
    }};

    /**
     * -1 means no download is being tracked.
     */
    private long downloadId = -1;
    private android.content.BroadcastReceiver downloadReceiver = null;

    @Override
    public void load() {
        // Adding and restyling views must happen on the UI thread, and any failure here leaves the
        // fields that were not reached null.
        getActivity().runOnUiThread(() -> {
            try {
                WebView wv = getBridge().getWebView();
                ViewGroup parent = (ViewGroup) getActivity().findViewById(android.R.id.content);

                backdrop = new View(getContext());
                backdrop.setBackgroundColor(Color.parseColor("#05050A"));
                parent.addView(backdrop, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                surfaceView = new SurfaceView(getContext());
                // The surface starts at 1x1 and hidden until setBounds and playback give it a real
                // rectangle.
                lp = new FrameLayout.LayoutParams(1, 1);
                surfaceView.setVisibility(View.GONE);
                // Index 1 places the surface just above the backdrop. The subtitle view is added
                // without an index, so it goes to the end, above the WebView.
                parent.addView(surfaceView, 1, lp);

                subtitleView = new SubtitleView(getContext());
                subLp = new FrameLayout.LayoutParams(1, 1);
                subtitleView.setVisibility(View.GONE);
                // Ignoring styles carried in the cues lets applySubStyle decide how every caption
                // looks.
                subtitleView.setApplyEmbeddedStyles(false);
                applySubStyle("shadow");
                parent.addView(subtitleView, subLp);

                // Make the web view and its ancestors transparent so the video behind shows through
                wv.setBackgroundColor(Color.TRANSPARENT);
                // Walks up from the WebView and stops at the content view, so no view above
                // android.R.id.content is changed.
                android.view.ViewParent vp = wv.getParent();
                while (vp instanceof View) {
                    ((View) vp).setBackgroundColor(Color.TRANSPARENT);
                    if (vp == parent) break;
                    vp = vp.getParent();
                }
            } catch (Exception ignored) {}
        });
    }

    /**
     * Letterboxes the video inside the bounds. For bounds of 1920x1080 at (0,0) and a video of
     * 1440x1080, scale = min(1.333, 1.0) = 1.0, giving w=1440, h=1080, x=240 and y=0. Until both
     * sizes are known, the raw bounds are used.
     */
    private void applyLayout() {
        if (lp == null || surfaceView == null) return;
        int x=bx, y=by, w=bw, h=bh;

        // Fit the video inside the bounds, keeping its aspect ratio and centering it
        if (vw>0 && vh>0 && bw>0 && bh>0) {
            double scale = Math.min((double)bw/vw, (double)bh/vh);
            w = (int) Math.round(vw*scale);
            h = (int) Math.round(vh*scale);
            x = bx + (bw - w)/2;
            y = by + (bh - h)/2;
        }
        lp.leftMargin=x; lp.topMargin=y;
        // Width and height never go below 1, so zero bounds still keep a 1x1 view instead of a
        // size of 0.
        lp.width=Math.max(1,w); lp.height=Math.max(1,h);
        surfaceView.setLayoutParams(lp);

        // The subtitle view gets exactly the video rectangle, so captions are placed over the
        // picture and not over the letterbox bars.
        if (subtitleView != null && subLp != null) {
            subLp.leftMargin=x; subLp.topMargin=y;
            subLp.width=Math.max(1,w); subLp.height=Math.max(1,h);
            subtitleView.setLayoutParams(subLp);
        }
    }

    /**
     * Returns at once when a player already exists for this mode. Otherwise the old player is
     * released after its pending tick and reconnect posts are cancelled, so they don't fire for
     * the old source.
     */
    private void ensurePlayer(String mode) {
        if (player != null && mode.equals(playerMode)) return;
        if (player != null) {
            stopTimeTicks();
            timeHandler.removeCallbacks(reconnectRunnable);
            player.release();
            player = null;
        }
        playerMode = mode;

        // Both connection and read timeouts are 20 seconds, and redirects are followed, including
        // between http and https.
        OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .build();

        OkHttpDataSource.Factory okFactory = new OkHttpDataSource.Factory(client)
            .setUserAgent("Mozilla/5.0 (Linux; Android 9; Android TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Safari/537.36");

        DefaultDataSource.Factory dsFactory = new DefaultDataSource.Factory(getContext(), okFactory);
        // The policy lets a failing load be retried at least 6 times before it surfaces as a
        // player error.
        DefaultMediaSourceFactory msFactory = new DefaultMediaSourceFactory(getContext())
            .setDataSourceFactory(dsFactory)
            .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(6));

        androidx.media3.exoplayer.DefaultLoadControl loadControl;
        // Both modes buffer between 15 s and 50 s. Live starts after 1.5 s of buffer and resumes
        // after 5 s following a rebuffer, while VOD waits for 5 s and 10 s.
        if ("live".equals(mode)) {
            loadControl = new androidx.media3.exoplayer.DefaultLoadControl.Builder()
                .setBufferDurationsMs(15_000, 50_000, 1_500, 5_000).build();
        } else {
            loadControl = new androidx.media3.exoplayer.DefaultLoadControl.Builder()
                .setBufferDurationsMs(15_000, 50_000, 5_000, 10_000).build();
        }

        player = new ExoPlayer.Builder(getContext())
            .setLoadControl(loadControl)
            .setMediaSourceFactory(msFactory)
            .build();
        player.setVideoSurfaceView(surfaceView);

        player.addListener(new Player.Listener() {
            @Override public void onPlayerError(PlaybackException err) {
                // Falling behind the live window jumps back to the live edge and prepares again,
                // without using up a reconnect attempt.
                if (err.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                    player.seekToDefaultPosition();
                    player.prepare();
                    return;
                }
                int code = err.errorCode;
                // Connection failures are reported to JS; any other error schedules a reconnect,
                // until MAX_RECONNECTS of them have run without a frame; then it is reported too
                if (code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
                    || code == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
                    || reconnectAttempts >= MAX_RECONNECTS) {
                    JSObject ev = new JSObject();
                    ev.put("message", err.getMessage());
                    ev.put("errorCode", code);
                    notifyListeners("playerError", ev);
                    return;
                }
                timeHandler.removeCallbacks(reconnectRunnable);
                reconnectAttempts++;
                // Attempts 1 to 3 wait 1.5 s and later attempts wait 4 s. Once 10 reconnects have
                // been scheduled without a frame, the next error is reported instead.
                long delay = reconnectAttempts <= 3 ? 1500L : 4000L;
                timeHandler.postDelayed(reconnectRunnable, delay);
            }

            @Override public void onRenderedFirstFrame() {
                // A rendered frame proves the source works, so the backoff starts over at the
                // short delay.
                reconnectAttempts = 0;
                notifyListeners("firstFrame", new JSObject());
            }

            @Override public void onVideoSizeChanged(VideoSize sz) {
                // Corrects for non-square pixels: 720x576 with a ratio of 1.422 gives vw =
                // round(1023.84) = 1024 and vh = 576. The videoFormat event still reports the
                // coded 720x576.
                float par = sz.pixelWidthHeightRatio > 0 ? sz.pixelWidthHeightRatio : 1.0f;
                vw = Math.round(sz.width * par);
                vh = sz.height;
                applyLayout();

                try {
                    JSObject fe = new JSObject();
                    fe.put("width", sz.width);
                    fe.put("height", sz.height);
                    Format vf = (player != null) ? player.getVideoFormat() : null;
                    // fps is 0.0 when the format is missing or its frame rate is not positive or
                    // is NaN.
                    fe.put("fps", (vf != null && vf.frameRate > 0 && !Float.isNaN(vf.frameRate))
                        ? vf.frameRate : 0.0f);
                    notifyListeners("videoFormat", fe);
                } catch (Exception ignored) {}
            }

            @Override public void onCues(CueGroup cueGroup) {
                if (subtitleView != null) {
                    subtitleView.setCues(cueGroup.cues);
                }
            }

            @Override public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED) {
                    // A live stream that ends is treated as a dropped connection and reloaded
                    // after 1 s, or 4 s from the fourth attempt on. This path shares the error
                    // path's counter, so repeated ends also push later errors toward being
                    // reported.
                    if (isLive && currentUrl != null) {
                        timeHandler.removeCallbacks(reconnectRunnable);
                        reconnectAttempts++;
                        long delay = reconnectAttempts <= 3 ? 1000L : 4000L;
                        timeHandler.postDelayed(reconnectRunnable, delay);
                    } else {
                        notifyListeners("vodEnded", new JSObject());
                    }
                } else if (state == Player.STATE_READY) {
                    JSObject e = new JSObject();
                    // Fires on every move into READY, including after each rebuffer, with duration
                    // 0 while it is unknown.
                    long dur = player.getDuration();
                    e.put("duration", dur == C.TIME_UNSET ? 0 : dur);
                    notifyListeners("vodReady", e);
                }
            }
        });
    }

    /**
     * A subtitle URI adds a single side-loaded WebVTT track flagged default, so the player selects
     * it without any extra track selection.
     */
    private MediaItem buildItem(String url, String subUri) {
        MediaItem.Builder b = new MediaItem.Builder().setUri(url);
        if (subUri != null) {
            MediaItem.SubtitleConfiguration sub = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(subUri))
                .setMimeType(MimeTypes.TEXT_VTT)
                .setLanguage("pt")
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build();
            b.setSubtitleConfigurations(Collections.singletonList(sub));
        }
        return b.build();
    }

    private void startTimeTicks() {
        // This guard keeps a second call from posting a second loop, which would double the event
        // rate.
        if (timeRunning) return;
        timeRunning = true;
        timeHandler.postDelayed(timeTick, 500);
    }
    private void stopTimeTicks() {
        timeRunning = false;
        timeHandler.removeCallbacks(timeTick);
    }

    @PluginMethod
    public void play(PluginCall call) {
        String url = call.getString("url");
        // A missing url is rejected on the calling thread before any UI work is posted.
        if (url == null) { call.reject("sem url"); return; }
        getActivity().runOnUiThread(() -> {
            try {
                // Live playback shows no subtitles and sends no vodTime ticks, so both are turned
                // off here whatever the previous mode was.
                ensurePlayer("live");
                stopTimeTicks();
                isLive = true;
                reconnectAttempts = 0;
                timeHandler.removeCallbacks(reconnectRunnable);
                vw = 0; vh = 0;
                currentUrl = url;
                currentSubUri = null;
                if (subtitleView != null) subtitleView.setVisibility(View.GONE);
                if (surfaceView != null) surfaceView.setVisibility(View.VISIBLE);
                // Live items are built straight from the URL, without buildItem, because no
                // subtitle applies.
                player.setMediaItem(MediaItem.fromUri(url));
                player.prepare();
                player.setPlayWhenReady(true);
                call.resolve();
            } catch (Exception e) { call.reject(e.getMessage()); }
        });
    }

    @PluginMethod
    public void playVod(PluginCall call) {
        String url = call.getString("url");
        // An absent or empty subVtt plays without subtitles. If writing the file fails, writeSub
        // returns null and playback continues without them.
        String subVtt = call.getString("subVtt", null);
        if (url == null) { call.reject("sem url"); return; }
        getActivity().runOnUiThread(() -> {
            try {
                ensurePlayer("vod");
                isLive = false;
                reconnectAttempts = 0;
                timeHandler.removeCallbacks(reconnectRunnable);
                vw = 0; vh = 0;
                currentUrl = url;
                String vttUri = (subVtt != null && subVtt.length() > 0) ? writeSub(subVtt) : null;
                currentSubUri = vttUri;
                if (surfaceView != null) surfaceView.setVisibility(View.VISIBLE);
                if (subtitleView != null) subtitleView.setVisibility(View.VISIBLE);
                player.setMediaItem(buildItem(url, vttUri));
                player.prepare();
                player.setPlayWhenReady(true);
                // Ticks start only after the new item is set, so the first vodTime refers to the
                // new source.
                startTimeTicks();
                call.resolve();
            } catch (Exception e) { call.reject(e.getMessage()); }
        });
    }

    /**
     * Writes to one fixed cache file, so each call replaces the previous subtitle. Returns the
     * file URI string, or null on any failure.
     */
    private String writeSub(String vtt) {
        try {
            File f = new File(getContext().getCacheDir(), "tvmax_sub.vtt");
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(vtt.getBytes("UTF-8"));
            fos.close();
            return Uri.fromFile(f).toString();
        } catch (Exception e) { return null; }
    }

    @PluginMethod public void pause(PluginCall call) { getActivity().runOnUiThread(() -> { if (player != null) player.setPlayWhenReady(false); call.resolve(); }); }
    @PluginMethod public void resume(PluginCall call) { getActivity().runOnUiThread(() -> { if (player != null) player.setPlayWhenReady(true); call.resolve(); }); }
    @PluginMethod public void seekTo(PluginCall call) {
        // The position arrives from JS as a double in milliseconds and is truncated to a long,
        // with 0 as the default.
        long ms = (long) call.getDouble("ms", 0.0).doubleValue();
        getActivity().runOnUiThread(() -> { if (player != null) player.seekTo(ms); call.resolve(); });
    }
    /**
     * With no player, the call resolves with an empty object.
     */
    @PluginMethod public void getInfo(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            JSObject out = new JSObject();
            if (player != null) {
                long dur = player.getDuration();
                out.put("position", Math.max(0, player.getCurrentPosition()));
                out.put("duration", dur != C.TIME_UNSET ? Math.max(0, dur) : 0);
                out.put("playing", player.isPlaying());
            }
            call.resolve(out);
        });
    }

    @PluginMethod
    public void setSubtitle(PluginCall call) {
        String subVtt = call.getString("subVtt", null);
        getActivity().runOnUiThread(() -> {
            try {
                if (player == null || currentUrl == null) { call.resolve(); return; }
                // The position is captured before the reload. setMediaItem is called with
                // resetPosition false, and seekTo then restores the position explicitly after
                // prepare.
                long pos = player.getCurrentPosition();
                String vttUri = (subVtt != null && subVtt.length() > 0) ? writeSub(subVtt) : null;
                currentSubUri = vttUri;
                if (subtitleView != null) subtitleView.setVisibility(vttUri != null ? View.VISIBLE : View.GONE);
                // Sent before the reload, so the page hears of the change before the source is
                // swapped.
                notifyListeners("subtitleChanging", new JSObject());
                player.setMediaItem(buildItem(currentUrl, vttUri), false);
                player.prepare();
                player.seekTo(pos);
                player.setPlayWhenReady(true);
            } catch (Exception ignored) {}
            call.resolve();
        });
    }

    @PluginMethod
    public void clearSubtitle(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            try {
                if (subtitleView != null) {
                    // On-screen cues are cleared first, so an old caption disappears even when
                    // nothing is loaded and the method returns early.
                    subtitleView.setCues(new java.util.ArrayList<>());
                    subtitleView.setVisibility(View.GONE);
                }
                if (player == null || currentUrl == null) { call.resolve(); return; }
                long pos = player.getCurrentPosition();
                currentSubUri = null;
                player.setMediaItem(buildItem(currentUrl, null), false);
                player.prepare();
                player.seekTo(pos);
                player.setPlayWhenReady(true);
            } catch (Exception ignored) {}
            call.resolve();
        });
    }

    @PluginMethod
    public void setSubtitleStyle(PluginCall call) {
        String style = call.getString("style", "shadow");
        getActivity().runOnUiThread(() -> {
            applySubStyle(style);
            call.resolve();
        });
    }

    /**
     * Unknown or null style names fall back to "shadow". size is a fraction of the view height:
     * 0.0533 normally and 0.075 for "large".
     */
    private void applySubStyle(String style) {
        if (subtitleView == null) return;
        if (style == null) style = "shadow";
        int fg = Color.WHITE, bg = Color.TRANSPARENT, edge = CaptionStyleCompat.EDGE_TYPE_OUTLINE;
        float size = 0.0533f;
        switch (style) {
            case "yellow":
                fg = Color.parseColor("#FFEB3B");
                edge = CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW;
                break;
            case "outline":
                edge = CaptionStyleCompat.EDGE_TYPE_OUTLINE;
                break;
            case "box":
                bg = Color.parseColor("#E6000000");
                edge = CaptionStyleCompat.EDGE_TYPE_NONE;
                break;
            case "semi":
                bg = Color.parseColor("#80000000");
                edge = CaptionStyleCompat.EDGE_TYPE_NONE;
                break;
            case "large":
                size = 0.075f;
                bg = Color.parseColor("#E6000000");
                edge = CaptionStyleCompat.EDGE_TYPE_NONE;
                break;
            case "shadow":
            default:
                edge = CaptionStyleCompat.EDGE_TYPE_DROP_SHADOW;
                break;
        }
        // Every style shares a transparent window color, black edges and a bold default typeface;
        // only foreground, background, edge type and size vary.
        subtitleView.setStyle(new CaptionStyleCompat(fg, bg, Color.TRANSPARENT,
            edge, Color.BLACK, Typeface.DEFAULT_BOLD));
        subtitleView.setFractionalTextSize(size);
    }

    @PluginMethod
    public void getAudioTracks(PluginCall call) {
        getActivity().runOnUiThread(() -> {
            JSObject out = new JSObject();
            JSONArray arr = new JSONArray();
            try {
                if (player != null) {
                    Tracks tracks = player.getCurrentTracks();
                    // gIdx counts every track group and not only audio groups, so it matches the
                    // getGroups() index used by setAudioTrack. For groups [video, audio with 2
                    // tracks], the entries are group 1, tracks 0 and 1.
                    int gIdx = 0;
                    for (Tracks.Group group : tracks.getGroups()) {
                        if (group.getType() == C.TRACK_TYPE_AUDIO) {
                            for (int t = 0; t < group.length; t++) {
                                JSONObject o = new JSONObject();
                                o.put("group", gIdx);
                                o.put("track", t);
                                Format fmt = group.getTrackFormat(t);
                                String lang = fmt.language;
                                // When a track has no language, the label is built from the track
                                // number t+1.
                                o.put("label", lang != null ? lang : ("Áudio " + (t + 1)));
                                o.put("selected", group.isTrackSelected(t));
                                arr.put(o);
                            }
                        }
                        gIdx++;
                    }
                }
            } catch (Exception ignored) {}
            out.put("tracks", arr);
            call.resolve(out);
        });
    }

    @PluginMethod
    public void setAudioTrack(PluginCall call) {
        int groupIdx = call.getInt("group", 0);
        int track = call.getInt("track", 0);
        getActivity().runOnUiThread(() -> {
            try {
                if (player != null) {
                    java.util.List<Tracks.Group> groups = player.getCurrentTracks().getGroups();
                    // A group index outside the list is ignored. The track index is not checked
                    // here, and any exception thrown while building the override is swallowed.
                    if (groupIdx >= 0 && groupIdx < groups.size()) {
                        Tracks.Group g = groups.get(groupIdx);
                        // setOverrideForType replaces any earlier override for this track type, so
                        // only the last chosen track applies.
                        player.setTrackSelectionParameters(
                            player.getTrackSelectionParameters().buildUpon()
                                .setOverrideForType(new TrackSelectionOverride(g.getMediaTrackGroup(), track))
                                .build());
                    }
                }
            } catch (Exception ignored) {}
            call.resolve();
        });
    }

    @PluginMethod
    public void stop(PluginCall call) {
        // stop keeps the player instance and only clears its items, so the next play in the same
        // mode reuses it. Clearing currentUrl makes later reconnects and subtitle calls do
        // nothing.
        getActivity().runOnUiThread(() -> {
            try {
                stopTimeTicks();
                timeHandler.removeCallbacks(reconnectRunnable);
                reconnectAttempts = 0;
                if (player != null) {
                    player.stop();
                    player.clearMediaItems();
                }
                if (surfaceView != null) surfaceView.setVisibility(View.GONE);
                if (subtitleView != null) {
                    subtitleView.setCues(new java.util.ArrayList<>());
                    subtitleView.setVisibility(View.GONE);
                }
                currentUrl = null;
                currentSubUri = null;
            } catch (Exception ignored) {}
            call.resolve();
        });
    }

    @Override protected void handleOnPause() {
        // Playback is paused when the activity pauses or stops.
        getActivity().runOnUiThread(() -> { if (player != null) player.setPlayWhenReady(false); });
    }
    @Override protected void handleOnStop() {
        getActivity().runOnUiThread(() -> { if (player != null) player.setPlayWhenReady(false); });
    }
    @Override protected void handleOnResume() {
        getActivity().runOnUiThread(() -> {
            // Playback resumes only if an item is loaded, so a player that was stopped stays idle.
            if (player != null && player.getMediaItemCount() > 0) player.setPlayWhenReady(true);
        });
    }
    @Override protected void handleOnDestroy() {
        // Stops the ticks, releases the player and unregisters any pending download receiver when
        // the activity is destroyed.
        getActivity().runOnUiThread(() -> {
            stopTimeTicks();
            if (player != null) { player.release(); player = null; }
            if (downloadReceiver != null) {
                try { getContext().unregisterReceiver(downloadReceiver); } catch (Exception ignored) {}
                downloadReceiver = null;
            }
        });
    }

    @PluginMethod
    public void setBounds(PluginCall call) {
        // Bounds arrive in density-independent pixels and are scaled to physical pixels. With
        // density 2.0, w=960 becomes 1920, and casting to int truncates any fraction.
        double x = call.getDouble("x", 0.0);
        double y = call.getDouble("y", 0.0);
        double w = call.getDouble("w", 0.0);
        double h = call.getDouble("h", 0.0);
        getActivity().runOnUiThread(() -> {
            try {
                float density = getContext().getResources().getDisplayMetrics().density;
                bx = (int) (x * density); by = (int) (y * density);
                bw = (int) (w * density); bh = (int) (h * density);
                applyLayout();
            } catch (Exception ignored) {}
            call.resolve();
        });
    }

    @PluginMethod
    public void downloadAndInstall(PluginCall call) {
        String url = call.getString("url");
        if (url == null || url.isEmpty()) { call.reject("url required"); return; }
        // Only one download is tracked: a previous one is removed from DownloadManager and its
        // receiver is unregistered before the new one starts.
        if (downloadId != -1) {
            try {
                android.app.DownloadManager _dm = (android.app.DownloadManager)
                    getContext().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
                _dm.remove(downloadId);
            } catch (Exception ignored) {}
            downloadId = -1;
        }
        if (downloadReceiver != null) {
            try { getContext().unregisterReceiver(downloadReceiver); } catch (Exception ignored) {}
            downloadReceiver = null;
        }
        File outFile = new File(
            getContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
            "ixmerex-update.apk"
        );
        // Any APK left from an earlier attempt is deleted so the download starts from an empty
        // file.
        if (outFile.exists()) outFile.delete();
        android.net.Uri uri = android.net.Uri.parse(url);
        android.app.DownloadManager.Request req = new android.app.DownloadManager.Request(uri);
        req.setTitle("IxmeRex — atualizando");
        req.setDescription("Baixando nova versão...");
        req.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        req.setDestinationUri(android.net.Uri.fromFile(outFile));
        req.setMimeType("application/vnd.android.package-archive");
        android.app.DownloadManager dm = (android.app.DownloadManager)
            getContext().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // enqueue returns at once. The same "downloading" status is sent as an event and used to
        // resolve the call.
        downloadId = dm.enqueue(req);
        JSObject pending = new JSObject();
        pending.put("status", "downloading");
        notifyListeners("updateStatus", pending);
        call.resolve(pending);
        // The receiver compares against this copy of the id, which is fixed for this download even
        // if the field later changes.
        final long dlIdFinal = downloadId;
        downloadReceiver = new android.content.BroadcastReceiver() {
            @Override public void onReceive(android.content.Context ctx, android.content.Intent intent) {
                long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // ACTION_DOWNLOAD_COMPLETE is broadcast for every download, so broadcasts for
                // other ids are ignored. The receiver unregisters itself after its own download.
                if (id != dlIdFinal) return;
                try { ctx.unregisterReceiver(this); } catch (Exception ignored) {}
                downloadReceiver = null;
                android.app.DownloadManager.Query q = new android.app.DownloadManager.Query().setFilterById(id);
                boolean ok = false;
                // Only STATUS_SUCCESSFUL counts as success; a missing row, a missing column or any
                // other status is reported as an error.
                android.database.Cursor c = dm.query(q);
                if (c != null && c.moveToFirst()) {
                    int idx = c.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS);
                    ok = (idx >= 0 && c.getInt(idx) == android.app.DownloadManager.STATUS_SUCCESSFUL);
                }
                if (c != null) c.close();
                if (ok) {
                    getActivity().runOnUiThread(() -> {
                        try {
                            // The file is in app-specific storage, so the installer gets a
                            // FileProvider content URI plus a read grant rather than a file URI.
                            android.net.Uri apkUri = androidx.core.content.FileProvider.getUriForFile(
                                getContext(),
                                getContext().getPackageName() + ".fileprovider",
                                outFile
                            );
                            android.content.Intent install = new android.content.Intent(android.content.Intent.ACTION_VIEW);
                            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            install.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            getActivity().startActivity(install);
                            JSObject ev = new JSObject();
                            ev.put("status", "installing");
                            notifyListeners("updateStatus", ev);
                        } catch (Exception e) {
                            JSObject ev = new JSObject();
                            ev.put("status", "error");
                            ev.put("message", e.getMessage());
                            notifyListeners("updateStatus", ev);
                        }
                    });
                } else {
                    JSObject ev = new JSObject();
                    ev.put("status", "error");
                    notifyListeners("updateStatus", ev);
                }
            }
        };
        android.content.IntentFilter filter = new android.content.IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From API 33, registering a receiver at runtime requires an export flag; earlier versions
        // use the two-argument call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(downloadReceiver, filter, android.content.Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(downloadReceiver, filter);
        }
    }
}
