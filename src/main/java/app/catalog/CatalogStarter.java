/*
 * Coroutine body that hands the application context, credentials and catalog kind to
 * CatalogCache.saveOnExit, then calls save on the TmdbTitleCache if one was given. Nothing in it
 * suspends, so both calls run straight through on the thread that runs the coroutine.
 */
package app.catalog;

import android.content.Context;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import app.media.CatalogCache;
import app.media.Credentials;
import app.media.CatalogKind;
import app.media.TmdbTitleCache;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogStarter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final CatalogActivity $activity;
    public final CatalogKind $category;
    public final TmdbTitleCache $onFinished;
    public final Credentials $source;

    public CatalogStarter(CatalogActivity catalogActivity, Credentials credentials, CatalogKind catalogKind, TmdbTitleCache cache, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$activity = catalogActivity;
        this.$source = credentials;
        this.$category = catalogKind;
        this.$onFinished = cache;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Unlike its neighbours, invoke discards what invokeSuspend returns and always gives Unit.
        CatalogStarter catalogStarter = (CatalogStarter) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        catalogStarter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CatalogStarter(this.$activity, this.$source, this.$category, this.$onFinished, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CatalogCache catalogCache = CatalogCache.INSTANCE;
        // The application context, not the activity itself, is passed on, and it must be non-null.
        Context applicationContext = this.$activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        catalogCache.saveOnExit(applicationContext, this.$source, this.$category);
        TmdbTitleCache tmdbTitleCache = this.$onFinished;
        // A null cache is skipped, so only the catalog save happens.
        if (tmdbTitleCache != null) {
            tmdbTitleCache.save();
        }
        return kotlin.Unit.INSTANCE;
    }
}
