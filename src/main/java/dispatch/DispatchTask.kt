/*
 * Runs one of several unrelated small jobs on a posted thread, picking the job by the integer kind
 * and casting target and payload to the types that job expects, so a mismatched pair fails with a
 * ClassCastException. The jobs cover player bookkeeping after internal updates, delivery of queued
 * player messages, analytics and listener events, DRM session acquisition, seek map setup for a
 * stream period, swapping a video surface, scheduling the profile installer, and moving focus
 * while hiding the soft keyboard. No state is kept between runs: every job reads and writes only
 * the objects passed in.
 */
package dispatch

import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.profileinstaller.ProfileInstallerInitializer

import analytics.AnalyticsCollector
import analytics.AnalyticsError
import analytics.AnalyticsEvent

import callbacks.PlayerEvent

import checks.Checks

import com.ixmerex.tv.ui.config.ConfigActivity
import com.ixmerex.tv.ui.live.LiveActivity
import com.ixmerex.tv.ui.login.LoginActivity

import consumers.ValueConsumer

import drm.SessionReference

import extract.StreamSeekMap
import extract.UnseekableMap

import handlers.AsyncHandlerFactory

import media.MediaTimeline
import media.TrackFormat
import media.VideoSize

import app.media.Channel

import player.ConnectionStateCallback
import player.MessageHandler
import player.PendingUpdate
import player.PlaybackFailure
import player.PlaybackState
import player.PlayerHolder
import player.PlaylistTimeline
import player.QueuedMessage
import player.SourceHolder

import source.StreamPeriod

import spherical.VideoSurfaceHolder

import support.EventOwner
import support.FontTarget

import util.Logger
import util.ValueSupplier

import video.VideoEventListener

import java.util.Random
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A [Runnable] that runs one of several small tasks, chosen by [kind].
 */
