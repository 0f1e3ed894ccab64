package com.ixmerex.tv.ui.jogos

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.catalog.MultiScreenAdapter
import app.config.ConfigClickListener
import app.jogos.CompetitionState
import app.jogos.GamesLayout
import app.jogos.JogosAction
import app.jogos.JogosLoader
import app.jogos.LateralItem
import app.jogos.MatchState
import app.jogos.PanelMode
import app.jogos.PlayerListener
import app.live.FightFonts
import app.media.AgendaIndex
import app.media.ChannelRef
import app.media.Credentials
import app.media.EpgLoader
import app.media.Match
import app.media.SortComparator
import app.player.VideoPlayer
import dispatch.ScreenHost
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import runtime.currentUser

/**
 * The games screen: the competitions on the left (Todos, Ao vivo, one per competition), today's matches on the
 * right with the channels of the server that show them, and a full-screen player for a match's channel.
 * JogosLoader fills and refreshes it; MultiScreenAdapter draws both lists (kinds 1 and 2).
 */
class JogosActivity : ScreenHost(), CompetitionState, MatchState {
    lateinit var ui: GamesLayout
    private lateinit var fonts: FightFonts
    private lateinit var competitionAdapter: MultiScreenAdapter
    private lateinit var matchAdapter: MultiScreenAdapter
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** The active IPTV account, whose channels and guide are searched for each match. */
    var session: Credentials? = null

    /** The live channel index of the server (loaded once by JogosLoader). */
    var matchList: AgendaIndex? = null
    var allMatches: List<Match> = emptyList()

    /** The matches of the chosen competition, as the cards show them. */
    @JvmField
    var matches: List<Match> = emptyList()
    var channelsByMatch: Map<Long, List<ChannelRef>> = emptyMap()
    var competitions: List<LateralItem> = emptyList()

    /** "todos", "vivo" or a competition name. */
    var competitionFilter: String = "todos"
    val timeFormat = SimpleDateFormat("HH:mm", Locale("pt", "BR"))

    @JvmField
    var layer: PanelMode = PanelMode.LISTA
    var loadStartedAt: Long = 0L

