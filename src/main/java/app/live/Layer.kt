package app.live

/** What the live screen shows on top of the video: the group column, the channel column, or the video alone. */
enum class Layer { GROUPS, CHANNELS, FULL }
