package app.jogos;

import y2.z0_2;

/**
 * Keeps the card as its concrete ShortCardView type so binders need no cast.
 */
public final class ItemHolder extends z0_2 {

    public final ShortCardView card;

    public ItemHolder(ShortCardView shortCardView) {
        super(shortCardView);
        this.card = shortCardView;
    }
}
