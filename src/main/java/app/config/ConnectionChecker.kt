/*
 * Only delegates to syncCloudProfile, passing the activity through unchanged.
 */
package app.config

import com.ixmerex.tv.ui.config.ConfigActivity

private suspend fun checkConnection(activity: ConfigActivity) = syncCloudProfile(activity)
