package com.ixmerex.tv.ui.servidor

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import app.catalog.MultiScreenAdapter
import app.live.FightFonts
import app.live.UiHelpers
import app.live.dp
import app.media.Credentials
import app.media.FavoritesStore
import app.media.LineItem
import app.media.LiveGroup
import app.media.StreamType
import app.playlist.AddChannelTask
import app.playlist.LoadListTask
import app.playlist.MainScreenView
import app.playlist.PendingChannel
import app.playlist.ServerState
import dispatch.ScreenHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import runtime.currentUser
import java.text.Normalizer

/**
 * The server browser ("SERVIDOR — sem filtro brasileiro"): the whole list of the IPTV server by tab (CANAIS, FILMES,
 * SÉRIES), searched by name; OK on a channel adds it to a favourites group of the live screen. Its views are
 * MainScreenView, its rows MultiScreenAdapter kind 4, its work LoadListTask and AddChannelTask.
 */
class ServidorActivity : ScreenHost(), ServerState {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** SourcePicker posts the load progress (StreamRunnable) here. */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    lateinit var ui: MainScreenView
    lateinit var adapter: MultiScreenAdapter

    /** The saved IPTV account; null when none is configured. */
    var store: Credentials? = null

    var currentType = StreamType.CANAIS

    /** MultiScreenAdapter's name for [currentType]. */
    val streamType: StreamType get() = currentType

    var loading = false
    val loadedLists: MutableMap<StreamType, List<LineItem>> = HashMap()
    val loadErrors: MutableMap<StreamType, String> = HashMap()

    /** The lines shown: the loaded list of the tab, filtered by [query]. */
    var items: List<LineItem> = emptyList()

    /** MultiScreenAdapter's name for [items]. */
    val lines: List<LineItem> get() = items

    /** Stream id → name of the group the channel was added to (the row shows "✓ <group>"). */
    val openedAt: MutableMap<Int, String> = HashMap()

    /** The channel whose group dialog is open. */
    var pendingChannel: PendingChannel? = null

    var query = ""

    /** The header place the remote is on: 0..2 the tabs, 3 the search button; -1 in the list. */
    var headerRegion = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fonts = FightFonts(this)
        ui = MainScreenView(this, fonts)
        adapter = MultiScreenAdapter(fonts, this)
        ui.gridView.adapter = adapter
        ui.root.isFocusable = true
        ui.buttonRow.orientation = LinearLayout.VERTICAL
        setContentView(ui.root)

