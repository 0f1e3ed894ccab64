package app.playlist

import app.media.ChannelInfo
import app.media.Credentials
import app.media.LineItem
import app.media.SourcePicker
import app.media.StreamType
import app.media.XtreamApi
import com.ixmerex.tv.ui.servidor.ServidorActivity

// The fetches LoadListTask and AddChannelTask run on IO; they hand on to XtreamApi.

/** The whole list of one tab; progress goes to the screen through SourcePicker kind 1. */
@Suppress("UNCHECKED_CAST", "FunctionName")
internal fun FetchChannelJob(store: Credentials, kind: StreamType, activity: ServidorActivity): List<LineItem> =
    XtreamApi.fetchStreams(store, kind, SourcePicker(activity, 1, kind)) as List<LineItem>

/** The live stream of the chosen line, or null when the server does not list it. */
@Suppress("FunctionName")
internal fun FetchListJob(store: Credentials, pending: PendingChannel): ChannelInfo? =
    XtreamApi.fetchLiveStreams(store, pending.item)
