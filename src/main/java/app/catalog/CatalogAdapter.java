/*
 * Feeds a RecyclerView with VodItem cards. onCreateViewHolder wraps a new ShowCardView in a
 * CatalogItemHolder, and onBindViewHolder fills the card's title, star score, year, badge and
 * poster from the item at that position. The list sits in items and is replaced whole through
 * setItems. verticalCrop and minRating are read at bind time, so a change reaches only rows bound
 * afterwards. Posters load through Coil, and the card keeps the URL it last requested so a rebind
 * of the same item skips the reload.
 */
package app.catalog;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import coil.transition.Transition;
import coil.util.CoilUtils;

import app.live.FightFonts;
import app.live.Palette;
import app.media.CatalogCache;
import app.media.VodItem;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogAdapter extends RecyclerView.Adapter {

    /**
     * Handed unchanged to every ShowCardView built in onCreateViewHolder.
     */
    public final FightFonts mode;

    /**
     * Year threshold: the new badge shows when an item's getYear() is at least this value.
     */
    public final int minRating;

    /**
     * When true, each bound card gets setRecorteVertical(true) and its poster request gets the
     * SharedHolder.helper transformation.
     */
    public boolean verticalCrop;

    /**
     * Starts as an empty list, so getItemCount is 0 until setItems is called; the list is held as
     * given, not copied.
     */
    public List items;

    public CatalogAdapter(FightFonts mode, int i) {
        this.mode = mode;
        this.minRating = i;
        this.items = kotlin.collections.EmptyList.INSTANCE;
        // With stable ids on, getItemId must give each item in the list its own id for
        // RecyclerView to match rows.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return ((VodItem) this.items.get(i)).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        CatalogItemHolder catalogItemHolder = (CatalogItemHolder) baseViewHolder;
        boolean z = this.verticalCrop;
        ShowCardView showCardView = catalogItemHolder.itemView;
        showCardView.setRecorteVertical(z);
        VodItem vodItem = (VodItem) this.items.get(i);
        Intrinsics.checkNotNullParameter(vodItem, "item");
        TextView textView = showCardView.title;
        CatalogCache catalogCache = CatalogCache.INSTANCE;
        String str = vodItem.name;
        textView.setText(CatalogCache.cleanName(str));
        double rating = vodItem.getScore();
        TextView textView2 = showCardView.counter;
        // A score of 0 or below hides the counter. Otherwise it shows a star and one decimal in
        // Brazilian format, so 7.5 becomes "★ 7,5".
        if (rating > 0.0) {
            String format = String.format(new Locale("pt", "BR"), "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(rating)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            String concat = "★ ".concat(format);
            SpannableString spannableString = new SpannableString(concat);
            int accentColor = ShowCardView.accentColor;
            // Only the first character, the star, takes the accent color; 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new ForegroundColorSpan(accentColor), 0, 1, 33);
            textView2.setText(spannableString);
            textView2.setVisibility(0);
        } else {
            textView2.setVisibility(8);
        }
        // A year of 0 or below leaves the subtitle empty.
        showCardView.subtitle.setText(vodItem.getYear() > 0 ? String.valueOf(vodItem.getYear()) : "");
        showCardView.newBadge.setVisibility(vodItem.getYear() >= this.minRating ? 0 : 8);
        showCardView.badge.setVisibility(8);
        // The content description uses the raw name, not the cleaned title.
        showCardView.setContentDescription(str);
        int i2 = Palette.colorBackground;
        String strTmdbImageUrl = Palette.tmdbImageUrl(vodItem.cover, "w342");
        // caption holds the URL last requested for this card. If it matches and an image is
        // already showing, the request is skipped and only the selection state is reapplied.
        boolean zAreEqual = Intrinsics.areEqual(strTmdbImageUrl, showCardView.caption);
        ImageView imageView = showCardView.poster;
        if (zAreEqual && imageView.getDrawable() != null) {
            showCardView.applySelection(showCardView.isFocused(), false);
            return;
        }
        showCardView.caption = strTmdbImageUrl;
        // Cancels any request still pending for this recycled view, so an earlier item's poster
        // cannot land on this item; the old image is then cleared.
        CoilUtils.dispose(imageView);
        imageView.setImageDrawable(null);
        // A null URL leaves the poster blank.
        if (strTmdbImageUrl != null) {
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            Context context = imageView.getContext();
            ImageRequest.Builder imageRequest = new ImageRequest.Builder(context);
            imageRequest.data(strTmdbImageUrl);
            imageRequest.target(imageView);
            imageRequest.transitionFactory(Transition.Factory.NONE);
            if (showCardView.getRecorteVertical()) {
                imageRequest.transformations(SharedHolder.helper);
            }
            imageLoader.enqueue(imageRequest.build());
        }
        showCardView.applySelection(showCardView.isFocused(), false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        return new CatalogItemHolder(new ShowCardView(context, this.mode));
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    public final void setItems(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items = list;
        notifyDataSetChanged();
    }
}
