/*
 * RecyclerView view holder that keeps a typed reference to its LiveCardView, so binding code can
 * use it without a cast.
 */
package app.jogos;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderHolder extends RecyclerView.ViewHolder {

    public final LiveCardView card;

    public HeaderHolder(LiveCardView liveCardView) {
        super(liveCardView);
        this.card = liveCardView;
    }
}
