/*
 * Lower-cases names with Locale.ROOT, so the result does not depend on the device language;
 * "BANNER" always becomes "banner".
 */
package format

import java.util.Locale

/** Writes an ad type or network name the way the SDK's events carry it: lower case. */
object NameFormatter {
    @JvmStatic
    fun format(name: String): String = name.lowercase(Locale.ROOT)
}
