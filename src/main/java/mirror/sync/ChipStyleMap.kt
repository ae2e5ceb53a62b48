package mirror.sync

import com.dalralin.android.feature.data.mirror.entity.MirrorData

/** How the mirror list is fetched: how many attempts, and the list to use when all fail. */
class ChipStyleMap(val attempts: Int, val fallback: List<MirrorData>?)
