/*
 * Builds the report confirmation view and checks three text views in order. Only after all three
 * are found is the binding set and click listeners attached to the first two. The first missing
 * view ends the method with a NullPointerException that names its resource.
 */
package app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.activity.ActivityHolder
import app.di.BaseFragment
import app.timeline.ResultHolder
import com.dalralin.android.R

class ConfirmFragment : BaseFragment() {

	lateinit var mBinding: ActivityHolder
	@JvmField var helper: ResultHolder? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = layoutInflater.inflate(R.layout.fragment_report_confirm, null, false)
		val layout = view as LinearLayout
		// missingId always holds the ID being checked, so the exception names the first view that
		// was not found.
		var missingId = R.id.tv_not_interesting
		val firstText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_not_interesting)
		if (firstText != null) {
			missingId = R.id.tv_other_reason
			val secondText = ViewBindings.findChildViewById<TextView>(view, R.id.tv_other_reason)
			if (secondText != null) {
				missingId = R.id.tv_report_title
				if (ViewBindings.findChildViewById<TextView>(view, R.id.tv_report_title) != null) {
					mBinding = ActivityHolder(layout, firstText, secondText)
					// The two reason texts get listener kinds 0 and 1. The title is only checked
					// for presence.
					firstText.setOnClickListener(ReasonClickListener(this, 0))
					(mBinding.second as TextView).setOnClickListener(ReasonClickListener(this, 1))
					return mBinding.view as LinearLayout
				}
			}
		}
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}
}
