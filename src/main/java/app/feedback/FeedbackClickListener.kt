/*
 * Handles clicks on the two ReasonFragment buttons, and both register a click with
 * AnalyticsManager first. Action 0 submits the report with the typed message as report type 2. Any
 * other action pops one step off the parent sheet's child back stack. Both do nothing while the
 * fragment's state is null.
 */
package app.feedback

import app.analytics.AnalyticsManager
import android.view.View
import android.widget.EditText

class FeedbackClickListener(
    val reasonFragment: ReasonFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val fragment = reasonFragment
        when (action) {
            0 -> {
                AnalyticsManager.getInstance().registerClick()
                val state = fragment.state
                state?.let {
                    // The casts here and below assume the state pairs the parent
                    // ReportFeedbackFragment with the chosen ReportReason.
                    val input = fragment.mBinding.e as EditText
                    val message = input.text.toString()
                    val parent = it.first as ReportFeedbackFragment
                    ReportFeedbackFragment.submitReport(parent, 2, it.second as ReportReason, message)
                }
            }
            else -> {
                AnalyticsManager.getInstance().registerClick()
                val state = fragment.state
                if (state != null) {
                    val parent = state.first as ReportFeedbackFragment
                    val fm = parent.childFragmentManager
                    fm.popBackStack()
                }
            }
        }
    }
}
