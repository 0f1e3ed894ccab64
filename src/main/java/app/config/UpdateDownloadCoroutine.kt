/*
 * Downloads and checks an update APK, then hands it to installApk. The given job is joined first,
 * so this download starts only after that job ends. InstallUpdate returns null to continue, or a
 * text shown as the status. Any failure sets updateState to ERRO.
 */
package app.config

import com.ixmerex.tv.ui.config.ConfigActivity
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

internal suspend fun ConfigActivity.downloadUpdate(job: Job?, key: Ref.LongRef) {
        job?.join()
        updateInfo = null
        try {
            val apk = withContext(Dispatchers.IO) { downloadApk(key) } as File
            val error = withContext(Dispatchers.IO) { InstallUpdate(this@downloadUpdate, apk) }
            // updateJob is cleared once downloading and checking finish, before either outcome is
            // shown.
            updateJob = null
            if (error != null) {
                // Every failure path deletes updates/ixmerex-update.apk from the cache.
                File(cacheDir, "updates").apply { mkdirs(); File(this, "ixmerex-update.apk").delete() }
                updateState = UpdateState.ERRO
                ui.updateStatus.text = error
                renderState()
                return
            }
            updateState = UpdateState.DISPONIVEL
            ui.updateStatus.text = "Download concluído. Confirme a instalação na tela do sistema."
            renderState()
            installApk(apk)
        } catch (e: CancellationException) {
            File(cacheDir, "updates").apply { mkdirs(); File(this, "ixmerex-update.apk").delete() }
            throw e
        } catch (e: Exception) {
            File(cacheDir, "updates").apply { mkdirs(); File(this, "ixmerex-update.apk").delete() }
            updateJob = null
            updateState = UpdateState.ERRO
            ui.updateStatus.text = "Não foi possível baixar: ${e.message ?: "falha de conexão"}."
            renderState()
        }
    }
