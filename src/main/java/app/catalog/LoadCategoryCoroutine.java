/*
 * Coroutine that loads one category's streams for the current grouping and returns a LoadResult
 * for the caller to branch on. invokeSuspend fetches the page through CatalogCache and merges its
 * items into the cache for that grouping. The merged value is wrapped in an ItemResult. Any
 * exception becomes a LoadErrorResult holding the converted error rather than propagating. No
 * activity field is written here; the activity is only the context passed to the merge.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import java.util.List;

import app.media.CatalogCache;
import app.media.LoadResult;
import app.media.Credentials;
import app.media.ItemGrouping;
import app.media.ItemResult;
import app.media.LoadErrorResult;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class LoadCategoryCoroutine extends ContinuationImpl implements Function2 {
    public LoadCategoryCoroutine(CatalogActivity catalogActivity, Credentials credentials, ItemGrouping itemGrouping, String str, Continuation continuation) {
        super(continuation);
        this.activity = catalogActivity;
        this.catalogSource = credentials;
        this.current = itemGrouping;
        this.categoryId = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadCategoryCoroutine)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CatalogActivity catalogActivity = this.activity;
        Credentials credentials = this.catalogSource;
        ItemGrouping itemGrouping = this.current;
        String str = this.categoryId;
        return new LoadCategoryCoroutine(catalogActivity, credentials, itemGrouping, str, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The fetch and error conversion are static calls; the singleton is needed only for
        // mergeCatalog.
        CatalogCache cache = CatalogCache.INSTANCE;
        CatalogActivity catalogActivity = this.activity;
        // These null checks run before the try, so a null argument throws out of the coroutine
        // instead of becoming a LoadErrorResult.
        Intrinsics.checkNotNullParameter(catalogActivity, "ctx");
        Credentials credentials = this.catalogSource;
        Intrinsics.checkNotNullParameter(credentials, "c");
        ItemGrouping current = this.current;
        Intrinsics.checkNotNullParameter(current, "atual");
        String categoryId = this.categoryId;
        Intrinsics.checkNotNullParameter(categoryId, "catId");
        LoadResult result;
        try {
            app.model.StreamPage fetched = CatalogCache.fetchStreams(credentials, current.kind, categoryId);
            // The category id goes in as a one-element list, so the merge covers exactly this
            // category.
            result = new ItemResult(cache.mergeCatalog(catalogActivity, credentials, current, (List) fetched.items, kotlin.collections.CollectionsKt.listOf(categoryId), true));
        } catch (Exception e) {
            // Catching Exception turns fetch or merge failures into a value the caller receives as
            // an ordinary result.
            result = new LoadErrorResult(CatalogCache.toCatalogError(e, credentials));
        }
        return result;
    }

    public final CatalogActivity activity;
    public final Credentials catalogSource;
    public final ItemGrouping current;
    public final String categoryId;
}
