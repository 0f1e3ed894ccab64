package app.config

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import com.ixmerex.tv.ui.config.ConfigActivity

/**
 * Downloads the update's APK on IO, reporting its progress through ProgressCallback; downloadUpdate installs the File.
 */
internal suspend fun ConfigActivity.downloadApk(key: Ref.LongRef): File = runInterruptible(Dispatchers.IO) { downloadUpdateApk(this, ProgressCallback(key, this, 0)) }
