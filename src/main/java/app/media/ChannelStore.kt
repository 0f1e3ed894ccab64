package app.media

import android.content.SharedPreferences
import android.util.Log
import app.http.HttpUtil
import org.json.JSONArray
import org.json.JSONObject
import util.Globals

// The profile store (ChannelStoreKt): prefs "tvmax_config" =
// {"profiles":[{"key","server","servers":[...],"username","password"}],"active":index,"removed":{key:ms}},
// which runtime.currentUser() reads, mirrored to field "tvmaxConfig" of the account's cloud document
// (Firestore users/<uid>) when an account is signed in (prefs "tvmax-firebase-user").

/** The app's prefs (util.Globals.prefs, opened by IxmeRexApp). */
val prefs: SharedPreferences get() = Globals.prefs

private const val CLOUD_FIELD = "tvmaxConfig"

/** The stored config, or null when none is stored or it does not parse. */
fun loadStore(): JSONObject? = prefs.getString("tvmax_config", null)?.let { runCatching { JSONObject(it) }.getOrNull() }

/** The store as the login leaves it before the live screen opens (LoadDefaultsCoroutine, PreloadChannelsJob's twin). */
fun loadDefaults(): JSONObject? = loadStore()

/** A profile's key; profiles saved by the login have none, so theirs is user@host. */
fun profileKeyOf(profile: JSONObject?): String = profile?.optString("key").orEmpty()
    .ifEmpty { profile?.let { it.optString("username") + "@" + HttpUtil.extractHost(it.optString("server")) }.orEmpty() }

fun indexOfProfile(key: String, cfg: JSONObject): Int {
    val profiles = cfg.optJSONArray("profiles") ?: return -1
    return (0 until profiles.length()).firstOrNull { profileKeyOf(profiles.optJSONObject(it)) == key } ?: -1
}

fun findProfileIndex(key: String, cfg: JSONObject): Int = indexOfProfile(key, cfg)

fun activeIndexOf(cfg: JSONObject): Int =
    cfg.optInt("active").coerceIn(0, maxOf(0, (cfg.optJSONArray("profiles")?.length() ?: 0) - 1))

fun setActiveIndex(cfg: JSONObject, index: Int) {
    cfg.put("active", index)
}

fun removeProfileAt(cfg: JSONObject, index: Int) {
    cfg.optJSONArray("profiles")?.remove(index)
}

/** Records that the profile key was removed at ms, so a later cloud pull does not bring it back. */
fun putProfile(cfg: JSONObject, key: String, ms: Long) {
    (cfg.optJSONObject("removed") ?: JSONObject().also { cfg.put("removed", it) }).put(key, ms)
}

fun persistLocal(cfg: JSONObject) {
    prefs.edit().putString("tvmax_config", cfg.toString()).commit()
}

fun saveConfig(cfg: JSONObject) = persistLocal(cfg)

/** uid and idToken of the signed-in account, or null. */
private fun session(): FbSession? {
    val user = prefs.getString("tvmax-firebase-user", null)?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return null
    val uid = user.optString("uid")
    val token = user.optString("idToken")
    return if (uid.isEmpty() || token.isEmpty()) null else FbSession(uid, token)
}

/** Writes cfg to the account's cloud document; without a signed-in account there is nothing to do. Throws on failure. */
fun pushCloud(cfg: JSONObject) {
    val session = session() ?: return
    HttpUtil.patchFields(
        FirestoreUtil.USERS_URL + session.uid,
        session.idToken,
        JSONObject().put(CLOUD_FIELD, JSONObject().put("stringValue", cfg.toString())),
    )
}

fun pushToCloud(cfg: JSONObject) = pushCloud(cfg)

/**
 * Pulls the account's cloud copy into the local config: profiles the cloud has and the device lacks are added,
 * unless the device removed them; removals made elsewhere are applied. Throws when the cloud does not answer.
 */
