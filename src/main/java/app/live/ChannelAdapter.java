/*
 * A RecyclerView adapter that shows the channels list as ChannelTileView rows, using each
 * channel's channelId as its stable item id. A full bind works out two flags for each row. One is
 * whether the row is the activity's current channel, either directly or through its agenda's
 * second channel. The other is whether the channel's id is in the favorites. An "epg" payload
 * skips all of that and only calls the row's own bindChannel. The state passed in must be a
 * LiveActivity, because bindChannel casts it.
 */
package app.live;

import android.content.Context;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerex.tv.ui.live.LiveActivity;

import java.util.List;

import app.media.Channel;
import app.media.Selection;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelAdapter extends RecyclerView.Adapter {
    public final FightFonts host;
    public final ChannelListState state;

    /**
     * Starts empty, so getItemCount is 0 until a list is assigned. Each element must be a Channel,
     * or the casts in getItemId and bindChannel fail.
     */
    public List channels = kotlin.collections.CollectionsKt.emptyList();

    public ChannelAdapter(FightFonts fightFonts, ChannelListState channelListState) {
        Intrinsics.checkNotNullParameter(channelListState, "state");
        this.host = fightFonts;
        this.state = channelListState;
        // Stable ids come from channelId in getItemId, so two entries with the same channelId in
        // the list would share an id.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final long getItemId(int position) {
        return ((Channel) this.channels.get(position)).channelId;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindChannel((ChannelViewHolder) viewHolder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(list, "payloads");
        // Only a payload list containing "epg" takes the light path. An empty payload list or any
        // other payload falls through to the full bind.
        if (list.contains("epg")) {
            channelViewHolder.row.bindChannel();
        } else {
            bindChannel(channelViewHolder, position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        return new ChannelViewHolder(new ChannelTileView(context, this.host));
    }

    public final void bindChannel(ChannelViewHolder channelViewHolder, int position) {
        Channel channel = (Channel) this.channels.get(position);
        // Casting here ties the adapter to LiveActivity: any other ChannelListState implementation
        // throws ClassCastException on the first bind.
        LiveActivity liveActivity = (LiveActivity) this.state;
        liveActivity.getClass();
        Intrinsics.checkNotNullParameter(channel, "ch");
        int channelId = channel.channelId;
        Channel currentChannel = liveActivity.currentChannel;
        boolean isCurrent = false;
        // Example: the current channel has id 5. A row with id 5 is current. A row with id 9 whose
        // agenda.second has id 5 is also current. With no current channel, no row is current.
        if (currentChannel == null || channelId != currentChannel.channelId) {
            Selection selection = channel.agenda;
            if (selection != null) {
                Channel agendaChannel = selection.second;
                if (agendaChannel != null && currentChannel != null && agendaChannel.channelId == currentChannel.channelId) {
                    isCurrent = true;
                }
            }
        } else {
            isCurrent = true;
        }
        liveActivity.getClass();
        boolean contains = liveActivity.favoriteIds.contains(channelId);
        ChannelTileView channelTileView = channelViewHolder.row;
        channelTileView.getClass();
        Channel shownChannel = channelTileView.channel;
        // True only when the recycled tile already holds a channel with the same id, so
        // tile.bindChannel is skipped for it.
        boolean sameChannel = (shownChannel == null || shownChannel.channelId != channelId) ? false : true;
        channelTileView.channel = channel;
        channelTileView.isCurrent = isCurrent;
        if (!sameChannel) {
            channelTileView.tile.bindChannel(channel);
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so the dots take no space when hidden.
        channelTileView.currentDot.setVisibility(isCurrent ? 0 : 8);
        channelTileView.favoriteDot.setVisibility(contains ? 0 : 8);
        channelTileView.setContentDescription(channel.name);
        channelTileView.bindChannel();
        // Colors are refreshed last, using the view's focus state at this moment.
        channelTileView.updateColors(channelTileView.isFocused());
    }
}
