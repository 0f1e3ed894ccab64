package app.media;

/**
 * Live channel entry. category and categoryId are never null; the six-argument constructor sets
 * both to empty.
 */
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
        this(streamId, name, logo, epgId, number, archive, "", "");
    }

    public ChannelInfo(int streamId, String name, String logo, String epgId, int number, int archive, String cat, String catId) {
        // name, cat and catId must be non-null, while logo and epgId may be null.
        z4.a.M(name, "name");
        z4.a.M(cat, "cat");
        z4.a.M(catId, "catId");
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
