/*
 * Reacts to a selection in the live screen's lists, with the behaviour chosen by mode. Mode 0
 * passes the selected row to selectChannel; any other mode treats the position as a group index.
 * When a new group is selected, it updates currentGroupId, may launch a pay-per-view refresh and
 * calls refreshChannels. It then focuses a row in this order of preference: the group's saved
 * position, the playing channel, or the first row.
 */
package app.live;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerex.tv.ui.live.LiveActivity;

import java.util.Iterator;

import app.media.Channel;
import app.media.LiveGroup;
import app.media.ProfileRepository;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

public final class ChannelSelectionListener extends androidx.leanback.widget.OnChildViewHolderSelectedListener {
    /**
     * 0 means channel selection; any other value is handled as group selection.
     */
    public final int mode;
    public final LiveActivity activity;

    public ChannelSelectionListener(LiveActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder holder, int position, int subposition) {
        LiveActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.selectChannel(position);
                return;
            default:
                // A negative position would fail the lookup in ProfileRepository.groups below, so
                // it is ignored.
                if (position < 0) {
                    return;
                }
                // groupIndex is stored even when the group has not changed; the steps below run
                // only on a real change of group.
                activity.groupIndex = position;
                String groupId = ((LiveGroup) ProfileRepository.groups.get(position)).id;
                if (!Intrinsics.areEqual(groupId, activity.currentGroupId)) {
                    activity.currentGroupId = groupId;
                    // Pay-per-view groups are refreshed at most every 90 seconds.
                    if (StringsKt.startsWith(groupId, "ppv_", false) && System.currentTimeMillis() - activity.lastPpvRefresh > 90000L) {
                        // Times are in milliseconds: if the last refresh was at t, switching at
                        // t+60 s skips this launch and switching at t+91 s starts one.
                        PpvRefreshCoroutine refresh = new PpvRefreshCoroutine(activity, null);
                        BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, refresh);
                    }
                    // Runs before the lookup below, which scans activity.channels.
                    activity.refreshChannels();
                    // A position saved for this group takes priority over the playing channel.
                    Number number = (Integer) activity.savedPositions.get(groupId);
                    if (number == null) {
                        // Fall back to the position of the channel now playing, or the top.
                        Iterator iterator = activity.channels.iterator();
                        int index = 0;
                        int found = -1;
                        while (iterator.hasNext()) {
                            Channel channel = (Channel) iterator.next();
                            Channel current = activity.currentChannel;
                            if (current != null && channel.channelId == current.channelId) {
                                found = index;
                                break;
                            }
                            index++;
                        }
                        // found stays -1 when nothing is playing or the playing channel is not in
                        // the list, and max turns that into row 0; a match on the third row gives
                        // 2.
                        number = Math.max(0, found);
                    }
                    activity.focusChannel(number.intValue());
                }
                return;
        }
    }
}
