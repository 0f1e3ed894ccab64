package app.config

import app.tasks.ConfigTask
import com.ixmerex.tv.ui.config.ConfigActivity

/**
 * The result type depends on key, so callers cast it, as downloadUpdate does to File.
 */
internal suspend fun ConfigActivity.loadConfig(key: ConfigStore): Any = runConfigTask(this, { value -> ConfigTask(key, value) })
