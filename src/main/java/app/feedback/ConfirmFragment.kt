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
		// missingId is advanced before each lookup, so the exception names the first view that was
		// not found.
		var missingId = 2131363124
		val firstText = ViewBindings.findChildViewById<TextView>(view, 2131363124)
		if (firstText != null) {
			missingId = 2131363125
			val secondText = ViewBindings.findChildViewById<TextView>(view, 2131363125)
			if (secondText != null) {
				missingId = 2131363145
				// This third view must exist for the screen to build, though no reference to it is
				// kept.
				if (ViewBindings.findChildViewById<TextView>(view, 2131363145) != null) {
					mBinding = ActivityHolder(layout, firstText, secondText)
					// Both texts get the same listener type, and the index 0 or 1 tells the
					// listener which one was tapped.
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
