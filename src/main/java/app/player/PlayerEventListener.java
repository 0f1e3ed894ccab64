/*
 * Turns Media3 player events into actions on one of two owners, chosen by kind. One is a live
 * VideoPlayer, whose PlaybackCallback gets size, first-frame, buffering and error signals and
 * whose retry runnable is rescheduled on errors or stream end. The other is an on-demand
 * SubtitlePlayer, whose listener is a PlayerActivity that the code drives directly: spinner,
 * progress ticks, subtitles, resume position, error text and closing. Each override switches on
 * kind and casts target to the matching owner type, so kind and target must agree, and the two
 * constructors pair them that way. The live retryCount is shared state: errors and stream end
 * raise it, and the first rendered frame resets it.
 */
package app.player;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.SubtitleView;

import com.ixmerex.tv.ui.catalogo.PlayerActivity;

import runtime.ActivityKt;

import app.media.Credentials;

import app.live.BackdropView;

import com.google.common.collect.ImmutableList;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class PlayerEventListener implements Player.Listener {

    /**
     * Owner of this listener: a SubtitlePlayer when kind is 1, a VideoPlayer when kind is 0. Every
     * callback casts it according to kind.
     */
    public final Object target;

    // 0: live stream player (VideoPlayer), 1: on-demand player (SubtitlePlayer)
    public final int kind;

    /**
     * Player whose events arrive here. It is read for video format and duration, and for live
     * playback it is also re-seeked, re-prepared and trimmed.
     */
    public final ExoPlayer player;

    public PlayerEventListener(SubtitlePlayer subtitlePlayer, ExoPlayer exoPlayer) {
        this.kind = 1;
        this.target = subtitlePlayer;
        this.player = exoPlayer;
    }

    public PlayerEventListener(ExoPlayer exoPlayer, VideoPlayer videoPlayer) {
        this.kind = 0;
        this.player = exoPlayer;
        this.target = videoPlayer;
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        switch (this.kind) {
            case 0: {
                // Events with zero width or height are ignored, so the callback only ever sees
                // real frame sizes.
                int width = videoSize.width;
                if (width > 0) {
                    int height = videoSize.height;
                    if (height > 0) {
                        float ratio = 1.0f;
                        // Width is scaled by the pixel aspect ratio to get the display width. A
                        // non-positive ratio counts as square pixels (1.0).
                        if (videoSize.pixelWidthHeightRatio > 0.0f) {
                            ratio = videoSize.pixelWidthHeightRatio;
                        }
                        ExoPlayer exoPlayer = this.player;
                        // The format's own pixel ratio is passed on only when it is positive and
                        // not NaN; otherwise 0 is passed, marking it unusable.
                        float pixelRatio = 0.0f;
                        Format format = exoPlayer.getVideoFormat();
                        if (format != null) {
                            Float aspectRatio = format.pixelWidthHeightRatio;
                            Float validRatio = null;
                            float floatValue = aspectRatio.floatValue();
                            if (floatValue > 0.0f && !Float.isNaN(floatValue)) {
                                validRatio = aspectRatio;
                            }
                            if (validRatio != null) {
                                pixelRatio = validRatio;
                            }
                        }
                        VideoPlayer videoPlayer = (VideoPlayer) this.target;
                        // Argument order is pixel ratio, height, then display width. Example:
                        // 1440x1080 with ratio 1.3333 gives roundToInt(1919.95) = 1920, so
                        // onVideoSize(r, 1080, 1920).
                        videoPlayer.listener.onVideoSize(pixelRatio, height, MathKt.roundToInt(width * ratio));
                    }
                }
                return;
            }
            default: {
                int width = videoSize.width;
                if (width > 0) {
                    int height = videoSize.height;
                    if (height > 0) {
                        float ratio = 1.0f;
                        if (videoSize.pixelWidthHeightRatio > 0.0f) {
                            ratio = videoSize.pixelWidthHeightRatio;
                        }
                        ExoPlayer exoPlayer = this.player;
                        Format format = exoPlayer.getVideoFormat();
                        if (format != null) {
                            Float aspectRatio = format.pixelWidthHeightRatio;
                            float floatValue = aspectRatio.floatValue();
                            if (!(floatValue > 0.0f) || Float.isNaN(floatValue)) {
                                aspectRatio = null;
                            }
                            if (aspectRatio != null) {
                                aspectRatio.floatValue();
                            }
                        }
                        SubtitlePlayer subtitlePlayer = (SubtitlePlayer) this.target;
                        int scaledWidth = MathKt.roundToInt(width * ratio);
                        PlayerActivity playerActivity = (PlayerActivity) subtitlePlayer.listener;
                        BackdropView videoView = playerActivity.videoView;
                        // The view is updated and relaid out only on a real change, so repeated
                        // events with the same size cause no layout pass.
                        if (scaledWidth != videoView.videoWidth || height != videoView.videoHeight) {
                            videoView.videoWidth = scaledWidth;
                            videoView.videoHeight = height;
                            videoView.requestLayout();
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        switch (this.kind) {
            case 0: {
                VideoPlayer videoPlayer = (VideoPlayer) this.target;
                // A rendered frame shows the stream works, so the retry budget that onPlayerError
                // checks starts again from zero.
                videoPlayer.retryCount = 0;
                videoPlayer.listener.onFirstFrame();
                return;
            }
            default: {
                PlayerActivity playerActivity = (PlayerActivity) ((SubtitlePlayer) this.target).listener;
                // startedAtMs is zeroed after logging, so startup time is logged only for the
                // first frame after it was set.
                if (playerActivity.startedAtMs > 0L) {
                    Log.i("IxmeRexVod", "primeiro quadro em " + (System.currentTimeMillis() - playerActivity.startedAtMs) + "ms");
                    playerActivity.startedAtMs = 0L;
                }
                View view = playerActivity.spinner;
                view.setVisibility(View.GONE);
                Handler handler = playerActivity.handler;
                Runnable tickTask = playerActivity.tickTask;
                // Removing before posting leaves at most one pending tickTask from this path, so
                // progress ticks are not doubled.
                handler.removeCallbacks(tickTask);
                handler.post(tickTask);
                return;
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (this.kind) {
            case 0:
                // Player states are 2 buffering, 3 ready and 4 ended. For live playback, buffering
                // reports true to onPlayingChanged and ready reports false.
                if (state != 2) {
                    if (state != 3) {
                        if (state == 4) {
                            VideoPlayer videoPlayer = (VideoPlayer) this.target;
                            // An ended live stream is restarted through retryRunnable only while a
                            // url is set. The delay is 1 s for the first three attempts and 4 s
                            // after that, and this path does not check MAX_RETRIES.
                            if (videoPlayer.url != null) {
                                Handler handler = videoPlayer.mainHandler;
                                Runnable retry = videoPlayer.retryRunnable;
                                // Any pending retry is replaced rather than queued a second time.
                                handler.removeCallbacks(retry);
                                int attempt = videoPlayer.retryCount + 1;
                                videoPlayer.retryCount = attempt;
                                handler.postDelayed(retry, attempt <= 3 ? 1000L : 4000L);
                            }
                        }
                    } else {
                        ((VideoPlayer) this.target).listener.onPlayingChanged(false);
                    }
                } else {
                    ((VideoPlayer) this.target).listener.onPlayingChanged(true);
                }
                return;
            default:
                if (state != 2) {
                    if (state != 3) {
                        if (state == 4) {
                            // At the end of on-demand playback, ticks stop and the saved resume
                            // point is deleted for the signed-in user. canSaveProgress is then
                            // cleared and the activity closes.
                            PlayerActivity activity = (PlayerActivity) ((SubtitlePlayer) this.target).listener;
                            activity.handler.removeCallbacks(activity.tickTask);
                            if (activity.resumeKey.length() > 0) {
                                Credentials credentials = ActivityKt.currentUser();
                                if (credentials != null) {
                                    SavedPosition.remove(credentials, activity.resumeKey);
                                }
                            }
                            activity.canSaveProgress = false;
                            activity.finish();
                        }
                    } else {
                        SubtitlePlayer subtitlePlayer = (SubtitlePlayer) this.target;
                        ((PlayerActivity) subtitlePlayer.listener).setSpinnerVisible(false);
                        long duration = this.player.getDuration();
                        // -9223372036854775807 is C.TIME_UNSET (unknown duration) and maps to 0.
                        // Any other value is clamped to at least 0.
                        long durationMs = duration == -9223372036854775807L ? 0L : RangesKt.coerceAtLeast(duration, 0L);
                        PlayerActivity activity = (PlayerActivity) subtitlePlayer.listener;
                        activity.durationMs = durationMs;
                        SubtitlePlayer activityPlayer = activity.player;
                        activity.updateProgress(activityPlayer.getPosition());
                        // canSaveProgress also works as a one-time gate: the resume lookup runs on
                        // the first ready state only, not after each rebuffer.
                        if (!activity.canSaveProgress) {
                            activity.canSaveProgress = true;
                            activity.lastSaveMs = System.currentTimeMillis();
                            if (activity.resumeKey.length() != 0) {
                                Credentials credentials = ActivityKt.currentUser();
                                if (credentials != null) {
                                    SavedPosition saved = SavedPosition.load(credentials, activity.resumeKey);
                                    if (saved != null) {
                                        // Example with a 3,600,000 ms title: a saved 3,540,000 is
                                        // at or past 3,510,000 and is deleted, while a saved
                                        // 1,200,000 seeks there. With an unknown duration (0), the
                                        // saved position is always resumed.
                                        long totalMs = activity.durationMs;
                                        long positionMs = saved.positionMs;
                                        // A saved position within the last 90 s counts as watched.
                                        if (totalMs > 0L && positionMs >= totalMs - 90000L) {
                                            SavedPosition.remove(credentials, activity.resumeKey);
                                        } else {
                                            Log.i("IxmeRexVod", "continuar " + activity.resumeKey + " em " + positionMs + "ms");
                                            activity.resumedFromMs = positionMs;
                                            activity.resumedAtMs = System.currentTimeMillis();
                                            SubtitlePlayer resumePlayer = activity.player;
                                            ExoPlayer exoPlayer = resumePlayer.player;
                                            if (exoPlayer != null) {
                                                // A negative saved position is clamped to 0 before
                                                // seeking within the current item.
                                                long seekMs = RangesKt.coerceAtLeast(positionMs, 0L);
                                                exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), seekMs);
                                            }
                                            // Progress and controls show the saved position at
                                            // once, without waiting for the asynchronous seek to
                                            // finish.
                                            activity.updateProgress(positionMs);
                                            activity.showControls();
                                            Toast.makeText(activity, "Continuando de ".concat(PlayerActivity.formatTime(positionMs)), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ((PlayerActivity) ((SubtitlePlayer) this.target).listener).setSpinnerVisible(true);
                }
                return;
        }
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        // Live playback ignores cues. On-demand playback hands the whole current cue list to the
        // subtitle view, which replaces what it showed.
        switch (this.kind) {
            case 0:
                return;
            default: {
                ImmutableList<Cue> cues = cueGroup.cues;
                PlayerActivity playerActivity = (PlayerActivity) ((SubtitlePlayer) this.target).listener;
                SubtitleView subtitleView = playerActivity.subtitleView;
                subtitleView.setCues(cues);
                return;
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (this.kind) {
            case 0: {
                int code = error.errorCode;
                // 1002 is PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW. Playback jumps to the
                // current item's default position (C.TIME_UNSET) and prepares again, without
                // touching retryCount.
                if (code == 1002) {
                    ExoPlayer basePlayer = this.player;
                    basePlayer.seekTo(basePlayer.getCurrentMediaItemIndex(), -9223372036854775807L);
                    this.player.prepare();
                } else {
                    kotlin.text.Regex regex = VideoPlayer.connectFailurePattern;
                    // A non-null result names a host that could not be reached. It is stored on
                    // the VideoPlayer and, under the rule below, goes straight to onStreamError.
                    String url = VideoPlayer.findFailedHost(error);
                    if (url != null) {
                        ((VideoPlayer) this.target).failedHost = url;
                    }
                    Log.i("IxmeRexLive", "erro do player: code=" + code + " nao conectou em=" + (url == null ? "-" : url));
                    // Retries happen only when there is no host and the code is not 2001/2002,
                    // which the on-demand branch reports as server down, and until MAX_RETRIES
                    // have run without a frame. The delay is 1.5 s for three attempts, then 4 s.
                    // All other cases go to onStreamError.
                    if (url == null && code != 2001 && code != 2002 && ((VideoPlayer) this.target).retryCount < VideoPlayer.MAX_RETRIES) {
                        VideoPlayer videoPlayer = (VideoPlayer) this.target;
                        Handler handler = videoPlayer.mainHandler;
                        Runnable retry = videoPlayer.retryRunnable;
                        // Clearing first keeps a single retry pending, even when errors arrive in
                        // quick succession.
                        handler.removeCallbacks(retry);
                        int attempt = videoPlayer.retryCount + 1;
                        videoPlayer.retryCount = attempt;
                        long delay = attempt <= 3 ? 1500L : 4000L;
                        handler.postDelayed(retry, delay);
                    } else {
                        PlaybackCallback playbackCallback = ((VideoPlayer) this.target).listener;
                        error.getMessage();
                        playbackCallback.onStreamError();
                    }
                }
                return;
            }
            default: {
                int code = error.errorCode;
                // 2001 and 2002 are the network connection failed and timed-out codes, shown as
                // the server being down. Any other error shows a generic text followed by the
                // exception message, or by nothing when there is no message.
                boolean serverDown = code == 2001 || code == 2002;
                String message = error.getMessage();
                PlayerActivity player = (PlayerActivity) ((SubtitlePlayer) this.target).listener;
                player.showError(serverDown ? "Servidor fora do ar. Volte e tente de novo."
                        : "N\u00e3o foi poss\u00edvel continuar a reprodu\u00e7\u00e3o.\n"
                        .concat(message == null ? "" : message));
                return;
            }
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
        switch (this.kind) {
            case 0: {
                ExoPlayer exoPlayer = this.player;
                // Entries before the current one are removed after each transition, so played
                // items are dropped and the current item moves to index 0.
                if (exoPlayer.getCurrentMediaItemIndex() > 0) {
                    exoPlayer.removeMediaItems(0, exoPlayer.getCurrentMediaItemIndex());
                }
                return;
            }
            default:
                return;
        }
    }
}
