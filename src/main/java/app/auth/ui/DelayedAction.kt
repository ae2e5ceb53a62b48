/*
 * Runs one of several UI responses on a RegisterFragment, chosen by the kind fixed at
 * construction; any kind outside 0 to 3 falls to the else branch. It changes views, so it has to
 * run on the main thread, and FailureHandler posts it with runOnUiThread for exactly that reason.
 */
package app.auth.ui

import com.dalralin.android.login.RegisterOrLoginActivity
import com.dalralin.android.view.SwipeChangeableViewPager

/**
 * A [Runnable] that performs one of several UI actions on the registration screen,
 * selected by [kind]; kind 3 switches to email registration and jumps to the last page.
 */
class DelayedAction(
    val screen: RegisterFragment,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> screen.updatePageIndicators()
            1 -> {
                screen.setButtonText(21)
                screen.showErrorDialog(12)
                // The cast throws ClassCastException if the fragment's callback is not a
                // RegisterOrLoginActivity.
                val activity = screen.authFragmentCallBack as RegisterOrLoginActivity
                if (activity.currentScreen != 112) {
                    activity.showLogin()
                }
            }
            2 -> {
                screen.setButtonText(21)
                screen.showErrorDialog(11)
            }
            3 -> {
                // The page listener is removed before the adapter is rebuilt and the pager jumps,
                // and nothing here adds it back, so PagerPageListener does not run for this jump;
                // updatePageIndicators is therefore called by hand at the end.
                screen.regFlowType = RegMethod.REG_BY_EMAIL
                (screen.binding.viewPager as SwipeChangeableViewPager).removeOnPageChangeListener(screen.pageChangeListener)
                screen.setupPagerAdapter()
                (screen.binding.viewPager as SwipeChangeableViewPager).offscreenPageLimit = 2
                // With a three-page adapter, getCount() is 3 and lastPage is 2.
                val lastPage: Int = screen.pagerAdapter.getCount() - 1
                (screen.binding.viewPager as SwipeChangeableViewPager).setCurrentItem(lastPage)
                screen.updatePageIndicators()
            }
            else -> {
                screen.setButtonText(21)
                screen.showErrorDialog(10)
            }
        }
    }
}
