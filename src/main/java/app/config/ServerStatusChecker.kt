package app.config

import com.ixmerex.tv.ui.config.ConfigActivity

/**
 * The server status check is only a cloud profile sync.
 */
private suspend fun checkServerStatus(activity: ConfigActivity) = syncCloudProfile(activity)
