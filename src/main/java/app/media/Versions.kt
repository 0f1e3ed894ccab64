package app.media

/**
 * True when version [remote] is above [installed], comparing the dot-separated numbers in turn:
 * "1.10" is above "1.9", "1.2.1" above "1.2". A part counts by its leading digits, 0 when it has none.
 */
fun isNewer(remote: String, installed: String): Boolean {
    val r = remote.split('.').map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    val i = installed.split('.').map { it.trim().takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    for (k in 0 until maxOf(r.size, i.size)) {
        val a = r.getOrElse(k) { 0 }
        val b = i.getOrElse(k) { 0 }
        if (a != b) return a > b
    }
    return false
}
