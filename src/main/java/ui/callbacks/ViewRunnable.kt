/*
 * Carries four untyped arguments and a kind code, and casts them when run. Kinds 0, 1 and 2
 * forward a load start, completion or cancellation to the DefaultEventCollector held by the
 * forwarder's SourceRegistry owner. They unpack the Pair into its first value, which must be
 * non-null, and its PeriodId. Any other kind places two views to the right of a progress view.
 */
package ui.callbacks

import analytics.DefaultEventCollector
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import events.EventForwarder
import source.LoadData
import source.LoadInfo
import source.PeriodId
import utils.Utils
import widgets.PanelController

/**
 * Forwards load events to the event collector, or lays out a button's neighbouring views, selected by [kind].
 */
class ViewRunnable(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) :
    Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val manager = first as EventForwarder
                // The !! on pair.first throws if the pair holds a null first element, and the
                // owner and collector casts throw if the forwarder's owner has another type.
                val pair = second as Pair<Int?, PeriodId>
                val t = third as LoadInfo
                val y = fourth as LoadData
                val listener = (manager.owner as SourceRegistry).eventCollector
                (listener as DefaultEventCollector).onLoadStarted(pair.first!!, pair.second, t, y)
            }
            1 -> {
                val manager = first as EventForwarder
                val pair = second as Pair<Int?, PeriodId>
                val t = third as LoadInfo
                val y = fourth as LoadData
                val listener = (manager.owner as SourceRegistry).eventCollector
                (listener as DefaultEventCollector).onLoadCompleted(pair.first!!, pair.second, t, y)
            }
            2 -> {
                val manager = first as EventForwarder
                val pair = second as Pair<Int?, PeriodId>
                val t = third as LoadInfo
                val y = fourth as LoadData
                val listener = (manager.owner as SourceRegistry).eventCollector
                (listener as DefaultEventCollector).onLoadCanceled(pair.first!!, pair.second, t, y)
            }
            else -> {
                val progress = first as View
                val helper = second as PanelController
                val vvm = third as View
                val subs = fourth as View
                val w = progress.width
                // Both views start from the progress width plus 14dp. For example, a width of
                // 100px with 42px for 14dp puts vvm at 142px. subs goes to 211px when vvm is
                // visible (23dp as 69px), else to 142px. Setting the params again makes the views
                // pick up the changed margins.
                val margin = Utils.dpToPx(helper.context, 14f) + w
                (vvm.layoutParams as FrameLayout.LayoutParams).leftMargin = margin
                vvm.setLayoutParams(vvm.getLayoutParams())
                (subs.layoutParams as FrameLayout.LayoutParams).leftMargin =
                    margin + if (vvm.getVisibility() == View.VISIBLE) Utils.dpToPx(helper.context, 23f) else 0
                subs.setLayoutParams(subs.getLayoutParams())
            }
        }
    }
}
