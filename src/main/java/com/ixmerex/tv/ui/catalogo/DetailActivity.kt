/*
 * Shows one movie or series from its launch extras. The view tree is built in code, and the title
 * and the "capa" poster appear at once. Two coroutines in scope then fetch the provider's details
 * and the TMDB cast side by side. The public bind and build methods fill the screen from shared
 * fields: buildSeasonTabs and buildEpisodes read seasons, season and seriesData, buildCast reads
 * castList, and bindDetails reads castList and seasons, so each field must be set before the
 * method that reads it. play turns the loaded data into a PlayerActivity intent, and OK/Enter
 * clicks whichever view holds focus.
 */
package com.ixmerex.tv.ui.catalogo

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.catalog.CastLoader
import app.catalog.CatalogSection2
import app.catalog.DetailLoadJob
import app.catalog.loadCast
import app.live.FightFonts
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers
import app.media.Actor
import app.media.CatalogCache
import app.media.CatalogKind
import app.media.Credentials
import app.media.Episode
import app.media.SeriesInfo
import app.media.VodInfo
import coil.Coil
import coil.request.ImageRequest
import dispatch.ScreenHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import runtime.currentUser

/**
 * Details of a movie or a series: poster, title, year, rating, duration, synopsis, director, genre,
 * the TMDB cast, and for series the season tabs and the episodes. Play opens PlayerActivity.
 * Extras: "id" (vod_id / series_id), "serie", "nome", "capa", "tmdb", "ano".
 */
class DetailActivity : ScreenHost() {

    /**
     * SupervisorJob keeps one failed child from cancelling its sibling, so a cast failure does not
     * stop the details load. Main.immediate starts each launch at once when the caller is already
     * on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    @JvmField var isSeries = false
    @JvmField var contentTitle = ""
    /**
     * Set from the same "id" extra as contentId in onCreate.
     */
    var seriesId = 0
    private var contentId = 0
    var creds: Credentials? = null
    var movie: VodInfo? = null
    var seriesData: SeriesInfo? = null
    /**
     * Keys of seriesData.seasons in tab order. buildEpisodes looks up seasons[season], and
     * bindDetails names the first key on the Play label.
     */
    var seasons: List<Any?> = emptyList()
    /**
     * An index into seasons, not a season number: with seasons [2, 3], season 1 selects the key 3.
     */
    var season = 0
    /**
     * While this is empty, bindDetails keeps the provider's "Elenco:" line. buildCast removes that
     * line and draws these actors instead.
     */
    var castList: List<Actor> = emptyList()
    /**
     * The area that holds focus, written by the focus listeners: ACOES for Play, TEMPORADAS for a
     * season tab and EPISODIOS for an episode.
     */
    var section = CatalogSection2.ACOES

    lateinit var fonts: FightFonts
    lateinit var loadingBar: View
    lateinit var titleView: TextView
    lateinit var metaView: TextView
    lateinit var synopsisView: TextView
    lateinit var creditsView: TextView
    lateinit var posterView: ImageView
    lateinit var playButton: TextView
    lateinit var seasonTabs: LinearLayout
    lateinit var episodeList: LinearLayout
    lateinit var castRow: LinearLayout

