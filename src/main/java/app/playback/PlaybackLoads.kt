package app.playback

import app.media.AgendaIndex
import app.media.Credentials
import app.media.FbSession
import app.media.SlotState
import com.ixmerex.tv.ui.playbacks.PlaybacksActivity

// The blocking loads that PlaybacksLoadCoroutine runs on IO; their bodies are the Java coroutine classes.

/** The account's playback slots and slot limit (body: FetchUserCoroutine). */
fun loadSlots(session: FbSession): SlotState =
    FetchUserCoroutine(session, null).invokeSuspend(Unit) as SlotState

/** The channel index for the slot picker (body: LoadContentCoroutine). */
fun Credentials.loadScreenHost(activity: PlaybacksActivity): AgendaIndex? =
    LoadContentCoroutine(activity, this, null).invokeSuspend(Unit) as AgendaIndex?