fun refresh() {
    val session = session() ?: return
    val doc = HttpUtil.getJsonAuthorized(FirestoreUtil.USERS_URL + session.uid, session.idToken) ?: return
    val text = FirestoreUtil.readString(CLOUD_FIELD, doc.optJSONObject("fields") ?: JSONObject())
    val cloud = text?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return
    val cfg = loadStore() ?: JSONObject().put("profiles", JSONArray()).put("active", 0)
    val activeKey = profileKeyOf(cfg.optJSONArray("profiles")?.optJSONObject(activeIndexOf(cfg)))
    val removed = cfg.optJSONObject("removed") ?: JSONObject()
    val cloudRemoved = cloud.optJSONObject("removed") ?: JSONObject()
    for (key in cloudRemoved.keys()) {
        removed.put(key, maxOf(removed.optLong(key), cloudRemoved.optLong(key)))
        val at = indexOfProfile(key, cfg)
        if (at >= 0 && (cfg.optJSONArray("profiles")?.length() ?: 0) > 1) removeProfileAt(cfg, at)
    }
    val profiles = cfg.optJSONArray("profiles") ?: JSONArray().also { cfg.put("profiles", it) }
    val cloudProfiles = cloud.optJSONArray("profiles") ?: JSONArray()
    for (i in 0 until cloudProfiles.length()) {
        val p = cloudProfiles.optJSONObject(i) ?: continue
        val key = profileKeyOf(p)
        if (indexOfProfile(key, cfg) < 0 && !removed.has(key)) profiles.put(p)
    }
    if (removed.length() > 0) cfg.put("removed", removed)
    setActiveIndex(cfg, indexOfProfile(activeKey, cfg).coerceAtLeast(0))
    persistLocal(cfg)
}

/** The scheme-and-host form of a server address that the store keeps (http:// added, no trailing slash). */
fun normalizeSource(server: String?): String {
    val s = server.orEmpty().trim()
    if (s.isEmpty()) return ""
    return (if ("://" in s) s else "http://$s").trimEnd('/')
}

/** The servers in an address field (one or more, separated by spaces, commas or lines); invalid ones are left out. */
fun serversFrom(text: String): List<String> = text.split(Regex("[\\s,;]+")).map { normalizeSource(it) }
    .filter { runCatching { java.net.URI(it).host }.getOrNull().orEmpty().isNotEmpty() }.distinct()

private fun toProfile(p: JSONObject, active: Boolean): Profile {
    val servers = ArrayList<String>()
    p.optJSONArray("servers")?.let { a -> for (i in 0 until a.length()) a.optString(i).takeIf { it.isNotEmpty() }?.let(servers::add) }
    val server = normalizeSource(p.optString("server"))
    if (server.isNotEmpty() && server !in servers) servers.add(0, server)
    return Profile(profileKeyOf(p), p.optString("username"), p.optString("password"), server, servers, active)
}

/** Every stored profile, the active one marked. */
fun loadProfiles(): List<Profile> {
    val cfg = loadStore() ?: return emptyList()
    val profiles = cfg.optJSONArray("profiles") ?: return emptyList()
    val active = activeIndexOf(cfg)
    return (0 until profiles.length()).mapNotNull { i -> profiles.optJSONObject(i)?.let { toProfile(it, i == active) } }
}

fun allProfiles(): List<Profile> = loadProfiles()

fun activeProfile(): Profile? = loadProfiles().firstOrNull { it.active }

/** Whether the account logs in on the Xtream server (player_api user_info.auth = 1 with an active status). */
fun loadAccount(server: String, username: String, password: String): Boolean {
    val reply = HttpUtil.fetchParsed(
        15000L,
        normalizeSource(server) + "/player_api.php?username=" + HttpUtil.encodeUrlComponent(username) +
            "&password=" + HttpUtil.encodeUrlComponent(password),
        null,
    ) as? JSONObject
    val info = reply?.optJSONObject("user_info") ?: return false
    return info.optInt("auth") == 1 && info.optString("status", "Active") == "Active"
}

/** The profile's servers that accept the account, fastest first (LoadSeriesJob measures each). */
private fun workingServers(servers: List<String>, username: String, password: String): List<String> =
    servers.mapNotNull { s ->
        val started = System.currentTimeMillis()
        if (runCatching { loadAccount(s, username, password) }.getOrDefault(false)) s to System.currentTimeMillis() - started else null
    }.sortedBy { it.second }.map { it.first }

