package app.media

import android.util.Xml
import app.http.HttpUtil
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * The programme guide of the live channels, from the server's XMLTV (xmltv.php): it is read once and kept
 * for 4 h; each channel's programmes are looked up by its epg_channel_id.
 */
object EpgLoader {
    @JvmField
    @Volatile
    var state: LoadState = LoadState.IDLE

    @JvmField
    @Volatile
    var refreshing: Boolean = false

    /** When the guide was last read (ms), and when a read was last tried. */
    @JvmField
    @Volatile
    var lastLoadedAt: Long = 0L

    @JvmField
    @Volatile
    var lastAttemptAt: Long = 0L

    /** Channel id → (time of the last request in ms, the programmes it gave). */
    @JvmField
    val lastRequests: ConcurrentHashMap<Int, Pair<Long, List<Programme>>> = ConcurrentHashMap()

    private val loading: MutableSet<Int> = Collections.newSetFromMap(ConcurrentHashMap())

    /** epg_channel_id → programmes sorted by start, of the guide last read. */
    @Volatile
    var guide: Map<String, List<Programme>> = emptyMap()
        private set

    @Volatile
    private var guideOf: Credentials? = null

    /** The guide's <channel> entries, for the logo tiles: display-name key → channel id, id → icon, name key → icon. */
    @JvmField
    @Volatile
    var channelIds: Map<String, String> = emptyMap()

    @JvmField
    @Volatile
    var iconsById: Map<String, String> = emptyMap()

    @JvmField
    @Volatile
    var iconsByName: Map<String, String> = emptyMap()

    /** The key of a channel name in channelIds (LogoCache's tokens, joined). */
    @JvmStatic
    fun idKey(name: String): String = LogoCache.tokenize(name, false).joinToString("")

    /** The key of a channel name in iconsByName (the tokens without state suffixes, joined). */
    @JvmStatic
    fun nameKey(name: String): String = LogoCache.tokenize(name, true).joinToString("")

    /**
     * The guide of the active account, read when it is not in memory or is 4 h old (the live screen's start and
     * its 30 s tick). The guide is kept in memory only, so the files directory is not read.
     */
    @JvmStatic
    fun refreshIndex(dir: java.io.File): Boolean = runtime.currentUser()?.let { load(it) } ?: false

    @JvmStatic
    fun refreshIfDue(dir: java.io.File): Boolean = refreshIndex(dir)

    private const val MAX_AGE_MS = 4 * 3600 * 1000L

    @JvmStatic
    fun isLoading(id: Int): Boolean = id in loading

    /** The programme on air at nowSec (epoch seconds) among the channel's known programmes. */
    @JvmStatic
    fun currentProgramme(ch: Channel, nowSec: Long): Programme? =
        programmesOf(ch).firstOrNull { it.start <= nowSec && nowSec < it.stop }

    /** The programme on air now and the one after it. */
    @JvmStatic
    fun getCurrentAndNext(ch: Channel): Pair<Programme?, Programme?> {
        val now = System.currentTimeMillis() / 1000
        val list = programmesOf(ch)
        val current = list.firstOrNull { it.start <= now && now < it.stop }
        val next = list.firstOrNull { it.start >= (current?.stop ?: now) }
        return Pair(current, next)
    }

    private fun programmesOf(ch: Channel): List<Programme> =
        guide[ch.epgId] ?: lastRequests[ch.channelId]?.second ?: emptyList()

    /** Makes the channel's programmes of the guide in memory known to the lookups. */
    @JvmStatic
    fun getOrCreateContext(id: Int): List<Programme>? = lastRequests[id]?.second

    /**
     * The channel's guide from now−3 h to now+36 h, reading the server's XMLTV when it is not in memory or is
     * 4 h old; null when the server fails.
     */
    @JvmStatic
    fun fetchSchedule(ch: Channel, c: Credentials): List<Programme>? {
        loading.add(ch.channelId)
        try {
            if (guideOf != c || System.currentTimeMillis() - lastLoadedAt >= MAX_AGE_MS) {
                if (!load(c)) return null
            }
            val now = System.currentTimeMillis() / 1000
            val list = (guide[ch.epgId] ?: emptyList()).filter { it.stop > now - 3 * 3600 && it.start < now + 36 * 3600 }
            lastRequests[ch.channelId] = Pair(System.currentTimeMillis(), list)
            return list
        } finally {
            loading.remove(ch.channelId)
        }
    }

