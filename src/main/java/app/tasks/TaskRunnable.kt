/*
 * Dispatches one posted job, chosen by taskId, that casts target to the type that job needs and
 * acts on it once. Ids 0 to 14 each expect a particular target type, and any other id runs a
 * PanelController tile layout. A target of the wrong type for its id fails with a
 * ClassCastException when run() executes. Several jobs guard against repeated or early runs: a
 * released flag, counters that act only on reaching zero, cleared fields, and a width check before
 * layout.
 */
package app.tasks

import analytics.DefaultEventCollector
import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Build
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.v_2
import androidx.media3.common.MediaItem
import app.player.VideoPlayer
import codec.CodecCallback
import com.google.common.collect.ImmutableList
import compat.RecreateCallbacks
import compat.RecreateHelper
import drm.SessionCallback
import drm.SessionReference
import events.PostedTask
import playback.PlaybackController
import playback.PlaybackSession
import sync.RefCounter
import ui.callbacks.ListenerEvent
import ui.callbacks.PlayerListener
import utils.Utils
import video.SurfaceHost
import widgets.PanelController
import widgets.TileView
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Runs one of several posted tasks, selected by [taskId], on [target].
 */
class TaskRunnable(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> (target as ConfigTask).invalidateOptionsMenu()
            1 -> InstallUpdate.process(target as InstallUpdate)
            2 -> (target as PendingAction).perform()
            3 -> {
                val context = (target as Activity)
                // Nothing happens to an activity that is already finishing.
                if (!context.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28, recreate() is called directly. Lower levels try the reflective
                    // path below first.
                    if (sdk >= 28) {
                        context.recreate()
                    } else {
                        // API 26 and 27 relaunch through the activity thread; any failure falls back to recreate()
                        val isApi26Or27 = sdk == 26 || sdk == 27
                        val relaunchMethod = RecreateHelper.relaunchMethod
                        run attempt@{
                            // Uses plain recreate() at the end instead when API 26 or 27 has no
                            // relaunch method, or when neither perform-stop method was found.
                            if ((isApi26Or27 && relaunchMethod == null) ||
                                (RecreateHelper.performStopMethod == null && RecreateHelper.performStopLegacyMethod == null)
                            ) return@attempt
                            val token: Any
                            val activityThread: Any
                            val application: Application
                            val callbacks: RecreateCallbacks
                            // The token and the main thread are read by reflection. A null value
                            // or any throw here skips to plain recreate(), and the callbacks are
                            // registered only after both reads succeed.
                            try {
                                token = RecreateHelper.tokenField.get(context) ?: return@attempt
                                activityThread = RecreateHelper.mainThreadField.get(context) ?: return@attempt
                                application = context.application
                                callbacks = RecreateCallbacks(context)
                                application.registerActivityLifecycleCallbacks(callbacks)
                            } catch (e: Throwable) {
                                return@attempt
                            }
                            val handler = RecreateHelper.mainHandler
                            try {
                                // PostedTask mode 1 with the callbacks and the token is queued
                                // before the recreate. Mode 2 with the application is queued in
                                // the finally block, so it is posted even when the relaunch
                                // throws.
                                handler.post(PostedTask(callbacks, token, 1))
                                try {
                                    if (!isApi26Or27) {
                                        context.recreate()
                                    } else {
                                        // Only API 26 and 27 relaunch through the activity thread
                                        // with the token. For example, SDK 27 with relaunchMethod
                                        // found takes this branch, while SDK 25 calls recreate()
                                        // here.
                                        relaunchMethod!!.invoke(
                                            activityThread, token, null, null, 0, false, null, null, false, false
                                        )
                                    }
                                } finally {
                                    handler.post(PostedTask(application, callbacks, 2))
                                }
                                // Success returns from run(). A throw from the posts or the
                                // relaunch is swallowed, and execution reaches the plain
                                // recreate() below.
                                return
                            } catch (e: Throwable) {
                            }
                        }
                        context.recreate()
                    }
                }
            }
            4 -> {
                val processLifecycleOwner = target as ProcessLifecycleOwner
                // ON_PAUSE is sent only when g is zero, and h is then set. ON_STOP needs f at zero
                // and h set, so both events can go out in a single run.
                if (processLifecycleOwner.g == 0) {
                    processLifecycleOwner.h = true
                    processLifecycleOwner.k.f(Lifecycle.Event.ON_PAUSE)
                }
                if (processLifecycleOwner.f == 0 && processLifecycleOwner.h) {
                    processLifecycleOwner.k.f(Lifecycle.Event.ON_STOP)
                    processLifecycleOwner.i = true
                }
            }
            5 -> {
                v_2.C(target)
                throw NullPointerException()
            }
            6 -> {
                val publicDX = target as DefaultEventCollector
                val activePeers = publicDX.currentEventInfo()
                publicDX.sendEvent(activePeers, 1028, ListenerEvent(activePeers, 2))
                publicDX.listeners.release()
                return
            }
            7 -> {
                val publicDX = target as PlaybackSession
                // Once idleTime reaches 300000, the controller is marked for refresh and the
                // counter restarts at zero. Below that value, nothing changes.
                if (publicDX.idleTime >= 300000L) {
                    (publicDX.holder.content as PlaybackController).refreshPending = true
                    publicDX.idleTime = 0L
                }
            }

            8 -> {
                val publicDX = target as SessionReference
                // The released flag makes later runs return at once. The session, if present, is
                // released with the dispatcher, and the reference is removed from the manager's
                // list before being flagged.
                if (publicDX.released) return
                if (publicDX.session != null) {
                    publicDX.session!!.release(publicDX.dispatcher)
                }
                publicDX.manager.references.remove(publicDX)
                publicDX.released = true
                return
            }
            9 -> (target as SessionCallback).onResult(null)
            10 -> {
                val publicDX = target as CodecCallback
                // Under the lock, a shut-down callback is ignored, and otherwise each run uses up
                // one pending unit. With pendingCount 2, the first run leaves 1 and returns, and
                // the second reaches 0 and calls onPendingDone. A third run would reach -1 and
                // pass an IllegalStateException to setError.
                synchronized(publicDX.lock) {
                    if (publicDX.shutDown) return
                    publicDX.pendingCount--
                    if (publicDX.pendingCount > 0) return@synchronized
                    when {
                        publicDX.pendingCount < 0 -> publicDX.setError(IllegalStateException())
                        else -> publicDX.onPendingDone()
                    }
                }
                return
            }
            11 -> {
                val publicDX = target as RefCounter
                // Follows the same countdown without a lock. The listener is told only on reaching
                // exactly zero, and a negative count throws with the count as its message.
                publicDX.count--
                if (publicDX.count > 0) return
                when {
                    publicDX.count < 0 -> throw IllegalStateException(publicDX.count.toString())
                    else -> publicDX.listener.onReleased()
                }
                return
            }
            12 -> {
                val publicDX = target as SurfaceHost
                val surface = publicDX.surface
                // Each listener's player loses its video output only when a surface exists. The
                // texture and the surface are then released and both fields are cleared, so a
                // second run has nothing left to release.
                if (surface != null) {
                    for (textureFrameConsumer in publicDX.surfaceListeners as CopyOnWriteArrayList<PlayerListener>) {
                        textureFrameConsumer.player.setVideoOutput(null)
                    }
                }
                publicDX.surfaceTexture?.release()
                surface?.release()
                publicDX.surfaceTexture = null
                publicDX.surface = null
                return
            }
            13 -> {
                // Starts playback of the stream URL; failures are ignored
                val publicDX = target as VideoPlayer
                val exoPlayer = publicDX.player
                if (exoPlayer != null) {
                    val url = publicDX.url
                    if (url != null) {
                        try {
                            // Nothing happens when player or url is null. A throw from parsing or
                            // from the player calls is caught, so run() returns normally. Passing
                            // true to setMediaItems resets the position to the new item's start.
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
                // Without a positive container width, the tiles are left untouched.
                if (screenWidth <= 0) return
                val dp10 = Utils.dpToPx(publicDX.context, 10.0f)
                // The tiles form two columns that share the width minus a 10dp gap. For example, a
                // width of 1000px with 30px for 10dp gives 485px tiles, with even indexes at left
                // margin 0 and odd indexes at 515. Only width and left margin are set.
                val screenWidthHalf: Int = (screenWidth - dp10) / 2
                publicDX.tiles.forEachIndexed { i, view ->
                    val p = (view as TileView).layoutParams as FrameLayout.LayoutParams
                    p.width = screenWidthHalf
                    p.leftMargin = i % 2 * (screenWidthHalf + dp10)
                    view.layoutParams = p
                }
            }
        }
    }
}
