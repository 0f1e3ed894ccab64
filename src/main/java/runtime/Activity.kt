package runtime

import app.media.Credentials
import org.json.JSONObject
import util.Globals

/**
 * The IPTV account in use: the active profile of prefs "tvmax_config"
 * ({"profiles":[{"server","username","password",...}],"active":index}), or null when none is configured.
 */
fun currentUser(): Credentials? {
    val cfg = Globals.prefs?.getString("tvmax_config", null)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return null
    val profiles = cfg.optJSONArray("profiles") ?: return null
    val profile = profiles.optJSONObject(cfg.optInt("active").coerceIn(0, maxOf(0, profiles.length() - 1))) ?: return null
    val server = profile.optString("server")
    val username = profile.optString("username")
    val password = profile.optString("password")
    if (server.isEmpty() || username.isEmpty() || password.isEmpty()) return null
    return Credentials(server, username, password)
}
