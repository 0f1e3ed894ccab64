package app.playlist

/** The state of the server browser that MultiScreenAdapter's server-line list (kind 4) reads: ServidorActivity. */
interface ServerState
