/*
 * A single RecyclerView adapter serves five different lists, and which one it serves is fixed by
 * the secondary constructor used. The `kind` code picks the item count, the view holder type and
 * the binding branch, and each branch casts the shared `state` object to the screen type it
 * expects. Rows are rebuilt only from what `state` holds when a bind runs, so list contents,
 * selection and filters must already be updated there before the adapter is notified. The match
 * branch builds its channel chips and countdown text afresh on every bind.
 */
package app.catalog

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.jogos.ClockEntry
import app.jogos.CompetitionState
import app.jogos.HeaderHolder
import app.jogos.ItemHolder
import app.jogos.LiveCardView
import app.jogos.MatchState
import app.jogos.ShortCardView
import app.live.FightFonts
import app.live.Palette
import app.live.RoundedOutlineDrawable
import app.live.UiHelpers
import app.live.dp
import app.media.MatchParser
import app.media.ShowCatalog
import app.media.StreamType
import app.playback.PlaybackRowView
import app.playback.PlaybackState
import app.playback.PresenterBinding
import app.playlist.ChannelRowHolder
import app.playlist.ChannelRowView
import app.playlist.ServerState
import coil.Coil
import coil.request.ImageRequest
import coil.transition.Transition
import coil.util.CoilUtils
import com.ixmerex.app.R
import com.ixmerex.tv.ui.catalogo.CatalogActivity
import com.ixmerex.tv.ui.catalogo.CatalogActivity as CatalogState
import com.ixmerex.tv.ui.jogos.JogosActivity
import com.ixmerex.tv.ui.playbacks.PlaybacksActivity
import com.ixmerex.tv.ui.servidor.ServidorActivity
import java.util.Date
import java.util.Locale

