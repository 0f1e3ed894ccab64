package app.playback

import android.view.View
import app.media.Channel
import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Calendar

class LoadScheduleCoroutine(
    private val channel: Channel,
    private val activity: PlaybacksActivity,
) {

    suspend fun run() {
        // A null result becomes an empty list.
        val programmes = withContext(Dispatchers.IO) { activity.fetchMatches(channel) }.orEmpty()
        // Epoch seconds, the same unit as item start and stop.
        val now = System.currentTimeMillis() / 1000L
        // Drops programmes that have already ended and keeps the first 40 in list order.
        val upcoming = programmes.filter { it.stop > now }.take(40)
        activity.programItems = upcoming
        activity.ui.scheduleEmpty.visibility = View.GONE

        val rows = activity.programItems.map { item ->
            val durationMin = ((item.stop - item.start) / 60).toInt().coerceIn(15, 240)
            val calendar = Calendar.getInstance(activity.brazilLocale).apply { timeInMillis = item.start * 1000L }
            AgendaItem(
                title = item.title,
                period = String.format("%02d:%02d", calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]),
                duration = "${durationMin} min",
            )
        }
        activity.displayItems = rows
        activity.ui.scheduleHint.text = if (rows.isEmpty()) {
            "Este canal não tem programação. Volte e escolha outro."
        } else {
            "A gravação repete todo dia no mesmo horário"
        }
        activity.folhaAdapter.notifyDataSetChanged()
        // Posted so focus runs after the grid picks up the new data.
        activity.ui.gridView.post { activity.focusSchedule() }
    }
}
