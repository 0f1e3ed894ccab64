package app.jogos;

import y2.z0_2;

public final class HeaderHolder extends z0_2 {

    public final LiveCardView card;

    /**
     * Keeps the card as its concrete LiveCardView type so binders need no cast.
     */
    public HeaderHolder(LiveCardView liveCardView) {
        super(liveCardView);
        this.card = liveCardView;
    }
}
