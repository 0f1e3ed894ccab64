/*
 * A Runnable with two behaviors, chosen by kind. Kind 0 is a tick that calls the activity's
 * refresh hook and may start a background EPG refresh. It then reposts itself every 30 seconds.
 * Any other kind shows the pending update dialog. While pinPad is set, it retries every 5 seconds
 * instead of showing it. Both behaviors post back to the activity's handler, so they run wherever
 * that handler runs.
 */
package app.live;

import com.ixmerex.tv.ui.live.LiveActivity;

import app.media.EpgLoader;
import app.media.LoadState;
import app.media.RemoteVersion;
import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

public final class UpdatePoller implements Runnable {
    public final int kind;
    public final LiveActivity activity;

    public UpdatePoller(LiveActivity liveActivity, int kind) {
        this.kind = kind;
        this.activity = liveActivity;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        LiveActivity liveActivity = this.activity;
        switch (kind) {
            case 0:
                LiveActivity.onRefreshTick(liveActivity);
                EpgLoader epgLoader = EpgLoader.INSTANCE;
                long currentTimeMillis = System.currentTimeMillis();
                // All four conditions must hold: the EPG is READY, it is not already refreshing,
                // its last load is at least 4 hours old (14,400,000 ms), and its last attempt is
                // at least 10 minutes old (600,000 ms). Example: loaded 5 hours ago but attempted
                // 3 minutes ago means no launch.
                if (EpgLoader.state == LoadState.READY && !EpgLoader.refreshing && currentTimeMillis - EpgLoader.lastLoadedAt >= 4 * 3600000 && currentTimeMillis - EpgLoader.lastAttemptAt >= 600000) {
                    // The refresh runs on the Default dispatcher inside the activity's scope, so
                    // it is cancelled along with that scope.
                    BuildersKt.launch(liveActivity.scope, kotlinx.coroutines.Dispatchers.getDefault(), CoroutineStart.DEFAULT, new EpgRefreshTask(liveActivity, null));
                }
                // The tick keeps itself going by reposting this same instance. The loop lasts
                // until the instance is removed from the handler.
                liveActivity.handler.postDelayed(this, 30000L);
                return;
            default:
                RemoteVersion remoteVersion = liveActivity.pendingUpdate;
                if (remoteVersion != null) {
                    if (liveActivity.pinPad != null) {
                        // The pending update is kept and the check is retried every 5 seconds
                        // until pinPad is null.
                        liveActivity.handler.postDelayed(this, 5000L);
                        return;
                    }
                    String obj = StringsKt.trim(remoteVersion.changelog).toString();
                    // A trimmed changelog longer than 320 characters is cut to 317 characters.
                    // Trailing whitespace is dropped and "…" is added. For example, 400 characters
                    // end up as at most 318.
                    if (obj.length() > 320) {
                        String truncated = StringsKt.take(obj, 317);
                        // Drop trailing whitespace before appending the ellipsis.
                        int end = truncated.length() - 1;
                        while (end >= 0 && CharsKt.isWhitespace(truncated.charAt(end))) {
                            end--;
                        }
                        CharSequence trimmed = truncated.subSequence(0, end + 1);
                        obj = trimmed.toString() + "…";
                    }
                    String str = (new StringBuilder("Nova versão ")).append(remoteVersion.version).append(" disponível").toString();
                    LiveActivity liveActivity2 = this.activity;
                    // An empty changelog passes null as the message. The two buttons are
                    // "Atualizar", which runs ActivityAction with the pending version, and
                    // "Depois", which runs LiveActionHandler kind 1.
                    liveActivity2.showDialog(str, obj.length() == 0 ? null : obj, false, CollectionsKt.listOf(new kotlin.Pair[]{new kotlin.Pair("Atualizar", new ActivityAction(liveActivity2, remoteVersion, 0)), new kotlin.Pair("Depois", new LiveActionHandler(this.activity, 1))}));
                    return;
                }
                // With no pending update, nothing is shown and nothing is reposted, so this kind
                // does nothing further until posted again.
                return;
        }
    }
}
