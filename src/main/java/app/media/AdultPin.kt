package app.media

import org.json.JSONObject
import util.Globals

/**
 * The saved servers of the account (prefs "tvmax_config" profiles) and the live list's fall-back over them.
 * The adult group's PIN of each server (keyFor/pinFor/savePin/unlock/isUnlocked/clearFor) for the live screen.
 */
object AdultPin {
    /** Servers already tried since the last failed load began. */
    @JvmField
    val triedServers: MutableSet<String> = LinkedHashSet()

    /** The saved profiles' servers and reserves, one per distinct server, the active profile's first. */
    @JvmStatic
    fun servers(): List<Credentials> {
        val cfg = Globals.prefs?.getString("tvmax_config", null)?.let { runCatching { JSONObject(it) }.getOrNull() }
            ?: return emptyList()
        val profiles = cfg.optJSONArray("profiles") ?: return emptyList()
        val all = (0 until profiles.length()).flatMap { i ->
            val p = profiles.optJSONObject(i) ?: return@flatMap emptyList()
            // The profile's server, then its reserves ("servers", as the settings screen saves them).
            val reserves = p.optJSONArray("servers")?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty()
            (listOf(p.optString("server")) + reserves).map { Credentials(it, p.optString("username"), p.optString("password")) }
                .filter { it.server.isNotEmpty() && it.username.isNotEmpty() }.map { i to it }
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

    /** The servers whose adult group was opened with the PIN in this run of the app. */
    private val unlocked: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    /** The key of a server for its PIN: its host. */
    @JvmStatic
    fun keyFor(server: String): String = app.http.HttpUtil.extractHost(server).lowercase()

    /** The PIN of server's adult group (prefs tvmax-adult-pin::<key>), or null before the first one is made. */
    @JvmStatic
    fun pinFor(server: String): String? = Globals.prefs?.getString("tvmax-adult-pin::" + keyFor(server), null)

    @JvmStatic
    fun savePin(server: String, pin: String) {
        Globals.prefs?.edit()?.putString("tvmax-adult-pin::" + keyFor(server), pin)?.apply()
    }

    @JvmStatic
    fun unlock(server: String) = unlocked.add(keyFor(server))

    @JvmStatic
    fun isUnlocked(server: String): Boolean = keyFor(server) in unlocked

    /** Forgets server's PIN and its opened group (the account moved to another server). */
    @JvmStatic
    fun clearFor(server: String) {
        unlocked.remove(keyFor(server))
        Globals.prefs?.edit()?.remove("tvmax-adult-pin::" + keyFor(server))?.apply()
    }
}
