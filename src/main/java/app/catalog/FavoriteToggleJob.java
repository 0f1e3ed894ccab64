/*
 * A no-argument callback whose branch is chosen by $arity. Branch 0 returns the catalog screen's
 * current grouping or the captured fallback. Branch 1 reports whether the captured scope is active
 * and the screen is not finishing. Any other value toggles a channel's favourite state on the live
 * screen. host and $capture_0 are cast per branch, so each $arity must be paired with the matching
 * host type and capture. The toggle path updates the in-memory id set, saves it to shared
 * preferences and redraws the affected rows.
 */
package app.catalog;

import android.content.SharedPreferences;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import com.ixmerex.tv.ui.live.LiveActivity;

import app.media.Channel;
import app.media.Credentials;
import app.media.ItemGrouping;
import app.live.ChannelAdapter;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;

import org.json.JSONArray;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class FavoriteToggleJob extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke; this is separate from the 0 passed to the Lambda super
     * constructor.
     */
    public final int $arity;
    public final Object $capture_0;
    public final dispatch.ScreenHost host;

    public FavoriteToggleJob(kotlinx.coroutines.CoroutineScope scope, CatalogActivity activity) {
        super(0);
        this.$arity = 1;
        this.$capture_0 = scope;
        this.host = activity;
    }

    /**
     * The caller picks the branch with i and must supply a host and obj of the types that branch
     * casts to, or invoke throws ClassCastException.
     */
    public FavoriteToggleJob(dispatch.ScreenHost host, Object obj, int i) {
        super(0);
        this.$arity = i;
        this.host = host;
        this.$capture_0 = obj;
    }

    // 0: current catalog or the captured fallback, 1: whether the screen is still alive, otherwise: toggle a favourite channel
    @Override
    public final Object invoke() {
        switch (this.$arity) {
            case 0:
                ItemGrouping active = ((CatalogActivity) this.host).catalog;
                return active == null ? (ItemGrouping) this.$capture_0 : active;
            case 1:
                boolean alive = true;
                // Counts as alive only when CoroutineScopeKt.isActive accepts the scope and the activity is not
                // finishing.
                if (!CoroutineScopeKt.isActive((kotlinx.coroutines.CoroutineScope) this.$capture_0) || ((CatalogActivity) this.host).isFinishing()) {
                    alive = false;
                }
                return Boolean.valueOf(alive);
            default:
                LiveActivity activity = (LiveActivity) this.host;
                int i = LiveActivity.DEBUG_TAG;
                activity.closePinPad();
                Channel ch = (Channel) this.$capture_0;
                Credentials c = activity.serverConfig;
                // Without server configuration, nothing is toggled or saved and Unit is returned.
                if (c != null) {
                    // remove returns true when the id was present, so a present id is dropped and
                    // nowFav is false; an absent id gives nowFav true and is added back below.
                    boolean nowFav = !activity.favoriteIds.remove(ch.channelId);
                    int savedId = ch.channelId;
                    String savedName = ch.name;
                    if (nowFav) {
                        activity.favoriteIds.add(ch.channelId);
                        activity.showToast(savedName + " adicionado aos favoritos");
                    } else {
                        activity.showToast(savedName + " removido dos favoritos");
                    }
                    LinkedHashSet ids = activity.favoriteIds;
                    Intrinsics.checkNotNullParameter(ids, "ids");
                    // Lower-casing with Locale.ROOT and trimming makes " User1 " and "user1" share
                    // one saved list.
                    String lowerCase = c.username.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    String user = StringsKt.trim(lowerCase).toString();
                    // Favourites are stored per user name
                    String accountKey = "tvmax-favorites::" + user;
                    // The whole set is written as one JSON array of ids in insertion order,
                    // replacing the previous value under this key; apply saves asynchronously.
                    String json = new JSONArray(CollectionsKt.toList(ids)).toString();
                    Intrinsics.checkNotNullParameter(accountKey, "key");
                    SharedPreferences prefs = util.Globals.prefs;
                    // util.Globals.prefs must be initialised before any toggle; otherwise an
                    // uninitialised-property exception is thrown here.
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    if (json == null) {
                        editor.remove(accountKey);
                    } else {
                        editor.putString(accountKey, json);
                    }
                    editor.apply();
                    app.live.ChannelListAdapter channelAdapter = activity.grAdapter;
                    if (channelAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grAdapter");
                        throw null;
                    }
                    // Row 0 of the group list adapter is redrawn on every toggle.
                    channelAdapter.notifyItemChanged(0);
                    // When currentGroupId is "favoritos", the list is rebuilt and the selection is
                    // clamped to the new last index. For example, index 5 in a list shrunk to 5
                    // items becomes 4, and an empty list passes -1.
                    if (Intrinsics.areEqual(activity.currentGroupId, "favoritos")) {
                        activity.refreshChannels();
                        activity.selectChannel(Math.min(activity.channelIndex, activity.channels.size() - 1));
                        activity.focusCurrentLayer();
                    } else {
                        // Otherwise only the toggled channel's row is redrawn. A linear search
                        // finds its position by channelId, and a result of -1 skips the update.
                        Iterator it = activity.channels.iterator();
                        int index = 0;
                        while (true) {
                            if (!it.hasNext()) {
                                index = -1;
                                break;
                            } else if (((Channel) it.next()).channelId == savedId) {
                                break;
                            } else {
                                index++;
                            }
                        }
                        if (index >= 0) {
                            ChannelAdapter channelAdapter2 = activity.chAdapter;
                            if (channelAdapter2 != null) {
                                channelAdapter2.notifyItemChanged(index);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("chAdapter");
                                throw null;
                            }
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
