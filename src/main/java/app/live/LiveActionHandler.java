/*
 * A no-argument callback bound to a LiveActivity and an action id. Invoking it runs the action for
 * that id and returns Unit. Id 0 restarts loading in the activity's coroutine scope, 3 also
 * finishes the activity, 5 checks the PIN and 7 requests a prefetch. Every other id, including
 * unknown ones, only closes the PIN pad.
 */
package app.live;

import app.media.AgendaIndex;
import async.ActivityKt;
import com.ixmerex.tv.ui.live.LiveActivity;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LiveActionHandler extends Lambda implements Function0 {
   public final int actionId;
   public final LiveActivity activity;

    public LiveActionHandler(LiveActivity activity, int actionId) {
      super(0);
      this.actionId = actionId;
      this.activity = activity;
   }

    @Override
    public final Object invoke() {
      Unit result = Unit.INSTANCE;
      // Every branch calls runAction, which dispatches on the id a second time.
      switch(this.actionId) {
      case 0:
         this.runAction();
         break;
      case 1:
         this.runAction();
         break;
      case 2:
         this.runAction();
         break;
      case 3:
         this.runAction();
         break;
      case 4:
         this.runAction();
         break;
      case 5:
         this.runAction();
         break;
      case 6:
         this.runAction();
         break;
      case 7:
         this.runAction();
         break;
      case 8:
         this.runAction();
         break;
      case 9:
         this.runAction();
         break;
      case 10:
         this.runAction();
         break;
      default:
         this.runAction();
      }

      return result;
   }

   public final void runAction() {
      switch(this.actionId) {
      case 0: {
         // The playlist is read once here, so the reset job works on this snapshot even if the
         // field changes later.
         AgendaIndex playlist = this.activity.playlist;
         CoroutineScope scope = this.activity.scope;
         if (playlist != null) {
            // The reset runs only when a playlist is loaded. Channel loading is launched in either
            // case.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> LiveActivityResetJobKt.resetLiveActivity((CoroutineScope) s, this.activity, playlist, (Continuation) c));
         }

         // Both coroutines start on the same scope without waiting on each other, so their
         // relative order is not fixed.
         BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (s, c) -> ChannelLoadTaskKt.loadChannels(this.activity, (Continuation) c));
         break;
      }
      case 1:
         this.activity.closePinPad();
         break;
      case 2:
         this.activity.closePinPad();
         break;
      case 3:
         this.activity.closePinPad();
         this.activity.finish();
         break;
      case 4:
         this.activity.closePinPad();
         break;
      case 5:
         this.activity.checkPin();
         break;
      case 6:
         this.activity.closePinPad();
         break;
      case 7:
         this.activity.closePinPad();
         // Because the flag is cleared first, prefetchScheduled is already false when
         // schedulePrefetch runs.
         this.activity.prefetchScheduled = false;
         ActivityKt.schedulePrefetch(this.activity);
         break;
      case 8:
         this.activity.closePinPad();
         break;
      case 9:
         this.activity.closePinPad();
         break;
      case 10:
         this.activity.closePinPad();
         break;
      default:
         this.activity.closePinPad();
      }

   }
}
