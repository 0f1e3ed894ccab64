/*
 * Draws one row of the live channel list as a fixed-height cell that can take focus. Once channel
 * is assigned, bindChannel fills the logo and the subtitle. The numbered title is written only by
 * updateColors. Every focus change reruns updateColors, which recolours the title, subtitle,
 * progress bar and both icons. bindChannel shows either the channel's fixed agenda label or the
 * current EPG programme with its elapsed fraction.
 */
package app.live

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.media.Channel
import app.media.EpgLoader
import com.ixmerex.app.R

/**
 * Célula da coluna de canais: miniatura 48×36 à esquerda, em seguida nome,
 * programa atual e barra de progresso; à direita, os ícones de play e de favorito.
 */
class ChannelTileView(
    context: Context, private val fonts: FightFonts
) : FixedHeightFrameLayout(context) {

    /**
     * Stays null until the owner assigns it. While it is null, bindChannel does nothing and
     * updateColors leaves the title text untouched.
     */
    @JvmField var channel: Channel? = null
    @JvmField val tile: ChannelTileView2 = ChannelTileView2(context, fonts, 10f, 7f)
    // Canal em reprodução: o ícone de play fica azul quando o card está focado.
    @JvmField var isCurrent: Boolean = false

    private val titleView = TextView(context).apply {
        UiHelpers.applyTextStyle(
            this, fonts.barlowSemibold, 15f, Palette.colorTextPrimary
        )
        UiHelpers.setSingleLineEllipsis(this)
        gravity = Gravity.CENTER_VERTICAL
    }
    private val subtitleView = TextView(context).apply {
        UiHelpers.applyTextStyle(
            this, fonts.barlowRegular, 13f, Palette.colorTextSecondary
        )
        UiHelpers.setSingleLineEllipsis(this)
        gravity = Gravity.CENTER_VERTICAL
    }
    private val progressBar = ProgressView(context)
    @JvmField val currentDot = ImageView(context).apply {
        setImageResource(R.drawable.ic_play)
    }
    @JvmField val favoriteDot = ImageView(context).apply {
        setImageResource(R.drawable.ic_star)
    }

    init {
        // The row can take focus for D-pad navigation, but not in touch mode.
        isFocusable = true
        isFocusableInTouchMode = false
        clipChildren = false
        background = FocusBorderDrawable(context, 10f, 8f, 4f, 8f, 0f, 0, 96)
        setFixedHeight(62.5f.dpToPx(context))

        // Largura -1 = ocupa a largura disponível.
        UiHelpers.addPositioned(
            this, tile,
            16f, 11f, 48f, 36f, Float.NaN
        )
        UiHelpers.addPositioned(
            this, titleView,
            72f, 8f, -1f, 19f,
            38f
        )
        UiHelpers.addPositioned(
            this, subtitleView,
            72f, 27.5f, -1f, 18f,
            20f
        )
        UiHelpers.addPositioned(
            this, progressBar,
            72f, 50.5f, -1f, 2.5f, 17f
        )
        // The x passed here is overridden just below: the icon is anchored to the top-right
        // corner, its left margin is cleared and its right margin is set to 18dp.
        UiHelpers.addPositioned(
            this, currentDot,
            -2f, 10f, 15f, 15f, Float.NaN
        )
        (currentDot.layoutParams as FrameLayout.LayoutParams).let { lp ->
            lp.gravity = Gravity.END or Gravity.TOP; lp.leftMargin = 0; lp.rightMargin = 18f.dpToPx(context)
        }
        // This icon is anchored the same way as the play icon. Its 19.5dp right margin plus half
        // its 12dp width gives 25.5dp, which equals 18 + 15/2, so both icons share one vertical
        // centre line.
        UiHelpers.addPositioned(
            this, favoriteDot,
            -2f, 30f, 12f, 12f, Float.NaN
        )
        (favoriteDot.layoutParams as FrameLayout.LayoutParams).let { lp ->
            lp.gravity = Gravity.END or Gravity.TOP; lp.leftMargin = 0; lp.rightMargin = 19.5f.dpToPx(context)
        }

        // Applies the unfocused colours right away. With channel still null at this point, the
        // title text stays empty.
        updateColors(false)
    }

    fun updateColors(focused: Boolean) {
        // On a focused row, the subtitle and star use the primary colour at 85% alpha. On an
        // unfocused row they use the plain secondary colour.
        val secondary = if (focused) {
            Palette.withAlpha(Palette.colorTextPrimary, 0.85f)
        } else Palette.colorTextSecondary

        channel?.let { ch ->
            titleView.text = UiHelpers.buildLabelSpan(fonts, ch.num, ch.name, secondary)
        }
        titleView.setTextColor(if (focused) Palette.colorWhite else Palette.colorTextPrimary)
        subtitleView.setTextColor(secondary)
        val track = Palette.argbColor(if (focused) 0.18f else 0.14f, 255, 255, 255)
        progressBar.setTrackColor(track)
        progressBar.setFillColor(
            if (focused) Palette.colorAccentBlue else Palette.withAlpha(Palette.colorTextPrimary, 0.85f)
        )
        // The play icon is red in every state except when the row is both focused and the playing
        // channel.
        val dotColor = if (focused && isCurrent) Palette.colorAccentBlue else Palette.colorRed
        currentDot.setColorFilter(dotColor)
        // A estrela segue a cor da legenda (secondary).
        favoriteDot.setColorFilter(secondary)
    }

    /** Liga o logo e o programa atual (do EPG local). */
    fun bindChannel() {
        val ch = channel ?: return
        // Só reconstrói o tile quando as chaves do canal mudaram.
        if (ChannelTileView2.logoCandidates(ch) != tile.currentChannels) {
            tile.bindChannel(ch)
        }
        // Agenda fixa tem prioridade sobre o EPG; nesse caso a barra de
        // progresso fica oculta.
        ch.agenda?.let {
            subtitleView.text = it.label
            progressBar.visibility = View.INVISIBLE
            return
        }
        // Only the current programme is used and the next one is discarded. With no current
        // programme, the subtitle becomes empty and the bar is hidden.
        val (current, _) = EpgLoader.getCurrentAndNext(ch)
        subtitleView.text = current?.title.orEmpty()
        progressBar.visibility = if (current != null) View.VISIBLE else View.INVISIBLE
        if (current != null) {
            // now is taken in seconds to match start and stop. For example, start 1000, stop 4600
            // and now 2800 give 1800/3600 = 0.5. A zero or negative duration yields 0.
            val now = System.currentTimeMillis() / 1000.0
            val duration = current.stop - current.start
            progressBar.setProgress(if (duration > 0) ((now - current.start) / duration).toFloat() else 0f)
        }
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        updateColors(gainFocus)
    }
}