private fun saveAndPush(cfg: JSONObject) {
    persistLocal(cfg)
    try {
        pushCloud(JSONObject(cfg.toString()))
    } catch (e: Exception) {
        Log.i("IxmeRexPerfis", "sync com a nuvem falhou (fica so' no aparelho por enquanto): " + e.message)
    }
}

private fun loginError(servers: List<String>) =
    ErrorResult("Usuário ou senha não funcionaram em ${servers.joinToString(", ") { HttpUtil.extractHost(it) }}.")

/**
 * Tests the login and saves a new profile, which becomes the active one. RESERVA adds the servers as reserves of
 * the profile that has the same user and password, when there is one; NOVO always registers a separate profile.
 */
fun createProfile(host: String, username: String, password: String, status: ItemStatus): SaveResult {
    val servers = serversFrom(host)
    val working = workingServers(servers, username, password)
    if (working.isEmpty()) return loginError(servers)
    val cfg = loadStore() ?: JSONObject()
    val profiles = cfg.optJSONArray("profiles") ?: JSONArray().also { cfg.put("profiles", it) }
    val same = if (status == ItemStatus.RESERVA) {
        (0 until profiles.length()).firstOrNull { i ->
            profiles.optJSONObject(i)?.let { it.optString("username") == username && it.optString("password") == password } == true
        }
    } else null
    val index = same ?: profiles.length().also {
        profiles.put(JSONObject().put("key", java.util.UUID.randomUUID().toString()).put("server", working[0]))
    }
    val profile = profiles.getJSONObject(index)
    val list = toProfile(profile, false).servers.toMutableList()
    for (s in servers) if (s !in list) list.add(s)
    profile.put("username", username).put("password", password).put("servers", JSONArray(list))
    if (profile.optString("key").isEmpty()) profile.put("key", profileKeyOf(profile))
    setActiveIndex(cfg, index)
    saveAndPush(cfg)
    return OkResult(profile.optString("server"), profile.getString("key"))
}

/** Tests the login and saves the edited profile under its key: the first working server becomes its server. */
fun updateProfile(key: String, host: String, username: String, password: String): SaveResult {
    val servers = serversFrom(host)
    val working = workingServers(servers, username, password)
    if (working.isEmpty()) return loginError(servers)
    val cfg = loadStore() ?: return ErrorResult("Perfil não encontrado.")
    val index = indexOfProfile(key, cfg)
    if (index < 0) return ErrorResult("Perfil não encontrado.")
    val profile = cfg.getJSONArray("profiles").getJSONObject(index)
    profile.put("key", key).put("server", working[0]).put("servers", JSONArray(servers))
        .put("username", username).put("password", password)
    saveAndPush(cfg)
    return OkResult(working[0], key)
}

/** Makes the profile the active one. */
fun setActiveProfile(profile: Profile): Boolean {
    val cfg = loadStore() ?: return false
    val index = indexOfProfile(profile.profileKey, cfg)
    if (index < 0) return false
    setActiveIndex(cfg, index)
    saveAndPush(cfg)
    return true
}

/** Makes server the active profile's server (adding it to the profile's servers). */
fun setActiveServer(server: String): Boolean {
    val cfg = loadStore() ?: return false
    val profile = cfg.optJSONArray("profiles")?.optJSONObject(activeIndexOf(cfg)) ?: return false
    val list = toProfile(profile, true).servers.toMutableList()
    val target = normalizeSource(server)
    if (target !in list) list.add(target)
    if (profile.optString("key").isEmpty()) profile.put("key", profileKeyOf(profile))
    profile.put("server", target).put("servers", JSONArray(list))
    saveAndPush(cfg)
    return true
}

/** Milliseconds that the server takes to answer, or null when it does not answer in 5 s. */
fun pingServer(server: String): Long? = try {
    val started = System.currentTimeMillis()
    HttpUtil.executeGet(normalizeSource(server) + "/player_api.php", 5000L).close()
    System.currentTimeMillis() - started
} catch (e: Exception) {
    null
}
