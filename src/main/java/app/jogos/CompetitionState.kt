package app.jogos

/** The state of app.catalog.MultiScreenAdapter's competition column (kind 1): JogosActivity. */
interface CompetitionState