        listOf(ui.channelsTab, ui.moviesTab, ui.seriesTab).forEachIndexed { i, tab ->
            tab.setOnClickListener { selectType(StreamType.values()[i]) }
        }
        ui.searchButton.setOnClickListener { openSearch() }
        ui.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString().orEmpty()
                renderList()
            }
        })
        ui.searchInput.setOnEditorActionListener { _, _, _ -> leaveSearch(); true }
        ui.actionButton.setOnClickListener { closeDialog() }

        store = currentUser()
        refreshFavorites()
        enterHeader(currentType.ordinal)
        selectType(currentType)
    }

    override fun onDestroy() {
        scope.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** Shows a tab: its loaded list, or loads it (again after an error). */
    fun selectType(type: StreamType) {
        currentType = type
        ui.updateSelection(type, headerRegion)
        if (loadedLists[type] != null) {
            ui.statusPanel.visibility = View.GONE
            renderList()
            return
        }
        items = emptyList()
        adapter.notifyDataSetChanged()
        ui.countLabel.text = "—"
        val c = store ?: return showError("Nenhuma conta IPTV configurada")
        loading = true
        loadErrors.remove(type)
        ui.progressBar.visibility = View.VISIBLE
        ui.timeLabel.visibility = View.VISIBLE
        ui.timeLabel.text = "…"
        ui.statusLabel.text = "Carregando a lista de ${label(type)} do servidor"
        ui.statusPanel.visibility = View.VISIBLE
        val task = LoadListTask(this, type, c, System.currentTimeMillis())
        scope.launch { task.run() }
    }

    /** StreamRunnable: the number of items read so far. */
    fun showLoadProgress(type: StreamType, count: Int) {
        if (type == currentType && loading) ui.timeLabel.text = UiHelpers.formatCount(count)
    }

    fun showError(msg: String) {
        ui.progressBar.visibility = View.GONE
        ui.timeLabel.visibility = View.GONE
        ui.statusLabel.text = msg
        ui.statusPanel.visibility = View.VISIBLE
        ui.countLabel.text = "—"
    }

    fun renderList() {
        updateItems()
        adapter.notifyDataSetChanged()
        ui.countLabel.text = UiHelpers.formatCount(items.size)
        if (loadedLists[currentType] != null) {
            ui.progressBar.visibility = View.GONE
            ui.timeLabel.visibility = View.GONE
            ui.statusLabel.text = "Nenhum resultado"
            ui.statusPanel.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /** Recomputes [items] from the tab's list and the search, ignoring case and accents. */
    fun updateItems() {
        val all = loadedLists[currentType].orEmpty()
        val q = plain(query.trim())
        items = if (q.isEmpty()) all else all.filter { plain(it.name).contains(q) }
    }

    /** Reads the channels added to groups back from FavoritesStore. */
    fun refreshFavorites() {
        openedAt.clear()
        val c = store ?: return
        val names = groups().associate { it.id to it.name }
        for (entry in FavoritesStore.loadFavorites(c)) openedAt[entry.channel.streamId] = names[entry.group] ?: entry.group
    }

    /**
     * The groups a channel can go to: the live screen's (FavoritesStore.getFavorites); when the live screen has not
     * filled them, the categories of the server's channel list, as the live screen names its groups.
     */
    fun groups(): List<LiveGroup> {
        @Suppress("UNCHECKED_CAST")
        val live = FavoritesStore.getFavorites() as List<LiveGroup>
        if (live.isNotEmpty()) return live
        return loadedLists[StreamType.CANAIS].orEmpty().map { it.category }.filter { it.isNotEmpty() }.distinct()
            .map { LiveGroup(it, it, false) }
    }

    /** PostRunnable kind 1: the list takes the focus, unless the search or the dialog has it. */
    fun focusList() {
        if (ui.overlay.visibility == View.VISIBLE || ui.searchInput.hasFocus()) return
        if (items.isEmpty()) {
            enterHeader(currentType.ordinal)
            return
        }
        headerRegion = -1
        ui.updateSelection(currentType, -1)
        // Before the rows are laid out the grid has nothing to focus: again after the layout.
        if (!ui.gridView.requestFocus()) ui.gridView.post { if (headerRegion < 0) ui.gridView.requestFocus() }
    }

    private fun enterHeader(region: Int) {
        headerRegion = region
        ui.updateSelection(currentType, region)
        ui.root.requestFocus()
    }

    private fun openSearch() {
        headerRegion = -1
        ui.updateSelection(currentType, -1)
        ui.searchButton.visibility = View.GONE
        ui.searchInput.visibility = View.VISIBLE
        ui.searchInput.requestFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(ui.searchInput, 0)
    }

    /** Leaves the search field for the list; the filter stays. */
    private fun leaveSearch() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(ui.searchInput.windowToken, 0)
        ui.root.requestFocus()
        focusList()
    }

    private fun closeSearch() {
        ui.searchInput.setText("")
        ui.searchInput.visibility = View.GONE
        ui.searchButton.visibility = View.VISIBLE
        leaveSearch()
    }

    /** OK on a channel: the group dialog. Films and series are not live channels and have no group. */
    private fun openDialog(item: LineItem) {
        if (currentType != StreamType.CANAIS) return
        pendingChannel = PendingChannel(item)
        ui.dialogTitle.text = item.name
        ui.dialogMessage.text = "Adicionar em qual grupo?"
        ui.actionButton.text = "Cancelar"
        ui.buttonRow.removeAllViews()
        for (group in groups()) {
            val (button, _) = ui.createOptionButton(group.name, false)
            button.isFocusable = true
            button.setOnClickListener { addTo(group) }
            ui.buttonRow.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40f)).apply {
                topMargin = dp(8f)
            })
        }
        ui.actionButton.isFocusable = true
        ui.overlay.visibility = View.VISIBLE
        (ui.buttonRow.getChildAt(0) ?: ui.actionButton).requestFocus()
    }

    private fun addTo(group: LiveGroup) {
        val pending = pendingChannel ?: return
        val c = store ?: return
        ui.overlay.visibility = View.GONE
        focusList()
        scope.launch { AddChannelTask(pending, this@ServidorActivity, c, group).run() }
    }

    private fun closeDialog() {
        pendingChannel = null
        ui.overlay.visibility = View.GONE
        focusList()
    }

    override fun onBackPressed() {
        when {
            ui.overlay.visibility == View.VISIBLE -> closeDialog()
            ui.searchInput.visibility == View.VISIBLE -> closeSearch()
            else -> super.onBackPressed()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val key = event.keyCode
        val ok = key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER
        if (ui.overlay.visibility == View.VISIBLE) return dispatchKeyIn(ui.overlay, event) // the dialog holds the remote
        if (key == KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event)
        if (ui.searchInput.hasFocus()) {
            if (key != KeyEvent.KEYCODE_DPAD_DOWN) return super.dispatchKeyEvent(event)
            if (event.action == KeyEvent.ACTION_UP) leaveSearch()
            return true
        }
        if (headerRegion >= 0) {
            if (event.action != KeyEvent.ACTION_DOWN) return true
            when {
                key == KeyEvent.KEYCODE_DPAD_LEFT -> enterHeader(maxOf(0, headerRegion - 1))
                key == KeyEvent.KEYCODE_DPAD_RIGHT -> enterHeader(minOf(3, headerRegion + 1))
                key == KeyEvent.KEYCODE_DPAD_DOWN -> focusList()
                ok && headerRegion == 3 -> openSearch()
                ok -> selectType(StreamType.values()[headerRegion])
            }
            return true
        }
        val position = ui.gridView.selectedPosition
        if (key == KeyEvent.KEYCODE_DPAD_UP && position < 2) {
            if (event.action == KeyEvent.ACTION_DOWN) enterHeader(currentType.ordinal)
            return true
        }
        if (ok && position in items.indices) {
            if (event.action == KeyEvent.ACTION_UP) openDialog(items[position])
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun label(type: StreamType) = when (type) {
        StreamType.CANAIS -> "canais"
        StreamType.FILMES -> "filmes"
        StreamType.SERIES -> "séries"
    }

    private fun plain(text: String): String =
        FavoritesStore.accentPattern.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").lowercase()
}