    /** The games screen's lookups (app/jogos JogosLoader): the channel's programmes in memory, the per-channel reads, the guide key. */
    fun programmesFor(ch: Channel, at: Long): List<Programme>? = lastRequests[ch.channelId]?.second?.takeIf { l -> l.any { it.start <= at && it.stop > at } }

    val fetched: Map<Int, Pair<Long, List<Programme>>> get() = lastRequests

    fun keyFor(epgId: String?): String? = epgId?.takeIf { it.isNotBlank() }

    /** Reads the server's guide when it is not in memory or is 4 h old (the games screen, before its list); false when the server fails. */
    fun loadGuide(c: Credentials): Boolean = load(c)

    @Synchronized
    private fun load(c: Credentials): Boolean {
        if (guideOf == c && System.currentTimeMillis() - lastLoadedAt < MAX_AGE_MS) return true
        lastAttemptAt = System.currentTimeMillis()
        refreshing = true
        state = LoadState.LOADING
        val url = c.server.trimEnd('/') + "/xmltv.php?username=" + HttpUtil.encodeUrlComponent(c.username) +
            "&password=" + HttpUtil.encodeUrlComponent(c.password)
        return try {
            HttpUtil.executeGet(url, 60000).use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) throw java.io.IOException("HTTP " + response.code)
                guide = parse(body.byteStream())
            }
            guideOf = c
            lastLoadedAt = System.currentTimeMillis()
            state = LoadState.READY
            true
        } catch (e: Exception) {
            state = LoadState.FAILED
            false
        } finally {
            refreshing = false
        }
    }

    /** XMLTV <programme start stop channel><title> → programmes by channel, sorted by start. */
    private fun parse(input: InputStream): Map<String, List<Programme>> {
        val format = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
        val out = HashMap<String, MutableList<Programme>>()
        val parser = Xml.newPullParser()
        parser.setInput(input, null)
        var channel: String? = null
        var start = 0L
        var stop = 0L
        val ids = HashMap<String, String>()
        val iconById = HashMap<String, String>()
        val iconByName = HashMap<String, String>()
        var channelId: String? = null
        var names = ArrayList<String>()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.name == "channel") {
                channelId = parser.getAttributeValue(null, "id")
                names = ArrayList()
            } else if (event == XmlPullParser.START_TAG && parser.name == "display-name" && channelId != null) {
                val name = parser.nextText().trim()
                names.add(name)
                ids.putIfAbsent(idKey(name), channelId)
            } else if (event == XmlPullParser.START_TAG && parser.name == "icon" && channelId != null) {
                val src = parser.getAttributeValue(null, "src")
                if (!src.isNullOrBlank()) {
                    iconById[channelId] = src
                    for (n in names) iconByName.putIfAbsent(nameKey(n), src)
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "channel") {
                channelId = null
            } else if (event == XmlPullParser.START_TAG && parser.name == "programme") {
                channel = parser.getAttributeValue(null, "channel")
                start = runCatching { format.parse(parser.getAttributeValue(null, "start"))!!.time / 1000 }.getOrDefault(0L)
                stop = runCatching { format.parse(parser.getAttributeValue(null, "stop"))!!.time / 1000 }.getOrDefault(0L)
            } else if (event == XmlPullParser.START_TAG && parser.name == "title" && channel != null) {
                val title = parser.nextText().trim()
                if (start > 0 && stop > start) out.getOrPut(channel) { ArrayList() }.add(Programme(start, stop, title))
                channel = null
            } else if (event == XmlPullParser.END_TAG && parser.name == "programme") {
                channel = null
            }
            event = parser.next()
        }
        channelIds = ids
        iconsById = iconById
        iconsByName = iconByName
        return out.mapValues { (_, list) -> list.sortedBy { it.start } }
    }
}
