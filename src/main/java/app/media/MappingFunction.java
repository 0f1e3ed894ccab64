/*
 * A single Function1 whose behaviour depends on kind, and the type of captured depends on it too:
 * a map, an activity, an index object, a JSON array, a view, a collection, a list, a string, a
 * character sequence, a function or a semaphore. Callers pick the kind when constructing and must
 * supply the matching captured object, or the cast in invoke throws.
 */
package app.media;

import app.catalog.CatalogLoadJob2;
import app.playlist.MainScreenView;
import android.widget.LinearLayout;

import com.ixmerex.tv.ui.catalogo.CatalogActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import app.live.UiHelpers;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// One class serving several single-argument lambdas, selected by kind.
public final class MappingFunction extends Lambda implements Function1 {
    public final int kind;
    public final Object captured;

    public MappingFunction(int kind, Object captured) {
        super(1);
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                Channel liveChannel = (Channel) obj;
                Intrinsics.checkNotNullParameter(liveChannel, "ch");
                // Looks up the channel's epgId in the captured map; a missing key or a null value
                // gives "".
                String value = (String) ((Map) captured).get(liveChannel.epgId);
                return value == null ? "" : value;
            case 1:
                ItemGrouping refreshed = (ItemGrouping) obj;
                Intrinsics.checkNotNullParameter(refreshed, "novo");
                CatalogActivity catalogActivity = (CatalogActivity) captured;
                // Starts CatalogLoadJob2 for the new grouping in the activity's scope and returns
                // Unit at once, without waiting for the job.
                BuildersKt.launch(catalogActivity.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CatalogLoadJob2(catalogActivity, refreshed, null));
                return unit;
            case 2:
                String group = (String) obj;
                Intrinsics.checkNotNullParameter(group, "g");
                AgendaIndex repository = (AgendaIndex) captured;
                List itemsInGroup = repository.itemsFor(group);
                int size = itemsInGroup.size();
                boolean empty = itemsInGroup.isEmpty();
                // Counts the group's channels whose ppv is present with code 0; the overflow check
                // throws if the count would wrap past Integer.MAX_VALUE.
                int count = 0;
                if (!empty) {
                    Iterator it = itemsInGroup.iterator();
                    while (it.hasNext()) {
                        ChannelExtra ppv = ((Channel) it.next()).ppv;
                        if (ppv != null && ppv.code == 0 && ++count < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // For group News with 5 channels, 2 of them matching, the result is News=5(BR=2);
                // an empty group gives News=0(BR=0).
                return group + "=" + size + "(BR=" + count + ")";
            case 3:
                int index = ((Number) obj).intValue();
                JSONArray origin = (JSONArray) captured;
                // optString returns "" when the index holds no value, so an out-of-range index
                // gives an empty string.
                String originUrl = origin.optString(index);
                Intrinsics.checkNotNullExpressionValue(originUrl, "optString(...)");
                return originUrl;
            case 4:
                float type = ((Number) obj).floatValue();
                MainScreenView mainScreenView = (MainScreenView) captured;
                // A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT; the top margin
                // is the numeric argument converted by UiHelpers.dp for the view's context.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.topMargin = UiHelpers.dp(mainScreenView.getContext(), type);
                return layoutParams;
            case 5:
                // Printing the collection itself under a fixed label stops its toString from
                // recursing when it contains itself.
                return obj == ((AbstractCollection) captured) ? "(this Collection)" : String.valueOf(obj);
            case 6:
                String string = (String) obj;
                Intrinsics.checkNotNullParameter(string, "it");
                ((ArrayList) captured).add(string);
                return unit;
            case 8:
                String line = (String) obj;
                Intrinsics.checkNotNullParameter(line, "line");
                // Prefixes the captured string to each line; for example, "> " and "abc" give ">
                // abc".
                return ((String) captured) + line;
            case 9:
                IntRange range = (IntRange) obj;
                Intrinsics.checkNotNullParameter(range, "it");
                // The range includes both ends: for "abcdef" and 1..3 the result is "bcd".
                return kotlin.text.StringsKt.substring((CharSequence) captured, range);
            case 10:
                Throwable th = (Throwable) obj;
                Function1 function1 = (Function1) captured;
                Object result;
                try {
                    // The captured function maps the throwable to a replacement, which is kept
                    // only if its message equals the original's message or the original's
                    // toString.
                    Throwable recovered = (Throwable) function1.invoke(th);
                    result = recovered;
                    // For an original IOException("timeout"), a replacement whose message is
                    // "timeout" or "java.io.IOException: timeout" is kept, and any other message
                    // yields null.
                    if (!Intrinsics.areEqual(th.getMessage(), recovered.getMessage()) && !Intrinsics.areEqual(recovered.getMessage(), th.toString())) {
                        result = null;
                    }
                } catch (Throwable failure) {
                    // If the function throws, or returns null so that getMessage throws, the
                    // result becomes a failure and null is returned.
                    result = ResultKt.createFailure(failure);
                }
                return (Throwable) (!(result instanceof Failure) ? result : null);
            default:
                // Releases one permit on the captured semaphore; the throwable argument is not
                // used.
                Throwable cause = (Throwable) obj;
                ((kotlinx.coroutines.sync.Semaphore) captured).release();
                return unit;
        }
    }
}
