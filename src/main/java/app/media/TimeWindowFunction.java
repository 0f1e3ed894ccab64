/*
 * One-argument function whose behaviour depends on kind, with offset as its time parameter. Kind 0
 * shifts a Programme's start and stop back by offset. Kind 1 tests whether a Programme belongs in
 * a listing window around the instant offset. Any other kind passes a Channel's raw name and
 * offset to EventParser.parseSchedule and returns the resulting timestamp.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class TimeWindowFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final long offset;

    public TimeWindowFunction(int kind,long offset) {
        super(1);
        this.kind=kind;
        this.offset=offset;
    }

    @Override
    public final Object invoke(Object p1) {
        long timeOffset;
        switch (this.kind) {
            case 0: {
                Programme programme = (Programme) p1;
                Intrinsics.checkNotNullParameter(programme, "it");
                timeOffset = this.offset;

                // With offset 0 the same object is returned instead of a copy. Otherwise start
                // 7200 and stop 10800 with offset 3600 become 3600 and 7200, and the title is
                // unchanged.
                return timeOffset == 0 ? programme
                        : new Programme(programme.start - timeOffset, programme.stop - timeOffset, programme.title);
            }

            default:
                if (this.kind == 1) {
                    Programme programme = (Programme) p1;
                    Intrinsics.checkNotNullParameter(programme, "it");
                    // Example with offset 1,000,000: the cutoff is 989,200. A programme starting
                    // at 1,200,000 is past the 1,129,600 limit, so it is kept only if its title
                    // passes a FightAgenda check and it starts before 1,691,200.
                    long windowStartCutoff = this.offset - 10800;

                    // not ended more than 3 h ago, and starting within 36 h, or a fight event within 8 days
                    return programme.stop > windowStartCutoff &&
                            (programme.start < 129600 + this.offset ||
                            (programme.start < this.offset + 691200 &&
                                    (FightAgenda.isFightTitle(programme.title) || FightAgenda.matchesAnyItem(programme.title))))
                            ;
                } else {
                    Channel channel = (Channel) p1;
                    Intrinsics.checkNotNullParameter(channel, "ch");

                    TimedValue parsedSchedule = EventParser.parseSchedule(channel.rawName, this.offset);

                    // Returns null when the name gives no schedule, otherwise the boxed timestamp.
                    return parsedSchedule == null ? null : Long.valueOf(parsedSchedule.timestamp);
                }
        }
    }
}
