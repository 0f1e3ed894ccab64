package app.jogos

/** The state of app.catalog.MultiScreenAdapter's match cards (kind 2): JogosActivity. */
interface MatchState
