package app.config

import android.content.Context
import app.http.HttpUtil
import app.media.Credentials
import app.media.RemoteVersion
import com.ixmerex.tv.ui.config.ConfigActivity
import java.io.File
import java.io.IOException
import org.json.JSONObject

// The names under which the settings screen's Kotlin files call its jobs: each hands on to the one body
// (the Java lambda classes' bodies, or ConfigActivity's members).

/** Where the published APK is downloaded from (next to UpdateCheckTask's version URL). */
const val APK_URL = "https://updates.example/apk/ixmerex.apk"

internal suspend fun awaitCloudSync(activity: ConfigActivity): Boolean = activity.awaitCloudSync()

internal suspend fun syncCloudProfile(activity: ConfigActivity) = activity.syncCloudProfile()

/** The published version and changelog, or null (FetchVersionAction). */
fun fetchRemoteVersion(): RemoteVersion? = FetchVersionAction(null).invokeSuspend(Unit) as RemoteVersion?

/** The channel count of the account's cached list, or null when there is none (CountProfilesContinuation). */
internal fun countChannels(activity: ConfigActivity, account: Credentials): Int? =
    CountProfilesContinuation(activity, account, null).invokeSuspend(Unit) as Int?

/** The panel's account object (user_info), or null (LoadConfigContinuation). */
internal fun loadConfig(account: Credentials): JSONObject? = LoadConfigContinuation(account, null).invokeSuspend(Unit) as JSONObject?

/** Null when the APK may be installed, else the refusal text (FileInstallAction). */
internal fun InstallUpdate(activity: ConfigActivity, apk: File): String? = FileInstallAction(activity, apk, null).invokeSuspend(Unit) as String?

/** dp to whole pixels (UiHelpers.dp). */
internal fun dp(ctx: Context, value: Float): Int = app.live.UiHelpers.dp(ctx, value)

/**
 * Downloads the published APK to cacheDir/updates/ixmerex-update.apk, reporting (downloaded, total) to progress
 * (total 0 when unknown), and returns the file. Throws on failure, and on the thread's interrupt (a cancelled
 * runInterruptible).
 */
fun downloadUpdateApk(ctx: Context, progress: Function2<Any?, Any?, Any?>): File {
    val file = File(File(ctx.cacheDir, "updates").apply { mkdirs() }, "ixmerex-update.apk")
    HttpUtil.executeGet(APK_URL, 60000L).use { response ->
        if (!response.isSuccessful) throw IOException("HTTP " + response.code)
        val body = response.body ?: throw IOException("resposta vazia")
        val total = body.contentLength().coerceAtLeast(0L)
        var done = 0L
        body.byteStream().use { input ->
            file.outputStream().use { out ->
                val buffer = ByteArray(64 * 1024)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    out.write(buffer, 0, n)
                    done += n
                    progress.invoke(done, total)
                    if (Thread.interrupted()) throw java.io.InterruptedIOException("cancelado")
                }
            }
        }
        if (total > 0 && done != total) throw IOException("download incompleto")
    }
    return file
}

/** Removes the profile from the store and the cloud; false when it is the last one or unknown (SyncProfileContinuation). */
internal fun removeProfileRemote(profile: app.media.Profile): Boolean = SyncProfileContinuation(profile, null).invokeSuspend(Unit) as Boolean
