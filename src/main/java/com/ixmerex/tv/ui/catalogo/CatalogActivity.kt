/*
 * Hosts the movie and series catalog screen: onCreate reads the kind and concert-mode extras,
 * builds the views and adapters, loads the favourites and calls startLoad, which runs
 * CatalogGridLoader on the screen's main-thread scope. Background work (the category sweep, the
 * TMDB organize job, single-category fetches, search follow-ups) calls back into the public
 * methods here, and requestRefresh throttles regrouping through the refreshing and refreshQueued
 * flags. renderGrid puts a list on the poster grid and chooses between the grid, the progress
 * panel and the empty state. Key handling works out on each key press which of three layers (top
 * bar, sidebar, grid) holds focus and moves focus between them, while onStop and switchKind hand a
 * kind's catalog to CatalogStarter on the app-wide scope.
 */
package com.ixmerex.tv.ui.catalogo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.catalog.ActivityTask
import app.catalog.CatalogAdapter
import app.catalog.CatalogGridLoader
import app.catalog.CatalogLoader
import app.catalog.CatalogSection
import app.catalog.CatalogStarter
import app.catalog.CatalogView
import app.catalog.EditorActionHandler
import app.catalog.MultiScreenAdapter
import app.catalog.ProgressReporter
import app.catalog.TmdbSearcher
import app.catalog.TmdbSearchTask
import app.catalog.ItemCounter
import app.catalog.fillCatalog
import app.catalog.loadCatalogGroups
import app.catalog.updateEmptyMessage
import app.live.FightFonts
import app.live.UiHelpers
import app.media.CatalogKind
import app.media.Credentials
import app.media.GenreNormalizer
import app.media.ItemGrouping
import app.media.LoadError
import app.media.RemapCardsJob
import app.media.SharedCache
import app.media.TmdbTitleCache
import app.media.VodItem
import com.ixmerex.tv.IxmeRexApp
import dispatch.ScreenHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import runtime.currentUser
import java.util.Calendar
import java.util.Locale

/**
 * Movies and series catalog (FILMES | SÉRIES tabs, search, Melhores, sidebar of genres, poster grid).
 * Extras: "kind" (FILMES or SERIES, default FILMES) and "shows" (concert mode).
 */
class CatalogActivity : ScreenHost() {

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings, and Main.immediate runs a
     * launch made on the main thread at once instead of re-posting it; onDestroy cancels the whole
     * scope.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * The same scope under a second name, so cancelling either cancels both.
     */
    @JvmField val uiScope = scope
    @JvmField val handler = Handler(Looper.getMainLooper())
    @JvmField var kind: CatalogKind = CatalogKind.FILMES
    @JvmField var catalog: ItemGrouping? = null
    /**
     * Published as SharedCache.cfg in onCreate; onDestroy clears that slot only while it still
     * holds this very instance, so a later screen's reporter is left in place.
     */
    @JvmField var loadOptions: ProgressReporter = ProgressReporter(this)
    @JvmField var catalogSource: Credentials? = null
    @JvmField var isShows = false
    @JvmField var items: List<VodItem> = emptyList()
    @JvmField var specialsAvailable = false
    @JvmField var categoryMap: HashMap<String, List<VodItem>> = HashMap()
    @JvmField var categories: List<String> = emptyList()
    @JvmField var selectedCategory: String? = null
    /**
     * Sidebar position while no genre is selected: 0 shows the favourites, 1 the whole catalog;
     * genre rows start at position 2 (see categoryIndexOf and selectSidebarRow).
     */
    @JvmField var categoryIndex = 1
    @JvmField var posters: List<VodItem> = emptyList()
    @JvmField var gridFocused = false
    @JvmField var layer = CatalogSection.GRADE
    /**
     * Grid width in posters: dispatchKeyEvent treats positions below 5 as the top row and
     * positions with position % 5 == 0 as the left column.
     */
    @JvmField val columns = 5
    /**
     * renderGrid clears it, and runDeferred redraws the grid only while it is true.
     */
    @JvmField var pendingGridReload = false
    @JvmField var progressCompact = false
    @JvmField var refreshQueued = false
    @JvmField var searchOpen = false
    @JvmField var catalogRefreshing = false
    @JvmField var refreshingRemote = false
    @JvmField var loadedCategories = 0
    @JvmField var totalCategories = 0
    @JvmField var completedVersions = 0
    @JvmField var totalVersions = 0
    @JvmField var statusText: String? = null
    @JvmField val startTime = System.currentTimeMillis()
    @JvmField val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    @JvmField var lastQuery: String? = null
    @JvmField var posterJob: Job? = null
    @JvmField var progressJob: Job? = null
    @JvmField var genreJob: Job? = null
    @JvmField var coverJob: Job? = null
    @JvmField var searchResultsJob: Job? = null
    /**
     * loadJob, fillJob and organizeJob are cancelled by switchKind; a non-null fillJob also marks
     * that the sweep was already started for the current kind.
     */
    var loadJob: Job? = null
    var fillJob: Job? = null
    var organizeJob: Job? = null
    var refreshing = false
    var lastRefreshAt = 0L

