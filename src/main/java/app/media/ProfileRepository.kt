package app.media

import android.content.Context
import app.http.HttpUtil
import app.http.ServerException
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The live channel list of an Xtream server: get_live_categories and get_live_streams from player_api.php,
 * the index the live screen shows (AgendaIndex), its groups, and the snapshot cached under filesDir
 * (cache_br_<key>.json, {"fp", "br":[[id, name, logo, epg, group, num, archive, archiveDays], ...]}).
 */
object ProfileRepository {
    /** The groups of the list shown (the group column); filled by the live screen from the index it applies. */
    @JvmField
    val groups: MutableList<LiveGroup> = ArrayList()

    /** Group ids of adult categories go to the locked "adulto" group. */
    private val adultPattern = Regex("adult|xxx|\\+18|18\\+", RegexOption.IGNORE_CASE)

    /** First load: checks the account (player_api.php with no action), then loads the list. */
    fun login(ctx: Context, c: Credentials): ServerResult {
        try {
            val root = HttpUtil.fetchJsonStrict(XtreamApi.buildApiUrl(c, "", ""), 20000)
            val info = (root as? JSONObject)?.optJSONObject("user_info")
            if (info == null || info.optInt("auth") != 1) {
                return ProfileErrorResult(LoadError("Usuário ou senha recusados", HttpUtil.extractHost(c.server), c.username, null, true))
            }
        } catch (e: Exception) {
            return ProfileErrorResult(toError(e, c))
        }
        return loadChannels(ctx, c)
    }

    /** Loads the list from the server, saves its snapshot and builds the index. */
    fun loadChannels(ctx: Context, c: Credentials): ServerResult = try {
        val result = fetchStreams(XtreamApi.buildApiUrl(c, "get_live_streams", ""), loadCategories(c))
        saveSnapshot(ctx, c, result)
        RepoErrorResult(buildIndex(toChannels(this, result), c))
    } catch (e: Exception) {
        ProfileErrorResult(toError(e, c))
    }

    /** The list again from the server, after the agenda was loaded (ProviderRefreshTask): loadChannels. */
    @JvmStatic
    fun reloadChannels(ctx: Context, c: Credentials): ServerResult = loadChannels(ctx, c)

    private fun toError(e: Exception, c: Credentials): LoadError {
        val message = e.message?.takeIf { it.isNotBlank() } ?: "Falha de conexão"
        return LoadError(message, HttpUtil.extractHost(c.server), c.username, (e as? ServerException)?.code, false)
    }

