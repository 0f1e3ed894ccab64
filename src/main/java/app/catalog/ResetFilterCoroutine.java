/*
 * Coroutine body that zeroes the activity's completed and total counters, redraws the status line
 * and requests a refresh with true. It does this only while the activity still shows the kind
 * captured at launch. The body never suspends, so create and invoke only rebuild the instance and
 * run it once.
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

public final class ResetFilterCoroutine extends ContinuationImpl implements Function2 {
    public ResetFilterCoroutine(CatalogKind catalogKind, CatalogActivity catalogActivity, Continuation continuation) {
        super(continuation);
        this.target = catalogKind;
        this.activity = catalogActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFilterCoroutine)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CatalogKind catalogKind = this.target;
        CatalogActivity catalogActivity = this.activity;
        return new ResetFilterCoroutine(catalogKind, catalogActivity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The enum is compared by reference. If the kind switched after launch, the counters are
        // left alone, so a stale reset cannot clear another kind's progress.
        if (this.target != this.activity.kind) {
            return Unit.INSTANCE;
        }
        CatalogActivity catalogActivity = this.activity;
        // Both counters go to 0; for example, 7 of 12 becomes 0 of 0 before updateStatusLine
        // redraws.
        catalogActivity.totalVersions = 0;
        catalogActivity.completedVersions = 0;
        catalogActivity.updateStatusLine();
        catalogActivity.requestRefresh(true);
        return Unit.INSTANCE;
    }

    public final CatalogKind target;
    public final CatalogActivity activity;
}