    fun getContentId(): Int = contentId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isSeries = intent.getBooleanExtra("serie", false)
        contentId = intent.getIntExtra("id", 0)
        seriesId = contentId
        // The "nome" extra goes through CatalogCache.cleanName, and a missing one becomes "".
        contentTitle = CatalogCache.cleanName(intent.getStringExtra("nome") ?: "")
        creds = currentUser()
        fonts = FightFonts(this)
        // buildViews assigns every lateinit view, so it must run before any of them is touched
        // below.
        setContentView(buildViews())
        titleView.text = contentTitle
        // The launch poster shows before any load. bindDetails falls back to the provider's cover
        // only while posterView is still empty.
        loadPoster(intent.getStringExtra("capa"))
        val c = creds
        // Without credentials no load starts, and Play does nothing because play also returns when
        // creds is null.
        if (c == null) { loadingBar.visibility = View.GONE; synopsisView.text = "Nenhuma conta IPTV configurada."; return }
        scope.launch { DetailLoadJob(this@DetailActivity, c) }
        // An "ano" of 0 or less gives null and is passed on as ""; 2019 gives "2019".
        val year = intent.getIntExtra("ano", 0).takeIf { it > 0 }?.toString()
        scope.launch { loadCast(intent.getStringExtra("tmdb"), year ?: "") }
        playButton.requestFocus()
        // A focus asked for before the window is laid out can be lost: Play takes it whenever nothing holds it.
        playButton.viewTreeObserver.addOnGlobalLayoutListener { if (currentFocus == null) playButton.requestFocus() }
    }

    override fun onDestroy() {
        // Cancelling here ends any pending load together with the screen.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Builds a styled TextView. The default typeface comes from fonts, so this only works after
     * onCreate has set fonts.
     */
    private fun text(size: Float, color: Int, tf: android.graphics.Typeface = fonts.barlowRegular) =
        TextView(this).also { UiHelpers.applyTextStyle(it, tf, size, color) }

    /**
     * The poster sits at a fixed spot over a dark backdrop. To its right a scrolling column holds,
     * top to bottom, the title, meta line, loading bar, synopsis, credits, Play, the cast row, the
     * season tabs and the episodes.
     */
    private fun buildViews(): View {
        val root = FrameLayout(this).apply { setBackgroundColor(Color.parseColor("#070912")) }
        posterView = ImageView(this).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        UiHelpers.addPositioned(root, posterView, 48f, 48f, 220f, 330f, Float.NaN)
        val scroll = ScrollView(this).apply { isFillViewport = true }
        UiHelpers.addPositioned(root, scroll, 300f, 40f, -1f, -1f, 40f)
        val col = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        scroll.addView(col)
        titleView = text(30f, Palette.colorWhite, fonts.barlowSemibold)
        metaView = text(15f, Palette.colorTextSecondary, fonts.barlowCondensedMedium)
        loadingBar = ProgressBar(this)
        synopsisView = text(16f, Palette.colorTextPrimary)
        creditsView = text(14f, Palette.colorTextMuted)
        playButton = text(17f, Palette.colorWhite, fonts.barlowSemibold).apply {
            text = "▶  Assistir"; gravity = Gravity.CENTER; isFocusable = true
            setPadding(UiHelpers.dp(context, 20f), UiHelpers.dp(context, 8f), UiHelpers.dp(context, 20f), UiHelpers.dp(context, 8f))
            // Every focus change restyles the button, and gaining focus also records ACOES as the
            // focused area.
            setOnFocusChangeListener { v, f -> styleButton(v as TextView, f); if (f) section = CatalogSection2.ACOES }
            setOnClickListener { play(null) }
            styleButton(this, false)
        }
        seasonTabs = LinearLayout(this)
        episodeList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        castRow = LinearLayout(this)
        val castScroll = HorizontalScrollView(this).apply { addView(castRow) }
        for (v in listOf(titleView, metaView, loadingBar, synopsisView, creditsView)) col.addView(v)
        col.addView(playButton, LinearLayout.LayoutParams(-2, -2).apply { topMargin = UiHelpers.dp(this@DetailActivity, 16f) })
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The cast row takes the full width so its
        // HorizontalScrollView has a bounded area to scroll in.
        col.addView(castScroll, LinearLayout.LayoutParams(-1, -2).apply { topMargin = UiHelpers.dp(this@DetailActivity, 16f) })
        col.addView(seasonTabs, LinearLayout.LayoutParams(-2, -2).apply { topMargin = UiHelpers.dp(this@DetailActivity, 16f) })
        col.addView(episodeList)
        return root
    }

    /**
     * Play, the season tabs and the episodes share this look: the accent blue background when
     * focused, and the faint white one from argbColor otherwise.
     */
    private fun styleButton(v: TextView, focused: Boolean) {
        v.background = RoundedOutlineDrawable(this, 9f,
            if (focused) Palette.colorAccentBlue else Palette.argbColor(0.10f, 255, 255, 255), 0, 24)
    }

    private fun loadPoster(url: String?) {
        // Null or blank addresses are skipped. Otherwise the value becomes a TMDB image URL at
        // size "w342", and Coil loads it into posterView in the background.
        if (url.isNullOrBlank()) return
        Coil.imageLoader(this).enqueue(ImageRequest.Builder(this).data(Palette.tmdbImageUrl(url, "w342")).target(posterView).build())
    }

    /** The provider's details (DetailLoadJob). Series pass null for duration and quality. */
    fun bindDetails(synopsis: String, cast: String, director: String, genre: String, date: String,
                    rating: String, durationSec: Int?, cover: String, quality: String?) {
        // A blank synopsis shows "Sem sinopse." instead.
        synopsisView.text = synopsis.ifBlank { "Sem sinopse." }
        // Takes the first run of four digits, so "2019-05-03" gives "2019"; with no match the year
        // is left out.
        val year = Regex("\\d{4}").find(date)?.value
        // Whole minutes by integer division: 5400 s gives "90 min" and 5399 s gives "89 min". A
        // null or 0 duration is left out.
        val minutes = durationSec?.takeIf { it > 0 }?.let { "${it / 60} min" }
        // Formatted with the Brazilian decimal comma, so "7.4" gives "★ 7,4". Non-numeric or zero
        // ratings are left out.
        val score = rating.toDoubleOrNull()?.takeIf { it > 0 }?.let { "★ " + String.format(java.util.Locale("pt", "BR"), "%.1f", it) }
        // Missing parts drop out before joining, giving for example "2019  ·  90 min  ·  ★ 7,4  ·
        // Drama".
        metaView.text = listOfNotNull(year, minutes, score, quality?.takeIf { it.isNotBlank() }, genre.takeIf { it.isNotBlank() }).joinToString("  ·  ")
        // The provider's cast line appears only while no TMDB cast has arrived. If the TMDB cast
        // comes later, buildCast strips this line.
        creditsView.text = listOfNotNull(director.takeIf { it.isNotBlank() }?.let { "Direção: $it" },
            cast.takeIf { it.isNotBlank() && castList.isEmpty() }?.let { "Elenco: $it" }).joinToString("\n")
        if (posterView.drawable == null) loadPoster(cover)
        // For a series the label names the first season key, or 1 while seasons is empty. With
        // seasons [2, 3] it reads "T2E1", which is the episode play(null) starts.
        if (isSeries) playButton.text = "▶  Assistir T${seasons.firstOrNull() ?: 1}E1"
    }

    fun buildSeasonTabs() {
        // Cleared first so a rebuild does not add a second set of tabs.
        seasonTabs.removeAllViews()
        seasons.forEachIndexed { i, s ->
            seasonTabs.addView(text(16f, Palette.colorTextSecondary, fonts.barlowCondensedSemibold).apply {
                text = "Temporada $s"; isFocusable = true
                setPadding(UiHelpers.dp(context, 14f), UiHelpers.dp(context, 6f), UiHelpers.dp(context, 14f), UiHelpers.dp(context, 6f))
                // Focusing tab i makes it the current season, and the episode list is rebuilt only
                // when the season actually changes.
                setOnFocusChangeListener { _, f ->
                    if (f) { section = CatalogSection2.TEMPORADAS; if (season != i) { season = i; buildEpisodes() } }
                    // Restyled once the season is known: the focused tab and the current season's, no other.
                    for (t in 0 until seasonTabs.childCount) styleButton(seasonTabs.getChildAt(t) as TextView, t == season)
                }
                // At first only the current season's tab is highlighted.
                styleButton(this, i == season)
            })
        }
    }

    fun buildEpisodes() {
        episodeList.removeAllViews()
        // seasons[season] is the key into the seriesData.seasons map. A missing key, a value that
        // is not a list, or no seriesData leaves the list empty.
        val list = seriesData?.seasons?.get(seasons.getOrNull(season)) as? List<*> ?: return
        // Items that are not Episode are skipped.
        for (e in list.filterIsInstance<Episode>()) {
            episodeList.addView(text(15f, Palette.colorTextPrimary).apply {
                // For example "3. Piloto  ·  45 min" for 2700 s; a zero duration leaves the
                // minutes off.
                text = "${e.numero}. ${e.titulo}" + (if (e.duracaoSegundos > 0) "  ·  ${e.duracaoSegundos / 60} min" else "")
                isFocusable = true
                setPadding(UiHelpers.dp(context, 12f), UiHelpers.dp(context, 6f), UiHelpers.dp(context, 12f), UiHelpers.dp(context, 6f))
                setOnFocusChangeListener { v, f -> styleButton(v as TextView, f); if (f) section = CatalogSection2.EPISODIOS }
                // Each row plays its own episode, while the Play button passes null and gets the
                // first episode.
                setOnClickListener { play(e) }
                styleButton(this, false)
            })
        }
    }

    fun buildCast() {
        castRow.removeAllViews()
        // Drops only the provider's "Elenco:" line and keeps "Direção:", because the photo row now
        // lists the cast.
        creditsView.text = creditsView.text.lines().filter { !it.startsWith("Elenco:") }.joinToString("\n")
        for (a in castList) {
            val cell = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; gravity = Gravity.CENTER_HORIZONTAL }
            val photo = ImageView(this).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            cell.addView(photo, LinearLayout.LayoutParams(UiHelpers.dp(this, 72f), UiHelpers.dp(this, 96f)))
            cell.addView(text(12f, Palette.colorTextSecondary).apply { text = a.loadCancellation; maxLines = 2; gravity = Gravity.CENTER })
            castRow.addView(cell, LinearLayout.LayoutParams(UiHelpers.dp(this, 96f), -2))
            // When a.subscribers is non-null, Coil loads it into the cell's photo; otherwise the
            // cell keeps only its text.
            a.subscribers?.let { Coil.imageLoader(this).enqueue(ImageRequest.Builder(this).data(it).target(photo).build()) }
        }
    }

    /** TMDB cast (CastLoader): by the tmdb id, else by the title and year. */
    fun fetchCast(tmdbId: String?, year: String): List<Actor> =
        @Suppress("UNCHECKED_CAST")
        (CastLoader(this, tmdbId, year.ifBlank { null }, null).invoke(null, null) as List<Actor>)

    /** Opens the player with the stream URL; the resume key is the kind and the id. */
    fun play(episode: Episode?) {
        // Without credentials no stream URL can be built, so nothing opens.
        val c = creds ?: return
        val intent = Intent().setClassName(this, "com.ixmerex.tv.ui.catalogo.PlayerActivity")
        if (isSeries) {
            // A null episode (the Play button) takes the first item of the first season key, not
            // of the selected tab. If there is no such item, nothing opens.
            val e = episode ?: (seriesData?.seasons?.get(seasons.firstOrNull()) as? List<*>)?.firstOrNull() as? Episode ?: return
            // Each episode gets its own resume key "serie:<episode id>". The "serie" extra gives
            // the player the series name for its subtitle search.
            intent.putExtra("url", CatalogCache.buildFilePath(c, CatalogKind.SERIES, e.id, e.ext))
                .putExtra("titulo", "$contentTitle — T${e.temporada}E${e.numero} ${e.titulo}")
                .putExtra("chave", "serie:${e.id}").putExtra("serie", contentTitle)
                .putExtra("temporada", e.temporada).putExtra("episodio", e.numero)
        } else {
            // If there is no cached show address and the movie details have not loaded yet,
            // nothing opens. A streamId of 0 or less falls back to contentId, and the resume key
            // is "filme:<contentId>".
            val m = movie
            // A show of the shows server (negative id) plays the address that ShowLoader keeps for it; a movie, the one its details give.
            intent.putExtra("url", app.media.ShowLoader.urlCache[contentId] as String?
                ?: CatalogCache.buildFilePath(c, CatalogKind.FILMES, (m ?: return).streamId.takeIf { it > 0 } ?: contentId, m.extension))
                .putExtra("titulo", contentTitle)
                .putExtra("chave", "filme:$contentId")
        }
        // The tmdb id and year are passed on for the subtitle search. The year is sent as a
        // String, or null when "ano" is 0, because the player reads it with getStringExtra.
        intent.putExtra("tmdb", this.intent.getStringExtra("tmdb")).putExtra("ano", this.intent.getIntExtra("ano", 0).takeIf { it > 0 }?.toString())
        startActivity(intent)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // On key down, OK and Enter click the focused view if it has a click listener, and the
        // event is consumed. Every other key, and views without a listener, get the default
        // handling.
        if (event.action == KeyEvent.ACTION_DOWN && (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            val f = currentFocus
            if (f != null && f.hasOnClickListeners()) { f.performClick(); return true }
        }
        return super.dispatchKeyEvent(event)
    }
}
