package app.live;

import app.media.EventInfo;
import core.Utils;
import functions.UnaryFunction;
import util.collections.LambdaBase;

/**
 * Shared stateless formatter for event labels.
 */
public final class ChannelLabelFormatter extends LambdaBase implements UnaryFunction {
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
      Utils.checkNotNullParameter(event, "it");
       String title = event.title();
      // Produces "title (startTime, endTime)". A null title prints as "null".
      return title + " (" + event.startTime + ", " + event.endTime + ")";
   }
}
