/*
 * Reacts to each page selection in the registration pager. It refreshes the host's title and
 * indicators, binds the newly shown step to the host, and then sets the swipe direction, the next
 * button's enabled state and its label from that step. Finally it logs the screen and calls
 * onReady. Scroll callbacks are ignored.
 */
package app.auth.ui

import androidx.viewpager.widget.ViewPager
import app.analytics.AnalyticsManager
import app.theme3.ThemeUtils
import com.dalralin.android.view.SwipeChangeableViewPager
import com.google.android.material.button.MaterialButton
import com.dalralin.android.view.SwipeChangeableViewPager.SwipeDirection

class PagerPageListener(val owner: RegisterFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        owner.updateTitle()
        owner.updatePageIndicators()

        ThemeUtils.applyTheme(owner.act)
        val screen = owner.pagerAdapter.getItem(position) as RegistrationStepFragment
        // Binding comes first, so the step has its host before onBack and canContinue are asked.
        screen.bindState(owner)

        // This is a silent validation. A valid step allows swiping in every direction; an invalid
        // one allows only LEFT.
        if (screen.onBack(false)) {
            (owner.binding.viewPager as SwipeChangeableViewPager).allowedSwipeDirection =
                SwipeDirection.ALL
        } else {
            (owner.binding.viewPager as SwipeChangeableViewPager).allowedSwipeDirection =
                SwipeDirection.LEFT
        }

        val nextButton = owner.binding.btnNext as MaterialButton
        nextButton.isEnabled = screen.canContinue()

        // With 3 pages, position 2 gets label code 21, and positions 0 and 1 get 20.
        if (position == owner.pagerAdapter.getCount() - 1) {
            owner.setButtonText(21)
        } else {
            owner.setButtonText(20)
        }

        AnalyticsManager.logScreen(owner.requireActivity())

        screen.onReady()
    }
}