class MultiScreenAdapter private constructor(
    // Which list is shown; fixed by the constructor used.
    private val kind: Int,
    private val theme: FightFonts,
    private val state: Any,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each secondary constructor pins `kind` by the type of its state argument: 0 to 4 in the
     * order declared here.
     */
    constructor(theme: FightFonts, estado: CatalogState) : this(0, theme, estado)

    constructor(theme: FightFonts, estado: CompetitionState) : this(1, theme, estado)

    constructor(theme: FightFonts, estado: MatchState) : this(2, theme, estado)

    constructor(theme: FightFonts, estado: PlaybackState) : this(3, theme, estado)

    constructor(theme: FightFonts, estado: ServerState) : this(4, theme, estado)

    override fun getItemCount(): Int = when (kind) {
        // In shows mode there is one row per genre. Otherwise two fixed rows (positions 0 and 1)
        // come before the categories, so 5 categories give 7 rows.
        0 -> { val s = state as CatalogActivity; if (s.isShows) ShowCatalog.GENRES.size else s.categories.size + 2 }
        1 -> (state as JogosActivity).competitions.size
        2 -> (state as JogosActivity).matches.size
        3 -> (state as PlaybacksActivity).displayItems.size
        else -> (state as ServidorActivity).lines.size
    }

    /**
     * viewType is ignored, because `kind` never changes and every row of one adapter uses the same
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (kind) {
        0 -> CatalogRowHolder(CatalogRowView(parent.context, theme))
        1 -> ItemHolder(ShortCardView(parent.context, theme))
        2 -> HeaderHolder(LiveCardView(parent.context, theme))
        3 -> PresenterBinding(PlaybackRowView(parent.context, theme))
        else -> ChannelRowHolder(ChannelRowView(parent.context, theme))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val row = (holder as CatalogRowHolder).itemView
                val s = state as CatalogActivity
                val title = if (s.isShows) {
                    // getOrNull with orEmpty turns an out-of-range position into a blank title
                    // instead of throwing.
                    ShowCatalog.GENRES.getOrNull(position).orEmpty()
                } else {
                    when {
                        position == 0 -> "Favoritos"
                        position == 1 -> "Todos"
                        else -> s.categories.getOrNull(position - 2).orEmpty()
                    }
                }
                // A row is selected only when `categoryIndexOf` of the current selection equals
                // this row's position, so that method must count the two fixed rows the same way
                // this branch does.
                val selected = s.categoryIndexOf(s.selectedCategory) == position
                val count = if (s.isShows) {
                    // A genre with no entry in categoryMap shows a count of 0.
                    s.categoryMap[ShowCatalog.GENRES.getOrNull(position)]?.size ?: 0
                } else {
                    when (position) {
                        0 -> s.favoriteItems.size
                        // Row 1 counts the catalog's groups and falls back to 0 when the catalog
                        // or its groups are null.
                        1 -> s.catalog?.groups?.size ?: 0
                        else -> s.categoryMap[s.categories.getOrNull(position - 2)]?.size ?: 0
                    }
                }
                row.selected = selected
                row.titleView.text = title
                row.dotView.visibility = if (selected) View.VISIBLE else View.GONE
                row.valueView.text = UiHelpers.formatCount(count)
                row.contentDescription = "$title, ${UiHelpers.formatCount(count)} t\u00edtulos"
                // Focus styling is re-applied with the view's current focus after `selected` has
                // been updated, so a recycled row does not keep the look of its previous item.
                row.applyFocusState(row.isFocused)
            }
            1 -> {
                val holder = holder as ItemHolder
                val s = state as JogosActivity
                val comp = s.competitions[position]
                val ids = s.competitions.getOrNull(position)?.id
                // A competition is selected when its id equals the current filter string. A
                // missing competition gives a null id, which is never selected unless the filter
                // is also null.
                val selected = ids == s.competitionFilter
                val card = holder.card
                val labelView = card.title
                labelView.text = comp.label
                labelView.typeface = if (selected) card.fonts.barlowSemibold else card.fonts.barlowMedium
                // Focus wins over selection: a focused card is white, a selected one primary and
                // any other secondary.
                labelView.setTextColor(
                    if (card.isFocused) Palette.colorWhite else if (selected) Palette.colorTextPrimary else Palette.colorTextSecondary
                )
                val countView = card.time
                val compCount = comp.count
                countView.text = compCount?.toString() ?: ""
                // A null count hides the count view, while a count of 0 still shows "0".
                countView.visibility = if (compCount == null) View.GONE else View.VISIBLE
                card.divider.visibility = if (comp.live) View.VISIBLE else View.GONE
                // Blank logo addresses count as missing.
                val logoUrl = comp.badge?.takeIf { it.isNotBlank() }?.let { Palette.proxiedLogoUrl(it) }
                val iconView = card.icon
                // Any pending Coil request on this view is cancelled and the old drawable cleared,
                // so an image loading for the previous item cannot land on the recycled card.
                CoilUtils.dispose(iconView)
                iconView.setImageDrawable(null)
                if (logoUrl != null) {
                    iconView.visibility = View.VISIBLE
                    val loader = Coil.imageLoader(iconView.context)
                    val request = ImageRequest.Builder(iconView.context)
                        .data(logoUrl)
                        .target(iconView)
                        .transitionFactory(Transition.Factory.NONE)
                        .build()
                    loader.enqueue(request)
                } else {
                    // Without a usable logo address the local resource icon is used, and the icon
                    // view is hidden when there is neither.
                    val badge = comp.icon
                    iconView.visibility = if (badge != null) View.VISIBLE else View.GONE
                    if (badge != null) {
                        iconView.setImageResource(badge)
                    }
                }
                card.contentDescription = comp.label
            }
            2 -> {
                val holder = holder as HeaderHolder
                val s = state as JogosActivity
                val match = s.matches[position]
                val svs = s.channelsByMatch[match.id].orEmpty()
                // A kickoff of 0 or less is treated as unknown and shown as "--:--".
                val kickoffTime = if (match.kickoff > 0) s.timeFormat.format(Date(match.kickoff)) else "--:--"
                // With "todos" or "vivo" selected the competition name is shown before the time.
                val multi = s.competitionFilter == "todos" || s.competitionFilter == "vivo"
                val card = holder.card
                val context = card.context
                val compView = card.label
                compView.text = if (multi) match.competition.uppercase(Locale.ROOT) else ""
                val timeView = card.counter
                timeView.text = "\u00b7  $kickoffTime"
                // The time label is placed by hand just right of the competition label. Its left
                // margin is 6dp plus 41dp of logo space plus the measured label width, capped at
                // 230dp. At density 1, a 120px label gives 167px and a 300px label is capped to
                // give 277px. With no filter label the text is empty, so the margin is 47dp.
                val params = timeView.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.START
                val logoSpace = context.dp(41f)
                val textWidth = compView.paint.measureText(compView.text.toString()).toInt()
                val maxWidth = context.dp(230f)
                val offset = logoSpace + minOf(textWidth, maxWidth)
                params.leftMargin = context.dp(6f) + offset
                // The layout params were changed in place, so a new layout pass is requested for
                // the margin and gravity to take effect.
                timeView.requestLayout()
                LiveCardView.loadImage(card.logo, match.competitionEmblem)
                card.indicator.setBackgroundColor(if (match.isLive()) Palette.colorRed else Palette.overlayLight)
                // Alpha is set on every bind so a recycled card from a finished match does not
                // stay dimmed.
                card.alpha = if (match.isFinished()) 0.55f else 1.0f
                card.liveBadge.visibility = if (match.isLive()) View.VISIBLE else View.GONE
                val minuteView = card.subtitle
                val minute = match.minute
                minuteView.visibility = if (match.isLive() && minute != null) View.VISIBLE else View.GONE
                if (match.isLive() && minute != null) {
                    // The minute text is only written when it is shown, and hidden views keep
                    // their old text.
                    minuteView.text = "$minute'"
                }
                val statusView = card.caption
                statusView.visibility = if (match.isLive()) View.GONE else View.VISIBLE
                val countdownView = card.value
                countdownView.visibility = if (match.isLive()) View.GONE else View.VISIBLE
                // A finished match hides the countdown even though the lines above made it visible
                // for any non-live match.
                if (match.isFinished()) {
                    statusView.text = "ENCERRADO"
                    statusView.setTextColor(Palette.colorTextMuted)
                    countdownView.visibility = View.GONE
                } else if (!match.isLive()) {
                    // The remaining time in ms picks the bucket. 0 or less gives "agora". Under 15
                    // min it is m:ss, so 125000 gives "2:05". Under an hour it is whole minutes,
                    // so 2520000 gives "42 min". Anything longer is hours plus minutes: 5400000
                    // gives "1h 30min" and 7200000 gives "2h". The value is computed only at bind
                    // time, so it changes only when the row is bound again.
                    val remaining = match.kickoff - System.currentTimeMillis()
                    val clock = if (remaining <= 0L) {
                        ClockEntry(Palette.colorRed, "COME\u00c7ANDO", "agora")
                    } else if (remaining < 900_000L) {
                        val minutes = remaining / 60000
                        val seconds = remaining % 60000 / 1000
                        ClockEntry(Palette.colorRed, "EM BREVE", "%d:%02d".format(minutes, seconds))
                    } else if (remaining < 3_600_000L) {
                        ClockEntry(Palette.colorPeach, "EM BREVE", "${remaining / 60000} min")
                    } else {
                        val totalMinutes = remaining / 60000
                        val hours = totalMinutes / 60
                        val minutes = totalMinutes % 60
                        ClockEntry(Palette.colorTextMuted, "COME\u00c7A EM", if (minutes > 0L) "${hours}h ${minutes}min" else "${hours}h")
                    }
                    statusView.text = clock.label
                    countdownView.text = clock.value
                    statusView.setTextColor(clock.color)
                    countdownView.setTextColor(clock.color)
                }
                val home = match.home
                card.endLabel.text = home.name
                val away = match.away
                card.endTitle.text = away.name
                LiveCardView.loadImage(card.thumbnail, home.crest)
                LiveCardView.loadImage(card.flag, away.crest)
                val scoreView = card.bigNumber
                // An upcoming match shows "VS" in a smaller, dimmer style. A live or finished one
                // shows both scores, with an en dash for any null side.
                scoreView.text = if (!match.isLive() && !match.isFinished()) {
                    "VS"
                } else {
                    val homeScore = match.scoreHome?.toString() ?: "\u2013"
                    val awayScore = match.scoreAway?.toString() ?: "\u2013"
                    "$homeScore  $awayScore"
                }
                scoreView.setTextColor(
                    if (!match.isLive() && !match.isFinished()) Palette.argbColor(1.0f, 68, 80, 110) else Palette.colorTextPrimary
                )
                scoreView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (!match.isLive() && !match.isFinished()) 15.0f else 26.0f
                )
                val serversView = card.column
                // Channel chips are added to this column on each bind, so it is cleared first.
                // Without this, a recycled card would collect chips from earlier matches.
                serversView.removeAllViews()
                val fonts = card.fonts
                if (svs.isEmpty()) {
                    // The note used when this match has no matching channels depends on whether
                    // the match lists any TV channels at all.
                    val message = if (match.tv.isEmpty()) "sem transmiss\u00e3o listada" else "fora do seu servidor"
                    val view = TextView(context)
                    UiHelpers.applyTextStyle(view, fonts.barlowRegular, 11.0f, Palette.colorTextMuted)
                    view.text = message
                    view.gravity = Gravity.END
                    view.maxLines = 2
                    serversView.addView(view)
                } else {
                    // At most two channel chips are shown. The first gets a blue-tinted outline, a
                    // play icon and primary text. The second is neutral with secondary text.
                    svs.take(2).forEachIndexed { index, entry ->
                        val first = index == 0
                        val chip = LinearLayout(context)
                        chip.orientation = LinearLayout.HORIZONTAL
                        chip.gravity = Gravity.CENTER_VERTICAL
                        chip.background = if (first) {
                            RoundedOutlineDrawable(
                                context, 5.0f,
                                Palette.argbColor(0.12f, 92, 200, 255),
                                Palette.argbColor(0.42f, 92, 200, 255),
                                false,
                            )
                        } else {
                            RoundedOutlineDrawable(
                                context, 5.0f,
                                Palette.argbColor(0.07f, 255, 255, 255),
                                Palette.overlayLight,
                                false,
                            )
                        }
                        chip.setPadding(context.dp(7.0f), context.dp(3.0f), context.dp(7.0f), context.dp(3.0f))
                        if (first) {
                            val play = ImageView(context)
                            play.setImageResource(R.drawable.ic_play)
                            play.imageTintList = ColorStateList.valueOf(Palette.colorAccentBlue)
                            val playParams = LinearLayout.LayoutParams(context.dp(10.0f), context.dp(10.0f))
                            playParams.rightMargin = context.dp(5.0f)
                            chip.addView(play, playParams)
                        }
                        val nameView = TextView(context)
                        UiHelpers.applyTextStyle(nameView, fonts.barlowSemibold, 11.5f, if (first) Palette.colorTextPrimary else Palette.colorTextSecondary)
                        UiHelpers.setSingleLineEllipsis(nameView)
                        nameView.text = entry.channel.name
                        // Channel names are capped at 86dp and ellipsized on a single line, so two
                        // chips stay within the column.
                        nameView.maxWidth = context.dp(86.0f)
                        chip.addView(nameView)
                        val tagView = TextView(context)
                        UiHelpers.applyTextStyle(tagView, fonts.barlowCondensedSemibold, 9.5f, if (first) Palette.colorTextPrimary else Palette.colorTextSecondary)
                        tagView.text = entry.quality
                        tagView.letterSpacing = 0.05f
                        tagView.background = RoundedOutlineDrawable(
                            context, 3.0f,
                            Palette.argbColor(if (first) 0.22f else 0.1f, 255, 255, 255),
                            0,
                            false,
                        )
                        tagView.setPadding(context.dp(4.0f), context.dp(1.0f), context.dp(4.0f), context.dp(1.0f))
                        val tagParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                        tagParams.leftMargin = context.dp(5.0f)
                        chip.addView(tagView, tagParams)
                        val chipParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                        )
                        chipParams.gravity = Gravity.END
                        // Only chips after the first get a top margin, which spaces them apart
                        // without padding the top of the column.
                        if (index > 0) {
                            chipParams.topMargin = context.dp(4.0f)
                        }
                        serversView.addView(chip, chipParams)
                    }
                }
                card.contentDescription = "${home.name} contra ${away.name}"
            }
            3 -> {
                val holder = holder as PresenterBinding
                val item = (state as PlaybacksActivity).displayItems[position]
                val row = holder.presenter
                val timeView = row.titleView
                val time = item.time
                // A null time hides the time view and moves the name's left margin from 67dp to
                // 12dp, so the name takes the freed space.
                timeView.visibility = if (time == null) View.GONE else View.VISIBLE
                timeView.text = time ?: ""
                val nameView = row.subtitleView
                val params = nameView.layoutParams as FrameLayout.LayoutParams
                params.leftMargin = row.context.dp(if (time == null) 12.0f else 67.0f)
                nameView.text = item.name
                // A null extra clears the duration text, so a recycled row does not show the
                // previous item's value.
                row.durationView.text = item.extra ?: ""
                row.contentDescription = item.name
            }
            else -> {
                val holder = holder as ChannelRowHolder
                val s = state as ServidorActivity
                val line = s.lines[position]
                val kind = s.streamType
                // The quality badge is derived from the line's name through MatchParser.
                val badge = MatchParser.qualityLabel(line.name)
                // An opened-at value is looked up only for live channels. When present, it
                // replaces the category with a check-marked value in accent blue.
                val opened = if (s.streamType == StreamType.CANAIS) s.openedAt[line.id] else null
                val row = holder.rowView
                row.title.text = line.name
                val epgView = row.subtitle
                epgView.text = if (opened != null) "\u2713 $opened" else line.category
                epgView.setTextColor(if (opened != null) Palette.colorAccentBlue else Palette.colorTextMuted)
                row.badge.text = badge
                row.icon.setImageResource(
                    when (kind) {
                        StreamType.CANAIS -> R.drawable.ic_tv
                        StreamType.FILMES -> R.drawable.ic_clapperboard
                        StreamType.SERIES -> R.drawable.ic_tv_play
                    }
                )
                row.contentDescription = line.name
            }
        }
    }
}
