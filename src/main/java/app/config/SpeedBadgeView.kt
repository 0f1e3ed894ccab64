package app.config

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.live.FightFonts
import app.live.FocusBorderDrawable
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.addPositioned
import app.live.applyTextStyle
import app.live.dp
import app.live.setSingleLineEllipsis
import com.ixmerex.app.R

/**
 * Item da lista de servidores: globo + nome + pílula "MAIS RÁPIDO" + a latência/status à direita.
 * [setHighlighted] liga a borda de foco e recolore o nome.
 */
class SpeedBadgeView(
    ctx: Context,
    private val fonts: FightFonts,
) : FrameLayout(ctx) {

    private val icon: ImageView
    private val mainLabel: TextView
    private val badgeLabel: TextView
    private val valueLabel: TextView
    /**
     * This is kept as a field so setHighlighted can toggle it. It sits above the rounded
     * background in the layer stack.
     */
    private val border = FocusBorderDrawable(ctx, 8f)

    // Servidor em uso: sem foco, o nome fica na cor primária.
    var isSelectedServer = false

    init {
        icon = ImageView(ctx).apply {
            setImageResource(R.drawable.ic_globe)
        }
        mainLabel = TextView(ctx).apply {
            applyTextStyle(fonts.barlowRegular, 13f, Palette.colorTextSecondary)
            setSingleLineEllipsis()
            gravity = Gravity.CENTER_VERTICAL
        }
        badgeLabel = TextView(ctx).apply {
            applyTextStyle(fonts.barlowCondensedSemibold, 9.5f, Palette.colorAccentBlue)
            text = "MAIS RÁPIDO"
            letterSpacing = 0.12f
            gravity = Gravity.CENTER
            background = RoundedOutlineDrawable(
                ctx, 20f,
                Palette.argbColor(0.14f, 92, 200, 255),
                Palette.argbColor(0.35f, 92, 200, 255),
                false,
            )
            setPadding(ctx.dp(7f), 0, ctx.dp(7f), 0)
        }
        valueLabel = TextView(ctx).apply {
            applyTextStyle(fonts.barlowMedium, 13f, Palette.colorTextMuted)
            // Tabular digits keep the latency text the same width as its values change.
            setFontFeatureSettings("tnum")
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        clipChildren = false
        background = LayerDrawable(
            arrayOf(
                RoundedOutlineDrawable(
                    ctx, 8f, Palette.surfaceLevel9, Palette.overlaySubtle, false,
                ),
                border,
            ),
        )
        addPositioned(icon, 11f, 11f, 15f, 15f, Float.NaN)
        // The 160dp right margin keeps the name clear of the pill and the value on the right.
        addPositioned(mainLabel, 34f, 0f, -1f, -1f, right = 160f)
        addPositioned(badgeLabel, 0f, 0f, -2f, 17f, Float.NaN)
        addPositioned(valueLabel, 0f, 0f, 80f, -1f, Float.NaN)
        // O valor cola na direita do bloco.
        (valueLabel.layoutParams as LayoutParams).apply {
            gravity = Gravity.END
            leftMargin = 0
            rightMargin = ctx.dp(11f)
        }
    }

    /** Fills the row: the server's name, its latency or status, and the "MAIS RÁPIDO" pill. */
    fun bind(name: String, value: String, fastest: Boolean) {
        mainLabel.text = name
        valueLabel.text = value
        badgeLabel.visibility = if (fastest) VISIBLE else GONE
    }

    /**
     * Focus wins over the in-use state: white when highlighted, then primary for the selected
     * server, else secondary.
     */
    fun setHighlighted(value: Boolean) {
        border.selected = value
        // A pílula MAIS RÁPIDO não compete visualmente com o foco: mantém o azul original.
        mainLabel.setTextColor(
            when {
                value -> Palette.colorWhite
                isSelectedServer -> Palette.colorTextPrimary
                else -> Palette.colorTextSecondary
            },
        )
    }
}
