/*
 * Lists every ReportCategory with a next button as the first reporting step. Item clicks go to
 * ReasonItemClickListener kind 1, and the button goes to ClickHandler kind 0. Both reach the
 * report host through helper and do nothing while it is null. A missing button or list throws a
 * NullPointerException that names the first missing ID.
 */
package app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import androidx.viewbinding.ViewBindings
import app.di.BaseFragment
import holders.TaggedHolder
import app.timeline.ResultHolder
import com.dalralin.android.R

class GeneralReasonFragment : BaseFragment() {

	lateinit var mBinding: TaggedHolder
	@JvmField var helper: ResultHolder? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = layoutInflater.inflate(R.layout.fragment_report_general, null, false)
		var missingId = R.id.bt_reason_next
		val button = ViewBindings.findChildViewById<Button>(view, R.id.bt_reason_next)
		if (button != null) {
			val layout = view as LinearLayout
			val list = ViewBindings.findChildViewById<ListView>(view, R.id.lv_reasons)
			if (list != null) {
				mBinding = TaggedHolder(layout, button, list, 17)
				// Categories come in declaration order, and the click listener indexes this same
				// array by position, so each row matches its click.
				val categories = ReportCategory.values()
				val adapter = ReasonAdapter(requireActivity(), 0, categories)
				(mBinding.third as ListView).adapter = adapter
				(mBinding.third as ListView).onItemClickListener = ReasonItemClickListener(this, categories, 1)
				(mBinding.second as Button).setOnClickListener(ClickHandler(this, 0))
				return mBinding.first as LinearLayout
			}
			// missingId moves to the list ID only here, after the list lookup has failed.
			missingId = R.id.lv_reasons
		}
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}
}
