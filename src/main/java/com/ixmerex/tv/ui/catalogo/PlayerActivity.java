/*
 * Plays one stream URL full screen with ExoPlayer, kept in player.player inside a SubtitlePlayer
 * that owns the video surface. Over it sits a code-built overlay with the title, a progress bar,
 * the time and a subtitle button. onKeyDown drives a small focus state in focusArea: VIDEO seeks
 * and toggles playback, BOTAO is the subtitle button and LISTA is the open subtitle list. Timed
 * work runs on one main-thread handler: tick refreshes progress and saves the resume position,
 * hideTask hides the HUD and seekTask commits a burst of seek presses. Subtitles are searched and
 * applied by coroutines in scope; onStop saves and pauses, and onDestroy drops pending callbacks,
 * cancels scope and releases the player.
 */
package com.ixmerex.tv.ui.catalogo;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.ui.SubtitleView;

import app.catalog.CatalogFocusTarget;
import app.catalog.PlayerTask;
import app.catalog.SearchResultsCoroutine;
import app.catalog.SubtitleLoader2Kt;
import app.catalog.SubtitleLoaderKt;
import app.http.HttpUtil;
import app.live.BackdropView;
import app.live.Palette;
import app.media.Credentials;
import app.media.Option;
import app.player.PlayerEventListener;
import app.player.SavedPosition;
import app.player.SubtitlePlayer;

import dispatch.ScreenHost;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import runtime.ActivityKt;

/**
 * The VOD player: plays the extra "url" (a movie, an episode or a catch-up recording) with the title "titulo".
 * "chave" is the resume key ("" turns resume off): the position is saved while playing and on leaving, and
 * PlayerEventListener resumes from it. PT-BR subtitles are searched with "tmdb", "serie" (or "titulo") and
 * "ano" (and "temporada"/"episodio"), and the first is applied when "legAuto" (default true). Keys: OK
 * play/pause, left/right seek 10 s, up the subtitle button, Back leaves.
 */
public final class PlayerActivity extends ScreenHost {
    /**
     * Sent as the User-Agent on every HTTP request made by the player's OkHttp data source.
     */
    static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 9; Android TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.114 Safari/537.36";

    /**
     * Owns the SurfaceView. Its player field holds the ExoPlayer, which is null before play and
     * after onDestroy.
     */
    public SubtitlePlayer player;
    public BackdropView videoView;
    public SubtitleView subtitleView;
    public View hud;
    public View spinner;
    public TextView titleView;
    public TextView timeView;
    public TextView subtitleButton;
    public TextView errorView;
    public ProgressBar progressBar;
    public LinearLayout subtitleList;
    /**
     * Uses the main looper, so tick, hideTask and seekTask all run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks(tickTask) matches the one that was posted.
     */
    public final Runnable tickTask = this::tick;
    public final PlayerTask hideTask = new PlayerTask(this, 0);
    /**
     * seekTask is posted 700 ms after each seek key, so a burst of presses ends in one seek.
     */
    public final PlayerTask seekTask = new PlayerTask(this, 1);
    /**
     * In VIDEO the arrows seek and OK toggles playback; BOTAO means the subtitle button has focus;
     * LISTA means the subtitle list is open.
     */
    public CatalogFocusTarget focusArea = CatalogFocusTarget.VIDEO;
    /** The accumulated seek in seconds (PlayerTask logs it as "seek de Ns"), its target and when it was committed. */
    public long seekOffsetMs;
    public long seekTargetMs;
    public long seekStartMs;
    /**
     * Set when play starts the player.
     */
    public long startedAtMs;
    /**
     * 0 while unknown. updateProgress then shows an empty bar, and seekBy clamps only at 0.
     */
    public long durationMs;
    /**
     * tick saves once 10 s have passed since this time.
     */
    public long lastSaveMs;
    public long resumedFromMs;
    public long resumedAtMs;
    public String resumeKey = "";
    /**
     * False by default, so saveProgress writes nothing until this is set.
     */
    public boolean canSaveProgress;
    public boolean searchingSubtitles;
    public List<Option> subtitles = Collections.emptyList();
    /**
     * -1 while no subtitle is applied. listIndex is the highlighted row of the open list.
     */
    public int subtitleIndex = -1;
    public int listIndex;
    public final HashMap<String, String> cache = new HashMap<>();
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();

