package app.media

/** The server helpers under this (misnamed) object: the settings screen's members. */
object AdultPin {
    /** The server's latency in ms, or null when it does not answer. */
    fun getPin(server: String): Long? = pingServer(server)

    /** Makes server the active profile's server. */
    fun fetchPin(server: String): Boolean = setActiveServer(server)
}
