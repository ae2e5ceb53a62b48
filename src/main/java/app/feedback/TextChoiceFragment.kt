/*
 * Shows a close button and two texts whose wording depends on kind. The close button is wired to
 * ClickDispatcher kind 28. Kind 1 sets the upset and choose-a-reason strings, kind 2 the
 * do-not-call strings, and any other kind keeps the layout's text. The first missing view throws a
 * NullPointerException with its ID.
 */
package app.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.di.BaseFragment
import app.bridge.DelegatingAdapter
import app.clicks.ClickDispatcher
import holders.TaggedHolder
import com.dalralin.android.R

class TextChoiceFragment(val kind: Int) : BaseFragment() {

	lateinit var mBinding: TaggedHolder
	var callback: DelegatingAdapter? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = layoutInflater.inflate(R.layout.fragment_text_choice, null, false)
		// missingId moves forward before each lookup, so the thrown message names the first view
		// not found.
		var missingId = R.id.close
		val button = ViewBindings.findChildViewById<Button>(view, R.id.close)
		if (button != null) {
			val layout = view as LinearLayout
			missingId = R.id.text
			val text = ViewBindings.findChildViewById<TextView>(view, R.id.text)
			if (text != null) {
				missingId = R.id.title
				val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
				if (title != null) {
					mBinding = TaggedHolder(layout, button, text, title, 16)
					button.setOnClickListener(ClickDispatcher(this, 28))
					// The strings go to the holder's second and third slots; the title lookup only
					// confirms the view exists.
					when (kind) {
						1 -> {
							(mBinding.third as TextView).setText(R.string.are_you_upset)
							(mBinding.second as TextView).setText(R.string.choose_a_reason)
						}

						2 -> {
							(mBinding.third as TextView).setText(R.string.place_do_not_call_title)
							(mBinding.second as TextView).setText(R.string.place_do_not_call_subtitle_question)
						}
					}
					return mBinding.first as LinearLayout
				}
			}
		}
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: " + resourceName)
	}
}
