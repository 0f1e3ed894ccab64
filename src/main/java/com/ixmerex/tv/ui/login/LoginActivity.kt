/*
 * Builds a two-step TV sign-in screen in code and drives it from D-pad and click events. Step 1
 * offers Google sign-in or email and password; step 2 collects XtreamCode server, user and
 * password. A QR overlay with a device code and a countdown sits above both steps. Listeners built
 * with integer codes call back into this activity. processGoogleProfile registers the Google user,
 * loads saved IPTV settings and either opens live TV or pre-fills step 2. Coroutines run in one
 * main-thread scope that onDestroy cancels, and explicit focus chains stand in for automatic D-pad
 * search.
 */
package com.ixmerex.tv.ui.login

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.ixmerex.app.R
import dispatch.ScreenHost
import app.config.FocusListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.login.LabeledInputField
import app.login.LoginClickListener
import app.login.LoginEditorActionListener
import app.login.TopMarginAdjuster
import app.login.api
import app.login.openLiveCoroutine
import org.json.JSONObject
import app.ui.HostScreen
import app.live.BackdropDrawable
import app.live.DebugFlags
import app.live.FightFonts
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers.addPositioned
import app.live.UiHelpers.addPositionedNoRightMargin as addPositionedDefault
import app.live.applyTextStyle
import app.live.dp
import app.live.setSingleLineEllipsis as singleLineEllipsis

@Suppress("LongMethod", "CyclomaticComplexMethod")
class LoginActivity : ScreenHost() {

    /**
     * SupervisorJob keeps one failed child, such as a profile load, from cancelling siblings like
     * the countdown. Dispatchers.Main.immediate runs a launch already on the main thread without a
     * re-dispatch, so coroutines may touch views directly.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Only 1 or 2 are used. setStep writes it and onBackPressed reads it to decide whether back
     * returns to step 1 or leaves the screen.
     */
    @JvmField var step: Int = 1
    /**
     * resetButton clears this when it restores a button after an operation finishes or fails.
     */
    var loading = false

    /**
     * Cancelled and cleared when back closes the QR overlay, and cancelled again by
     * runCodeCountdown once the code expires.
     */
    var pollJob: Job? = null

    /**
     * Assigned only near the end of onCreate, after every view exists. Reading it earlier throws
     * UninitializedPropertyAccessException. Inside onCreate a local `ui` shadows it.
     */
    lateinit var ui: HostScreen
    @JvmField var lastFocusedView: View? = null
    /**
     * onKeyDown resets this to false on every D-pad arrow press.
     */
    @JvmField var navigatedByKey = false

    /**
     * Read by collectFocusableViews to decide whether the confirm field joins the step-1 focus
     * chain.
     */
    @JvmField var confirmPasswordShown = false

    /**
     * One-shot guard so a successful saved-server login launches openLiveCoroutine at most once.
     */
    var loginStarted = false

    /**
     * Set before the try block in processGoogleProfile, so it keeps the last profile even when
     * loading fails.
     */
    var pendingProfile: JSONObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context: Context = this
        val fonts = FightFonts(context)
        // Built as a local, then published to the `ui` property only once the whole tree is
        // assembled.
        val ui = HostScreen()
        ui.context = context
        ui.fonts = fonts

