package app.live

import app.media.RemoteVersion
import com.ixmerex.tv.ui.live.LiveActivity
import java.io.File

// The live screen's update steps under the names UpdateInstaller, ApkDownloadStep and UpdateCheckTask2 call
// them: each hands on to the one body the app has for it (the settings screen uses the same ones).

/** Downloads the published APK, reporting (downloaded, total) to progress (app.config.downloadUpdateApk). */
internal fun FileDownloadTask(activity: LiveActivity, progress: Function2<Any?, Any?, Any?>): File =
    app.config.downloadUpdateApk(activity, progress)

/** Null when the APK may be installed, else the refusal text (FileInstallAction.checkApk). */
internal fun ShowToastTask(activity: LiveActivity, apk: File): String? = app.config.FileInstallAction.checkApk(activity, apk)

/** Opens the system installer for the downloaded APK. */
internal fun BrandedResources(activity: LiveActivity, apk: File) = activity.installApk(apk)

object Updater {
    /** The published version when it is newer than installed, or null (UpdateCheckTask's body). */
    @JvmStatic
    fun fetchRemoteVersion(installed: String): RemoteVersion? = UpdateCheckTask(installed, null).invokeSuspend(Unit) as RemoteVersion?
}
