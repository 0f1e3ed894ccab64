/*
 * Orders matches, channel pairs, categories and VOD items with one class by switching on sortKind.
 * Every branch asks baseComparator first and uses its own key only on a tie of 0. Kinds 4, 5 and 8
 * and the default swap the arguments to sort newest, highest id or latest year first. The other
 * kinds sort their keys ascending.
 */
package app.media;

import java.util.Comparator;
import java.util.Locale;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Applies baseComparator first and only breaks its ties by a key chosen by sortKind. The expected
 * element type depends on the kind: Match for 0, kotlin.Pair holding a ChannelExtra in f for 1 to 3,
 * VodCategory for 6 and VodItem for the rest. Any other type fails the cast.
 */
public final class SortComparator implements Comparator {
    public final Comparator baseComparator;
    public final int sortKind;

    /**
     * The second element of the (channel, extra) pairs that kinds 1 to 3 order: hidden ones last,
     * favourites first, then by position. Not app.media.ChannelExtra (EventParser's pay-per-view
     * information), which has the same name; no producer of these pairs exists in the project.
     */
    public static final class ChannelExtra {
        public final boolean hidden;
        public final boolean favorite;
        public final long position;

        public ChannelExtra(boolean hidden, boolean favorite, long position) {
            this.hidden = hidden;
            this.favorite = favorite;
            this.position = position;
        }
    }

