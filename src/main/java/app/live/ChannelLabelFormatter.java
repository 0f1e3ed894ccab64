/*
 * A single shared function object that turns an EventInfo into a label: its title, then its start
 * and end time in parentheses.
 */
package app.live;

import app.media.EventInfo;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelLabelFormatter extends Lambda implements Function1 {
   public static final ChannelLabelFormatter INSTANCE;

   static {
      INSTANCE = new ChannelLabelFormatter(1);
   }

   public ChannelLabelFormatter(int arity) {
      super(arity);
   }

   @Override
   public final Object invoke(Object value) {
      EventInfo event = (EventInfo)value;
      // A null argument fails this check. An event titled News with times 9 and 10 yields "News
      // (9, 10)".
      Intrinsics.checkNotNullParameter(event, "it");
       String title = event.title();
      return title + " (" + event.startTime + ", " + event.endTime + ")";
   }
}
