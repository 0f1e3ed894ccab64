/*
 * Loads one channel's programmes off the main thread and keeps up to 40 whose stop time is still
 * ahead. It then fills the activity's schedule dialog with one row per programme, showing the
 * start clock time in the activity's time zone and a clamped duration. programItems is written
 * first and displayItems is derived from it, so the adapter is notified only after both are set;
 * focus scrolling is then posted to the grid.
 */
package app.playback

import android.view.View
import app.media.Channel
import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import java.util.Calendar

class LoadScheduleCoroutine(
    private val channel: Channel,
    private val activity: PlaybacksActivity,
) : suspend (CoroutineScope) -> Unit {

    /** The form PlaybacksActivity launches: KotlinSupport.launch(scope, null, X(..., null), 3). */
    constructor(channel: Channel, activity: PlaybacksActivity, completion: Continuation<Unit>?) : this(channel, activity)

    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // A null fetch result becomes an empty list, which leads to the "no schedule" footer.
        val programmes = withContext(Dispatchers.IO) { activity.fetchMatches(channel) }.orEmpty()
        // Programme times are epoch seconds, so now is divided down to match.
        val now = System.currentTimeMillis() / 1000L
        val upcoming = programmes.filter { it.stop > now }.take(40)
        activity.programItems = upcoming
        activity.ui.dialogSpinner.visibility = View.GONE

        val rows = activity.programItems.map { item ->
            val durationMin = ((item.stop - item.start) / 60).toInt().coerceIn(15, 240)
            val calendar = Calendar.getInstance(activity.timeZone).apply { timeInMillis = item.start * 1000L }
            ProgramItem(
                item.title,
                String.format("%02d:%02d", calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]),
                "${durationMin} min",
            )
        }
        activity.displayItems = rows
        activity.ui.dialogFooter.text = if (rows.isEmpty()) {
            "Este canal não tem programação. Volte e escolha outro."
        } else {
            "A gravação repete todo dia no mesmo horário"
        }
        activity.listAdapter.notifyDataSetChanged()
        activity.ui.gridView.post(ScrollFocusRunnable(activity, 2))
    }
}
