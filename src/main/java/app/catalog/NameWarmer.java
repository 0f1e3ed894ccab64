/*
 * Coroutine body that walks a list of VodItems and reads three lazy values on each: compactName,
 * compactAliases and wordsOfOtherNames. It checks the scope's active state before each item and
 * returns early once the scope is cancelled. When it finishes the list, it logs the item count and
 * the elapsed milliseconds.
 */
package app.catalog;

import android.util.Log;

import app.media.VodItem;

import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScopeKt;

public final class NameWarmer extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the coroutine scope that create stores here; invokeSuspend reads it to check for
     * cancellation.
     */
    public Object L$0;
    public final List $items;

    public NameWarmer(List list, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$items = list;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NameWarmer) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        NameWarmer nameWarmer = new NameWarmer(this.$items, completion);
        // The scope passed to create is kept so the body can see cancellation.
        nameWarmer.L$0 = value;
        return nameWarmer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.L$0;
        long currentTimeMillis = System.currentTimeMillis();
        List list = this.$items;
        Iterator iterator = list.iterator();
        kotlin.Unit unit;
        while (true) {
            boolean hasNext = iterator.hasNext();
            unit = kotlin.Unit.INSTANCE;
            if (!hasNext) {
                break;
            }
            VodItem vodItem = (VodItem) iterator.next();
            // A cancelled scope ends the walk at once, and the timing log is skipped.
            if (!CoroutineScopeKt.isActive(coroutineScope)) {
                return unit;
            }
            // Reading the lazy values computes them ahead of the first search.
            String compactName = (String) vodItem.compactName.getValue();
            List compactAliases = (List) vodItem.compactAliases.getValue();
            List wordsOfOtherNames = (List) vodItem.wordsOfOtherNames.getValue();
        }
        // The count is the full list size, since this line is reached only after every item was
        // warmed.
        Log.i("NimbusCat",
                "busca: " + list.size() + " nomes aquecidos em " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
        return unit;
    }
}
