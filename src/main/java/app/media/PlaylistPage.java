package app.media;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PlaylistPage {

    public final List entries;
    public final String url;
    public final int total;
    // The names ChannelTileView2 reads: the name's tokens, the logo url, the country rank.
    public final List words;
    public final String logo;
    public final int rank;

    /**
     * Only url goes through Intrinsics.checkNotNullParameter; entries is stored as the given list, not a copy.
     */
    public PlaylistPage(ArrayList entries, String url, int total) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.entries = entries;
        this.url = url;
        this.total = total;
        this.words = entries;
        this.logo = url;
        this.rank = total;
    }
}
