package app.attribution

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

/**
 * The report sheet's detailed-reason step (fragment_report_detailed) as bound: root, back button,
 * reason list, and the two texts (the category's name goes into the first, its subtitle into the
 * second).
 */
class AttributionListener(
    @JvmField val root: LinearLayout,
    @JvmField val binding: Button,
    @JvmField val adapter: ListView,
    @JvmField val secretCodeInput: TextView,
    @JvmField val emailInput: TextView,
)
