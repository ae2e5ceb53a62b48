/*
 * Opens a notice section from a counter click by mapping the listener's kind to a section id and
 * passing it to the activity; any kind besides 0 and 1 gives 9.
 */
package home

import android.view.View
import com.dalralin.android.main.MainActivity

/**
 * Clicks on the counters above the tabs: kind 0 the likes, 1 the visitors, 2 the matches. Each
 * opens the notice section on the list it counts (sections 8, 7 and 9).
 */
class SectionClickListener(
    private val activity: MainActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val sectionId = when (kind) {
            0 -> 8
            1 -> 7
            else -> 9
        }
        activity.showSection(sectionId, null)
    }
}
