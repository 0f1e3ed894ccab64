/*
 * Orders string keys in one of two ways, chosen by mode. Mode 0 ranks keys by the number at index
 * 2 of each key's array in a JSONObject, largest first. Any other mode ranks keys by their ping
 * times in a ConfigActivity, fastest first.
 */
package app.media;

import com.ixmerex.tv.ui.config.ConfigActivity;

import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.comparisons.ComparisonsKt;

public final class SortKeyComparator implements Comparator {
    public final int mode;
    /**
     * Must be a JSONObject when mode is 0 and a ConfigActivity otherwise; any other type fails at
     * the cast.
     */
    public final Object source;

    public SortKeyComparator(int sortMode, Object settingsOrContext) {
        this.mode = sortMode;
        this.source = settingsOrContext;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                JSONArray optJSONArray = ((JSONObject) this.source).optJSONArray((String) obj2);
                // Reads the second argument's value first, which reverses the order. With
                // {"a":[…,5],"b":[…,9]}, compare("a","b") compares 9 with 5 and returns a positive
                // number, so "b" sorts first. A missing array counts as 0.
                Long valueOf = Long.valueOf(optJSONArray != null ? optJSONArray.optLong(2, 0) : 0);
                JSONArray optJSONArray2 = ((JSONObject) this.source).optJSONArray(str);
                return ComparisonsKt.compareValues(valueOf, Long.valueOf(optJSONArray2 != null ? optJSONArray2.optLong(2, 0) : 0));
            default:
                String str2 = (String) obj;
                ConfigActivity configActivity = (ConfigActivity) this.source;
                Long l = (Long) configActivity.pingResults.get(str2);
                long j = Long.MAX_VALUE;
                // A missing or negative ping counts as Long.MAX_VALUE, so unreachable servers sort
                // after measured ones. Two unreachable servers compare as equal.
                long longValue = (l == null || l.longValue() < 0) ? Long.MAX_VALUE : l.longValue();
                Long l2 = (Long) configActivity.pingResults.get((String) obj2);
                if (l2 != null && l2.longValue() >= 0) {
                    j = l2.longValue();
                }
                return ComparisonsKt.compareValues(Long.valueOf(longValue), Long.valueOf(j));
        }
    }
}
