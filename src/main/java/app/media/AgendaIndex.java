/*
 * Builds lookups over a list of channels: it groups the regular channels by their group text and
 * maps every channel id, adult or regular, to its channel. Both maps are built once in the
 * constructor and never change afterwards. itemsFor reads from them. The special id "adulto"
 * returns the adult list; any other id returns that group's list.
 */
package app.media;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class AgendaIndex {
    public final List adultItems;
    public final String fingerprint;
    public final HashMap itemsById;
    public final LinkedHashMap itemsByCategory;
    public final List items;
    public final StreamList source;

    public AgendaIndex(ArrayList items, List adult, String fingerprint, StreamList source) {
        Intrinsics.checkNotNullParameter(adult, "adult");
        Intrinsics.checkNotNullParameter(fingerprint, "fingerprint");
        this.items = items;
        this.adultItems = adult;
        this.fingerprint = fingerprint;
        this.source = source;
        // A LinkedHashMap keeps groups in the order their first channel appears, and each group
        // keeps list order. For example, groups A, B, A give A=[first, third] and B=[second].
        LinkedHashMap byGroup = new LinkedHashMap();
        for (Object item : items) {
            String group = ((Channel) item).group;
            Object groupItems = byGroup.get(group);
            if (groupItems == null) {
                groupItems = new ArrayList();
                byGroup.put(group, groupItems);
            }
            ((List) groupItems).add(item);
        }
        this.itemsByCategory = byGroup;
        // Regular channels are put last so they win over adult ones with the same id.
        HashMap byId = new HashMap();
        Iterator it = this.adultItems.iterator();
        while (it.hasNext()) {
            Channel channel = (Channel) it.next();
            byId.put(channel.channelId, channel);
        }
        Iterator it2 = this.items.iterator();
        while (it2.hasNext()) {
            Channel channel2 = (Channel) it2.next();
            byId.put(channel2.channelId, channel2);
        }
        this.itemsById = byId;
    }

    public final List itemsFor(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        if (Intrinsics.areEqual(id, "adulto")) {
            return this.adultItems;
        }
        // An unknown group gives an empty list, never null. Because "adulto" is checked first, a
        // regular group with that exact name can't be reached here.
        List list = (List) this.itemsByCategory.get(id);
        return list != null ? list : kotlin.collections.CollectionsKt.emptyList();
    }
}
