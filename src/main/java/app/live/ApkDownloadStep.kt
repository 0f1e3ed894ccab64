package app.live

import app.config.ProgressCallback
import com.ixmerex.tv.ui.live.LiveActivity

/**
 * Baixa o APK da atualização e devolve o arquivo baixado.
 */
suspend fun apkDownloadStep(
    activity: LiveActivity,
    repository: kotlin.jvm.internal.Ref.LongRef,
): Any? {
    // Download progress goes to the activity through this callback.
    val prog = ProgressCallback(repository, activity, 1)

    return FileDownloadTask(activity, prog)
}
