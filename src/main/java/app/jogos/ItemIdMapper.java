/*
 * Function that maps a ChannelRef to the channelId of its channel. The single shared INSTANCE is
 * built with arity 1 to match its one argument, and a null argument is rejected.
 */
package app.jogos;

import app.media.ChannelRef;
import kotlin.jvm.internal.Intrinsics;

public final class ItemIdMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ItemIdMapper INSTANCE = new ItemIdMapper(1);

    @Override
    public final Object invoke(Object obj) {
        ChannelRef channelRef = (ChannelRef) obj;
        Intrinsics.checkNotNullParameter(channelRef, "it");
        return channelRef.channel.channelId;
    }

    public ItemIdMapper(int arity) {
        super(arity);
    }
}