    @JvmField
    var playerStartTime: Long = 0L
    private var player: VideoPlayer? = null
    private var playing: Match? = null
    private var playingChannel: ChannelRef? = null
    private val hideControls = JogosAction(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fonts = FightFonts(this)
        ui = GamesLayout(this, fonts)
        setContentView(ui.root)
        val competitionState: CompetitionState = this
        val matchState: MatchState = this
        competitionAdapter = MultiScreenAdapter(fonts, competitionState)
        matchAdapter = MultiScreenAdapter(fonts, matchState)
        ui.leftList.adapter = competitionAdapter
        ui.rightList.adapter = matchAdapter
        ui.leftList.addOnChildAttachStateChangeListener(clicks(ui.leftList) { chooseCompetition(it) })
        ui.rightList.addOnChildAttachStateChangeListener(clicks(ui.rightList) { openMatch(it) })
        ui.listButton.setOnClickListener(ConfigClickListener(this, 6))
        session = currentUser()
        ui.subtitle.text = session?.let { "canais de " + app.http.HttpUtil.extractHost(it.server) } ?: "sem servidor salvo"
        ui.loadingBar.visibility = View.VISIBLE
        loadStartedAt = System.currentTimeMillis()
        scope.launch {
            // The server's guide, for the channels of each match, is read before the first list.
            session?.let { c -> withContext(Dispatchers.IO) { EpgLoader.loadGuide(c) } }
            with(JogosLoader(this@JogosActivity, true)) { refresh() }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        ui.root.removeCallbacks(hideControls)
        player?.stop()
        player?.player?.release()
        super.onDestroy()
    }

    /** OK on a card of the list: its position goes to onItem. */
    private fun clicks(list: RecyclerView, onItem: (Int) -> Unit) = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener { v -> list.getChildAdapterPosition(v).takeIf { it >= 0 }?.let(onItem) }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            view.setOnClickListener(null)
        }
    }

    private fun chooseCompetition(position: Int) {
        val item = competitions.getOrNull(position) ?: return
        competitionFilter = item.id
        applyFilter(false)
    }

    /** Rebuilds the cards for competitionFilter (live first, by SortComparator kind 0); keep leaves the focus where it is. */
    fun applyFilter(keep: Boolean) {
        if (competitionFilter != "todos" && competitions.none { it.id == competitionFilter }) competitionFilter = "todos"
        val chosen = when (competitionFilter) {
            "todos" -> allMatches
            "vivo" -> allMatches.filter { it.isLive() }
            else -> allMatches.filter { it.competition == competitionFilter }
        }
        val rank = compareBy<Match> { if (it.isLive()) 0 else if (it.isFinished()) 2 else 1 }
        @Suppress("UNCHECKED_CAST")
        matches = chosen.sortedWith(SortComparator(rank, 0) as Comparator<Match>)
        competitionAdapter.notifyDataSetChanged()
        matchAdapter.notifyDataSetChanged()
        if (matches.isEmpty()) {
            ui.emptyHint.text = "Escolha outra competição na coluna da esquerda."
            ui.emptyState.visibility = View.VISIBLE
        }
        if (!keep && matches.isNotEmpty()) ui.rightList.selectedPosition = 0
        ui.root.post(JogosAction(this, 2))
    }

    /** After the first list: the first live match gets the focus (else the first match). */
    fun autoSelect() {
        focusListItem(matches.indexOfFirst { it.isLive() }.coerceAtLeast(0))
    }

    fun focusListItem(i: Int) {
        if (matches.isEmpty()) {
            ui.leftList.requestFocus()
            return
        }
        ui.rightList.selectedPosition = i
        ui.rightList.requestFocus()
    }

    /** The "LISTA DE JOGOS" button takes the focus while the player's controls show. */
    fun setActionFocus(b: Boolean) {
        ui.listButton.isFocusable = b
        if (b) ui.listButton.requestFocus()
    }

    /** OK on a match: its first channel plays full screen (VideoPlayer on the server's live stream). */
    private fun openMatch(position: Int) {
        val match = matches.getOrNull(position) ?: return
        val ref = channelsByMatch[match.id]?.firstOrNull()
        val c = session
        if (ref == null || c == null) {
            Toast.makeText(this, "Nenhum canal do seu servidor passa este jogo.", Toast.LENGTH_SHORT).show()
            return
        }
        playing = match
        playingChannel = ref
        layer = PanelMode.VENDO
        ui.showVideo(true)
        ui.videoLoading.visibility = View.VISIBLE
        ui.categoryText.text = match.competition + " · " + ref.channel.name
        showMatchInfo(0)
        showControls()
        playerStartTime = System.currentTimeMillis()
        val url = c.server.trimEnd('/') + "/live/" + c.username + "/" + c.password + "/" + ref.channel.channelId + ".ts"
        (player ?: VideoPlayer(this, ui.videoSurface, PlayerListener(this)).also { player = it }).play(url)
    }

    /** Shows the info card and the list button, and hides them again after 5 s. */
    fun showControls() {
        ui.root.removeCallbacks(hideControls)
        ui.infoOverlay.animate().alpha(1f).translationY(0f).setDuration(240L).start()
        setActionFocus(true)
        ui.root.postDelayed(hideControls, 5000L)
    }

    /** Fills the info card of the playing match; h is the video height (0 while unknown). */
    fun showMatchInfo(h: Int) {
        val m = playing ?: return
        ui.titleText.text = if (m.isLive() || m.isFinished()) "${m.scoreHome ?: "–"} x ${m.scoreAway ?: "–"}" else timeFormat.format(m.kickoff)
        ui.descriptionText.text = m.home.name + " x " + m.away.name
        ui.liveBadge.visibility = if (m.isLive()) View.VISIBLE else View.GONE
        ui.liveLabel.text = if (m.minute != null) "AO VIVO · ${m.minute}'" else "AO VIVO"
        val ref = playingChannel ?: return
        ui.categoryText.text = m.competition + " · " + ref.channel.name + " " + ref.quality + if (h > 0) " · ${h}p" else ""
    }

    /** Back to the list: the player stops and the match cards come back. */
    fun showMatchList() {
        ui.root.removeCallbacks(hideControls)
        player?.stop()
        playing = null
        playingChannel = null
        ui.infoOverlay.alpha = 0f
        setActionFocus(false)
        ui.showVideo(false)
        layer = PanelMode.LISTA
        ui.root.post(JogosAction(this, 0))
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (layer == PanelMode.VENDO && event.action == KeyEvent.ACTION_DOWN) {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                showMatchList()
                return true
            }
            if (ui.infoOverlay.alpha < 1f) {
                showControls()
                return true
            }
            ui.root.removeCallbacks(hideControls)
            ui.root.postDelayed(hideControls, 5000L)
        }
        return super.dispatchKeyEvent(event)
    }
}
