package app.mirrorcache

import android.content.SharedPreferences
import com.dalralin.android.feature.data.mirror.entity.MirrorData

/** How long ([lifetime] ms) the mirror list read from the backend stays valid, kept in [prefs]. */
class MirrorCacheValidator(@JvmField val lifetime: Long, @JvmField val prefs: SharedPreferences, @JvmField val name: String) {
    /** A list is valid when it names mirrors and each has https addresses. */
    fun isValid(mirrors: List<MirrorData>): Boolean =
        mirrors.isNotEmpty() && mirrors.all { it.url.startsWith("https://") && it.memberUrl.startsWith("https://") }
}