        ui.root = FrameLayout(context).apply {
            setBackgroundColor(Palette.colorBackground)
            clipChildren = false
        }
        ui.loginColumn = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            clipChildren = false
        }
        ui.titleView = TextView(context).apply {
            applyTextStyle(fonts.barlowCondensedSemibold, 22f, Palette.colorTextPrimary)
            letterSpacing = 0.02f
        }
        ui.subtitleView = TextView(context).apply {
            applyTextStyle(fonts.barlowRegular, 14f, Palette.colorTextMuted)
        }

        ui.googleButton = TextView(context).apply {
            applyTextStyle(fonts.barlowSemibold, 16f, Color.parseColor("#1F2430"))
            text = "Entrar com Google"
            gravity = Gravity.CENTER
            isFocusable = true
            // The white rounded fill is layered under FocusBorderDrawable. Both use a 12 radius,
            // so the focus outline follows the button's corners.
            background = LayerDrawable(
                arrayOf(
                    GradientDrawable().apply {
                        cornerRadius = context.dp(12f).toFloat()
                        setColor(Color.WHITE)
                    },
                    FocusBorderDrawable(context, 12f),
                ),
            )
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_google, 0, 0, 0)
            compoundDrawablePadding = context.dp(12f)
        }

        // The final boolean is true only for the three password fields created in this method.
        ui.emailInput = LabeledInputField(
            context,
            fonts,
            "Email",
            "seu@email.com",
            false,
        )
        ui.passwordInput = LabeledInputField(
            context,
            fonts,
            "Senha",
            "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022",
            true,
        )
        ui.confirmInput = LabeledInputField(
            context,
            fonts,
            "Confirmar senha",
            "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022",
            true,
        )
        ui.loginButton = ui.createButton("Entrar")

        ui.createAccountButton = TextView(context).apply {
            applyTextStyle(fonts.barlowRegular, 14.5f, Palette.colorTextMuted)
            gravity = Gravity.CENTER
            isFocusable = true
            background = FocusBorderDrawable(context, 10f)
            // Sets the text from two parts, a muted prompt and a call to action, rather than a
            // single string.
            HostScreen.setSplitText(this, "N\u00e3o tenho conta.", "Criar conta")
        }

        ui.errorText = TextView(context).apply {
            applyTextStyle(fonts.barlowMedium, 14f, Palette.colorSalmon)
            visibility = View.GONE
        }

        // Starts hidden; setStep toggles this column and loginColumn so only one form is visible.
        ui.step2Column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            clipChildren = false
            visibility = View.GONE
        }

        ui.backButton = TextView(context).apply {
            applyTextStyle(fonts.barlowMedium, 14.5f, Palette.colorTextSecondary)
            text = "Voltar"
            gravity = Gravity.CENTER_VERTICAL
            isFocusable = true
            background = FocusBorderDrawable(context, 10f)
            setPadding(context.dp(10f), 0, context.dp(14f), 0)
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_seta_esq, 0, 0, 0)
            compoundDrawablePadding = context.dp(6f)
            layoutParams = LinearLayout.LayoutParams(context.dp(112f), context.dp(34f))
        }

        ui.step2Title = TextView(context).apply {
            applyTextStyle(fonts.barlowCondensedSemibold, 22f, Palette.colorTextPrimary)
            text = "Configure seu IPTV"
            letterSpacing = 0.02f
        }
        ui.step2Subtitle = TextView(context).apply {
            applyTextStyle(fonts.barlowRegular, 14f, Palette.colorTextMuted)
            text = "Informe os dados do seu plano XtreamCode"
        }

        ui.hintText = TextView(context).apply {
            applyTextStyle(fonts.barlowMedium, 13.5f, Color.parseColor("#49D08B"))
            text = "Configura\u00e7\u00f5es encontradas na sua conta"
            gravity = Gravity.CENTER_VERTICAL
            setPadding(context.dp(14f), 0, context.dp(14f), 0)
            background = RoundedOutlineDrawable(
                context,
                10f,
                Palette.argbColor(0.12f, 0x49, 0xD0, 0x8B),
                Palette.argbColor(0.32f, 0x49, 0xD0, 0x8B),
                false,
            )
        }

        ui.serverInput = LabeledInputField(
            context,
            fonts,
            "Servidor",
            "http://servidor.com:8080",
            false,
        )
        ui.userInput = LabeledInputField(
            context,
            fonts,
            "Usu\u00e1rio",
            "usuario",
            false,
        )
        ui.step2PasswordInput = LabeledInputField(
            context,
            fonts,
            "Senha",
            "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022",
            true,
        )
        ui.connectButton = ui.createButton("Conectar")

        ui.step2ErrorText = TextView(context).apply {
            applyTextStyle(fonts.barlowMedium, 14f, Palette.colorSalmon)
            visibility = View.GONE
        }

        // Two indicator dots built the same way. The step passed to ui.applyStep decides how they
        // look.
        ui.dotActive = ui.newDot()
        ui.dotInactive = ui.newDot()

        // Added to root before qrOverlay, so FrameLayout draws it underneath. It dims everything
        // behind the overlay.
        ui.scrim = View(context).apply {
            setBackgroundColor(Palette.argbColor(0.78f, 0x04, 0x06, 0x0E))
            visibility = View.GONE
        }

        ui.qrOverlay = FrameLayout(context).apply {
            visibility = View.GONE
            clipChildren = false
        }
        ui.qrImage = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        ui.qrTitle = TextView(context).apply {
            applyTextStyle(fonts.barlowSemibold, 15f, Palette.colorAccentBlue)
            gravity = Gravity.CENTER
        }

        ui.codeText = TextView(context).apply {
            typeface = Typeface.MONOSPACE
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
            setTextColor(Palette.colorWhite)
            letterSpacing = 0.22f
            gravity = Gravity.CENTER
            includeFontPadding = false
        }

        ui.waitingText = TextView(context).apply {
            applyTextStyle(fonts.barlowRegular, 14f, Palette.colorTextSecondary)
        }

        ui.expiryText = TextView(context).apply {
            applyTextStyle(fonts.barlowMedium, 13f, Palette.colorTextMuted)
            // Tabular figures keep every digit the same width, so the text does not shift as the
            // countdown changes each second.
            fontFeatureSettings = "tnum"
        }

        ui.cancelButton = TextView(context).apply {
            applyTextStyle(fonts.barlowMedium, 15f, Palette.colorTextSecondary)
            text = "Cancelar"
            gravity = Gravity.CENTER
            isFocusable = true
            background = LayerDrawable(
                arrayOf(
                    RoundedOutlineDrawable(
                        context,
                        11f,
                        Palette.argbColor(0.05f, 0xFF, 0xFF, 0xFF),
                        Palette.overlayLight,
                        false,
                    ),
                    FocusBorderDrawable(context, 11f),
                ),
            )
        }

        // Left side: brand panel with logo, tagline and feature list
        val brandPanel = FrameLayout(context).apply {
            background = BackdropDrawable(
                context,
                Palette.surfaceLevel5,
                Palette.surfaceLevel6,
                true,
            )
        }
        // The left brand panel is the first child of root, so everything added later draws over
        // it.
        addPositionedDefault(ui.root, brandPanel, 0f, 0f, 400f, -1f)

        addPositioned(
            brandPanel, ImageView(context).apply {
                setImageResource(R.drawable.logo_ixmerex)
                scaleType = ImageView.ScaleType.FIT_CENTER
                contentDescription = "IxmeRex"
            }, 62f, 118f, 276f, 94f, Float.NaN,
        )

        addPositioned(
            brandPanel, TextView(context).apply {
                applyTextStyle(fonts.barlowRegular, 16f, Palette.colorTextSecondary)
                text = "Sua TV. Do seu jeito."
                gravity = Gravity.CENTER
            }, 62f, 228f, 276f, 22f, Float.NaN,
        )

        listOf(
            "Canais ao vivo BR",
            "Filmes e s\u00e9ries",
            "EPG em tempo real",
            "Legendas autom\u00e1ticas",
            "Controle remoto nativo",
        ).forEachIndexed { i, item ->
            val row = FrameLayout(context)
            // Rows step 30 down from 300. The fifth item (i = 4) is placed at 300 + 4 * 30 = 420.
            addPositioned(brandPanel, row, 96f, 300f + i * 30f, 250f, 22f, Float.NaN)
            addPositioned(
                row, View(context).apply {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(Palette.withAlpha(Palette.colorAccentBlue, 0.85f))
                    }
                }, 0f, 8f, 7f, 7f, Float.NaN,
            )
            addPositioned(
                row, TextView(context).apply {
                    applyTextStyle(fonts.barlowRegular, 14.5f, Palette.colorTextSecondary)
                    singleLineEllipsis()
                    text = item
                }, 19f, 0f, -1f, 22f, Float.NaN,
            )
        }

        // Right side: form panel holding both steps
        val panel = FrameLayout(context).apply {
            background = RoundedOutlineDrawable(context, 20f, Palette.surfaceLevel7)
        }
        // A fixed 462dp-wide panel pushed right by a 452dp left margin. Its height wraps the
        // current step's content.
        ui.root.addView(
            panel, FrameLayout.LayoutParams(context.dp(462f), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = context.dp(452f)
                gravity = Gravity.TOP or Gravity.START
            },
        )
        // Posted rather than run inline, so the adjuster executes on a later main-thread turn
        // after onCreate returns. setStep posts the same adjuster with mode 1 after a step switch.
        panel.post(TopMarginAdjuster(panel, ui, 0))
        ui.panel = panel

        val scrollView = ScrollView(context).apply {
            isVerticalScrollBarEnabled = false
            overScrollMode = View.OVER_SCROLL_NEVER
            // With clipToPadding off, children such as focus borders can draw into the 34/20dp
            // padding instead of being cut at the scroll edge.
            clipToPadding = false
            setPadding(
                context.dp(34f),
                context.dp(20f),
                context.dp(34f),
                context.dp(20f),
            )
        }
        addPositioned(panel, scrollView, 0f, 0f, -1f, -1f, Float.NaN)

        val content = LinearLayout(
            context,
        ).apply {
            orientation = LinearLayout.VERTICAL
            clipChildren = false
        }
        scrollView.addView(
            content,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        val stepIndicatorRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(
                ui.dotActive, LinearLayout.LayoutParams(context.dp(22f), context.dp(4f)).apply {
                    rightMargin = context.dp(8f)
                },
            )
            addView(ui.dotInactive, LinearLayout.LayoutParams(context.dp(22f), context.dp(4f)))
        }
        // The step indicator sits above both step columns and stays visible whichever column is
        // shown.
        ui.addRow(content, stepIndicatorRow, 8f, 14f)
        content.addView(
            ui.loginColumn,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )
        content.addView(
            ui.step2Column,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )

        ui.titleView.text = "Entrar na conta"
        ui.addRow(ui.loginColumn, ui.titleView, -2f, 4f)
        ui.subtitleView.text = "Bem-vindo de volta!"
        ui.addRow(ui.loginColumn, ui.subtitleView, -2f, 12f)

        ui.addRow(ui.loginColumn, ui.googleButton, 44f, 12f)

        // "ou" separator between two divider lines
        val separatorRow = FrameLayout(context)
        // A lambda makes a fresh divider on each call, because one View cannot be added to two
        // parents.
        val dividerFactory = { ui.newDivider() }
        // Left divider covers 0..170, the label 176..218 and the right divider 224..394, leaving a
        // 6-unit gap on each side of the label.
        addPositioned(separatorRow, dividerFactory(), 0f, 8f, 170f, 1f, Float.NaN)
        addPositioned(
            separatorRow, TextView(context).apply {
                applyTextStyle(fonts.barlowRegular, 13f, Palette.colorTextMuted)
                text = "ou"
                gravity = Gravity.CENTER
            }, 176f, 0f, 42f, 16f, Float.NaN,
        )
        addPositioned(separatorRow, dividerFactory(), 224f, 8f, 170f, 1f, Float.NaN)
        ui.addRow(ui.loginColumn, separatorRow, 12f, 12f)

        ui.addRow(ui.loginColumn, ui.emailInput, 57f, 10f)
        ui.addRow(ui.loginColumn, ui.passwordInput, 57f, 10f)

        // Hidden at first; showing it is separate from joining the focus chain, which follows
        // confirmPasswordShown.
        ui.confirmInput.visibility = View.GONE
        ui.addRow(ui.loginColumn, ui.confirmInput, 57f, 12f)
        ui.addRow(ui.loginColumn, ui.loginButton, 46f, 10f)
        ui.addRow(ui.loginColumn, ui.createAccountButton, 28f, 8f)
        ui.addRow(ui.loginColumn, ui.errorText, -2f, 0f)

        ui.addRow(ui.step2Column, ui.backButton, 30f, 12f)
        ui.addRow(ui.step2Column, ui.step2Title, -2f, 4f)
        ui.addRow(ui.step2Column, ui.step2Subtitle, -2f, 12f)
        ui.hintText.visibility = View.GONE
        ui.addRow(ui.step2Column, ui.hintText, 32f, 12f)
        ui.addRow(ui.step2Column, ui.serverInput, 57f, 10f)
        ui.addRow(ui.step2Column, ui.userInput, 57f, 10f)
        ui.addRow(ui.step2Column, ui.step2PasswordInput, 57f, 12f)
        ui.addRow(ui.step2Column, ui.connectButton, 46f, 10f)
        ui.addRow(ui.step2Column, ui.step2ErrorText, -2f, 0f)

        // Google sign-in overlay with QR code and device code
        addPositionedDefault(ui.root, ui.scrim, 0f, 0f, -1f, -1f)
        // The overlay box is added after the scrim, so it draws on top of the dimmed screen.
        addPositionedDefault(
            ui.root,
            ui.qrOverlay,
            200f,
            96f,
            560f,
            348f,
        )

        ui.qrOverlay.background = RoundedOutlineDrawable(
            context,
            22f,
            Palette.argbColor(0.98f, 0x10, 0x14, 0x26),
        )

        addPositionedDefault(
            ui.qrOverlay, TextView(context).apply {
                applyTextStyle(fonts.barlowCondensedSemibold, 22f, Palette.colorTextPrimary)
                text = "ENTRAR COM GOOGLE"
                letterSpacing = 0.04f
            }, 36f, 30f, -2f, 26f,
        )
        addPositionedDefault(
            ui.qrOverlay, TextView(context).apply {
                applyTextStyle(fonts.barlowRegular, 14f, Palette.colorTextMuted)
                text = "Aponte a c\u00e2mera do celular para o QR Code ou acesse o endere\u00e7o abaixo."
            }, 36f, 60f, 488f, 40f,
        )

        val qrFrame = FrameLayout(context).apply {
            background = GradientDrawable().apply {
                cornerRadius = context.dp(12f).toFloat()
                setColor(Color.WHITE)
            }
        }
        addPositionedDefault(ui.qrOverlay, qrFrame, 36f, 110f, 150f, 150f)
        addPositioned(
            qrFrame,
            ui.qrImage,
            10f,
            10f,
            130f,
            130f,
            Float.NaN,
        )

        addPositionedDefault(
            ui.qrOverlay, ui.qrTitle.apply {
                background = RoundedOutlineDrawable(
                    context,
                    10f,
                    Palette.withAlpha(Palette.colorAccentBlue, 0.12f),
                    Palette.withAlpha(Palette.colorAccentBlue, 0.30f),
                    false,
                )
                setPadding(0, context.dp(9f), 0, 0)
            }, 208f, 110f, 316f, 36f,
        )

        addPositionedDefault(
            ui.qrOverlay, TextView(context).apply {
                applyTextStyle(fonts.barlowRegular, 13f, Palette.colorTextMuted)
                text = "E digite este c\u00f3digo:"
            }, 208f, 156f, 316f, 18f,
        )

        addPositionedDefault(
            ui.qrOverlay, ui.codeText.apply {
                background = RoundedOutlineDrawable(
                    context,
                    12f,
                    Palette.argbColor(0.10f, 0x5C, 0xC8, 0xFF),
                    Palette.withAlpha(Palette.colorAccentBlue, 0.28f),
                    false,
                )
                // Top padding of 9dp with includeFontPadding off vertically places the monospace
                // code inside its 52-tall box.
                setPadding(context.dp(10f), context.dp(9f), 0, 0)
                // Placeholder until a real device code is written into this view.
                text = "----"
            }, 208f, 178f, 316f, 52f,
        )

        addPositionedDefault(
            ui.qrOverlay, ui.waitingText.apply {
                text = "Aguardando autoriza\u00e7\u00e3o no celular\u2026"
            }, 208f, 238f, 316f, 22f,
        )

        addPositionedDefault(
            ui.qrOverlay, ui.expiryText.apply {
                text = "Expira em \u2014"
            }, 36f, 282f, 240f, 20f,
        )
        // The cancel button is positioned like the others, then its params are rewritten below to
        // anchor it top-end.
        addPositionedDefault(ui.qrOverlay, ui.cancelButton, 0f, 272f, 140f, 42f)
        (ui.cancelButton.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.TOP or Gravity.END
            rightMargin = context.dp(36f)
            // Zeroing leftMargin stops the x from the helper call from fighting the END gravity.
            // The button then sits 36dp from the overlay's right edge, level with the expiry text.
            leftMargin = 0
        }

        this.ui = ui
        // setContentView comes after `this.ui` is assigned, so any callback triggered by attaching
        // the views can already read the property.
        setContentView(ui.root)

        ui.applyStep(1)

        // One listener class serves every button. The integer picks the action: 0 Google, 1 login,
        // 2 connect, 3 create account, 4 back, 5 cancel.
        ui.googleButton.setOnClickListener(LoginClickListener(this, 0))
        ui.loginButton.setOnClickListener(LoginClickListener(this, 1))
        ui.connectButton.setOnClickListener(LoginClickListener(this, 2))
        ui.createAccountButton.setOnClickListener(LoginClickListener(this, 3))
        ui.backButton.setOnClickListener(LoginClickListener(this, 4))
        ui.cancelButton.setOnClickListener(LoginClickListener(this, 5))

        for (inputField in listOf(
            ui.emailInput,
            ui.passwordInput,
            ui.confirmInput,
            ui.serverInput,
            ui.userInput,
            ui.step2PasswordInput,
        )) {
            // All six input fields share code 6, so a click on any text entry is handled the same
            // way.
            inputField.entrada.setOnClickListener(LoginClickListener(this, 6))
            // Every field asks the keyboard for a Next action. Only the three password fields
            // below also get editor-action handlers.
            inputField.entrada.imeOptions = EditorInfo.IME_ACTION_NEXT
        }

        for (inputField in listOf(
            ui.emailInput,
            ui.passwordInput,
            ui.confirmInput,
            ui.serverInput,
            ui.userInput,
            ui.step2PasswordInput,
        )) {
            // The same FocusListener, with code 1, is attached to all six fields.
            inputField.entrada.onFocusChangeListener = FocusListener(this, 1)
        }

        // Codes differ per field (1, 2, 0), letting the shared listener class tell login, confirm
        // and step-2 password apart.
        ui.passwordInput.entrada.setOnEditorActionListener(LoginEditorActionListener(this, 1))
        ui.confirmInput.entrada.setOnEditorActionListener(LoginEditorActionListener(this, 2))
        ui.step2PasswordInput.entrada.setOnEditorActionListener(LoginEditorActionListener(this, 0))

        // Must run after all views exist. It assigns the ids that the nextFocus*Id links depend
        // on, since views created in code have no id.
        setupFocusOrder()

        ui.googleButton.requestFocus()

        // Debug switch that opens straight on the server form; setStep also moves focus to the
        // server field.
        if (DebugFlags.loginStep2) setStep(2)
    }

    override fun onDestroy() {
        // Cancelling first stops pending network calls, polling and the countdown before they can
        // touch views of a destroyed activity.
        scope.cancel()
        super.onDestroy()
    }

    @Suppress("ReturnCount")
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // The four arrow key codes are contiguous from DPAD_UP to DPAD_RIGHT, so one range check
        // covers all of them.
        if (keyCode in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT) {
            navigatedByKey = false
        }

        // While the overlay is open only back, center and enter get through
        if (ui.qrOverlay.visibility == View.VISIBLE) {
            // Returning true marks a key as consumed, so arrows and other keys do nothing while
            // the overlay is up. Back, center and enter still go to the default handling.
            return when (keyCode) {
                KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_ENTER,
                -> super.onKeyDown(keyCode, event)
                else -> true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @Suppress("Deprecation")
    override fun onBackPressed() {
        when {
            // Back first closes the overlay and stops polling. Nulling pollJob leaves no stale job
            // for later checks.
            ui.qrOverlay.visibility == View.VISIBLE -> {
                pollJob?.cancel()
                pollJob = null
                hideQrOverlay()
            }
            // From step 2, back returns to step 1 instead of leaving the screen; only step 1 falls
            // through to the default behaviour.
            step == 2 -> setStep(1)
            else -> super.onBackPressed()
        }
    }

    /**
     * Focus returns to the Google button, because the overlay's cancel button, which may have held
     * focus, is now gone.
     */
    fun hideQrOverlay() {
        ui.scrim.visibility = View.GONE
        ui.qrOverlay.visibility = View.GONE
        ui.googleButton.requestFocus()
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }

        // Registers the Google user, loads the saved IPTV settings and logs in with them when complete
        suspend fun processGoogleProfile(profile: JSONObject, button: TextView, label: String) {
            // optString yields an empty string for missing keys, so uid or idToken can be empty
            // rather than null.
            val activity = this
            activity.pendingProfile = profile
            try {
                val uid = profile.optString("uid")
                val idToken = profile.optString("idToken")

                // The result of registerUser is ignored; only an exception here stops the flow and
                // reaches the catch block.
                callFunction(
                    "registerUser",
                    uid,
                    idToken,
                    JSONObject()
                        .put("email", profile.optString("email"))
                        .put("displayName", profile.optString("displayName", ""))
                        .put("platform", "android"),
                )

                // Only the network call runs on IO. The coroutine resumes on the caller's
                // dispatcher before the views below are updated.
                val doc = withContext(Dispatchers.IO) {
                    api.jsonResult("firestoreLoad", uid, idToken)
                }
                // A null document gives three empty strings, so neither branch below matches and
                // step 2 opens with empty fields.
                val loadedServer = doc?.optString("xstreamServer").orEmpty()
                val loadedUser = doc?.optString("xstreamUsername").orEmpty()
                val loadedPass = doc?.optString("xstreamPassword").orEmpty()

                // All three values are needed to try a login. With a server but no user, for
                // example, the else-if branch only pre-fills the server.
                val hasConfig = loadedServer.isNotEmpty() && loadedUser.isNotEmpty() && loadedPass.isNotEmpty()
                if (hasConfig) {
                    // A failed call yields an empty object, so success reads false and step 2 is
                    // pre-filled below.
                    val loginResult = callFunction("login", loadedServer, loadedUser, loadedPass)
                    val success = loginResult.optBoolean("success")
                    if (success) {

                        // Returns without resetButton or setStep, so the pressed button keeps its
                        // current state while live TV opens.
                        if (activity.loginStarted) return
                        activity.loginStarted = true
                        activity.scope.launch { openLiveCoroutine(activity) }
                        return
                    } else {

                        // On a failed saved login, the hint is shown, the subtitle is replaced and
                        // all three saved values are pre-filled. Control then falls through to
                        // resetButton and setStep(2).
                        activity.ui.hintText.visibility = View.VISIBLE
                        activity.ui.step2Subtitle.text = "O servidor salvo n\u00e3o respondeu. Confira os dados."
                        activity.ui.serverInput.setTexto(loadedServer)
                        activity.ui.userInput.setTexto(loadedUser)
                        activity.ui.step2PasswordInput.setTexto(loadedPass)
                    }
                } else if (loadedServer.isNotEmpty()) {

                    activity.ui.hintText.visibility = View.VISIBLE
                    activity.ui.serverInput.setTexto(loadedServer)
                    if (loadedUser.isNotEmpty()) activity.ui.userInput.setTexto(loadedUser)
                }
                // Reached after a failed saved login or with partial or no settings. Each case
                // ends on step 2 with the button restored.
                activity.resetButton(button, label)
                activity.setStep(2)
            } catch (e: Exception) {
                // Any exception leaves the screen on step 1 and shows the message in the step-1
                // error text.
                activity.resetButton(button, label)
                activity.setTextOrHide(
                    activity.ui.errorText,
                    "Erro ao carregar perfil: " + e.message,
                )
            }
        }

        // Counts the device code validity down once per second, then marks it expired
        suspend fun runCodeCountdown(start: Int) {
            // For start = 125 the text shows 2:05, then 2:04, down to 0:01, one second apart. If
            // start is zero or negative, the loop is skipped and the expired message shows at
            // once.
            val activity = this
            for (i in start downTo 1) {
                activity.ui.expiryText.text = String.format(
                    "Expira em %d:%02d",
                    i / 60,
                    i % 60,
                )
                delay(1000)
            }
            // Expiry text freezes at its last value. The waiting line turns salmon and polling is
            // stopped.
            activity.ui.waitingText.text = "C\u00f3digo expirado. Tente de novo."
            activity.ui.waitingText.setTextColor(Palette.colorSalmon)
            activity.pollJob?.cancel()
        }

        suspend fun callFunction(name: String, vararg args: Any?): JSONObject {
            // Runs the blocking api.jsonCall on IO and forwards the varargs with the spread
            // operator. The caller resumes on its own dispatcher with the JSONObject.
            return withContext(Dispatchers.IO) { api.jsonCall(name, *args) }
        }

        // Vertical D-pad chain; left and right stay on the same view
        fun linkFocusChain(chain: List<View>) {
            // For [a, b, c]: a goes up to itself and down to b, b goes up to a and down to c, and
            // c goes down to itself. The ends clamp instead of wrapping. An empty list does
            // nothing; a one-view list points every direction at itself.
            for (i in chain.indices) {
                val view = chain[i]

                val previous = chain[(i - 1).coerceAtLeast(0)]
                view.nextFocusUpId = previous.id

                val next = chain[(i + 1).coerceAtMost(chain.size - 1)]
                view.nextFocusDownId = next.id
                // Pointing left and right at the view itself keeps horizontal D-pad presses from
                // leaving the field or button.
                view.nextFocusLeftId = view.id
                view.nextFocusRightId = view.id
            }
        }

        fun setTextOrHide(v: TextView, text: String?) {
            // Null or empty text both clear the view and hide it, so the error row takes no space
            // when unused.
            v.setText(text.orEmpty())
            v.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    /**
     * Returns a new list each call. Its order is the vertical D-pad order for step 1, with the
     * confirm field only when confirmPasswordShown is true.
     */
    fun collectFocusableViews(): List<View> {
        return buildList<View> {
            add(ui.googleButton)
            add(ui.emailInput.entrada)
            add(ui.passwordInput.entrada)
            if (confirmPasswordShown) add(ui.confirmInput.entrada)
            add(ui.loginButton)
            add(ui.createAccountButton)
        }
    }

    fun resetButton(button: TextView, label: String) {
        // Undoes a loading state: re-enables the button, restores full opacity, puts the label
        // back and clears the loading flag.
        loading = false
        button.isEnabled = true
        button.alpha = 1f
        button.text = label
    }

    fun setupFocusOrder() {

        // Twelve views get fresh unique ids. The cancel button gets one too, although it joins
        // neither chain here.
        listOf(
            ui.googleButton,
            ui.emailInput.entrada,
            ui.passwordInput.entrada,
            ui.confirmInput.entrada,
            ui.loginButton,
            ui.createAccountButton,

            ui.backButton,
            ui.serverInput.entrada,
            ui.userInput.entrada,
            ui.step2PasswordInput.entrada,
            ui.connectButton,
            ui.cancelButton,
        ).forEach { it.id = View.generateViewId() }
        // The step-1 chain follows confirmPasswordShown at the moment this runs; calling it again
        // relinks with the current value.
        linkFocusChain(collectFocusableViews())

        // Step 2 gets its own chain, unlinked from step 1. Up and down never jump into the hidden
        // column.
        linkFocusChain(
            listOf(
                ui.backButton,
                ui.serverInput.entrada,
                ui.userInput.entrada,
                ui.step2PasswordInput.entrada,
                ui.connectButton,
            ),
        )
    }

    fun setStep(step: Int) {
        this.step = step
        // A value other than 1 or 2 hides both columns and takes the step-1 branch below.
        ui.loginColumn.visibility = if (step == 1) View.VISIBLE else View.GONE
        ui.step2Column.visibility = if (step == 2) View.VISIBLE else View.GONE
        ui.applyStep(step)
        val panel = ui.panel
        if (panel != null) {
            // Panel height changes with the visible column, so the adjuster is posted again in
            // mode 1 to recompute the top margin.
            panel.post(TopMarginAdjuster(panel, ui, 1))
        }
        if (step == 2) {
            ui.serverInput.entrada.requestFocus()
        } else {

            // Leaving step 2 clears its error, hint and subtitle, undoing what
            // processGoogleProfile may have set, so the next visit starts clean.
            setTextOrHide(ui.step2ErrorText, null)
            ui.hintText.visibility = View.GONE
            ui.step2Subtitle.text = "Informe os dados do seu plano XtreamCode"
            ui.googleButton.requestFocus()
        }
    }
}
