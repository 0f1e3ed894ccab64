package app.tasks

import android.app.Activity
import android.net.Uri
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.v_2
import androidx.media3.common.MediaItem
import app.player.VideoPlayer
import com.google.common.collect.ImmutableList
import playback.PlaybackController
import playback.PlaybackSession
import utils.Utils
import widgets.PanelController
import widgets.TileView

/**
 * Runs one of several posted tasks, selected by [taskId], on [target].
 */
class TaskRunnable(val taskId: Int, val target: Any?) : Runnable {
    /**
     * Ids 0 to 14 have their own branches; any other id is treated as a PanelController layout
     * pass.
     */
    override fun run() {
        when (taskId) {
            0 -> (target as ConfigTask).invalidateOptionsMenu()
            1 -> InstallUpdate.process(target as InstallUpdate)
            2 -> (target as PendingAction).perform()
            3 -> {
                val context = (target as Activity)
                // An activity that is already finishing is left alone.
                if (!context.isFinishing) {
                    ActivityCompat.recreate(context)
                }
            }
            5 -> {
                v_2.C(target)
                throw NullPointerException()
            }
            7 -> {
                val publicDX = target as PlaybackSession
                // Once idleTime reaches 300000, a refresh is flagged and the counter starts again
                // from 0.
                if (publicDX.idleTime >= 300000L) {
                    (publicDX.holder.content as PlaybackController).refreshPending = true
                    publicDX.idleTime = 0L
                }
            }

            13 -> {
                // Starts playback of the stream URL; failures are ignored
                val publicDX = target as VideoPlayer
                val exoPlayer = publicDX.player
                if (exoPlayer != null) {
                    val url = publicDX.url
                    if (url != null) {
                        try {
                            val uri = Uri.parse(url)
                            val items = ImmutableList.of(MediaItem.fromUri(uri))
                            // prepare comes before play is requested.
                            exoPlayer.setMediaItems(items, true)
                            exoPlayer.prepare()
                            exoPlayer.setPlayWhenReady(true)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            14 -> {
                val publicDX = target as TextView
                publicDX.requestFocus()
                return
            }
            else -> {
                val publicDX = target as PanelController
                val screenWidth = publicDX.container.width
                // A width of 0 or less means the container has not been measured yet.
                if (screenWidth <= 0) return
                val dp10 = Utils.dpToPx(publicDX.context, 10.0f)
                // Two columns with a 10dp gap: width 730 and dp10 = 10 give 360 per tile.
                val screenWidthHalf: Int = (screenWidth - dp10) / 2
                publicDX.tiles.forEachIndexed { i, view ->
                    val p = (view as TileView).layoutParams as FrameLayout.LayoutParams
                    p.width = screenWidthHalf
                    // Even indexes sit at 0 and odd ones at 370 in that example.
                    p.leftMargin = i % 2 * (screenWidthHalf + dp10)
                    view.layoutParams = p
                }
            }
        }
    }
}
