package app.config

import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import com.ixmerex.tv.ui.config.ConfigActivity

/**
 * The result type depends on key, so callers cast it, as downloadUpdate does to File.
 */
internal suspend fun ConfigActivity.downloadApk(key: Ref.LongRef): File = runInterruptible(Dispatchers.IO) { downloadUpdateApk(this, ProgressCallback(key, this, 0)) }
