package app.store.core.util

import android.os.Build
import java.io.File
import java.util.Locale

object DeviceInfoHelper {
    fun deviceModel(): String = Build.MODEL ?: ""

    fun osVersion(): String = "Android ${Build.VERSION.RELEASE}"

    /** The processor name from /proc/cpuinfo, or null when it gives none. */
    fun cpuName(): String? = try {
        File("/proc/cpuinfo").readLines()
            .firstOrNull { it.startsWith("Hardware") || it.startsWith("model name") || it.startsWith("Processor") }
            ?.substringAfter(':')?.trim()?.ifEmpty { null }
    } catch (e: Exception) {
        null
    }

    fun cpuCores(): Int = Runtime.getRuntime().availableProcessors()

    /** The highest clock of the first core, as "1.8GHz"; "" when it cannot be read. */
    fun cpuFrequency(): String = try {
        val khz = File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").readText().trim().toLong()
        String.format(Locale.ROOT, "%.1fGHz", khz / 1_000_000.0)
    } catch (e: Exception) {
        ""
    }
}
