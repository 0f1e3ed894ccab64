package app.media

import org.json.JSONObject
import util.Globals

/**
 * The saved servers of the account (prefs "tvmax_config" profiles) and the live list's fall-back over them.
 * Only what the live list needs for now; the PIN and ping members come with their screens.
 */
object AdultPin {
    /** Servers already tried since the last failed load began. */
    @JvmField
    val triedServers: MutableSet<String> = LinkedHashSet()

    /** The saved profiles, one per distinct server, the active one first. */
    @JvmStatic
    fun servers(): List<Credentials> {
        val cfg = Globals.prefs?.getString("tvmax_config", null)?.let { runCatching { JSONObject(it) }.getOrNull() }
            ?: return emptyList()
        val profiles = cfg.optJSONArray("profiles") ?: return emptyList()
        val all = (0 until profiles.length()).mapNotNull { i ->
            val p = profiles.optJSONObject(i) ?: return@mapNotNull null
            val c = Credentials(p.optString("server"), p.optString("username"), p.optString("password"))
            if (c.server.isEmpty() || c.username.isEmpty()) null else i to c
        }
        val active = cfg.optInt("active")
        return (all.filter { it.first == active } + all.filter { it.first != active })
            .map { it.second }.distinctBy { it.server.trimEnd('/') }
    }

    /** The next saved server not tried yet (the active one counts as tried), or null. */
    @JvmStatic
    fun nextServer(): Credentials? = synchronized(triedServers) {
        val list = servers()
        list.firstOrNull()?.let { triedServers.add(it.server) }
        list.firstOrNull { it.server !in triedServers }?.also { triedServers.add(it.server) }
    }

    /** A short pause before the next server, while "<host> não respondeu." shows; false when interrupted. */
    @JvmStatic
    fun pauseBeforeNext(): Boolean = try {
        Thread.sleep(1500)
        true
    } catch (e: InterruptedException) {
        false
    }

    /** The server's latency in ms, or null when it does not answer. */
    fun getPin(server: String): Long? = pingServer(server)

    /** Makes server the active profile's server. */
    fun fetchPin(server: String): Boolean = setActiveServer(server)
}
