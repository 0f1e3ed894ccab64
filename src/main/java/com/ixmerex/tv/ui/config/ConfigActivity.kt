/*
 * Builds a TV settings screen in code and drives it: a FrameLayout with views at fixed positions,
 * a profile column on the left, an account, server and update column on the right, and a modal
 * form overlay on top. onCreate builds the views, reads the stored profiles and draws them, and
 * requests the account status. It also pulls the cloud profiles and redraws in one coroutine,
 * while configLoader runs in another. Most actions hand their work to a coroutine on the
 * Main.immediate scope and come back through renderState, which rebuilds both lists from the
 * stored profiles and the shared fields pingResults, testingAll, hasLatencyResults and
 * updateState. The open form's state lives in pendingAction and editTarget, which key dispatch and
 * Back read, and onDestroy cancels the scope.
 */
package com.ixmerex.tv.ui.config

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import app.config.AddProfileButton
import app.config.ButtonStyle
import app.config.ConfigActionLambda
import app.config.ConfigClickListener
import app.config.ConfigRunnable
import app.config.ConfigUpdateCheckJob
import app.config.FocusListener
import app.config.GridWidthListener
import app.config.ProfileAction
import app.config.ProfileCard
import app.config.ServerSpeedTestJob
import app.config.SettingsScreen
import app.config.SpeedBadgeView
import app.config.StatusColors
import app.config.StyledButton
import app.config.UpdateState
import app.config.ValueBadge
import app.config.configLoader
import app.config.downloadUpdate
import app.config.loadSubscriptionStatus
import app.config.saveProfile
import app.config.switchProfile
import app.config.switchServer
import app.http.HttpUtil
import app.live.FightFonts
import app.live.Palette
import app.live.ProgressView
import app.live.UiHelpers
import app.login.CredentialSyncContinuation
import app.login.LabeledInputField
import app.media.Credentials
import app.media.ItemStatus
import app.media.Profile
import app.media.RemoteVersion
import app.media.SortKeyComparator
import app.media.activeProfile
import app.media.loadProfiles
import com.ixmerex.app.R
import com.ixmerex.tv.ui.LauncherActivity
import dispatch.ScreenHost
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The settings screen: the stored IPTV profiles (switch, add, edit, remove), the active profile's account
 * status and servers (switch by hand, test all and take the fastest), the app update (check, download, install)
 * and sign out. Profiles live in prefs "tvmax_config" (app.media ChannelStore) and are synced with the account's
 * cloud document before each change. Opened from the live screen's menu.
 */
class ConfigActivity : ScreenHost() {

    /**
     * Holds every view the screen touches; buildScreen fills it once in onCreate, and any read
     * before that throws as an uninitialised lateinit.
     */
    lateinit var ui: SettingsScreen
    /**
     * Must be set before buildScreen runs, because label and button read it while building views.
     */
    lateinit var fonts: FightFonts

    /**
     * SupervisorJob keeps one failed child, such as a ping or a download, from cancelling its
     * siblings. Main.immediate runs a launch made on the main thread at once, up to its first
     * suspension.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Selects the update button's label in renderState and whether the download bar shows; only
     * BAIXANDO shows the bar.
     */
    @JvmField var updateState = UpdateState.PARADO
    @JvmField var updateInfo: RemoteVersion? = null
    /** The running download; downloadJob is the cancelled one that the next download waits for. */
    @JvmField var updateJob: Job? = null
    @JvmField var downloadJob: Job? = null

    /** Latency per server in ms, -1 when it did not answer. */
    @JvmField val pingResults = HashMap<String, Long>()
    /**
     * Reset to 0 when a test starts and shown as "N de M testados" while testingAll is set.
     */
    var testedCount = 0
    /**
     * Until this is set, renderState marks no server as fastest, and the progress line shows the
     * plain server count.
     */
    var hasLatencyResults = false
    /**
     * Guards testAllServers against a second start, and makes rows without a latency read
     * "testando…".
     */
    var testingAll = false