    /** category_id → category_name, in the server's order; empty when the server fails. */
    @JvmStatic
    fun loadCategories(c: Credentials): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        val array = runCatching { HttpUtil.fetchJsonStrict(XtreamApi.buildApiUrl(c, "get_live_categories", ""), 20000) }.getOrNull() as? JSONArray
            ?: return out
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            out[o.optString("category_id")] = o.optString("category_name").trim()
        }
        return out
    }

    /** Reads get_live_streams at url; channels take the name of their category as group. */
    @JvmStatic
    fun fetchStreams(url: String, cats: Map<String, String>): StreamList {
        val array = HttpUtil.fetchJsonStrict(url, 60000) as? JSONArray ?: JSONArray()
        val channels = ArrayList<Channel>()
        val adult = ArrayList<Channel>()
        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue
            val id = o.optString("stream_id").toDoubleOrNull()?.toInt() ?: continue
            val name = o.optString("name").trim()
            if (name.isEmpty()) continue
            val group = cats[o.optString("category_id")] ?: "Outros"
            val ch = Channel(
                id, name, name, o.optString("stream_icon"), o.optString("epg_channel_id"),
                o.optInt("tv_archive"), o.optInt("tv_archive_duration"), group,
                o.optString("num").toDoubleOrNull()?.toInt() ?: (i + 1), false, null, null, 0xE00,
            )
            if (adultPattern.containsMatchIn(group)) adult.add(ch) else channels.add(ch)
        }
        return StreamList(array.length(), channels, fingerprint(channels + adult), adult)
    }

    /** Count and hash of ids, names and groups: it changes when the list does. */
    private fun fingerprint(list: List<Channel>): String =
        list.size.toString() + ":" + list.fold(7L) { h, ch -> h * 31 + (ch.channelId.toString() + ch.name + ch.group).hashCode() }
            .toULong().toString(36)

    @JvmStatic
    fun toChannels(repo: ProfileRepository, r: StreamList): ArrayList<Channel> {
        @Suppress("UNCHECKED_CAST")
        return ArrayList<Channel>(r.channels as List<Channel>).apply { addAll(r.adult as List<Channel>) }
    }

    @JvmStatic
    fun buildIndex(list: List<Channel>, c: Credentials): AgendaIndex {
        val (adult, items) = list.partition { adultPattern.containsMatchIn(it.group) }
        return AgendaIndex(ArrayList(items + addedChannels(c, items)), adult, fingerprint(list), null)
    }

    /** The channels added through the server browser (prefs ixmerex-adicionados::<user>), each in its group. */
    private fun addedChannels(c: Credentials, items: List<Channel>): List<Channel> {
        val saved = runCatching { FavoritesStore.loadFavorites(c) }.getOrDefault(emptyList())
        return saved.filter { e -> items.none { it.channelId == e.channel.streamId && it.group == e.group } }.map { e ->
            val info = e.channel
            // ChannelInfo's number/archive hold tv_archive and its days (XtreamApi); the number is the server's.
            val num = items.firstOrNull { it.channelId == info.streamId }?.num ?: 0
            Channel(info.streamId, info.name, info.name, info.logo, info.epgId, info.number, info.archive, e.group, num, true, null, null, 0xC00)
        }
    }

    /** The groups of an index: "favoritos", its categories in order, then the locked "adulto" group when it has channels. */
    fun groupsOf(index: AgendaIndex): List<LiveGroup> {
        val out = mutableListOf(LiveGroup("favoritos", "Favoritos", false))
        out += index.itemsByCategory.keys.map { LiveGroup(it as String, it, false) }.toMutableList()
        if (index.adultItems.isNotEmpty()) out.add(LiveGroup("adulto", "Adultos", true))
        return out
    }

    private fun snapshotFile(ctx: Context, c: Credentials): File {
        val key = (HttpUtil.extractHost(c.server) + "_" + c.username).replace(Regex("[^A-Za-z0-9._-]"), "_")
        return File(ctx.filesDir, "cache_br_$key.json")
    }

    @JvmStatic
    fun saveSnapshot(ctx: Context, c: Credentials, r: StreamList) {
        val br = JSONArray()
        for (ch in toChannels(this, r)) {
            br.put(JSONArray().put(ch.channelId).put(ch.name).put(ch.icon).put(ch.epgId).put(ch.group).put(ch.num)
                .put(ch.archive).put(ch.archiveDays))
        }
        val file = snapshotFile(ctx, c)
        val tmp = File(file.path + ".tmp")
        tmp.writeText(JSONObject().put("fp", r.fingerprint).put("br", br).toString())
        tmp.renameTo(file)
    }

    /** The index of the cached snapshot of this server and user, or null when there is none. */
    fun cachedIndex(ctx: Context, c: Credentials): AgendaIndex? = indexOfSnapshot(snapshotFile(ctx, c), c)

    /** The index of a snapshot file (cache_br_*.json), or null when it is missing, unreadable or empty. */
    fun indexOfSnapshot(file: File, c: Credentials): AgendaIndex? = runCatching {
        if (!file.exists()) return null
        val br = JSONObject(file.readText()).getJSONArray("br")
        val list = (0 until br.length()).map { i ->
            val a = br.getJSONArray(i)
            Channel(
                a.getInt(0), a.getString(1), a.getString(1), a.optString(2), a.optString(3), a.optInt(6), a.optInt(7),
                a.optString(4), a.optInt(5), false, null, null, 0xE00,
            )
        }
        if (list.isEmpty()) null else buildIndex(list, c)
    }.getOrNull()
}
