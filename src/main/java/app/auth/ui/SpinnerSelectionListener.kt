/*
 * Stores the chosen age in the owner's model. When a RegisterFragment listener is bound, it also
 * enables that listener's Next button and advances its pager one page.
 */
package app.auth.ui

import android.view.View
import android.widget.AdapterView

class SpinnerSelectionListener(private val owner: AgeSelectionFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        owner.model.age = owner.ageOptions[position]
        val hub = owner.listener
        if (hub != null) {
            hub.binding.btnNext.isEnabled = true
        }
        val callbackHub = owner.listener
        if (callbackHub != null) {
            val reg = callbackHub
            reg.binding.btnNext.isEnabled = true
            val plainIndex = reg.binding.viewPager.currentItem
            val limit = reg.pagerAdapter.getCount()
            // Stops at the last page: with 4 pages, index 2 moves to 3, while index 3 stays.
            if (plainIndex < limit - 1) {
                val postViewModel = reg.binding.viewPager
                postViewModel.setCurrentItem(plainIndex + 1, true)
            }
        }
    }


    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
