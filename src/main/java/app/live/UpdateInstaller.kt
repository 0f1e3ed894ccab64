package app.live

import android.util.Log
import app.media.RemoteVersion
import com.ixmerex.tv.ui.live.LiveActivity
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Baixa o APK da atualização e abre o instalador.
 * Se o arquivo for recusado ou o download falhar, apaga o APK do cache e mostra um aviso.
 */
private suspend fun installUpdate(
    startTime: Long,
    activity: LiveActivity,
    repository: kotlin.jvm.internal.Ref.LongRef,
    info: RemoteVersion,
) {
    try {
        // A result that is not a File throws ClassCastException, which the generic handler below
        // turns into an error dialog.
        val apk = withContext(Dispatchers.IO) {
            apkDownloadStep(activity, repository)
        } as File
        Log.i(
            "IxmeRexUpdate",
            "download ok: ${apk.length()} bytes em ${System.currentTimeMillis() - startTime} ms",
        )

        val verdict = withContext(Dispatchers.IO) {
            ShowToastTask(activity, apk)
        }
        // A non-null verdict means the file was refused, and its text becomes the dialog message.
        if (verdict != null) {
            val updatesDir = File(activity.cacheDir, "updates")
            updatesDir.mkdirs()
            File(updatesDir, "ixmerex-update.apk").delete()
            Log.i("IxmeRexUpdate", "recusado: $verdict")
            activity.streamResolverJob = null
            activity.showDialog(
                "Atualização não instalada",
                verdict,
                false,
                listOf(
                    "Fechar" to { closeUpdateDialog(activity) },
                ),
            )
            return
        }

        activity.streamResolverJob = null
        activity.hideUpdateProgress()
        BrandedResources(activity, apk)
    } catch (e: CancellationException) {
        // Saída natural: não mostra dialog.
        val updatesDir = File(activity.cacheDir, "updates")
        updatesDir.mkdirs()
        File(updatesDir, "ixmerex-update.apk").delete()
        Log.i("IxmeRexUpdate", "download cancelado")
        throw e
    } catch (e: Exception) {
        val updatesDir = File(activity.cacheDir, "updates")
        updatesDir.mkdirs()
        File(updatesDir, "ixmerex-update.apk").delete()
        Log.i("IxmeRexUpdate", "download falhou: ${e.message}")
        activity.streamResolverJob = null
        activity.showDialog(
            "Não foi possível atualizar",
            e.message ?: "Falha de conexão.",
            false,
            listOf(
                "Tentar de novo" to { showUpdateDialog(activity, info) },
                "Fechar" to { closeUpdateDialog(activity) },
            ),
        )
    }
}

/**
 * The "Atualizar" action and its retry: closes the open dialog, shows the download progress and launches
 * installUpdate into the activity's update job (one at a time).
 */
fun showUpdateDialog(activity: LiveActivity, info: RemoteVersion) {
    activity.closePinPad()
    if (activity.updateJob?.isActive == true) return
    activity.showUpdateProgress()
    val lastUpdate = kotlin.jvm.internal.Ref.LongRef()
    val start = System.currentTimeMillis()
    activity.updateJob = activity.scope.launch { installUpdate(start, activity, lastUpdate, info) }
}

/** "Fechar" on the update's result dialogs: the dialog and the progress go away. */
fun closeUpdateDialog(activity: LiveActivity) {
    activity.closePinPad()
    activity.hideUpdateProgress()
}
