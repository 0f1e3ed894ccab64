/*
 * Holds one channel's stream id, name, logo, EPG id, number, archive value, category name and
 * category id, all set once by one of two constructors.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelInfo {
    public final String category;

    public final String categoryId;

    public final int archive;

    public final String epgId;

    public final int number;

    public final String name;

    public final String logo;

    public final int streamId;

    public ChannelInfo(int streamId, String name, String logo, String epgId, int number, int archive) {
        // Callers without category data get empty strings for category and categoryId, so those
        // two fields are never null.
        this(streamId, name, logo, epgId, number, archive, "", "");
    }

    public ChannelInfo(int streamId, String name, String logo, String epgId, int number, int archive, String cat, String catId) {
        // Only name, cat and catId are null-checked; logo and epgId are stored as given, null
        // included.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(cat, "cat");
        Intrinsics.checkNotNullParameter(catId, "catId");
        this.streamId = streamId;
        this.name = name;
        this.logo = logo;
        this.epgId = epgId;
        this.number = number;
        this.archive = archive;
        this.category = cat;
        this.categoryId = catId;
    }
}
