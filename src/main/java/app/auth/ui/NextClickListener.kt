/*
 * onClick first records a user action, then has the visible RegistrationStepFragment validate
 * through onBack(true); a false answer stops everything. Before the last page the pager only
 * advances, with animation. On the last page setButtonText(22) is called, and the account is
 * created either by the Firebase flow in the owner's lifecycle scope or by a RegisterTask on a new
 * thread that reports to a FailureHandler.
 */
package app.auth.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker
import app.di.RegisterTask
import com.dalralin.android.CuApplication
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The Next button of the registration: the page shown must pass its check, then the pager moves
 * on, or on the last page the account is registered (by email, by install id, or with the Firebase
 * user).
 */
class NextClickListener(private val owner: RegisterFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val app = owner.cuApplication
        app.registerUserAction()
        val position = owner.binding.viewPager.currentItem
        val page = owner.pagerAdapter.getItem(position) as RegistrationStepFragment
        if (page is AgeSelectionFragment) PurchaseTracker.trackEvent(AnalyticsEvents.registerAgeNextClicked)
        if (!page.onBack(true)) return
        if (position < owner.pagerAdapter.getCount() - 1) {
            owner.binding.viewPager.setCurrentItem(position + 1, true)
            return
        }
        owner.setButtonText(22)
        if (owner.regFlowType == RegMethod.REG_BY_FIREBASE) {
            owner.lifecycleScope.launch { RegisterFlowCoroutine(owner, true) }
            return
        }
        // By install id the account is the install's own: its guid at the mail domain, with a
        // password made here.
        if (owner.userProfile.regMethod == 2) {
            // The install guid is made once and kept on the application, so later attempts reuse
            // the same address. The password is the first 12 of the 32 hex characters of a fresh
            // UUID with its hyphens removed.
            val guid = app.installGuid ?: UUID.randomUUID().toString().also { app.installGuid = it }
            owner.prefs.setUserId(guid + "@" + CuApplication.emailDomain)
            owner.prefs.setPassword(UUID.randomUUID().toString().replace("-", "").substring(0, 12))
        }
        // The current screens ask no gender; the account starts as male.
        Thread(RegisterTask(owner.prefs, true, owner.userProfile.age, app.referrer, app.areferrer, FailureHandler(owner, false, 0))).start()
    }
}
