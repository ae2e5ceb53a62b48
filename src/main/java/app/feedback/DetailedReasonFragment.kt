/*
 * Shows one report category's detailed reasons as a list, with a next button, a title and an
 * optional text. The views are found one by one, and the first missing one throws a
 * NullPointerException with its ID. Item clicks go to ReasonItemClickListener kind 0, which
 * reaches the report host through listener, so a null listener makes those clicks do nothing.
 */
package app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.valvabex.MultiCallbackHandler
import app.attribution.AttributionListener
import app.di.BaseFragment
import app.clicks.ClickDispatcher
import com.dalralin.android.R

/**
 * reason supplies the list items, the title resource and the optional text resource.
 */
class DetailedReasonFragment(val reason: ReportCategory) : BaseFragment() {

	lateinit var mBinding: AttributionListener
	var listener: MultiCallbackHandler? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = layoutInflater.inflate(R.layout.fragment_report_detailed, null, false)
		var missingId = R.id.bt_reason_next
		val button = ViewBindings.findChildViewById<Button>(view, R.id.bt_reason_next)
		if (button != null) {
			val layout = view as LinearLayout
			missingId = R.id.lv_reasons
			val list = ViewBindings.findChildViewById<ListView>(view, R.id.lv_reasons)
			if (list != null) {
				missingId = R.id.text
				val text = ViewBindings.findChildViewById<TextView>(view, R.id.text)
				if (text != null) {
					missingId = R.id.title
					val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
					if (title != null) {
						mBinding = AttributionListener(layout, button, list, text, title)
						val details = reason.getDetails()
						val detailedReasons = details.detailedReasons
						// The List constructor gives kind 0 rows, and those rows inflate their own
						// layout rather than the resource 0 passed here.
						val adapter = ReasonAdapter(0, requireActivity(), detailedReasons)
						(mBinding.adapter as ListView).adapter = adapter
						(mBinding.adapter as ListView).onItemClickListener = ReasonItemClickListener(this, detailedReasons, 0)
						(mBinding.binding as Button).setOnClickListener(ClickDispatcher(this, 29))
						(mBinding.secretCodeInput as TextView).setText(reason.getDetails().nameResId)
						// The text is set only when the category has a text resource; otherwise
						// the layout's default text stays.
						reason.getDetails().textResId?.also { textResId: Int ->
							(mBinding.emailInput as TextView).setText(textResId)
						}
						return mBinding.root as LinearLayout
					}
				}
			}
		}
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}
}
