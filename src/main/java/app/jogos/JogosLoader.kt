/*
 * Keeps the games screen of the activity filled in a loop until the calling scope is cancelled. It
 * first loads the channel list once if the activity has none. Each round then loads matches on the
 * IO dispatcher and maps every match to candidate channels. The match list and side list are
 * rebuilt, and the filter is reapplied. Channels are found first through a programme on air whose
 * title names both teams, and otherwise through the match's tv names compared with channel names.
 * All results are stored on the activity.
 */
package app.jogos

import android.util.Log
import android.view.View
import com.ixmerex.app.R
import com.ixmerex.tv.ui.jogos.JogosActivity
import app.media.ChannelRef
import app.media.EpgLoader
import app.media.LoadState
import app.media.MatchParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/** Loop de carregamento: jogos + canais + lista lateral. */
internal class JogosLoader(
    private val activity: JogosActivity,
    private val showErrorOnEmpty: Boolean,
) {
    /**
     * Declared as a CoroutineScope extension so isActive reflects the caller's scope; views are
     * changed outside withContext, so they are touched on the caller's dispatcher.
     */
    suspend fun CoroutineScope.refresh() {
        if (activity.matchList == null) {
            val s = activity.session
            if (s != null) {
                activity.matchList = withContext(Dispatchers.IO) { loadChannelList(activity, s) }
            }
        }
        while (isActive) {
            val list = withContext(Dispatchers.IO) { loadMatches() }
            // A null result is treated as a failed load: previous matches stay on screen, the
            // empty state appears only if nothing was ever loaded and showErrorOnEmpty is set, and
            // the loop retries after 15 seconds.
            if (list == null) {
                if (showErrorOnEmpty && activity.allMatches.isEmpty()) {
                    activity.ui.loadingBar.visibility = View.GONE
                    activity.ui.emptyState.visibility = View.VISIBLE
                    activity.ui.emptyHint.text = "Não consegui falar com o serviço de jogos. Tentando de novo…"
                }
                delay(15_000)
                if (!isActive) return
                continue
            }
            // Captured before allMatches is overwritten; it decides the applyFilter argument, the
            // startup logging and the one-time autoSelect.
            val first = activity.allMatches.isEmpty()
            activity.allMatches = list
            // Canais por jogo: pelo programa no ar que cita os dois times e, como reserva,
            // pelos nomes de canal informados pela API (match.tv).
            activity.channelsByMatch = list.associate { m ->
                @Suppress("UNCHECKED_CAST") val items = activity.matchList?.items as List<app.media.Channel>?
                val byProgramme = run {
                    if (items == null || m.kickoff <= 0L) return@run emptyList<ChannelRef>()
                    // Instante (em segundos) usado para achar o programa no ar
                    val at = (if (m.isLive()) System.currentTimeMillis() else m.kickoff + 600_000L) / 1000
                    val homeTokens = MatchParser.teamAliases(m.home)
                    val awayTokens = MatchParser.teamAliases(m.away)
                    if (homeTokens.isEmpty() || awayTokens.isEmpty()) return@run emptyList<ChannelRef>()
                    val found = ArrayList<ChannelRef>()
                    for (item in items) {
                        // Channels with a ppv value, a '|' in the name or a name over 40
                        // characters are never matched; the fallback below applies the same rule.
                        if (item.ppv != null || item.name.contains('|') || item.name.length > 40) continue
                        // The programme on air is sought in three sources in turn, and the guide
                        // is read only when the loader state is READY; if all three miss, the
                        // channel is skipped.
                        val programme = EpgLoader.programmesFor(item, at)
                            ?.firstOrNull { p -> p.start <= at && p.stop > at }
                            ?: EpgLoader.fetched[item.channelId]?.second
                                ?.firstOrNull { p -> p.start <= at && p.stop > at }
                            ?: run {
                                val key = if (EpgLoader.state == LoadState.READY) EpgLoader.keyFor(item.epgId) else null
                                key?.let { k -> EpgLoader.guide[k] }
                                    ?.firstOrNull { p -> p.start <= at && p.stop > at }
                            }
                            ?: continue
                        // Padding with spaces and replacing bodies with spaces lets the " $it "
                        // checks match whole tokens, including the first and last word of the
                        // title.
                        val title = " " + MatchParser.bodies.replace(MatchParser.normalizeName(programme.title), " ") + " "
                        if (!homeTokens.any { title.contains(" $it ") }) continue
                        if (!awayTokens.any { title.contains(" $it ") }) continue
                        found.add(ChannelRef(item, MatchParser.qualityLabel(item.name)))
                    }
                    // Highest quality rank first.
                    found.sortedWith(compareByDescending<ChannelRef> { MatchParser.qualityRank(it.quality) })
                }
                // The tv-name fallback runs only when the programme search found no channel.
                m.id to (byProgramme.takeIf { it.isNotEmpty() } ?: run {
                    if (items == null) return@run emptyList<ChannelRef>()
                    if (m.tv.isEmpty()) return@run emptyList<ChannelRef>()
                    val tvNames = m.tv
                    val exact = LinkedHashMap<Int, ChannelRef>(); val contains = LinkedHashMap<Int, ChannelRef>()
                    for (name in tvNames) {
                        // A leading "+" is removed, and slugs shorter than 3 characters are
                        // ignored.
                        val slug = MatchParser.normalizeName(name as String).trim().removePrefix("+").trim()
                        if (slug.length < 3) continue
                        for (it in items) {
                            if (it.ppv != null || it.name.contains('|') || it.name.length > 40) continue
                            val nn = MatchParser.normalizeName(it.name)
                            when {
                                // Exact means the name equals the slug or starts with it followed
                                // by a space or colon; getOrPut keeps one ref per channelId even
                                // when several tv names hit the same channel.
                                nn == slug || nn.startsWith("$slug ") || nn.startsWith("$slug:") ->
                                    exact.getOrPut(it.channelId) { ChannelRef(it, MatchParser.qualityLabel(it.name)) }
                                nn.contains(" $slug ") || nn.endsWith(" $slug") ->
                                    contains.getOrPut(it.channelId) { ChannelRef(it, MatchParser.qualityLabel(it.name)) }
                            }
                        }
                    }
                    (if (exact.isNotEmpty()) exact.values else contains.values)
                        .sortedWith(compareByDescending<ChannelRef> { MatchParser.qualityRank(it.quality) }.thenBy { it.channel.name })
                })
            }
            // Lista lateral: Todos, Ao vivo e uma entrada por competição
            val live = activity.allMatches.count { it.isLive() }
            val items2 = arrayListOf(LateralItem("todos", "Todos", activity.allMatches.size, false, null, R.drawable.ic_trophy, 0),
                LateralItem("vivo", "Ao vivo", live, true, null, null, 0))
            // Competitions appear in the order of their first match, and that match supplies the
            // emblem.
            for (c in activity.allMatches.map { it.competition }.distinct()) {
                val emblem = activity.allMatches.first { it.competition == c }.competitionEmblem
                items2.add(LateralItem(c, c, null, false, emblem, null, 0))
            }
            activity.competitions = items2
            activity.applyFilter(!first)
            activity.ui.loadingBar.visibility = View.GONE
            if (first) {
                val withChannels = list.count { !activity.channelsByMatch[it.id].isNullOrEmpty() }
                val elapsed = System.currentTimeMillis() - activity.loadStartedAt
                Log.i("CanalJogos", "jogos ${elapsed}ms | ${list.size} jogos | ${list.count { it.isLive() }} ao vivo | $withChannels com canal no servidor")
                for (m in list.filter { !activity.channelsByMatch[it.id].isNullOrEmpty() }) {
                    Log.i("CanalJogos", "canal: ${m.home.name} x ${m.away.name} -> ${activity.channelsByMatch[m.id]?.joinToString { it.channel.name + " " + it.quality }}")
                }
                // Roda depois que a lista for desenhada.
                activity.ui.rightList.post { activity.autoSelect() }
            }
            // Com jogo ao vivo, atualiza mais rápido.
            val interval = if (list.any { it.isLive() }) 20_000L else 60_000L
            delay(interval)
            if (!isActive) return
        }
    }

}
