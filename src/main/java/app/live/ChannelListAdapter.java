/*
 * Feeds the group list from ProfileRepository.groups, one ChannelItemView per group. The LiveState
 * passed in is cast to LiveActivity when a row is bound, so it must be one. Binding reads the
 * current group id, the lock check, and the playlist used to count each group's channels. The list
 * reference is captured once in the constructor, so a different list assigned to
 * ProfileRepository.groups later is not seen here.
 */
package app.live;

import android.content.Context;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.AgendaIndex;
import app.media.LiveGroup;
import app.media.ProfileRepository;
import com.ixmerex.tv.ui.live.LiveActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelListAdapter extends RecyclerView.Adapter {
    public final FightFonts fonts;
    public final LiveState state;
    public final List channels;

    public ChannelListAdapter(FightFonts fonts, LiveState state) {
        this.fonts = fonts;
        this.state = state;
        this.channels = ProfileRepository.groups;
    }

    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int channelCount;
        ChannelViewHolder2 viewHolder = (ChannelViewHolder2) holder;
        LiveGroup category = (LiveGroup) this.channels.get(position);
        LiveActivity activity = (LiveActivity) this.state;
        // areEqual accepts null on either side, so a null current group id just means no row is
        // current.
        boolean current = Intrinsics.areEqual(category.id, activity.currentGroupId);
        boolean locked = activity.isGroupLocked(category.id);
        // The count comes from one of three sources: favourites from the activity's channel list
        // for that id, the adult group from the playlist's separate adult list, and any other
        // group from itemsFor. With no playlist loaded, the last two give 0.
        if (Intrinsics.areEqual(category.id, "favoritos")) {
            channelCount = activity.channelsFor("favoritos").size();
        } else if (Intrinsics.areEqual(category.id, "adulto")) {
            AgendaIndex agendaIndex = activity.playlist;
            List list = agendaIndex != null ? agendaIndex.adultItems : null;
            channelCount = list != null ? list.size() : 0;
        } else {
            AgendaIndex agendaIndex2 = activity.playlist;
            List list2 = agendaIndex2 != null ? agendaIndex2.itemsFor(category.id) : null;
            channelCount = list2 != null ? list2.size() : 0;
        }
        ChannelItemView item = viewHolder.item;
        item.current = current;
        String name = category.name;
        item.nameView.setText(name);
        // 0 is VISIBLE and 8 is GONE, so hidden views take no space in the row.
        item.indicator.setVisibility(current ? 0 : 8);
        item.lockIcon.setVisibility(locked ? 0 : 8);
        item.countView.setVisibility(locked ? 8 : 0);
        item.countView.setText(UiHelpers.formatCount(channelCount));
        // A locked group hides its count from speech as well: a locked 'Esportes' reads 'Esportes,
        // protegido por PIN', and an unlocked one with 1234 channels reads 'Esportes, 1.234
        // canais'.
        item.setContentDescription(locked ? (name + ", protegido por PIN")
                : name + ", " + UiHelpers.formatCount(channelCount) + " canais");
        // A recycled view may already hold focus, so the style uses its real focus state instead
        // of assuming it is unfocused.
        item.applyFocusStyle(item.isFocused());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new ChannelViewHolder2(new ChannelItemView(context, this.fonts));
    }
}