    lateinit var fonts: FightFonts
    lateinit var ui: CatalogView
    lateinit var adapter: CatalogAdapter
    lateinit var sidebar: MultiScreenAdapter

    /** Favourite ids of this kind, kept in prefs "ixmerex-vod-favoritos::<kind>::<user>". */
    val favoriteIds = LinkedHashSet<Int>()

    /**
     * Filters the loaded catalog, so a favourite id that is not in it is not shown, and the order
     * follows the catalog rather than the order the favourites were added.
     */
    val favoriteItems: List<VodItem>
        get() = catalog?.groups.orEmpty().filterIsInstance<VodItem>().filter { it.id in favoriteIds }

    /**
     * Looked up on every read for the kind at that moment; a job that captures it, as
     * startKindLoad does, keeps the store of the kind it started with.
     */
    val tmdbCache: TmdbTitleCache get() = GenreNormalizer.INSTANCE.getGenreStore(this, kind == CatalogKind.SERIES)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any value but "SERIES", a missing extra included, gives FILMES.
        kind = if (intent.getStringExtra("kind") == "SERIES") CatalogKind.SERIES else CatalogKind.FILMES
        isShows = intent.getBooleanExtra("shows", false)
        catalogSource = currentUser()
        fonts = FightFonts(this)
        ui = CatalogView(this, fonts)
        adapter = CatalogAdapter(fonts, currentYear - 1)
        adapter.verticalCrop = isShows
        ui.posterGrid.adapter = adapter
        sidebar = MultiScreenAdapter(fonts, this)
        ui.listGrid.adapter = sidebar
        ui.searchInput.setOnEditorActionListener(EditorActionHandler(this, 0))
        // The same per-activity preference that setMelhores writes.
        ui.melhoresOn = getPreferences(Context.MODE_PRIVATE).getBoolean("melhores", false)
        ui.resetTabs(kind == CatalogKind.FILMES)
        ui.updateSortToggle(ui.melhoresOn, false)
        setContentView(ui.rootLayout)
        // The open catalog screen, to which the TMDB organize job (RemapCardsJob, FetchAction) posts its progress and remounts.
        SharedCache.cfg = loadOptions
        // favoritesKey reads catalogSource, so this must come after it is set above.
        loadFavorites()
        startLoad()
    }

    /** Loads the catalog of the current kind: from the cache file, else from the server (J1). */
    fun startLoad() {
        val creds = catalogSource
        // Without an account the error panel is shown and no load job starts.
        if (creds == null) {
            showLoadError(LoadError("Nenhuma conta IPTV configurada", "", "", null, false))
            return
        }
        ui.setLoading(true)
        showProgress("Carregando o catálogo", null, "")
        // Kept in loadJob so that switchKind can cancel it.
        loadJob = scope.launch { CatalogGridLoader(this@CatalogActivity, creds).load() }
    }

    override fun onStop() {
        super.onStop()
        // J14: the catalog and the title cache are saved on the app scope.
        val creds = catalogSource ?: return
        // Launched on the app scope, not on scope, because onDestroy cancels scope and can follow
        // onStop straight away.
        IxmeRexApp.appScope.launch(Dispatchers.IO) {
            CatalogStarter(this@CatalogActivity, creds, kind, tmdbCache, null).invoke(this, null)
        }
    }

    override fun onDestroy() {
        if (SharedCache.cfg === loadOptions) SharedCache.cfg = null
        scope.cancel()
        // Drops pending ActivityTask posts from requestRefresh so that none of them runs on a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    // ── Catalog state

    fun currentItems(): List<VodItem> {
        // In concert mode the categories are the fixed ShowCatalog genres, the first one by
        // default, and the list is returned without sorting.
        if (isShows) return categoryMap[selectedCategory ?: ShowCatalogGenres.first()].orEmpty()
        val base = when (selectedCategory) {
            // No genre selected: categoryIndex 0 gives the favourites, any other value the whole
            // catalog.
            null -> if (categoryIndex == 0) favoriteItems else catalog?.groups.orEmpty().filterIsInstance<VodItem>()
            else -> categoryMap[selectedCategory].orEmpty()
        }
        return sorted(base)
    }

    /** "Melhores": by the score; off: newest first (added). */
    fun sorted(list: List<VodItem>): List<VodItem> =
        if (ui.melhoresOn) list.sortedByDescending { it.getScore() } else list.sortedByDescending { it.added }

    fun categoryIndexOf(genre: String?): Int {
        // Concert mode maps a genre straight to its position in the fixed genre list.
        if (isShows) return ShowCatalogGenres.indexOf(genre ?: ShowCatalogGenres.first())
        if (genre == null) return categoryIndex
        val i = categories.indexOf(genre)
        // Genre rows sit two below their index: with categories ["Ação", "Drama"], "Drama" gives 1
        // + 2 = 3, and a genre not in the list falls back to row 1 (all titles).
        return if (i < 0) 1 else i + 2
    }

    fun updateCategories(order: List<*>) {
        // Each entry is turned into text, so the order may hold any type; the sidebar is redrawn
        // at once.
        categories = order.map { it.toString() }
        sidebar.notifyDataSetChanged()
    }

    fun refreshCategories() = sidebar.notifyDataSetChanged()

    fun renderGrid(list: List<VodItem>, keepPos: Boolean, focusGrid: Boolean) {
        posters = list
        pendingGridReload = false
        // Read before setItems, so that keepPos can restore the old position if it still fits the
        // new list.
        val pos = ui.posterGrid.selectedPosition
        adapter.setItems(list)
        // Example: a position of 7 with a new list of 5 titles is out of range, so the selection
        // goes to 0.
        if (keepPos && pos in list.indices) ui.posterGrid.selectedPosition = pos
        else if (list.isNotEmpty()) ui.posterGrid.selectedPosition = 0
        if (focusGrid && list.isNotEmpty()) { layer = CatalogSection.GRADE; ui.posterGrid.requestFocus() }
        ui.setLoading(false)
        // Nothing to show once loaded (a search too, whose hint updateEmptyMessage writes below): the empty state, not the progress.
        val empty = list.isEmpty() && catalog != null && progressJob == null
        // The progress or error panel is hidden when there is something to show or the empty state
        // replaces it; otherwise it keeps its current state.
        if (list.isNotEmpty() || empty) ui.emptyPanel.visibility = View.GONE
        ui.emptyStateLayout.visibility = if (empty) View.VISIBLE else View.GONE
        if (list.isEmpty()) { ui.messageText.text = "Nenhum título aqui"; ui.subtitleText.text = "" }
        updateCountLabel()
    }

    /** The grid in the kept order (Melhores or newest first). */
    fun renderGridWithDefaults(list: List<*>, apply: Boolean = false) =
        renderGrid(sorted(list.filterIsInstance<VodItem>()), apply, false)

    /** A new catalog from the background sweep (J3). */
    fun renderCats(grouping: ItemGrouping) {
        catalog = grouping
        requestRefresh(false)
    }

    /** Throttled regroup and redraw (J4): one at a time; a call meanwhile is replayed after. */
    fun requestRefresh(fade: Boolean) {
        val c = catalog ?: return
        // While a regroup runs, a call only marks itself queued, and the finally block below
        // replays it.
        if (refreshing) { refreshQueued = true; return }
        // Example: with the last refresh 200 ms ago, wait is 400, so a single ActivityTask is
        // posted for 400 ms and further calls within that window only find refreshQueued set; a
        // fade call skips the wait.
        val wait = 600L - (System.currentTimeMillis() - lastRefreshAt)
        if (!fade && wait > 0) {
            if (!refreshQueued) { refreshQueued = true; handler.postDelayed(ActivityTask(this, 1), wait) }
            return
        }
        refreshing = true
        lastRefreshAt = System.currentTimeMillis()
        scope.launch {
            // Uses the newest catalog when the coroutine body runs, falling back to the one
            // captured above if it has been cleared.
            try { loadCatalogGroups(this@CatalogActivity, catalog ?: c, tmdbCache) }
            finally {
                // Cleared in finally, so a failed or cancelled regroup cannot block every later
                // refresh; the queued call is replayed with fade = true, which skips the 600 ms
                // wait.
                refreshing = false
                // A refresh asked for while this one ran (loadCatalogGroups re-asks for it at its end) runs now.
                if (refreshQueued) { refreshQueued = false; requestRefresh(fade = true) }
            }
        }
    }

    fun runDeferred() {
        if (pendingGridReload) renderGridWithDefaults(currentItems(), true)
    }

    fun cancelPosterJob() {
        // Cancels progressJob and nulls it; renderGrid shows the empty state only while
        // progressJob is null.
        progressJob?.cancel(); progressJob = null
    }

    fun syncCatalog() {
        ui.setLoading(false)
        updateCountLabel()
        updateStatusLine()
    }

    /** Starts the background sweep of every category of this kind (J3), once per open of the kind (its end calls here again). */
    fun startKindLoad() {
        // Needs an account and a loaded catalog; concert mode has no sweep.
        val creds = catalogSource ?: return
        val c = catalog ?: return
        if (isShows) return
        // Only switchKind nulls fillJob, so for one kind the sweep starts at most once, and
        // organizeJob guards the organize job in the same way.
        if (fillJob != null) {
            // The sweep's end: the kind's list is loaded, and the TMDB organize job runs over it (once per open of the kind).
            val titles = tmdbCache
            val k = kind
            if (organizeJob == null) organizeJob = scope.launch(Dispatchers.IO) { RemapCardsJob(titles, applicationContext, creds, k, null).invoke(this, null) }
            return
        }
        // Shows "atualizando" and the skeleton bar through updateStatusLine; switchKind clears it.
        catalogRefreshing = true
        updateStatusLine()
        fillJob = scope.launch(Dispatchers.IO) {
            fillCatalog(c.fingerprint.isEmpty(), false, this@CatalogActivity, c, creds)
        }
    }

    /** Opens one category from the server (J2). */
    fun fetchRemote(catId: String) {
        val creds = catalogSource ?: return
        val c = catalog ?: return
        // Falls back to the raw id as the title when the catalog does not list that category id.
        val name = c.categories.filterIsInstance<app.media.VodCategory>().firstOrNull { it.id == catId }?.name ?: catId
        scope.launch { with(CatalogLoader(this@CatalogActivity, name, creds, c, catId)) { invoke() } }
    }

    fun showLoadError(error: LoadError) {
        cancelPosterJob()
        ui.setLoading(false)
        ui.emptyPanel.visibility = View.VISIBLE
        ui.titleText.text = error.message
        // Example: server "srv" with an empty profile gives "srv"; with profile "p" it gives "srv
        // · p".
        ui.detailText.text = listOfNotNull(error.server.takeIf { it.isNotEmpty() }, error.profile.takeIf { it.isNotEmpty() }).joinToString(" · ")
        ui.loadingBar.visibility = View.GONE
        ui.hintText.text = "Volte e tente de novo."
    }

    fun showProgress(title: String, fraction: Float?, detail: String) {
        ui.emptyPanel.visibility = View.VISIBLE
        ui.emptyStateLayout.visibility = View.GONE
        ui.titleText.text = title
        ui.detailText.text = detail
        ui.loadingBar.visibility = View.VISIBLE
        ui.loadingBar.setFracao(fraction)
        ui.hintText.text = ""
    }

    fun updatePageLabel(done: Int, total: Int) {
        loadedCategories = done
        totalCategories = total
        updateStatusLine()
    }

    fun updateStatusLine() {
        val parts = ArrayList<String>()
        statusText?.let { parts.add(it) }
        // Example: statusText null, 3 of 10 categories loaded and a refresh running gives
        // "Novidades primeiro · 3/10 categorias · atualizando"; a count drops out of the line once
        // it is complete.
        if (totalCategories > 0 && loadedCategories < totalCategories) parts.add("$loadedCategories/$totalCategories categorias")
        if (totalVersions > 0 && completedVersions < totalVersions) parts.add("organizando $completedVersions/$totalVersions")
        if (catalogRefreshing || refreshingRemote) parts.add("atualizando")
        ui.novidadesLabel.text = (if (ui.melhoresOn) "Melhores primeiro" else "Novidades primeiro") +
            if (parts.isEmpty()) "" else " · " + parts.joinToString(" · ")
        ui.skeletonBar.visibility = if (catalogRefreshing || refreshingRemote) View.VISIBLE else View.GONE
    }

    fun updateCountLabel() {
        ui.countBadge.text = formatCount(posters.size)
    }

    // ── Search (J5)

    fun beginSearch(query: String) {
        searchOpen = true
        ui.searchInput.visibility = View.VISIBLE
        ui.buscarButton.visibility = View.GONE
        ui.searchInput.setText(query)
        ui.selectTab(2)
        ui.searchInput.requestFocus()
        // An empty query opens the field without searching.
        if (query.isNotEmpty()) showSearchResults()
    }

    fun showSearchResults() {
        val q = ui.searchInput.text.toString().trim()
        lastQuery = q
        (getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(ui.searchInput.windowToken, 0)
        val norm = normalizeQuery(q)
        val words = VodItem.splitWords(norm)
        val all = catalog?.groups.orEmpty().filterIsInstance<VodItem>()
        // An empty query matches the whole catalog.
        val found = if (norm.isEmpty()) all else all.filter { it.matches(norm, words) }
        // The grid takes focus only when something was found.
        renderGrid(sorted(found), false, found.isNotEmpty())
        Log.i("IxmeRexCat", "busca \"$q\": ${found.size}")
        // The previous query's follow-up job is cancelled, so only the latest query's results
        // arrive.
        searchResultsJob?.cancel()
        searchResultsJob = scope.launch {
            val other = if (kind == CatalogKind.SERIES) CatalogKind.FILMES else CatalogKind.SERIES
            val creds = catalogSource
            // Only when nothing local matched, the other kind is checked under its label "Séries"
            // or "Filmes".
            if (found.isEmpty() && creds != null) updateEmptyMessage(norm, if (other == CatalogKind.SERIES) "Séries" else "Filmes", creds, other, norm, words)
            val c = catalog
            // The TMDB lookup runs for any non-empty query and receives the local hits.
            if (norm.isNotEmpty() && c != null) TmdbSearchTask(this@CatalogActivity, norm, found, c, q).run()
        }
    }

    fun closeSearch() {
        searchOpen = false
        lastQuery = null
        ui.searchInput.setText("")
        ui.searchInput.visibility = View.GONE
        ui.buscarButton.visibility = View.VISIBLE
        renderGridWithDefaults(currentItems())
    }

    /** TMDB ids of the titles TMDB finds for the query (TmdbSearcher). */
    suspend fun searchTmdbIds(query: String): Set<String> =
        withContext(Dispatchers.IO) { TmdbSearcher(this@CatalogActivity, query, null).invoke(this, null) as Set<String> }

    // ── Favourites (J8)

    private fun favoritesKey() = "ixmerex-vod-favoritos::" + kind.name + "::" + (catalogSource?.username ?: "").lowercase()

    fun loadFavorites() {
        favoriteIds.clear()
        // A missing key reads as "[]", and text that fails to parse leaves the set empty.
        val arr = runCatching { JSONArray(getSharedPreferences("ixmerex", MODE_PRIVATE).getString(favoritesKey(), "[]")) }.getOrNull() ?: return
        for (i in 0 until arr.length()) favoriteIds.add(arr.optInt(i))
    }

    fun toggleFavorite(item: VodItem) {
        // add returns false when the id is already present, so a single call toggles it.
        val added = favoriteIds.add(item.id)
        if (!added) favoriteIds.remove(item.id)
        // The whole set is rewritten each time, in the order it was added (LinkedHashSet).
        getSharedPreferences("ixmerex", MODE_PRIVATE).edit().putString(favoritesKey(), JSONArray(favoriteIds.toList()).toString()).apply()
        android.widget.Toast.makeText(this, (app.media.CatalogCache.cleanName(item.name)) +
            if (added) " adicionado aos favoritos" else " removido dos favoritos", android.widget.Toast.LENGTH_SHORT).show()
        sidebar.notifyDataSetChanged()
        // Only the favourites view is redrawn, keeping its position and focusing the grid.
        if (selectedCategory == null && categoryIndex == 0) renderGrid(currentItems(), true, true)
    }

    // ── Tabs, sidebar, grid and keys

    fun switchKind(newKind: CatalogKind) {
        if (newKind == kind) return
        val creds = catalogSource
        if (creds != null) {
            val old = kind
            // old is captured so this job keeps the outgoing kind after kind is reassigned below.
            IxmeRexApp.appScope.launch(Dispatchers.IO) { CatalogStarter(this@CatalogActivity, creds, old, null, null).invoke(this, null) }
        }
        // Everything belonging to the old kind is cancelled and nulled, so startKindLoad will
        // begin a fresh sweep and organize job for the new kind.
        loadJob?.cancel(); fillJob?.cancel(); fillJob = null; organizeJob?.cancel(); organizeJob = null; cancelPosterJob()
        kind = newKind
        catalog = null; categoryMap = HashMap(); categories = emptyList(); selectedCategory = null; categoryIndex = 1
        posters = emptyList(); adapter.setItems(posters); loadedCategories = 0; totalCategories = 0; catalogRefreshing = false
        ui.resetTabs(kind == CatalogKind.FILMES)
        // favoritesKey depends on kind, so the favourites are reloaded after kind changes.
        loadFavorites()
        sidebar.notifyDataSetChanged()
        startLoad()
    }

    fun selectSidebarRow(position: Int) {
        if (isShows) selectedCategory = ShowCatalogGenres.getOrNull(position)
        else { categoryIndex = minOf(position, 1); selectedCategory = if (position >= 2) categories.getOrNull(position - 2) else null }
        sidebar.notifyDataSetChanged()
        renderGrid(currentItems(), false, false)
    }

    fun setMelhores(on: Boolean) {
        ui.updateSortToggle(on, layer == CatalogSection.TOPO)
        getPreferences(Context.MODE_PRIVATE).edit().putBoolean("melhores", on).apply()
        updateStatusLine()
        // During a search the results already shown are re-sorted instead of being replaced by the
        // category's list.
        renderGrid(if (searchOpen) sorted(posters) else currentItems(), false, false)
    }

    fun openDetail(item: VodItem) {
        startActivity(Intent(this, DetailActivity::class.java)
            .putExtra("id", item.id)
            .putExtra("serie", kind == CatalogKind.SERIES)
            .putExtra("nome", item.name)
            .putExtra("capa", item.cover)
            .putExtra("tmdb", item.tmdbId)
            .putExtra("ano", item.getYear()))
    }

    /**
     * 0 is the FILMES tab, 1 SÉRIES, 2 the search, 3 Melhores; the left and right keys keep it
     * within 0..3.
     */
    private var topIndex = 0
    /** The poster that OK went down on: its release opens it, unless the key was held (favourite). */
    private var pressedPoster: VodItem? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // OK released after a short press opens the remembered poster; a long press has already
        // cleared pressedPoster, so its release falls through.
        if (event.action == KeyEvent.ACTION_UP && pressedPoster != null && (event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            openDetail(pressedPoster!!); pressedPoster = null; return true
        }
        if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
        val focus = currentFocus
        // Worked out again on every key press from the focused view's ancestors.
        layer = when {
            focus != null && isInside(focus, ui.posterGrid) -> CatalogSection.GRADE
            focus != null && isInside(focus, ui.listGrid) -> CatalogSection.CATEGORIAS
            else -> CatalogSection.TOPO
        }
        gridFocused = layer == CatalogSection.GRADE
        when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> when (layer) {
                CatalogSection.GRADE -> posters.getOrNull(ui.posterGrid.selectedPosition)?.let {
                    // The first press only remembers the poster; a repeat or long press toggles
                    // the favourite once and clears pressedPoster, so further repeats do nothing
                    // and the release opens nothing.
                    if (event.isLongPress || event.repeatCount > 0) { if (pressedPoster != null) toggleFavorite(it); pressedPoster = null } else pressedPoster = it
                    return true
                }
                CatalogSection.CATEGORIAS -> { selectSidebarRow(ui.listGrid.selectedPosition); return true }
                // When the search field has focus, OK is left to the field's own editor action.
                CatalogSection.TOPO -> if (focus !== ui.searchInput) { onTopAction(topIndex); return true }
            }
            KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BOOKMARK -> if (layer == CatalogSection.GRADE) {
                posters.getOrNull(ui.posterGrid.selectedPosition)?.let { toggleFavorite(it); return true }
            }
            // Up from the top row (positions 0–4) moves to the top bar at the last top index.
            KeyEvent.KEYCODE_DPAD_UP -> if (layer == CatalogSection.GRADE && ui.posterGrid.selectedPosition < columns) {
                focusTop(topIndex); return true
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> if (layer == CatalogSection.TOPO) {
                // With an empty grid, focus goes to the sidebar instead.
                if (posters.isEmpty()) ui.listGrid.requestFocus() else ui.posterGrid.requestFocus()
                ui.resetTabs(kind == CatalogKind.FILMES); return true
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> when (layer) {
                // Left from the grid's left column goes to the sidebar.
                CatalogSection.GRADE -> if (ui.posterGrid.selectedPosition % columns == 0) { ui.listGrid.requestFocus(); return true }
                // In the search field, Left moves the cursor until it reaches the start, and only
                // then moves focus one item left.
                CatalogSection.TOPO -> if (focus !== ui.searchInput || ui.searchInput.selectionStart == 0) { focusTop(maxOf(0, topIndex - 1)); return true }
                else -> {}
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> when (layer) {
                CatalogSection.CATEGORIAS -> { ui.posterGrid.requestFocus(); return true }
                // Right leaves the search field only from the end of its text; the index is capped
                // at 3 (Melhores).
                CatalogSection.TOPO -> if (focus !== ui.searchInput || ui.searchInput.selectionEnd == ui.searchInput.length()) { focusTop(minOf(3, topIndex + 1)); return true }
                else -> {}
            }
            KeyEvent.KEYCODE_BACK -> if (searchOpen) { closeSearch(); return true }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun isInside(v: View, parent: View): Boolean {
        // Walks up the parents and stops at the first parent that is not a View, the view root.
        var p: Any? = v
        while (p is View) { if (p === parent) return true; p = p.parent }
        return false
    }

    fun focusTop(index: Int) {
        topIndex = index
        layer = CatalogSection.TOPO
        // The third slot is the search field while a search is open, otherwise the Buscar button.
        val target = listOf(ui.filmesTab, ui.seriesTab, if (searchOpen) ui.searchInput else ui.buscarButton, ui.melhoresToggle)[index]
        // Made focusable first, because requestFocus does nothing on a view that is not focusable.
        target.isFocusable = true
        target.requestFocus()
        ui.selectTab(index)
    }

    /**
     * Indexes 0 and 1 switch kind (nothing happens if that kind is already shown), 2 opens the
     * search with the last query, and any other value flips Melhores.
     */
    fun onTopAction(index: Int) = when (index) {
        0 -> switchKind(CatalogKind.FILMES)
        1 -> switchKind(CatalogKind.SERIES)
        2 -> beginSearch(lastQuery ?: "")
        else -> setMelhores(!ui.melhoresOn)
    }

    companion object {
        @JvmField val NONE = 0
        /**
         * Read from ShowCatalog on every access.
         */
        private val ShowCatalogGenres: List<String> get() = app.media.ShowCatalog.GENRES

        @JvmStatic fun formatCount(n: Int): String = UiHelpers.formatCount(n)

        /** Bytes as megabytes with one decimal, pt-BR ("12,3"). */
        @JvmStatic fun formatMegabytes(ctx: Context?, bytes: Long): String =
            String.format(Locale("pt", "BR"), "%.1f", bytes / 1048576.0)

        /** The search key of a query ("Ação 2!" → "acao2"). */
        @JvmStatic fun normalizeQuery(q: String): String = GenreNormalizer.normalizeForSearch(q)

    }
}