    /** mm:ss, or h:mm:ss from one hour. */
    public static String formatTime(long ms) {
        // Negative times show as zero. For example, 65000 ms gives "01:05" and 3725000 ms gives
        // "1:02:05"; Locale.ROOT keeps the digits ASCII.
        long s = Math.max(0L, ms) / 1000L;
        if (s >= 3600L) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600L, (s / 60L) % 60L, s % 60L);
        }
        return String.format(Locale.ROOT, "%02d:%02d", s / 60L, s % 60L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("titulo");
        String key = getIntent().getStringExtra("chave");
        // A missing "chave" becomes "", which turns saving off.
        resumeKey = key == null ? "" : key;
        // The views come first: the surface goes into videoView, and play and showError use the
        // spinner and error views.
        buildViews(title == null ? "" : title);
        SurfaceView surface = new SurfaceView(this);
        videoView.addView(surface, new FrameLayout.LayoutParams(-1, -1));
        player = new SubtitlePlayer(this, surface, this);
        // With no URL only the error shows. No ExoPlayer is made and no subtitles are searched, so
        // player.player stays null.
        if (url == null || url.isEmpty()) {
            showError("Endereço do vídeo ausente.");
            return;
        }
        play(url);
        String tmdb = getIntent().getStringExtra("tmdb");
        String show = getIntent().getStringExtra("serie");
        String year = getIntent().getStringExtra("ano");
        // Set before the button update so the label reads "Legendas: buscando…" while the search
        // runs.
        searchingSubtitles = true;
        updateSubtitleButton();
        // Episodes are searched by the series name from "serie"; anything else is searched by its
        // title.
        String subtitleTitle = show != null ? show : (title == null ? "" : title);
        // Runs in scope on the main thread, with an absent "tmdb" or "ano" passed as "".
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) ->
                SubtitleLoaderKt.loadSubtitles(this, tmdb == null ? "" : tmdb, subtitleTitle, year == null ? "" : year, (Continuation<? super Unit>) c));
    }

    /** Creates the player as NativePlayerPlugin's VOD mode does (buffers 15/50/5/10 s, 6 load retries) and starts url. */
    private void play(String url) {
        // Requests go through the shared HttpUtil.CLIENT with USER_AGENT.
        OkHttpDataSource.Factory http = new OkHttpDataSource.Factory(HttpUtil.CLIENT).setUserAgent(USER_AGENT);
        // DefaultDataSource sends http(s) URIs to the OkHttp factory and still handles local URIs.
        // The load error policy sets a minimum retry count of 6.
        DefaultMediaSourceFactory sources = new DefaultMediaSourceFactory(this)
                .setDataSourceFactory(new DefaultDataSource.Factory(this, http))
                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy(6));
        // Buffers 15 s minimum and 50 s maximum, and needs 5 s before playback starts and 10 s
        // after a rebuffer.
        ExoPlayer exo = new ExoPlayer.Builder(this)
                .setLoadControl(new DefaultLoadControl.Builder().setBufferDurationsMs(15000, 50000, 5000, 10000).build())
                .setMediaSourceFactory(sources)
                .build();
        exo.setVideoSurfaceView(player.surfaceView);
        exo.addListener(new PlayerEventListener(player, exo));
        // Stored on player so that tick, onKeyDown, onStop and onDestroy can reach the ExoPlayer.
        player.player = exo;
        player.videoUrl = url;
        startedAtMs = System.currentTimeMillis();
        // The spinner shows before preparing, and setSpinnerVisible also hides any earlier error.
        setSpinnerVisible(true);
        exo.setMediaItem(MediaItem.fromUri(url));
        exo.prepare();
        // Playback then begins on its own once enough is buffered.
        exo.setPlayWhenReady(true);
    }

    /**
     * Children stack in the order they are added, with later ones drawn on top: video, subtitles,
     * the HUD bar at the bottom, the subtitle list at the right edge, the spinner, then the error
     * text.
     */
    private void buildViews(String title) {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new BackdropView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
        subtitleView = new SubtitleView(this);
        // Kept low while the HUD is hidden; showControls lifts it to 0.22 so captions clear the
        // bar.
        subtitleView.setBottomPaddingFraction(0.08F);
        root.addView(subtitleView, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setPadding(dp(32), dp(48), dp(32), dp(20));
        // Fades from black at 85% alpha at the bottom to transparent at the top.
        bar.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Palette.argbColor(0.85F, 0, 0, 0), Color.TRANSPARENT}));
        titleView = text(20, Palette.colorTextPrimary);
        titleView.setText(title);
        bar.addView(titleView);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // A scale of 1000 makes the bar per-mille, and updateProgress maps the position onto it.
        progressBar.setMax(1000);
        bar.addView(progressBar, new LinearLayout.LayoutParams(-1, dp(10)));
        LinearLayout row = new LinearLayout(this);
        timeView = text(14, Palette.colorTextSecondary);
        row.addView(timeView, new LinearLayout.LayoutParams(0, -2, 1F));
        subtitleButton = text(14, Palette.colorTextSecondary);
        subtitleButton.setPadding(dp(10), dp(4), dp(10), dp(4));
        row.addView(subtitleButton);
        bar.addView(row);
        hud = bar;
        root.addView(bar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

        subtitleList = new LinearLayout(this);
        subtitleList.setOrientation(LinearLayout.VERTICAL);
        subtitleList.setBackgroundColor(Palette.surfaceLevel1);
        subtitleList.setPadding(dp(16), dp(12), dp(16), dp(12));
        subtitleList.setVisibility(View.GONE);
        root.addView(subtitleList, new FrameLayout.LayoutParams(dp(420), -2, Gravity.END | Gravity.CENTER_VERTICAL));

        spinner = new ProgressBar(this);
        root.addView(spinner, new FrameLayout.LayoutParams(dp(56), dp(56), Gravity.CENTER));
        errorView = text(18, Palette.colorTextPrimary);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        root.addView(errorView, new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER));
        setContentView(root);
        // Fills the time text with "00:00 / 00:00" before any duration is known.
        updateProgress(0L);
    }

    private TextView text(float sp, int color) {
        TextView view = new TextView(this);
        view.setTextSize(sp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float value) {
        // At density 2.0, for example, dp(32) gives 64 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setSpinnerVisible(boolean visible) {
        spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Loading again (the stream restarted): the last error no longer stands; a new one shows again.
        if (visible) errorView.setVisibility(View.GONE);
    }

    public void updateProgress(long positionMs) {
        timeView.setText(formatTime(positionMs) + " / " + formatTime(durationMs));
        // For example, 30 min into 90 min gives 333. The value is capped at 1000 and stays 0 while
        // the duration is unknown.
        progressBar.setProgress(durationMs > 0L ? (int) Math.min(1000L, positionMs * 1000L / durationMs) : 0);
    }

    /** Shows the HUD; PlayerTask 0 hides it again after 4 s while the focus is on the video. */
    public void showControls() {
        // Stops any running fade so the HUD shows fully at once. Each call restarts the 4 s
        // countdown, so every key press keeps the HUD up.
        hud.animate().cancel();
        hud.setAlpha(1F);
        subtitleView.setBottomPaddingFraction(0.22F);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 4000L);
    }

    public void showError(String message) {
        // Stopping tick also stops the progress updates and the periodic saves.
        handler.removeCallbacks(tickTask);
        setSpinnerVisible(false);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void updateSubtitleButton() {
        String label;
        // Searching takes priority over every other state. With 5 subtitles found and index 1
        // applied, the label reads "Legenda 2 de 5".
        if (searchingSubtitles) {
            label = "Legendas: buscando…";
        } else if (subtitles.isEmpty()) {
            label = "Sem legendas PT-BR";
        } else if (subtitleIndex >= 0) {
            label = "Legenda " + (subtitleIndex + 1) + " de " + subtitles.size();
        } else {
            label = "Legendas (" + subtitles.size() + ")";
        }
        subtitleButton.setText(label);
        // The highlight shows only while focusArea is BOTAO, and that highlight is how button
        // focus is shown.
        subtitleButton.setBackgroundColor(focusArea == CatalogFocusTarget.BOTAO ? Palette.overlayLight : Color.TRANSPARENT);
    }

    /** Downloads (or takes from the cache) subtitle index and applies it; silent is the automatic pick. */
    public void selectSubtitle(int index, boolean silent) {
        // An out-of-range index does nothing, which covers -1 and any index on an empty list.
        if (index < 0 || index >= subtitles.size()) {
            return;
        }
        Option option = subtitles.get(index);
        // Runs in scope, so onDestroy cancels an unfinished download.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (s, c) ->
                SubtitleLoader2Kt.loadSubtitle(this, option, index, silent, (Continuation<? super Unit>) c));
    }

    /** SearchResultsCoroutine's search (it makes its requests without suspending), on the caller's thread. */
    @SuppressWarnings("unchecked")
    public List<Option> searchSubtitles(int season, String tmdbId, String title, int episode, String year) {
        return (List<Option>) new SearchResultsCoroutine(season, tmdbId, title, episode, year, null).invokeSuspend(Unit.INSTANCE);
    }

    /** Once a second: the progress, and the resume position every 10 s. */
    private void tick() {
        // Without a player (no URL, or already released) tick stops and does not reschedule.
        if (player.player == null) {
            return;
        }
        // While a seek is pending, the bar keeps showing the seek target instead of the live
        // position.
        if (seekOffsetMs == 0L) {
            updateProgress(player.getPosition());
        }
        // lastSaveMs starts at 0, so the first tick saves at once and later ones every 10 s.
        if (System.currentTimeMillis() - lastSaveMs >= 10000L) {
            saveProgress();
        }
        // Removing first keeps at most one tick pending.
        handler.removeCallbacks(tickTask);
        handler.postDelayed(tickTask, 1000L);
    }

    public void saveProgress() {
        // Stamped even when nothing is written, so tick tries again only after another 10 s.
        lastSaveMs = System.currentTimeMillis();
        Credentials credentials = ActivityKt.currentUser();
        long position = player.getPosition();
        // Nothing is saved when saving is off, the key is empty, currentUser is null or the
        // position is under 1 s (800 ms, for example).
        if (!canSaveProgress || resumeKey.isEmpty() || credentials == null || position < 1000L) {
            return;
        }
        SavedPosition.save(credentials, resumeKey, position);
    }

    private void showList() {
        // Rebuilt on every cursor move. A ✓ marks the applied subtitle and a highlighted
        // background marks listIndex.
        subtitleList.removeAllViews();
        for (int i = 0; i < subtitles.size(); i++) {
            TextView item = text(15, Palette.colorTextPrimary);
            item.setText((i == subtitleIndex ? "✓ " : "") + subtitles.get(i).name);
            item.setPadding(dp(8), dp(6), dp(8), dp(6));
            item.setBackgroundColor(i == listIndex ? Palette.overlayLight : Color.TRANSPARENT);
            subtitleList.addView(item);
        }
        subtitleList.setVisibility(View.VISIBLE);
    }

    private void seekBy(int seconds) {
        long position = player.getPosition();
        // The first press of a burst starts from the live position. Later presses, while
        // seekOffsetMs is non-zero, add to the previous target.
        if (seekOffsetMs == 0L) {
            seekTargetMs = position;
        }
        seekOffsetMs += seconds;
        long target = seekTargetMs + seconds * 1000L;
        // Clamped to [0, duration − 1 s]. From 60 s, three right presses give 90 s; with a 100 s
        // duration, 95 s plus 10 gives 99 s. Without a duration only 0 bounds the target.
        seekTargetMs = Math.max(0L, durationMs > 0L ? Math.min(target, durationMs - 1000L) : target);
        updateProgress(seekTargetMs);
        showControls();
        handler.removeCallbacks(seekTask);
        // Each press pushes the commit back by another 700 ms.
        handler.postDelayed(seekTask, 700L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ExoPlayer exo = player.player;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes an open subtitle list, and only then leaves the player.
                if (focusArea == CatalogFocusTarget.LISTA) {
                    focusArea = CatalogFocusTarget.BOTAO;
                    subtitleList.setVisibility(View.GONE);
                    return true;
                }
                finish();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // OK on the subtitle button opens the list when there are subtitles, with the
                // cursor on the applied one or on the first (subtitleIndex -1 gives 0). The
                // play/pause key on the button toggles playback instead.
                if (focusArea == CatalogFocusTarget.BOTAO && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    if (!subtitles.isEmpty()) {
                        focusArea = CatalogFocusTarget.LISTA;
                        listIndex = Math.max(0, subtitleIndex);
                        showList();
                    }
                } else if (focusArea == CatalogFocusTarget.LISTA) {
                    focusArea = CatalogFocusTarget.BOTAO;
                    subtitleList.setVisibility(View.GONE);
                    selectSubtitle(listIndex, false);
                } else if (exo != null) {
                    exo.setPlayWhenReady(!exo.getPlayWhenReady());
                }
                showControls();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // Left seeks only while the video has focus, but the rewind key seeks from
                // anywhere. The key is consumed either way.
                if (focusArea == CatalogFocusTarget.VIDEO || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    seekBy(-10);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (focusArea == CatalogFocusTarget.VIDEO || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                    seekBy(10);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up moves the list cursor, stopping at the first row; anywhere else it focuses
                // the subtitle button.
                if (focusArea == CatalogFocusTarget.LISTA) {
                    listIndex = Math.max(0, listIndex - 1);
                    showList();
                } else {
                    focusArea = CatalogFocusTarget.BOTAO;
                }
                updateSubtitleButton();
                showControls();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (focusArea == CatalogFocusTarget.LISTA) {
                    // Down stops at the last row; outside the list it returns focus to the video.
                    listIndex = Math.min(subtitles.size() - 1, listIndex + 1);
                    showList();
                } else {
                    focusArea = CatalogFocusTarget.VIDEO;
                }
                updateSubtitleButton();
                showControls();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The position is saved before pausing, and the player is kept, not released.
        saveProgress();
        ExoPlayer exo = player == null ? null : player.player;
        if (exo != null) {
            exo.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending tick, hide and seek first means none of them runs against the
        // released player.
        handler.removeCallbacksAndMessages(null);
        CoroutineScopeKt.cancel(scope, null);
        if (player != null && player.player != null) {
            player.player.release();
            // Cleared so that tick and onStop see no player.
            player.player = null;
        }
        super.onDestroy();
    }
}
