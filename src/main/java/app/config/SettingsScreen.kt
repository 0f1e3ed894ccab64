package app.config

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.live.FightFonts
import app.live.ProgressView
import app.login.LabeledInputField

/**
 * Views of the settings screen. ConfigActivity builds and assigns them in onCreate; the listeners and jobs of
 * app.config read them through `activity.ui`.
 */
class SettingsScreen {
    lateinit var context: Context
    lateinit var fonts: FightFonts
    lateinit var root: FrameLayout

    // Profiles (left column): ProfileCard rows of 74 dp and the add button, moved by ConfigRunnable kind 0.
    lateinit var profilesContainer: FrameLayout
    lateinit var profileList: LinearLayout

    // Account of the active profile: three ValueBadges (3 columns via GridWidthListener) and the status badge.
    lateinit var statsGrid: FrameLayout
    lateinit var channelsRow: ValueBadge
    lateinit var subscriptionRow: ValueBadge
    lateinit var connectionsRow: ValueBadge
    lateinit var statusBadge: TextView

    // Servers of the active profile: SpeedBadgeView rows of 43 dp in 2 columns, moved by ConfigRunnable kind 1.
    lateinit var serverListContainer: FrameLayout
    lateinit var serverListContent: FrameLayout
    lateinit var testAllButton: StyledButton
    lateinit var testProgress: TextView

    // Screen message (setNotice).
    lateinit var notice: TextView

    // App update.
    lateinit var updateButton: StyledButton
    lateinit var updateStatus: TextView
    lateinit var updateBar: ProgressView
    lateinit var changelog: TextView
    lateinit var resetButton: StyledButton

    // Profile form (NOVO / EDITAR / REMOVER / SAIR / DUPLICADO), over the screen.
    lateinit var formOverlay: FrameLayout
    lateinit var formTitle: TextView
    lateinit var formText: TextView
    lateinit var serverInput: LabeledInputField
    lateinit var usernameInput: LabeledInputField
    lateinit var passwordInput: LabeledInputField
    lateinit var formError: TextView
    lateinit var formLoading: TextView
    lateinit var confirmButton: StyledButton
    lateinit var secondButton: StyledButton
    lateinit var cancelButton: StyledButton

    fun show(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
