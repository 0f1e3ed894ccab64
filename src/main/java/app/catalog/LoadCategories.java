/*
 * Coroutine that builds the category view's result for one set of credentials, returning either an
 * ItemResult or a LoadErrorResult. A cached grouping that already holds items is returned without
 * contacting the server. Otherwise the categories are fetched. If the server returns none, the
 * cached categories are used. If those are empty as well, the result is the cached grouping when
 * there is one, or else an error. A fresh fetch yields a grouping with no items and the cached
 * fingerprint.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.CatalogCache;
import app.media.CatalogKind;
import app.media.Credentials;
import app.media.ItemGrouping;
import app.media.ItemResult;
import app.media.LoadError;
import app.media.LoadErrorResult;
import app.http.HttpUtil;

import java.util.List;
import kotlin.ResultKt;

public final class LoadCategories extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    public final Credentials category;

    public LoadCategories(CatalogActivity catalogActivity, Credentials credentials, kotlin.coroutines.Continuation continuationCreate) {
        super(2, continuationCreate);
        this.activity = catalogActivity;
        this.category = credentials;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadCategories) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadCategories(this.activity, this.category, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CatalogCache catalogCache = CatalogCache.INSTANCE;
        CatalogKind kind = this.activity.kind;
        ItemGrouping objLoadCache = CatalogCache.loadCache(this.activity, this.category, kind, this.activity.loadOptions);
        // A cache that has categories but no items still goes to the server.
        if (objLoadCache != null && !objLoadCache.items.isEmpty()) {
            return new ItemResult(objLoadCache);
        }
        // On a server failure the cached grouping, if any, is used instead
        try {
            List listFetchCategories = CatalogCache.fetchCategories(this.category, kind);
            if (listFetchCategories.isEmpty()) {
                // An empty server list falls back to the cached categories, or to an empty list
                // when there is no cache.
                List list = objLoadCache != null ? objLoadCache.categories : null;
                listFetchCategories = list == null ? kotlin.collections.CollectionsKt.emptyList() : list;
            }
            if (listFetchCategories.isEmpty()) {
                // The error carries a message, the host taken from the server URL and the
                // username.
                return objLoadCache != null ? new ItemResult(objLoadCache) : new LoadErrorResult(new LoadError("O servidor não devolveu categorias", HttpUtil.extractHost(this.category.server), this.category.username, null, false));
            }
            String str = objLoadCache == null ? null : objLoadCache.fingerprint;
            // Items start empty, the fingerprint is "" when there is no cache, and the trailing
            // set and number are empty and 0.
            ItemGrouping itemGrouping = new ItemGrouping(kind, kotlin.collections.CollectionsKt.emptyList(), listFetchCategories, str == null ? "" : str, kotlin.collections.SetsKt.emptySet(), 0L);
            return new ItemResult(itemGrouping);
        } catch (Exception e) {
            // Any Exception is mapped by CatalogCache.toCatalogError unless a cached grouping
            // exists.
            return objLoadCache != null ? new ItemResult(objLoadCache) : new LoadErrorResult(CatalogCache.toCatalogError(e, this.category));
        }
    }
}
