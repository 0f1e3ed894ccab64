/*
 * A coroutine body that makes the captured category current on the activity and, unless search is
 * open, replaces the background poster job and asks for a refresh. It reads and writes the
 * activity's catalog, searchOpen, posterJob and scope fields. The catalog assignment happens even
 * when search is open, so the current category is always updated.
 */
package app.catalog;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.ItemGrouping;

import java.util.List;
import java.util.concurrent.CancellationException;
import kotlin.ResultKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class CatalogLoadJob2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity activity;
    public final ItemGrouping category;

    public CatalogLoadJob2(CatalogActivity $activity, ItemGrouping $category, kotlin.coroutines.Continuation $completion) {
        super(2, $completion);
        this.activity = $activity;
        this.category = $category;
    }

    @Override
    public final Object invoke(Object $this$launch, Object $completion) {
        return ((CatalogLoadJob2) create((kotlinx.coroutines.CoroutineScope) $this$launch, (kotlin.coroutines.Continuation) $completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation $completion) {
        return new CatalogLoadJob2(this.activity, this.category, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        this.activity.catalog = this.category;
        CatalogActivity catalogActivity = this.activity;
        // With search open, the category is still recorded, but no poster job is cancelled or
        // started and no refresh is requested.
        if (catalogActivity.searchOpen) {
            return kotlin.Unit.INSTANCE;
        }
        // The group list is read once here and passed to the constructor of the new job, so later
        // changes to the category do not reach that job.
        List groups = this.category.getGroups();
        kotlinx.coroutines.Job posterJob = catalogActivity.posterJob;
        // Any previous poster job is cancelled (Job.cancel) before being replaced, so posterJob always holds
        // the newest one.
        if (posterJob != null) {
            posterJob.cancel((CancellationException) null);
        }
        kotlinx.coroutines.CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
        // A new poster job starts on kotlinx.coroutines.Dispatchers.getDefault() for this category's groups, followed by a refresh
        // with false.
        catalogActivity.posterJob = BuildersKt.launch(catalogActivity.scope, dispatcher, CoroutineStart.DEFAULT, new NameWarmer(groups, null));
        // The refresh is requested right after the launch call returns, without waiting for the
        // poster job to finish.
        this.activity.requestRefresh(false);
        return kotlin.Unit.INSTANCE;
    }
}
