/*
 * One Runnable type carries out several live-screen actions on a LiveActivity, chosen by the
 * action code given at construction. Code 0 requests guide data for visible channels, 1 fades the
 * channel list out, 2 hides the info view, 3 fades the toast, 4 delivers a HOLD key, and any other
 * code finishes the fade begun by 1. Code 1 posts a code 5 instance as its animation end action,
 * and the two share the activity's overlayAnimating flag. The cases that touch ui throw if it has
 * not been initialized.
 */
package app.live;

import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerex.tv.ui.live.LiveActivity;

import app.media.Channel;
import app.media.Credentials;
import app.media.EpgLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CancellationException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.collections.CollectionsKt;

public final class LiveActionRunnable implements Runnable {
    public final int action;
    public final LiveActivity activity;

    public LiveActionRunnable(LiveActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveActivity liveActivity;
        switch (action) {
            case 0:
                int i = LiveActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                final LiveActivity liveActivity2 = this.activity;
                // The guide refresh applies only while the channel or group list is showing, and
                // it needs server credentials.
                if (liveActivity2.layer != Layer.CHANNELS && liveActivity2.layer != Layer.GROUPS) {
                    return;
                }
                Credentials credentials = liveActivity2.serverConfig;
                if (credentials != null) {
                    HomeLayout homeLayout = liveActivity2.ui;
                    if (homeLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    // Adapter positions of the rows currently laid out in the side list
                    ViewGroup viewGroup = homeLayout.sideList;
                    kotlin.ranges.IntProgression childIndices = RangesKt.until(0, viewGroup.getChildCount());
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(childIndices, 10));
                    Iterator it = childIndices.iterator();
                    while (((kotlin.collections.IntIterator) it).hasNext()) {
                        // sideList is cast to RecyclerView. Rows without a holder or without a
                        // current adapter position give -1 and are filtered out next.
                        RecyclerView.ViewHolder viewHolder = ((RecyclerView) viewGroup).getChildViewHolder(viewGroup.getChildAt(((kotlin.collections.IntIterator) it).nextInt()));
                        int position = -1;
                        if (viewHolder != null) {
                            position = viewHolder.getAbsoluteAdapterPosition();
                        }
                        arrayList.add(Integer.valueOf(position));
                    }
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it2 = arrayList.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        Object next = it2.next();
                        if (((Number) next).intValue() >= 0) {
                            arrayList2.add(next);
                        }
                    }
                    ArrayList arrayList3 = new ArrayList();
                    Iterator it3 = arrayList2.iterator();
                    while (it3.hasNext()) {
                        // Positions are mapped into the activity's channel list, and any position
                        // past its end is dropped.
                        Channel item = (Channel) CollectionsKt.getOrNull(liveActivity2.channels, ((Number) it3.next()).intValue());
                        if (item != null) {
                            arrayList3.add(item);
                        }
                    }
                    // Visible channels without guide data that were not requested in the last 10 minutes
                    ArrayList arrayList4 = new ArrayList();
                    Iterator it4 = arrayList3.iterator();
                    while (it4.hasNext()) {
                        Object next2 = it4.next();
                        Channel channel = (Channel) next2;
                        if (channel.agenda == null) {
                            EpgLoader epgLoader = EpgLoader.INSTANCE;
                            // currentProgramme takes the time in seconds, while lastRequests holds
                            // millisecond timestamps in the first item of each pair.
                            if (EpgLoader.currentProgramme(channel, System.currentTimeMillis() / 1000) == null) {
                                ConcurrentHashMap concurrentHashMap = EpgLoader.lastRequests;
                                int channelId = channel.channelId;
                                kotlin.Pair lastRequest = (kotlin.Pair) concurrentHashMap.get(channelId);
                                if ((lastRequest == null || System.currentTimeMillis() - ((Number) lastRequest.getFirst()).longValue() >= 600000L)
                                        && !EpgLoader.isLoading(channelId)) {
                                    arrayList4.add(next2);
                                }
                            }
                        }
                    }
                    // Any earlier refresh job is cancelled before the new one starts, so
                    // gridRefreshTask holds only the latest job. That job gets the filtered
                    // channels, the full channel list, the activity and the credentials.
                    if (!arrayList4.isEmpty()) {
                        kotlinx.coroutines.Job job = liveActivity2.gridRefreshTask;
                        if (job != null) {
                            job.cancel((CancellationException) null);
                        }
                        liveActivity2.gridRefreshTask = BuildersKt.launch(liveActivity2.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChannelRefreshJob(arrayList4, liveActivity2.channels, liveActivity2, credentials, null));
                    }
                }
                return;
            case 1:
                int i3 = LiveActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                liveActivity = this.activity;
                // The list hides only in the channel layer, with no PIN pad open and a channel
                // already chosen.
                if (liveActivity.layer == Layer.CHANNELS && liveActivity.pinPad == null && liveActivity.currentChannel != null) {
                    Log.i("StreamLive", "ocultar lista apos 3 s");
                    // Set before the fade starts. The code 5 end action switches layers only if
                    // the flag is still set when the fade ends.
                    liveActivity.overlayAnimating = true;
                    Runnable runnable = liveActivity.pendingShow;
                    if (runnable != null) {
                        // Removes any pendingShow runnable from the handler before fading.
                        liveActivity.handler.removeCallbacks(runnable);
                    }
                    HomeLayout homeLayout2 = null;
                    HomeLayout homeLayout3 = liveActivity.ui;
                    if (homeLayout3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    liveActivity.fadeView(homeLayout3.panel, 0.0f, 400L);
                    HomeLayout homeLayout4 = liveActivity.ui;
                    if (homeLayout4 != null) {
                        homeLayout2 = homeLayout4;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    // panel and overlayPanel both fade to zero over 400 ms. The overlay animation
                    // runs on a hardware layer and hands off to code 5 when it ends.
                    homeLayout2.overlayPanel.animate().alpha(0.0f).setDuration(400L).setInterpolator(liveActivity.easing).withLayer().withEndAction(new LiveActionRunnable(liveActivity, 5)).start();
                    break;
                }
                break;
            case 2:
                int i4 = LiveActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.hideInfo();
                return;
            case 3:
                int i5 = LiveActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                HomeLayout homeLayout5 = this.activity.ui;
                if (homeLayout5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ui");
                    throw null;
                }
                // The toast fades out while sliding 8 dp down over 240 ms.
                homeLayout5.toast.animate().alpha(0.0f).translationY(this.activity.dpToPx(8.0f)).setDuration(240L).start();
                break;
            case 4:
                int i6 = LiveActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // The pending flag is cleared before HOLD is handled.
                this.activity.longPressPending = false;
                this.activity.handleKey(RemoteKey.HOLD);
                return;
            default:
                int i7 = LiveActivity.$r8$clinit;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                liveActivity = this.activity;
                // If overlayAnimating was cleared while the fade ran, nothing happens. Otherwise
                // the screen switches to the full layer and overlayPanel gets its full opacity
                // back.
                if (liveActivity.overlayAnimating) {
                    liveActivity.overlayAnimating = false;
                    liveActivity.switchLayer(Layer.FULL, false);
                    HomeLayout homeLayout6 = liveActivity.ui;
                    if (homeLayout6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("ui");
                        throw null;
                    }
                    homeLayout6.overlayPanel.setAlpha(1.0f);
                    break;
                }
                break;
        }
    }
}
