package app.activity

import android.widget.LinearLayout
import android.widget.TextView

/**
 * The report sheet's confirm step (fragment_report_confirm) as bound: its root and its two choices.
 */
class ActivityHolder(@JvmField val view: LinearLayout, @JvmField val first: TextView, @JvmField val second: TextView)