    /** A form job (login test, removal) is running. */
    var testing = false
    /** The form values kept while the duplicate-account form is open. */
    var pingJob: Triple<String, String, String>? = null
    /**
     * The open form's mode. Being non-null routes keys into the overlay and makes Back close the
     * form instead of leaving.
     */
    var pendingAction: ProfileAction? = null
    /**
     * The profile the form edits or removes; showProfileForm passes null for NOVO.
     */
    var editTarget: Profile? = null

    /**
     * Replaced from prefs on every renderState, so it never lags behind a stored switch.
     */
    var profiles: List<Profile> = emptyList()
    /**
     * Index of the profile card that last took focus.
     */
    @JvmField var selectedProfile = 0
    /**
     * Index of the server row that last took focus.
     */
    @JvmField var selectedServer = 0

    /** Set when a change takes effect on the TV: leaving the screen reloads it. */
    var launcherOnExit = false
    /**
     * Each loadAccountInfo pre-increments this and passes the new value to loadSubscriptionStatus,
     * so only the latest call's id equals the current value.
     */
    var currentRequestId = 0

    /** The text field being edited, while the keyboard is open for it. */
    @JvmField var rootView: View? = null
    @JvmField var hasNotice = false

    val networkErrorMessage = "Não consegui falar com a nuvem. Confira a internet do aparelho."
    /**
     * Used to upper-case the profile initials, so the case mapping follows Brazilian Portuguese
     * and not the device locale.
     */
    val locale = Locale("pt", "BR")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fonts = FightFonts(this)
        ui = buildScreen()
        setContentView(ui.root)
        profiles = loadProfiles()
        // indexOfFirst gives -1 when no profile is active or the list is empty; coerceAtLeast
        // turns that into 0.
        selectedProfile = profiles.indexOfFirst { it.active }.coerceAtLeast(0)
        // A first draw from local prefs, so the screen has content while the cloud pull is still
        // running.
        renderState()
        loadAccountInfo()
        // The pull and the redraw run in one coroutine, so the second loadProfiles only runs after
        // the sync has finished, whether it succeeded or not.
        scope.launch {
            awaitCloudSync()
            profiles = loadProfiles()
            renderState()
        }
        scope.launch { configLoader(this@ConfigActivity) }
    }

    override fun onDestroy() {
        // Cancels every coroutine launched on this screen's scope: the sync, pings, account
        // status, update check and download, and login tests.
        scope.cancel()
        super.onDestroy()
    }

    /** While the form is open, the remote moves only among its controls. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        if (pendingAction != null) dispatchKeyIn(ui.formOverlay, event) else super.dispatchKeyEvent(event)

    /** Back: closes an open form; otherwise leaves, reloading the TV when a change asks for it (J15). */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While a form job runs (testing), Back does nothing and the form stays open.
        if (pendingAction != null) {
            if (!testing) closeForm()
            return
        }
        // NEW_TASK with CLEAR_TASK empties the current task and starts a fresh LauncherActivity,
        // so no older screen stays under it.
        if (launcherOnExit) {
            startActivity(
                Intent(this, LauncherActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
            )
        }
        // Runs in both cases, so this screen always leaves the back stack on Back when no form is
        // open.
        finish()
    }

    // ---- cloud sync (J14)

    /**
     * Pulls the profiles from the account's cloud document into prefs (CredentialSyncContinuation: refresh(), then the
     * old server's adult PIN is cleared when the same user moved to another server). A failed pull is caught there, so
     * it doesn't throw.
     */
    suspend fun syncCloudProfile() {
        // The continuation runs on the IO dispatcher. The cast lets it be passed as withContext's
        // block, and the caller suspends until it returns.
        withContext(Dispatchers.IO, CredentialSyncContinuation(null) as suspend CoroutineScope.() -> Any?)
    }

    /** Redoes the cloud pull; false (and a log line) when the sync itself failed, so the caller shows networkErrorMessage. */
    suspend fun awaitCloudSync(): Boolean = try {
        syncCloudProfile()
        true
    } catch (e: Exception) {
        Log.i("IxmeRexConfig", "sync com a nuvem falhou: " + e.message)
        false
    }

    // ---- account, servers and update

    /** Loads the active account's status and channel count (J3); an older request's results are dropped. */
    fun loadAccountInfo() {
        // The pre-incremented id is both stored and sent, which lets a slower, older response be
        // told apart from the latest one.
        val id = ++currentRequestId
        val profile = activeProfile()
        // With no active profile the three stat rows show a dash and the status badge is hidden,
        // and no request is made.
        if (profile == null) {
            for (row in listOf(ui.channelsRow, ui.subscriptionRow, ui.connectionsRow)) row.valor.text = "—"
            ui.statusBadge.visibility = View.GONE
            return
        }
        scope.launch { loadSubscriptionStatus(id, this@ConfigActivity, Credentials(profile.server, profile.username, profile.password)) }
    }

    /** The active profile's servers, fastest first once tested. */
    @Suppress("UNCHECKED_CAST")
    fun getServers(): List<String> =
        (activeProfile()?.servers as List<String>?).orEmpty().sortedWith(SortKeyComparator(1, this) as Comparator<String>)

    /**
     * Falls back to "0.0" when versionName is null and also when the lookup throws, so the update
     * header always has a version to show.
     */
    fun getAppVersion(): String = try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: "0.0"
    } catch (e: Exception) {
        "0.0"
    }

    /**
     * With an empty changelog only "Versão X" shows. Otherwise a header line comes before the
     * changelog, which the label cuts to four lines (maxLines set in buildScreen).
     */
    fun bindUpdateInfo(info: RemoteVersion) {
        ui.changelog.text = if (info.changelog.isEmpty()) "Versão ${info.version}" else "Novidades da versão ${info.version}:\n${info.changelog}"
        ui.show(ui.changelog, true)
    }

    /**
     * Sets the text and colour of the badge beside "CONTA ATIVA" and makes it visible;
     * loadAccountInfo hides it again when no profile is active.
     */
    fun systemStatus(color: Int, text: String) {
        ui.statusBadge.text = text
        ui.statusBadge.setTextColor(color)
        ui.statusBadge.visibility = View.VISIBLE
    }

    /**
     * The returned Job lets the caller keep a handle on the check, which runs inside
     * ConfigUpdateCheckJob.
     */
    fun launchUpdateCheck(): Job = scope.launch { ConfigUpdateCheckJob(this@ConfigActivity) }

    fun launchDownload(previous: Job?, lastProgress: Ref.LongRef): Job = scope.launch { downloadUpdate(previous, lastProgress) }

    /** Opens the system installer for the downloaded APK. */
    fun installApk(file: File) {
        // The authority must match a FileProvider declared in the manifest as
        // "<package>.fileprovider". getUriForFile throws IllegalArgumentException when the file
        // lies outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        // GRANT_READ_URI_PERMISSION lets the installer read the content URI, and NEW_TASK starts
        // it in its own task.
        startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION),
        )
    }

    /** Starts the test of every server of the active profile (J4). */
    fun testAllServers() {
        // getServers returns the sorted list, so the test runs in the current ranking order.
        val servers = getServers()
        // A second press during a test, or a profile with no servers, does nothing.
        if (testingAll || servers.isEmpty()) return
        testingAll = true
        // Old latencies are cleared, so every row shows "testando…" until its own result arrives.
        pingResults.clear()
        testedCount = 0
        setNotice("Testando ${servers.size} servidores…", false)
        // Redraws before any result, so the button reads "Testando…" and the counter "0 de N
        // testados".
        renderState()
        scope.launch { ServerSpeedTestJob(servers, this@ConfigActivity) }
    }

    // ---- messages

    /** The screen's message line, in the danger colour when isError. */
    fun setNotice(text: String, isError: Boolean) {
        ui.notice.text = text
        ui.notice.setTextColor(if (isError) StatusColors.danger else Palette.colorTextSecondary)
        ui.show(ui.notice, true)
    }

    fun setError(text: String, keepFocus: Boolean) = setNotice(text, keepFocus)

    /** The message inside the open form. */
    fun setNotice(text: String) = showFormError(text)

    /**
     * A null text hides the line. An empty string still shows it, blank.
     */
    fun showFormError(text: String?) {
        ui.formError.text = text.orEmpty()
        ui.show(ui.formError, text != null)
    }

    /**
     * The form's busy text; its buttons wait while it shows (dimmed; their clicks wait for testing), the focused one
     * keeping the focus, which a disabled button would hand to the screen under the form.
     */
    fun setLoadingText(text: String?) {
        ui.formLoading.text = text.orEmpty()
        ui.show(ui.formLoading, text != null)
        for (b in listOf(ui.confirmButton, ui.secondButton, ui.cancelButton)) b.alpha = if (text == null) 1f else 0.5f
    }

    // ---- profile form (J6-J11)

    fun showProfileForm(mode: ProfileAction, profile: Profile?) {
        // Stored first, because the form's click listeners and Back read these fields while the
        // overlay is open.
        pendingAction = mode
        editTarget = profile
        // Clears any error or busy text left over from the previous form.
        showFormError(null)
        setLoadingText(null)
        // The host shown in the form texts; empty when no profile is given, as for NOVO.
        val host = profile?.let { HttpUtil.extractHost(it.server) }.orEmpty()
        // Only NOVO and EDITAR show the three fields. REMOVER, SAIR and DUPLICADO only ask for
        // confirmation.
        val inputs = mode == ProfileAction.NOVO || mode == ProfileAction.EDITAR
        ui.formTitle.text = when (mode) {
            ProfileAction.NOVO -> "Adicionar perfil"
            ProfileAction.EDITAR -> "Editar perfil"
            ProfileAction.REMOVER -> "Remover perfil"
            ProfileAction.SAIR -> "Sair e redefinir"
            ProfileAction.DUPLICADO -> "Conta já cadastrada"
        }
        ui.formText.text = when (mode) {
            ProfileAction.NOVO -> "Servidor (um ou mais, separados por vírgula), usuário e senha da sua lista."
            ProfileAction.EDITAR -> "Perfil $host"
            ProfileAction.REMOVER -> "Remover o perfil $host (${profile?.username})?"
            ProfileAction.SAIR -> "Apaga todos os perfis e configurações deste aparelho e volta ao início."
            ProfileAction.DUPLICADO -> "O usuário ${profile?.username} já está no perfil $host. Salvar junta os servidores a ele como reserva; " +
                "Cadastrar como novo cria um perfil separado."
        }
        // EDITAR fills the server field with all the profile's servers joined by ", ", the same
        // comma format NOVO asks for. Every other mode clears the fields, so values from a
        // previous form don't carry over.
        ui.serverInput.texto = if (mode == ProfileAction.EDITAR && profile != null) {
            @Suppress("UNCHECKED_CAST")
            (profile.servers as List<String>).joinToString(", ")
        } else ""
        ui.usernameInput.texto = if (mode == ProfileAction.EDITAR) profile?.username.orEmpty() else ""
        ui.passwordInput.texto = if (mode == ProfileAction.EDITAR) profile?.password.orEmpty() else ""
        for (input in listOf(ui.serverInput, ui.usernameInput, ui.passwordInput)) ui.show(input, inputs)
        ui.confirmButton.text = when (mode) {
            ProfileAction.REMOVER -> "Remover"
            ProfileAction.SAIR -> "Sair e redefinir"
            else -> "Salvar"
        }
        // The confirm listener is chosen per mode: 3 for REMOVER, 4 for SAIR and 1 otherwise, the
        // same 1 that buildForm sets. The button is rebound each time the form opens.
        ui.confirmButton.setOnClickListener(
            ConfigClickListener(this, if (mode == ProfileAction.REMOVER) 3 else if (mode == ProfileAction.SAIR) 4 else 1),
        )
        // The second button ("Cadastrar como novo") shows only in DUPLICADO mode.
        ui.show(ui.secondButton, mode == ProfileAction.DUPLICADO)
        // Focus goes to the server field's input when fields show, else to the confirm button, so
        // the remote starts inside the overlay.
        ui.show(ui.formOverlay, true)
        (if (inputs) ui.serverInput.entrada else ui.confirmButton).requestFocus()
    }

    fun closeForm() {
        // Clearing pendingAction hands key events back to the screen through dispatchKeyEvent.
        pendingAction = null
        editTarget = null
        ui.show(ui.formOverlay, false)
    }

    /** Tests the login and saves the profile (J7, J8). */
    fun startLoginTest(mode: ProfileAction, target: Profile?, server: String, username: String, password: String, status: ItemStatus) {
        // Set before the launch, so Back can't close the form while the login test runs.
        testing = true
        showFormError(null)
        // Shows only the host, for example "Testando o login em servidor.com…" for a URL whose
        // host is servidor.com.
        setLoadingText("Testando o login em ${HttpUtil.extractHost(server)}…")
        scope.launch { saveProfile(this@ConfigActivity, mode, status, target, server, username, password) }
    }

    // ---- drawing

    /** Redraws the profiles, the servers with their latency, the update button and the test progress. */
    fun renderState() {
        profiles = loadProfiles() // as stored: a server switch (by hand or the fastest) changes the active profile's server
        val active = profiles.firstOrNull { it.active }
        ui.profileList.removeAllViews()
        profiles.forEachIndexed { i, p ->
            val card = ProfileCard(this, fonts)
            // Initials are the username's first two characters upper-cased, e.g. "ab12" → "AB". A
            // one-character name gives one letter.
            card.title.text = p.username.take(2).uppercase(locale)
            card.subtitle.text = HttpUtil.extractHost(p.server)
            // Plural by count: 1 gives "1 servidor", 3 gives "3 servidores".
            card.detail.text = "${p.username} · ${p.servers.size} servidor${if (p.servers.size == 1) "" else "es"}"
            ui.show(card.badge, p.active)
            card.isFocusable = true
            // Clicking the active profile does nothing; any other card starts switchProfile on the
            // scope.
            card.setOnClickListener { if (!p.active) scope.launch { switchProfile(p) } }
            card.setOnFocusChangeListener { _, focus ->
                card.focusBorder.selected = focus
                if (focus) {
                    selectedProfile = i
                    // Posted rather than run at once, so it runs after the current focus change
                    // and layout pass.
                    ui.profilesContainer.post(ConfigRunnable(this, 0))
                }
            }
            card.lapis.isFocusable = true
            card.lapis.id = View.generateViewId() // inside the card's bounds, the pencil is no RIGHT of it for the focus search
            card.nextFocusRightId = card.lapis.id
            card.lapis.setOnClickListener { showProfileForm(ProfileAction.EDITAR, p) }
            card.lixo.isFocusable = true
            card.lixo.setOnClickListener { showProfileForm(ProfileAction.REMOVER, p) }
            // -1 is MATCH_PARENT: full-width cards, 66dp tall, with an 8dp gap below each.
            ui.profileList.addView(card, LinearLayout.LayoutParams(-1, dp(66f)).also { it.bottomMargin = dp(8f) })
        }
        // The add button is appended after the cards on every redraw, so it stays reachable even
        // with no profiles.
        val add = AddProfileButton(this, fonts)
        add.isFocusable = true
        add.setOnFocusChangeListener { _, focus -> add.focusBorder.selected = focus }
        add.setOnClickListener { showProfileForm(ProfileAction.NOVO, null) }
        ui.profileList.addView(add, LinearLayout.LayoutParams(-1, dp(50f)))

        val servers = getServers()
        // The first server in sorted order with a non-negative latency. For servers [a, b] with a
        // at -1 and b at 80, a is skipped and b is marked. takeIf yields null until
        // hasLatencyResults is set.
        val fastest = servers.firstOrNull { (pingResults[it] ?: -1L) >= 0L }.takeIf { hasLatencyResults }
        ui.serverListContent.removeAllViews()
        servers.forEachIndexed { i, server ->
            val row = SpeedBadgeView(this, fonts)
            row.isSelectedServer = server == active?.server
            val ms = pingResults[server]
            row.bind(
                HttpUtil.extractHost(server) + (if (server == active?.server) " · em uso" else ""),
                when {
                    // No entry yet shows "testando…" during a test and is blank otherwise; a
                    // negative value shows "sem resposta".
                    ms == null -> if (testingAll) "testando…" else ""
                    ms < 0 -> "sem resposta"
                    else -> "$ms ms"
                },
                server == fastest,
            )
            // Rows start unhighlighted, and only their focus listener turns it on.
            row.setHighlighted(false)
            row.isFocusable = true
            // Same rule as the cards: the server in use ignores clicks, and any other starts
            // switchServer.
            row.setOnClickListener { if (server != active?.server) scope.launch { switchServer(server) } }
            row.setOnFocusChangeListener { _, focus ->
                row.setHighlighted(focus)
                if (focus) {
                    selectedServer = i
                    ui.serverListContent.post(ConfigRunnable(this, 1))
                }
            }
            // Rows go in pairs by topMargin: i / 2 gives steps of 43dp, so i=0 and 1 sit at 0 and
            // i=2 and 3 at 43dp. No horizontal offset is set here.
            ui.serverListContent.addView(
                row,
                FrameLayout.LayoutParams(dp(200f), dp(37f)).also { it.topMargin = (i / 2) * dp(43f) },
            )
        }
        // After a test it shows answered over tested, e.g. 3 non-negative of 5 entries → "3 de 5
        // responderam". Before any test it shows the server count.
        ui.testProgress.text = when {
            testingAll -> "$testedCount de ${servers.size} testados"
            hasLatencyResults -> "${pingResults.values.count { it >= 0 }} de ${pingResults.size} responderam"
            else -> "${servers.size} servidor${if (servers.size == 1) "" else "es"}"
        }
        ui.testAllButton.text = if (testingAll) "Testando…" else "Testar todos"
        // NENHUMA and ERRO share a label, since from either state the button starts a new search.
        ui.updateButton.text = when (updateState) {
            UpdateState.PARADO -> "Procurar atualização"
            UpdateState.PROCURANDO -> "Procurando…"
            UpdateState.NENHUMA, UpdateState.ERRO -> "Procurar de novo"
            UpdateState.DISPONIVEL -> "Baixar e instalar"
            UpdateState.BAIXANDO -> "Cancelar download"
        }
        // The download bar is visible only in the BAIXANDO state.
        ui.show(ui.updateBar, updateState == UpdateState.BAIXANDO)
    }

    // ---- building

    private fun dp(value: Float) = UiHelpers.dp(this, value)

    /**
     * bold picks the condensed semibold face, otherwise the regular face.
     */
    private fun label(text: String, size: Float, color: Int, bold: Boolean = false) = TextView(this).also {
        UiHelpers.applyTextStyle(it, if (bold) fonts.barlowCondensedSemibold else fonts.barlowRegular, size, color)
        it.text = text
    }

    /**
     * Every button is made focusable so the D-pad can reach it.
     */
    private fun button(text: String, style: ButtonStyle, onClick: View.OnClickListener) =
        StyledButton(this, fonts, text, null, style).also {
            it.isFocusable = true
            it.setOnClickListener(onClick)
        }

    /**
     * Children added later to a FrameLayout draw on top, so the form overlay, added last by
     * buildForm, covers everything else.
     */
    private fun buildScreen(): SettingsScreen {
        val ui = SettingsScreen()
        ui.context = this
        ui.fonts = fonts
        ui.root = FrameLayout(this).apply { setBackgroundColor(Palette.colorBackground) }
        val root = ui.root
        UiHelpers.addPositioned(root, label("CONFIGURAÇÕES", 22f, Palette.colorTextPrimary, true), 36f, 24f, -2f, 30f, Float.NaN)

        // Left column: profiles.
        UiHelpers.addPositioned(root, label("PERFIS", 12f, Palette.colorTextMuted, true), 36f, 66f, -2f, 16f, Float.NaN)
        // The clipping container keeps the list to a fixed box, and cards past its height are cut
        // off.
        ui.profilesContainer = FrameLayout(this).apply { clipChildren = true }
        ui.profileList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; clipChildren = false }
        ui.profilesContainer.addView(ui.profileList, FrameLayout.LayoutParams(-1, -2))
        UiHelpers.addPositioned(root, ui.profilesContainer, 36f, 88f, 340f, 360f, Float.NaN)
        // ConfigActionLambda takes a kind number: 0 here for reset, 1 for the update button.
        ui.resetButton = button("Sair e redefinir", ButtonStyle.DESTRUTIVO, View.OnClickListener { ConfigActionLambda(this, 0).invoke() })
        UiHelpers.addPositioned(root, ui.resetButton, 36f, 470f, -2f, 38f, Float.NaN)

        // Right column: account, servers, update.
        val x = 400f
        UiHelpers.addPositioned(root, label("CONTA ATIVA", 12f, Palette.colorTextMuted, true), x, 66f, -2f, 16f, Float.NaN)
        // Right-aligned and hidden until systemStatus fills it.
        ui.statusBadge = label("", 12f, Palette.colorTextSecondary, true).apply { gravity = Gravity.END; visibility = View.GONE }
        UiHelpers.addPositioned(root, ui.statusBadge, x + 200f, 66f, 320f, 16f, Float.NaN)
        ui.statsGrid = FrameLayout(this)
        ui.channelsRow = ValueBadge(R.drawable.ic_tv, this, fonts, "Canais")
        ui.subscriptionRow = ValueBadge(R.drawable.ic_calendar, this, fonts, "Assinatura")
        ui.connectionsRow = ValueBadge(R.drawable.ic_link, this, fonts, "Conexões")
        // Each stat starts as "…" until the account request fills it, or loadAccountInfo sets "—".
        for (b in listOf(ui.channelsRow, ui.subscriptionRow, ui.connectionsRow)) {
            b.valor.text = "…"
            ui.statsGrid.addView(b, FrameLayout.LayoutParams(dp(170f), dp(60f)))
        }
        ui.statsGrid.viewTreeObserver.addOnGlobalLayoutListener(GridWidthListener(ui.statsGrid, ui))
        UiHelpers.addPositioned(root, ui.statsGrid, x, 88f, 520f, 60f, Float.NaN)

        UiHelpers.addPositioned(root, label("SERVIDORES", 12f, Palette.colorTextMuted, true), x, 164f, -2f, 16f, Float.NaN)
        ui.testProgress = label("", 12f, Palette.colorTextMuted)
        UiHelpers.addPositioned(root, ui.testProgress, x + 90f, 164f, -2f, 16f, Float.NaN)
        ui.testAllButton = button("Testar todos", ButtonStyle.NORMAL, View.OnClickListener { testAllServers() })
        UiHelpers.addPositioned(root, ui.testAllButton, x + 390f, 156f, 130f, 30f, Float.NaN)
        ui.serverListContainer = FrameLayout(this).apply { setPadding(0, dp(4f), 0, 0); clipChildren = true }
        ui.serverListContent = FrameLayout(this).apply { clipChildren = false }
        ui.serverListContainer.addView(ui.serverListContent, FrameLayout.LayoutParams(-1, -2))
        ui.serverListContent.viewTreeObserver.addOnGlobalLayoutListener(GridWidthListener(ui, ui.serverListContent))
        UiHelpers.addPositioned(root, ui.serverListContainer, x, 190f, 520f, 130f, Float.NaN)

        // Hidden until setNotice shows it.
        ui.notice = label("", 13f, Palette.colorTextSecondary).apply { visibility = View.GONE }
        UiHelpers.addPositioned(root, ui.notice, x, 324f, 520f, 36f, Float.NaN)

        UiHelpers.addPositioned(root, label("ATUALIZAÇÃO · versão ${getAppVersion()}", 12f, Palette.colorTextMuted, true), x, 364f, -2f, 16f, Float.NaN)
        ui.updateStatus = label("", 13f, Palette.colorTextPrimary)
        UiHelpers.addPositioned(root, ui.updateStatus, x, 384f, 340f, 20f, Float.NaN)
        ui.updateBar = ProgressView(this).apply { visibility = View.GONE }
        UiHelpers.addPositioned(root, ui.updateBar, x, 408f, 340f, 4f, Float.NaN)
        ui.changelog = label("", 12f, Palette.colorTextSecondary).apply { visibility = View.GONE; maxLines = 4 }
        UiHelpers.addPositioned(root, ui.changelog, x, 418f, 340f, 72f, Float.NaN)
        ui.updateButton = button("Procurar atualização", ButtonStyle.PRINCIPAL, View.OnClickListener { ConfigActionLambda(this, 1).invoke() })
        UiHelpers.addPositioned(root, ui.updateButton, x + 350f, 378f, 170f, 36f, Float.NaN)

        // Must be called after the right column is built, so the overlay is the last and topmost
        // child of root.
        buildForm(ui)
        return ui
    }

    private fun buildForm(ui: SettingsScreen) {
        ui.formOverlay = FrameLayout(this).apply {
            // A dark scrim at alpha 200 of 255 over the whole screen.
            setBackgroundColor(Color.argb(200, 5, 7, 14))
            visibility = View.GONE
            // isClickable makes the overlay consume touches, so they don't reach the views under
            // it.
            isClickable = true
        }
        UiHelpers.addPositioned(ui.root, ui.formOverlay, 0f, 0f, -1f, -1f, Float.NaN)
        val card = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Palette.surfaceLevel1)
            setPadding(dp(24f), dp(20f), dp(24f), dp(20f))
        }
        // The form card is 460dp wide, as tall as its content, and centred in the overlay.
        ui.formOverlay.addView(card, FrameLayout.LayoutParams(dp(460f), -2, Gravity.CENTER))
        ui.formTitle = label("", 20f, Palette.colorTextPrimary, true)
        ui.formText = label("", 13f, Palette.colorTextSecondary)
        card.addView(ui.formTitle)
        card.addView(ui.formText, LinearLayout.LayoutParams(-1, -2).also { it.bottomMargin = dp(10f) })
        ui.serverInput = LabeledInputField(this, fonts, "Servidor", "http://servidor.com:8080", false)
        ui.usernameInput = LabeledInputField(this, fonts, "Usuário", "usuário", false)
        ui.passwordInput = LabeledInputField(this, fonts, "Senha", "senha", true)
        for (input in listOf(ui.serverInput, ui.usernameInput, ui.passwordInput)) {
            // All three inputs share the same click kind (5) and focus kind (0).
            input.entrada.setOnClickListener(ConfigClickListener(this, 5))
            input.entrada.onFocusChangeListener = FocusListener(this, 0)
            card.addView(input, LinearLayout.LayoutParams(-1, dp(58f)).also { it.bottomMargin = dp(6f) })
        }
        ui.formError = label("", 13f, StatusColors.danger).apply { visibility = View.GONE }
        ui.formLoading = label("", 13f, Palette.colorAccentBlue).apply { visibility = View.GONE }
        card.addView(ui.formError)
        card.addView(ui.formLoading)
        val buttons = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; setPadding(0, dp(12f), 0, 0) }
        // Listener kinds: 1 for confirm (rebound per mode by showProfileForm), 2 for the second
        // button and 0 for cancel.
        ui.confirmButton = button("Salvar", ButtonStyle.PRINCIPAL, ConfigClickListener(this, 1))
        ui.secondButton = button("Cadastrar como novo", ButtonStyle.NORMAL, ConfigClickListener(this, 2))
        ui.cancelButton = button("Cancelar", ButtonStyle.NORMAL, ConfigClickListener(this, 0))
        for (b in listOf(ui.confirmButton, ui.secondButton, ui.cancelButton)) {
            buttons.addView(b, LinearLayout.LayoutParams(-2, dp(38f)).also { it.rightMargin = dp(10f) })
        }
        card.addView(buttons)
    }

    /**
     * formatMegabytes divides by 1048576 and formats with the pt-BR decimal comma: 12900000 bytes
     * → 12.30… → "12,3 MB".
     */
    companion object {
        /** Bytes as "12,3 MB". */
        @JvmStatic
        fun formatMegabytes(ctx: Context, bytes: Long): String = String.format(Locale("pt", "BR"), "%.1f MB", bytes / 1048576.0)
    }
}
