package app.playlist

import app.media.LineItem

/** The channel whose group dialog is open; AddChannelTask drops its result when another one has replaced it. */
class PendingChannel(val item: LineItem)
