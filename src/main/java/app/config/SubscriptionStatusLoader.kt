/*
 * Fills the subscription panel in two IO steps: a channel count, then a config object read for
 * status, expiry and connection counts. After each step the requestId is compared with the
 * activity's current one, so a superseded request returns without touching the UI. The status row
 * and system badge are then colored by whether the subscription is inactive, has no end date, has
 * expired or expires later.
 */
package app.config

import android.view.View
import app.live.Palette
import app.live.UiHelpers.formatCount
import app.media.Credentials
import com.ixmerex.tv.ui.config.ConfigActivity
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadSubscriptionStatus(requestId: Int, activity: ConfigActivity, account: Credentials) {
    val channelCount = withContext(Dispatchers.IO) { countChannels(activity, account) }
    if (requestId != activity.currentRequestId) return
    activity.ui.channelsRow.valor.text =
        channelCount?.let { "${formatCount(it)} canais BR" } ?: "abra a TV ao vivo uma vez"

    val root = withContext(Dispatchers.IO) { loadConfig(account) }
    if (requestId != activity.currentRequestId) return
    if (root == null) {
        activity.ui.subscriptionRow.valor.text = "o painel não respondeu"
        activity.ui.subscriptionRow.valor.setTextColor(Palette.colorTextMuted)
        activity.ui.statusBadge.visibility = View.GONE
        return
    }

    val status = root.optString("status")
    val expiry = root.optString("exp_date").toLongOrNull()
    // Missing or non-numeric values fall back to 0 active and 1 maximum, giving "0 de 1".
    val activeConnections = root.optString("active_cons").toIntOrNull() ?: 0
    val maxConnections = root.optString("max_connections").toIntOrNull() ?: 1
    activity.ui.connectionsRow.valor.text = "$activeConnections de $maxConnections"
    // Reaching the limit, e.g. 2 of 2, turns the count to the warning color.
    activity.ui.connectionsRow.valor.setTextColor(
        if (activeConnections >= maxConnections) StatusColors.warning else Palette.colorTextPrimary,
    )

    // Epoch seconds, matching exp_date, which is multiplied by 1000 only to build a Date.
    val now = System.currentTimeMillis() / 1000
    when {
        // Any status without the substring Active counts as inactive; an empty status is shown as
        // inativa.
        !status.contains("Active") -> {
            activity.ui.subscriptionRow.valor.text = "Situação: ${status.ifEmpty { "inativa" }}"
            activity.ui.subscriptionRow.valor.setTextColor(StatusColors.danger)
            activity.systemStatus(StatusColors.danger, "Assinatura ${status.ifEmpty { "inativa" }.lowercase(activity.locale)}")
        }
        expiry == null -> {
            activity.ui.subscriptionRow.valor.text = "Ativa, sem data de fim"
            activity.ui.subscriptionRow.valor.setTextColor(Palette.colorTextPrimary)
            activity.systemStatus(StatusColors.success, "Assinatura ativa")
        }
        expiry <= now -> {
            activity.ui.subscriptionRow.valor.text = "Vencida em ${SimpleDateFormat("dd/MM/yyyy", activity.locale).format(Date(expiry * 1000))}"
            activity.ui.subscriptionRow.valor.setTextColor(StatusColors.danger)
            activity.systemStatus(StatusColors.danger, "Assinatura vencida")
        }
        else -> {
            // Whole days remaining, rounded down: 200000 seconds left gives 2 days, and up to 7
            // days gets the warning color.
            val dias = ((expiry - now) / 86400).toInt()
            activity.ui.subscriptionRow.valor.text = "Ativa até ${SimpleDateFormat("dd/MM/yyyy", activity.locale).format(Date(expiry * 1000))}"
            activity.ui.subscriptionRow.valor.setTextColor(Palette.colorTextPrimary)
            activity.systemStatus(
                if (dias <= 7) StatusColors.warning else StatusColors.success,
                when {
                    // With under a day left, e.g. 50000 seconds, dias is 0 and the label says it
                    // expires today.
                    dias < 1 -> "Assinatura ativa · vence hoje"
                    else -> "Assinatura ativa · $dias ${if (dias == 1) "dia" else "dias"}"
                },
            )
        }
    }
}
