/*
 * Delegates startup work entirely to StartupTasks.runAll.
 */
package app.live

import app.media.StartupTasks
import kotlinx.coroutines.CoroutineScope

 suspend fun CoroutineScope.startupJob() { StartupTasks.runAll() }
