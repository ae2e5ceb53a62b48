/*
 * Handles the report sheet's close and back buttons for the step fragment held in target.
 */
package app.clicks

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Buttons of the report sheet's steps, by kind: 28 closes the whole sheet (the text step's close),
 * 29 goes back to the previous step (the detailed reasons' back).
 */
class ClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        val step = target as Fragment
        when (kind) {
            // Any kind other than 28 pops the back stack, so 29 and unknown kinds act alike.
            28 -> (step.parentFragment as DialogFragment).dismiss()
            else -> step.parentFragmentManager.popBackStack()
        }
    }
}
