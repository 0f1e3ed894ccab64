/*
 * Suspending wrapper returning the string from SourceCache.fetch.
 */
package app.live

import app.media.SourceCache

suspend fun fetchSuspend(): String = SourceCache.fetch()