class DispatchTask(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : Runnable {
    override fun run() {
        // Any kind not listed below, including 8, falls to the else branch and is treated as the
        // login screen focus job.
        when (this.kind) {
            0 -> {
                val active = this.target as ActiveColors
                val unitNew = this.payload as Runnable
                // The release sits in a finally block, so the target is released even when the
                // wrapped runnable throws.
                try {
                    unitNew.run()
                } finally {
                    active.release()
                }
            }

            1 -> (this.target as FontTarget).onTypefaceLoaded(this.payload as Typeface?)

            2 -> {
                // The value is taken from the supplier on this thread and handed straight to the
                // consumer; nothing is cached.
                val supplier = this.target as ValueSupplier
                (this.payload as ValueConsumer).accept(supplier.get())
            }

            3 -> {
                val collector = this.target as ConnectionStateCallback
                val pendingUpdate = this.payload as PendingUpdate
                // Acknowledged operations are subtracted from the pending count, for example 3
                // pending minus 2 acks leaves 1, and the update is applied only once the count
                // reaches zero.
                val pendingOps = collector.pendingOps
                val acks = pendingUpdate.operationAcks
                val remaining = pendingOps - acks
                collector.pendingOps = remaining
                // A discontinuity reason is remembered across updates until the final update
                // consumes it, so an earlier report is not lost while later updates are still
                // pending.
                if (pendingUpdate.positionDiscontinuity) {
                    collector.pendingPosition = pendingUpdate.discontinuityReason
                    collector.pendingFlag = true
                }
                if (remaining == 0) {
                    val playbackInfoUpdate = pendingUpdate.playbackState as PlaybackState
                    val timeline = playbackInfoUpdate.timeline
                    // When the timeline changes from non-empty to empty, the masking window index
                    // and position are reset, since they no longer refer to any window.
                    if (!collector.playbackState.timeline.isEmpty() && timeline.isEmpty()) {
                        collector.maskingWindowIndex = -1
                        collector.maskingWindowPositionMs = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val list = (timeline as PlaylistTimeline).timelines.asList()
                        // The playlist timeline must hold exactly one child timeline per source
                        // holder, because children are assigned to holders by index.
                        Checks.checkState(list.size == collector.sourceHolders.size)
                        for (i in list.indices) {
                            (collector.sourceHolders[i] as SourceHolder).timeline = list[i] as MediaTimeline
                        }
                    }
                    var positionChanged = true
                    // The position starts at the sentinel value and stays there unless a pending
                    // discontinuity yields a real position.
                    var positionUs = -9223372036854775807L
                    if (collector.pendingFlag) {
                        // A discontinuity that lands on the same period at the same requested
                        // position is not reported as a position change.
                        if (playbackInfoUpdate.periodId.equals(collector.playbackState.periodId) &&
                            playbackInfoUpdate.requestedPositionUs == collector.playbackState.positionUs
                        ) {
                            positionChanged = false
                        }
                        if (positionChanged) {
                            // For a content period the requested position is made window-relative
                            // by adding the period's offset in its window, for example 2000000
                            // plus 500000 gives 2500000; ad periods and empty timelines use the
                            // requested position unchanged.
                            if (!timeline.isEmpty() && !playbackInfoUpdate.periodId.isAd()) {
                                val periodId = playbackInfoUpdate.periodId
                                val requestedPositionUs = playbackInfoUpdate.requestedPositionUs
                                val period = collector.period
                                timeline.getPeriodByUid(periodId.periodUid, period)
                                positionUs = requestedPositionUs + period.positionInWindowUs
                            } else {
                                positionUs = playbackInfoUpdate.requestedPositionUs
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        positionChanged = false
                    }
                    // The flag is cleared before the update is forwarded, so the next batch of
                    // updates starts without a pending discontinuity.
                    collector.pendingFlag = false
                    collector.updatePlaybackInfo(
                        playbackInfoUpdate, 1, positionChanged, collector.pendingPosition, positionUs, -1
                    )
                }
            }

            4 -> {
                this.target as MessageHandler
                val message = this.payload as QueuedMessage
                try {
                    synchronized(message) {}
                    // The message is marked as processed in a finally block, so a failing handler
                    // still releases anyone waiting on it.
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (cause: PlaybackFailure) {
                    // A playback failure raised by the handler is logged and then rethrown
                    // unchecked, which ends this runnable with an exception.
                    Logger.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        cause
                    )
                    throw RuntimeException(cause)
                }
            }

            5 -> {
                val owner = this.target as EventOwner
                val errorMessage = this.payload as String?
                val holder = owner.listener as PlayerHolder
                // This and the other analytics jobs stamp the event with the current player event
                // time before sending it under the given event code.
                val analytics = holder.player.analyticsCollector as AnalyticsCollector
                val eventTime = analytics.currentPlayerEventTime()
                analytics.sendEvent(eventTime, 1012, AnalyticsEvent(eventTime, errorMessage, 0))
            }

            6 -> {
                val reference = this.target as SessionReference
                val format = this.payload as TrackFormat?
                val manager = reference.manager
                // A session is acquired only while the manager is prepared and the reference has
                // not been released; otherwise the reference is left without a session and is not
                // tracked.
                if (manager.prepareCount != 0 && !reference.released) {
                    val looper = manager.playbackLooper!!
                    reference.session = manager.acquireSession(looper, reference.eventDispatcher, format, false)
                    manager.references.add(reference)
                }
            }

            7 -> {
                val period = this.target as StreamPeriod
                val seekMap = this.payload as StreamSeekMap
                // When icy headers are present the extractor's seek map is replaced by an
                // unseekable one, though the duration is still read from the extractor's map.
                period.seekMap = if (period.icyHeaders == null) seekMap else UnseekableMap(-9223372036854775807L)
                period.durationUs = seekMap.durationUs()
                // The period counts as live only when its length is unknown and the seek map
                // reports the sentinel duration; the data type then switches from 1 to 7.
                val isLive = !period.lengthKnown && seekMap.durationUs() == -9223372036854775807L
                period.isLive = isLive
                period.dataType = if (isLive) 7 else 1
                // A prepared period reports refreshed source info to its listener; an unprepared
                // one tries to finish preparing instead.
                if (period.prepared) {
                    period.listener.onSourceInfoRefreshed(period.durationUs, seekMap.isSeekable(), period.isLive)
                } else {
                    period.maybeFinishPrepare()
                }
            }

            9 -> {
                val owner = this.target as EventOwner
                val error = this.payload as Exception?
                val holder = (owner.listener as VideoEventListener) as PlayerHolder
                val analytics = holder.player.analyticsCollector as AnalyticsCollector
                val eventTime = analytics.currentPlayerEventTime()
                analytics.sendEvent(eventTime, 1030, AnalyticsError(eventTime, error, 0))
            }

            10 -> {
                val owner = this.target as EventOwner
                val videoSize = this.payload as VideoSize?
                val holder = (owner.listener as VideoEventListener) as PlayerHolder
                val player = holder.player
                val event = PlayerEvent(8, videoSize)
                // Player listeners receive the new video size, which may be null, wrapped in a
                // player event.
                player.listeners.sendEvent(25, event)
            }

            11 -> {
                val owner = this.target as EventOwner
                val decoderName = this.payload as String?
                val holder = (owner.listener as VideoEventListener) as PlayerHolder
                val analytics = holder.player.analyticsCollector as AnalyticsCollector
                val eventTime = analytics.currentPlayerEventTime()
                analytics.sendEvent(eventTime, 1019, AnalyticsEvent(eventTime, decoderName, 1))
            }

            12 -> {
                val holder = this.target as VideoSurfaceHolder
                val surfaceTexture = this.payload as SurfaceTexture
                val oldTexture = holder.surfaceTexture
                val oldSurface = holder.surface
                // The new surface is created and handed to every listener before the old texture
                // and surface are released, so no listener is left pointing at a released surface.
                val surface = Surface(surfaceTexture)
                holder.surfaceTexture = surfaceTexture
                holder.surface = surface
                @Suppress("UNCHECKED_CAST")
                for (listener in holder.listeners as CopyOnWriteArrayList<PlayerHolder>) {
                    listener.player.setVideoOutput(surface)
                }
                oldTexture?.release()
                oldSurface?.release()
            }

            13 -> {
                this.target as ProfileInstallerInitializer
                val context = this.payload as Context?
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlerFactory.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Wait a random extra delay on top of five seconds before starting.
                val nextInt = Random().nextInt(Math.max(1000, 1))
                // The random value lies in 0 to 999, so the task starts between 5000 and 5999
                // milliseconds later.
                handler.postDelayed(ContextTask(context, 1), (nextInt + 5000).toLong())
            }

            14 -> {
                val view = this.target as View
                val config = this.payload as ConfigActivity
                // Focus is moved to the view first, and its window token is then used to hide the
                // keyboard in the config screen.
                view.requestFocus()
                val imm = config.getSystemService("input_method") as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }

            15 -> {
                val liveActivity = this.target as LiveActivity
                val channel = this.payload as Channel?
                liveActivity.showChannelInfo(channel)
            }

            else -> {
                // Same focus and keyboard job as kind 14, but it takes the input method service
                // from the login screen.
                val view = this.target as View
                val loginActivity = this.payload as LoginActivity
                view.requestFocus()
                val imm = loginActivity.getSystemService("input_method") as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                return
            }
        }
        return
    }
}
