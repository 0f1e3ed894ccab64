/*
 * Coroutine body that installs a chosen grouping as the activity's catalog and requests a refresh
 * with true. It does this only while the activity still shows the catalog kind captured at launch.
 * The body never suspends: invoke builds a fresh instance through create and runs invokeSuspend
 * with Unit, so the update happens in one step on the dispatcher the caller launched it with.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.CatalogKind;
import app.media.ItemGrouping;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SelectCategoryCoroutine extends ContinuationImpl implements Function2 {
    public SelectCategoryCoroutine(CatalogKind catalogKind, CatalogActivity catalogActivity, ItemGrouping itemGrouping, Continuation continuation) {
        super(continuation);
        this.target = catalogKind;
        this.activity = catalogActivity;
        this.category = itemGrouping;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SelectCategoryCoroutine)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CatalogActivity catalogActivity = this.activity;
        ItemGrouping grouping = this.category;
        return new SelectCategoryCoroutine(this.target, catalogActivity, grouping, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CatalogKind target = this.target;
        CatalogActivity catalogActivity = this.activity;
        // A result for a kind the user has since left is discarded, so it cannot replace the
        // catalog of the kind now shown.
        if (target != catalogActivity.kind) {
            return Unit.INSTANCE;
        }
        // The field is set first, so the refresh requested next runs with the new grouping already
        // in place.
        catalogActivity.catalog = this.category;
        this.activity.requestRefresh(true);
        return Unit.INSTANCE;
    }

    public final CatalogKind target;
    public final CatalogActivity activity;
    public final ItemGrouping category;
}
