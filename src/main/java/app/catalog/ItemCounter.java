/*
 * Coroutine body that counts how many items in the cached catalog grouping match a search query
 * and a genre filter. It loads the grouping for the activity, credentials and catalog kind, walks
 * the grouping's list and casts each element to VodItem. It counts those for which matches(query,
 * genres) is true and returns the total as a boxed Integer. A missing cache, a null list or an
 * empty list each give 0.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.CatalogCache;
import app.media.CatalogKind;
import app.media.Credentials;
import app.media.ItemGrouping;
import app.media.VodItem;

import java.util.Iterator;
import java.util.List;

/** conta quantos itens do cache batem com o filtro/busca. */
public final class ItemCounter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    /**
     * Despite its name, this holds the Credentials passed through to the cache lookup.
     */
    public final Credentials sorter;
    public final CatalogKind kind;
    public final String query;
    public final List genres;

    public ItemCounter(CatalogActivity catalogActivity, Credentials credentials, CatalogKind catalogKind, String str, List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = catalogActivity;
        this.sorter = credentials;
        this.kind = catalogKind;
        this.query = str;
        this.genres = list;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        int count = 0;
        // A null grouping means no cached data, and the count stays 0.
        ItemGrouping grouping = CatalogCache.loadCache(this.activity, this.sorter, this.kind, null);
        if (grouping != null) {
            List groups = grouping.getGroups();
            if (groups != null && !groups.isEmpty()) {
                Iterator iterator = groups.iterator();
                while (iterator.hasNext()) {
                    Object obj = iterator.next();
                    VodItem item = (VodItem) obj;
                    // Matching rules live entirely in VodItem.matches; for example, if 3 of 5
                    // cached items match, the result is 3.
                    if (item.matches(this.query, this.genres)) {
                        count = count + 1;
                    }
                }
            }
        }
        return new Integer(count);
    }


    @Override
    public final Object invoke(Object kVar, Object continuation) {
        return ((ItemCounter) create(kVar, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }


    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Rebuilds the counter with the same captured filter and a new continuation, so invoke
        // always runs a fresh instance.
        return new ItemCounter(this.activity, this.sorter, this.kind, this.query, this.genres, continuation);
    }
}
