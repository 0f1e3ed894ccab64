/*
 * Coil listener for one logo attempt on a channel tile. On success it hides the tile's text
 * column, and on failure it shows the text again and asks the tile to load the next candidate URL.
 * Both act only while the tile still holds the same candidate list.
 */
package app.live;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import java.util.List;

public final class ChannelLogoCallback implements ImageRequest.Listener {
    public final ChannelTileView2 tile;
    public final List candidates;
    public final int index;
    public final List requested;

    public ChannelLogoCallback(ChannelTileView2 channelTileView2, List candidates, int i, List list) {
        this.tile = channelTileView2;
        this.candidates = candidates;
        this.index = i;
        this.requested = list;
    }

    // Hides the text label once the logo is shown
    @Override
    public final void onSuccess(ImageRequest request, SuccessResult result) {
        ChannelTileView2 channelTileView2 = this.tile;
        // This is a reference comparison. bindChannel stores the exact list it passes to loadLogo,
        // and binding null sets the field to null, so a late result from an earlier binding is
        // ignored.
        if (channelTileView2.currentChannels == this.requested) {
            channelTileView2.container.setVisibility(4);
        }
    }

    // Shows the text label again and tries the next candidate
    @Override
    public final void onError(ImageRequest request, ErrorResult result) {
        ChannelTileView2 channelTileView2 = this.tile;
        if (channelTileView2.currentChannels == this.requested) {
            channelTileView2.container.setVisibility(0);
            channelTileView2.loadLogo(this.index + 1, this.candidates);
        }
    }
}