    public SortComparator(Comparator comparator, int sortKind) {
        this.sortKind = sortKind;
        this.baseComparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.sortKind) {
            case 0:
                Comparator baseComparator = this.baseComparator;
                int result = baseComparator.compare(obj, obj2);
                // Live matches get the negative clock minute, so a later minute sorts first.
                // Finished matches get the negative kickoff, so the latest comes first; others use
                // the kickoff, so the earliest comes first. For example, live clocks "12'" and
                // "78'" give -12 and -78, which puts the 78th-minute match ahead.
                if (result == 0) {
                    // Live matches by descending clock, finished ones by descending kickoff, the rest by kickoff.
                    Match match = (Match) obj;
                    Long firstKey;
                    if (match.isLive()) {
                        // Only the first run of digits in the clock is taken, so "45+2" gives the
                        // digit text "45". A missing clock or a null parse result gives 0.
                        int minute = 0;
                        String clock = match.minute;
                        if (clock != null) {
                            StringBuilder digits = new StringBuilder();
                            int length = clock.length();
                            // Leading non-digits are skipped, so "+3" gives 3, and text with no
                            // digits at all, such as "HT", gives an empty string.
                            for (int index = 0; index < length; index++) {
                                char ch = clock.charAt(index);
                                if (Character.isDigit(ch)) {
                                    digits.append(ch);
                                } else if (digits.length() > 0) {
                                    break;
                                }
                            }
                            String digitText = digits.toString();
                            Intrinsics.checkNotNullExpressionValue(digitText, "toString(...)");
                            // A digit run too long for an int also makes toIntOrNull return null,
                            // which falls back to 0.
                            Integer parsed = StringsKt.toIntOrNull(digitText);
                            if (parsed != null) {
                                minute = parsed;
                            }
                        }
                        firstKey = -(long) minute;
                    } else {
                        firstKey = match.isFinished() ? Long.valueOf(-match.kickoff) : Long.valueOf(match.kickoff);
                    }
                    // The second match goes through the same steps as the first, so a change to
                    // one key must be made to both.
                    Match match2 = (Match) obj2;
                    Long secondKey;
                    if (match2.isLive()) {
                        int minute = 0;
                        String clock = match2.minute;
                        if (clock != null) {
                            StringBuilder digits = new StringBuilder();
                            int length = clock.length();
                            for (int index = 0; index < length; index++) {
                                char ch = clock.charAt(index);
                                if (Character.isDigit(ch)) {
                                    digits.append(ch);
                                } else if (digits.length() > 0) {
                                    break;
                                }
                            }
                            String digitText = digits.toString();
                            Intrinsics.checkNotNullExpressionValue(digitText, "toString(...)");
                            Integer parsed = StringsKt.toIntOrNull(digitText);
                            if (parsed != null) {
                                minute = parsed;
                            }
                        }
                        secondKey = -(long) minute;
                    } else {
                        secondKey = match2.isFinished() ? Long.valueOf(-match2.kickoff) : Long.valueOf(match2.kickoff);
                    }
                    result = ComparisonsKt.compareValues(firstKey, secondKey);
                }
                return result;
            case 1:
                Comparator baseComparator2 = this.baseComparator;
                int result2 = baseComparator2.compare(obj, obj2);
                // A hidden channel maps to 1 and a visible one to 0, so visible channels sort
                // before hidden ones.
                return result2 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(!((ChannelExtra) ((kotlin.Pair) obj).getSecond()).hidden ? 0 : 1), Integer.valueOf(((ChannelExtra) ((kotlin.Pair) obj2).getSecond()).hidden ? 1 : 0)) : result2;
            case 2:
                Comparator baseComparator3 = this.baseComparator;
                int result3 = baseComparator3.compare(obj, obj2);
                // A favorite maps to 0 and any other channel to 1, so favorites come first.
                return result3 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((ChannelExtra) ((kotlin.Pair) obj).getSecond()).favorite ? 0 : 1), Integer.valueOf(!((ChannelExtra) ((kotlin.Pair) obj2).getSecond()).favorite ? 1 : 0)) : result3;
            case 3:
                Comparator baseComparator4 = this.baseComparator;
                int result4 = baseComparator4.compare(obj, obj2);
                // Lower positions come first.
                return result4 == 0 ? ComparisonsKt.compareValues(Long.valueOf(((ChannelExtra) ((kotlin.Pair) obj).getSecond()).position), Long.valueOf(((ChannelExtra) ((kotlin.Pair) obj2).getSecond()).position)) : result4;
            case 4:
                Comparator baseComparator5 = this.baseComparator;
                int result5 = baseComparator5.compare(obj, obj2);
                // Swapping the arguments makes this descending. An item added at 200 sorts before
                // one added at 100.
                return result5 == 0 ? ComparisonsKt.compareValues(Long.valueOf(((VodItem) obj2).added), Long.valueOf(((VodItem) obj).added)) : result5;
            case 5:
                Comparator baseComparator6 = this.baseComparator;
                int result6 = baseComparator6.compare(obj, obj2);
                // Higher ids come first.
                return result6 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((VodItem) obj2).id), Integer.valueOf(((VodItem) obj).id)) : result6;
            case 6:
                Comparator baseComparator7 = this.baseComparator;
                int result7 = baseComparator7.compare(obj, obj2);
                if (result7 == 0) {
                    // Lowercasing with Locale.ROOT makes names compare without regard to case and
                    // the same under every device locale.
                    String lowerCase = ((VodCategory) obj).name.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    String lowerCase2 = ((VodCategory) obj2).name.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                    result7 = ComparisonsKt.compareValues(lowerCase, lowerCase2);
                }
                return result7;
            case 7:
                Comparator baseComparator8 = this.baseComparator;
                int result8 = baseComparator8.compare(obj, obj2);
                // compareValues puts a null title before any non-null one; the rest sort
                // ascending.
                return result8 == 0 ? ComparisonsKt.compareValues(((VodItem) obj).getNormalizedTitle(), ((VodItem) obj2).getNormalizedTitle()) : result8;
            case 8:
                Comparator baseComparator9 = this.baseComparator;
                int result9 = baseComparator9.compare(obj, obj2);
                // Same key and direction as kind 4: the newest added first.
                return result9 == 0 ? ComparisonsKt.compareValues(Long.valueOf(((VodItem) obj2).added), Long.valueOf(((VodItem) obj).added)) : result9;
            default:
                Comparator baseComparator10 = this.baseComparator;
                int result10 = baseComparator10.compare(obj, obj2);
                // Later years come first.
                return result10 == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((VodItem) obj2).getYear()), Integer.valueOf(((VodItem) obj).getYear())) : result10;
        }
    }
}
