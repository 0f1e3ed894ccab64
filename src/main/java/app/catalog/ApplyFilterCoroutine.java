/*
 * Coroutine body that copies a completed/total pair into the catalog activity, then redraws its
 * status line and requests a refresh. It does this only while the activity still shows the catalog
 * kind captured at launch. invoke builds a fresh instance through create and runs invokeSuspend
 * with Unit. The body has no suspension points, so the update finishes in one pass.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.CatalogKind;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ApplyFilterCoroutine extends ContinuationImpl implements Function2 {
    public ApplyFilterCoroutine(CatalogKind catalogKind, CatalogActivity catalogActivity, int i, int i2, Continuation continuation) {
        super(continuation);
        this.target = catalogKind;
        this.activity = catalogActivity;
        this.indexA = i;
        this.indexB = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplyFilterCoroutine)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyFilterCoroutine(this.target, this.activity, this.indexA, this.indexB, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // If the kind changed after launch, the counts belong to a catalog no longer on screen, so
        // they are dropped and nothing is written.
        if (this.target != this.activity.kind) {
            return Unit.INSTANCE;
        }
        CatalogActivity catalogActivity = this.activity;
        // indexA becomes completedVersions and indexB becomes totalVersions. For example, (3, 10)
        // reads as three of ten done when updateStatusLine redraws.
        catalogActivity.completedVersions = this.indexA;
        catalogActivity.totalVersions = this.indexB;
        catalogActivity.updateStatusLine();
        catalogActivity.requestRefresh(false);
        return Unit.INSTANCE;
    }

    public final CatalogKind target;
    public final CatalogActivity activity;
    public final int indexA;
    public final int indexB;
}
