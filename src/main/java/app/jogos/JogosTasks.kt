package app.jogos

import app.media.AgendaIndex
import app.media.Credentials
import app.media.Match
import com.ixmerex.tv.ui.jogos.JogosActivity

// The names JogosLoader calls the bodies of its two IO lambdas by; they hand on to them.

/** FetchJogosTask's body: the server's live channel index (cached, else read from the server), or null. */
internal fun loadChannelList(activity: JogosActivity, session: Credentials): AgendaIndex? =
    FetchJogosTask(activity, session, null).invokeSuspend(Unit) as AgendaIndex?

/** MatchLoader's body: the matches feed merged with ESPN's scoreboard, or null when both fail. */
@Suppress("UNCHECKED_CAST")
internal fun loadMatches(): List<Match>? = MatchLoader(null).invokeSuspend(Unit) as List<Match>?
