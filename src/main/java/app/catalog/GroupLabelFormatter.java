/*
 * A shared one-argument function that turns a map entry whose value is a list into a label of the
 * form T, key, "=", size; for example, key 2 with three items gives "T2=3".
 */
package app.catalog;

import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class GroupLabelFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final GroupLabelFormatter FORMATTER = new GroupLabelFormatter(1);

    public GroupLabelFormatter(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object value) {
        Map.Entry it = (Map.Entry) value;
        Intrinsics.checkNotNullParameter(it, "it");
        Object kind = it.getKey();
        int count = ((List) it.getValue()).size();
        return "T" + kind + "=" + count;
    }
}
