/*
 * Holds the suspended state of a ConfigActivity.awaitCloudSync call: the host, the last result and
 * a state counter live here. Resuming stores the result, sets the sign bit of state and re-enters
 * awaitCloudSync with this same object.
 */
package app.config;

import com.ixmerex.tv.ui.config.ConfigActivity;

public final class ConfigActivityContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public ConfigActivity host;
   public Object result;
   public int state;
   public final ConfigActivity activity;

   public ConfigActivityContinuation(ConfigActivity activity, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.activity = activity;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.state |= Integer.MIN_VALUE;
      return ConfigActivity.awaitCloudSync(this.activity, this);
   }
}
