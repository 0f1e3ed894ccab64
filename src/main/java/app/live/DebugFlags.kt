package app.live

/**
 * Interruptores de depuração, desligados por padrão. Lidos da propriedade `debug.ixmerex.fx`,
 * separados por vírgula:
 *
 * ```
 * adb -s <ip:porta> shell setprop debug.ixmerex.fx noglow,novideo
 * adb -s <ip:porta> shell setprop debug.ixmerex.fx ""        # tudo de volta
 * ```
 */
object DebugFlags {
    /**
     * This is read once, on first access to the object, so a new property value needs an app
     * restart. Any reflection failure gives an empty set, with every flag off.
     */
    val tokens: Set<String> = try {
        val sp = Class.forName("android.os.SystemProperties")
        val raw = sp.getMethod("get", String::class.java).invoke(null, "debug.ixmerex.fx") as String
        // For example, " noglow, novideo,," becomes {noglow, novideo}.
        raw.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    } catch (e: Exception) {
        emptySet()
    }

    @JvmField val noGlow: Boolean = "noglow" in tokens
    @JvmField val noSheetMask: Boolean = "nosheetmask" in tokens
    @JvmField val noPanelFx: Boolean = "nopanelfx" in tokens
    @JvmField val noVideo: Boolean = "novideo" in tokens
    @JvmField val noGuideWait: Boolean = "noguidewait" in tokens
    @JvmField val loginStep2: Boolean = "loginetapa2" in tokens
    @JvmField val updateTest: Boolean = "updatetest" in tokens
}
