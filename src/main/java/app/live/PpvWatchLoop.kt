package app.live

import android.util.Log
import app.media.FightAgenda
import com.ixmerex.tv.ui.live.LiveActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * loop do vigia de lutas. Uma volta por minuto (a primeira sai em 8 s), com duas asas:
 *
 * 1. **Agenda:** se a agenda tem mais de 3 h e `updatedAt` passou de 15 min, baixa a agenda de novo
 *    em IO. Se ela MUDOU, recarrega a playlist e a volta termina aí.
 *
 * 2. **Recarga:** grupo `ppv_` ou canal com EPG recarrega a cada 3 min; canal sem EPG, a cada 10 min.
 *    Antes disso, uma recarga leve se a última foi há 5 min ou mais.
 */
suspend fun CoroutineScope.watchPpv(activity: LiveActivity) {
    var firstShot = true
    while (isActive) {
        // The first pass waits 8 s and later passes wait 60 s. The delay is also where
        // cancellation is picked up, so the loop ends with its scope.
        delay(if (firstShot) 8_000L else 60_000L)
        firstShot = false
        try {
            val group = activity.currentPlaylistGroup
            val emFocoPpv = group.startsWith("ppv_")
            val intervalo = when {
                emFocoPpv -> 180_000L
                // A null channel also counts as "no EPG" and gets 600_000 ms (10 min). `ppv_`
                // groups and channels with EPG get 180_000 ms (3 min).
                activity.currentChannel?.epgId == null -> 600_000L
                else -> 180_000L
            }
            // ————— AGENDA: está na hora de baixar a agenda de novo? —————
            val now = System.currentTimeMillis()
            // Both limits must be exceeded: more than 10_800_000 ms (3 h) since `timestamp` and
            // more than 900_000 ms (15 min) since `updatedAt`.
            val agendaVencida =
                now - FightAgenda.lastUpdated > 10_800_000L && now - FightAgenda.lastCheck > 900_000L
            if (agendaVencida) {
                val changed = withContext(Dispatchers.IO) { FightAgenda.refresh(activity) }
                Log.i("IxmeRexPpv", "agenda ${if (changed) "atualizada" else "sem resposta"}: ${FightAgenda.events.joinToString(" | ") { (it as app.media.EventInfo).title }}")
                // A changed agenda reloads quietly and skips the reload step for this pass. The
                // next pass still waits 60 s.
                if (changed) { LiveActivity.refreshPlaylist(activity, showLoading = false); continue }
            }
            // ————— RECARGA: passou o intervalo desde a última carga? —————
            val desde = now - activity.loadStartTime
            // `now` was read before the agenda refresh. A full reload after the interval wins;
            // otherwise a quiet reload runs once `lastLoadTime` is 300_000 ms (5 min) old.
            if (desde >= intervalo) LiveActivity.refreshPlaylist(activity, showLoading = true)
            else if (now - activity.lastLoadTime >= 300_000L) LiveActivity.refreshPlaylist(activity, showLoading = false)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic catch below cannot keep the loop running
            // after the scope is cancelled.
            throw e
        } catch (e: Exception) {
            // Uma volta que estoura não pode matar o vigia: é um ponto só, a próxima segue.
            Log.w("IxmeRexPpv", "vigia: volta com erro, segue na proxima: ${e.javaClass.simpleName}: ${e.message}")
        }
    }
}
