/*
 * A two-argument callback that receives a loaded count and a total while a catalog of one kind is
 * fetched. When a progress reporter is set in SharedCache.cfg, it starts ApplyFilterCoroutine in
 * that reporter's activity scope with the kind and both counts. It then always calls
 * RemapCardsJob.remountIfChanged with the state captured at creation and false. It returns Unit.
 */
package app.media;

import android.content.Context;

import app.catalog.ApplyFilterCoroutine;
import app.catalog.ProgressReporter;
import com.ixmerex.tv.ui.catalogo.CatalogActivity;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FetchAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final CatalogKind $kind;
    public final TmdbTitleCache $primarySource;
    /**
     * The two LongRef holders are shared by reference with whoever created this lambda, so any
     * change to their values is seen on both sides.
     */
    public final kotlin.jvm.internal.Ref.LongRef $primaryFetcher;
    public final kotlin.jvm.internal.Ref.LongRef $secondaryFetcher;
    public final Context $context;
    public final Credentials $creds;

    public FetchAction(CatalogKind kind, TmdbTitleCache primarySource, kotlin.jvm.internal.Ref.LongRef primaryFetcher, kotlin.jvm.internal.Ref.LongRef secondaryFetcher, Context context, Credentials creds) {
        super(2);
        this.$kind = kind;
        this.$primarySource = primarySource;
        this.$primaryFetcher = primaryFetcher;
        this.$secondaryFetcher = secondaryFetcher;
        this.$context = context;
        this.$creds = creds;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The arguments arrive boxed. An argument that is not a Number throws ClassCastException.
        int loaded = ((Number) obj).intValue();
        int total = ((Number) obj2).intValue();
        ProgressReporter cachedReporter = SharedCache.cfg;
        // Reading cfg into a local keeps the null check and its use on the same object, even if
        // the shared field changes in between.
        ProgressReporter reporter = SharedCache.cfg;
        if (reporter != null) {
            CatalogKind kind = this.$kind;
            Intrinsics.checkNotNullParameter(kind, "kind");
            CatalogActivity activity = reporter.activity;
            // launch returns without waiting, so the remount below can run before the coroutine
            // has applied the filter.
            BuildersKt.launch(activity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApplyFilterCoroutine(kind, activity, loaded, total, null));
        }
        RemapCardsJob.remountIfChanged(this.$primarySource, this.$primaryFetcher, this.$secondaryFetcher, this.$context, this.$creds, this.$kind, false);
        return kotlin.Unit.INSTANCE;
    }
}
