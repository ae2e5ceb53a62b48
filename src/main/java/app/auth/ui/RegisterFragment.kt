/*
 * Runs the multi-step registration screen: a view pager whose pages all edit one UserProfile taken
 * from the session store. onCreateView reads the flow type from the arguments and builds the
 * pager: method and age pages, plus an email and password page for email registration. It then
 * rebinds pages restored after a recreation and sets up the toolbar, title and button text. The
 * public helpers refresh the button label, page indicators and title from the pager's state. The
 * companion functions handle the outcome: a failure is logged and DelayedAction code 2 is run, and
 * a success saves credentials, queues a job, logs in, fetches the profile and starts the main
 * activity.
 */
package app.auth.ui

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads2.Analytics
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker
import app.chat.model.UserProfile
import app.analytics.AnalyticsManager
import androidx.appcompat.app.AlertDialog
import com.dalralin.android.R
import com.dalralin.android.databinding.FragmentRegisterBinding
import app.di.ActivityPagerAdapter
import app.di.AppConfig
import app.di.SessionStore
import app.log.Logger2
import com.dalralin.android.login.RegisterOrLoginActivity
import com.dalralin.android.main.MainActivity

class RegisterFragment : AuthBaseFragment() {

    lateinit var binding: FragmentRegisterBinding
    lateinit var pagerAdapter: ActivityPagerAdapter
    /**
     * The session store is read once at construction, and the companion functions reach it through
     * this field.
     */
    val prefs = SessionStore.getInstance()
    lateinit var userProfile: UserProfile
    lateinit var regFlowType: RegMethod
    /**
     * The listener is created once and registered on the pager in setupPagerAdapter.
     */
    val pageChangeListener = PagerPageListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRegisterBinding.inflate(layoutInflater)

        val args = requireArguments()
        val flowIndex = args.getInt("regFlowType")
        // Bundle.getInt returns 0 for a missing key, so an absent argument picks the first
        // RegMethod entry rather than the email fallback. Only a negative index reaches the
        // fallback, and an index past the entries throws.
        regFlowType = if (flowIndex >= 0) RegMethod.entries[flowIndex] else RegMethod.REG_BY_EMAIL

        val nextBtn = binding.btnNext
        nextBtn.setOnClickListener(NextClickListener(this))
        // A null stored profile yields a fresh UserProfile, and a non-null profile of another type
        // throws on the cast.
        userProfile = prefs.profile as UserProfile? ?: UserProfile()

        setupPagerAdapter()
        // After a recreation the fragment manager has restored the pages, without the profile they
        // fill in: each gets it again and takes its new page's place in the adapter, before the
        // pager restores its position and selects one.
        for (page in childFragmentManager.fragments) {
            (page as RegistrationStepFragment).model = userProfile
            // Pages are matched by exact class, so each restored page replaces the newly built
            // page of the same type. With no match, indexOfFirst gives -1.
            pagerAdapter.fragments[pagerAdapter.fragments.indexOfFirst { it.javaClass == page.javaClass }] = page
        }
        act.setSupportActionBar(binding.toolbar)
        act.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            show()
            setTitle("")
        }
        updateTitle()
        // Posting defers DelayedAction code 0 until the pager's queued work runs, after this
        // method has returned.
        binding.viewPager.post(DelayedAction(this, 0))
        // 20 matches no case in setButtonText, so the button starts with the generic next label.
        setButtonText(20)
        PurchaseTracker.trackEvent(AnalyticsEvents.registerProfileOpened)
        return binding.root
    }

    /**
     * Code 21 shows the start-now label and 22 the sign-up label. Every other value, including
     * page positions 0 to 2, shows the next label.
     */
    fun setButtonText(pos: Int) {
        when (pos) {
            21 -> binding.btnNext.setText(R.string.register_startNow_action)
            22 -> binding.btnNext.setText(R.string.signup_action)
            else -> binding.btnNext.setText(R.string.action_next)
        }
    }

    fun setDeviceLanguage() {
        try {
            // isO3Language gives the three-letter ISO 639-2 code and throws
            // MissingResourceException when none exists, which the catch logs as the same error
            // event.
            val deviceLanguage = Resources.getSystem().configuration.locale
            val success = prefs.setLanguage(deviceLanguage.isO3Language)
            if (success) {
                Analytics.logEvent(null, "register_setDeviceLangSuccess")
                // The language is applied to the application only after the store accepted it.
                AnalyticsManager.application().applyLanguage(deviceLanguage.isO3Language)
            } else {
                Analytics.logEvent(null, "register_setDeviceLangError")
            }
        } catch (e: Exception) {
            Analytics.logEvent(null, "register_setDeviceLangError")
        }
    }

    fun setupPagerAdapter() {
        // Email registration gets three pages and an offscreen limit of 2, which keeps all three
        // alive. The install GUID and Firebase flows skip the credentials page and have two.
        when (regFlowType) {
            RegMethod.REG_BY_EMAIL -> {
                val regMethodFragment = RegMethodFragment(userProfile)
                val ageSelectionFragment = AgeSelectionFragment(userProfile)
                val emailPasswordFragment = EmailPasswordFragment(userProfile)
                arrayOf(regMethodFragment, ageSelectionFragment, emailPasswordFragment).also {
                    // Titles are blank, one per page, because the toolbar title comes from
                    // updateTitle.
                    pagerAdapter = ActivityPagerAdapter(
                            arrayOf("", "", ""),
                            it,
                            childFragmentManager
                    )
                }
                binding.viewPager.setOffscreenPageLimit(2)
            }
            RegMethod.REG_BY_INSTALL_GUID, RegMethod.REG_BY_FIREBASE -> {
                val regMethodFragment = RegMethodFragment(userProfile)
                val ageSelectionFragment = AgeSelectionFragment(userProfile)
                arrayOf(regMethodFragment, ageSelectionFragment).also {
                    pagerAdapter = ActivityPagerAdapter(
                            arrayOf("", ""),
                            it,
                            childFragmentManager
                    )
                }
            }
        }
        binding.viewPager.setAdapter(pagerAdapter)
        binding.viewPager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Code 12 shows an invalid-email info dialog, 11 a login error and 10 a user-exists error, and
     * any other code shows nothing. Nothing is shown while the fragment is detached or the
     * activity is finishing.
     */
    fun showErrorDialog(errorCode: Int) {
        if (isAdded && !act.isFinishing) {
            when (errorCode) {
                12 -> AlertDialog.Builder(act).apply {
                    setTitle(R.string.info_title)
                    setMessage(R.string.register_invalidEmail_error)
                    setPositiveButton(android.R.string.ok, null)
                }.show()
                11 -> AlertDialog.Builder(act).apply {
                    setTitle(R.string.error_title)
                    setMessage(R.string.register_loginError_error)
                    setPositiveButton(android.R.string.ok, null)
                }.show()
                10 -> AlertDialog.Builder(act).apply {
                    setTitle(R.string.register_loginError_error)
                    setMessage(R.string.register_userIsExist_error)
                    setPositiveButton(android.R.string.ok, null)
                }.show()
            }
        }
    }

    /**
     * Rebuilds the indicator row from scratch, one indicator per pager child view, and marks as
     * done every index up to and including the current item. For example, with three children and
     * current item 1, indices 0 and 1 get the done layout and 2 the not-done one.
     */
    fun updatePageIndicators() {
        binding.llTabsIndicator.removeAllViews()
        val currentItem = binding.viewPager.currentItem
        for (i in 0 until binding.viewPager.childCount) {
            binding.viewPager.getChildAt(i)
            val inflater = layoutInflater
            val indicatorLayout = if (i <= currentItem) {
                R.layout.register_indicator_done
            } else {
                R.layout.register_indicator_not_done
            }
            // With attachToRoot true, each inflated indicator is appended to the row directly.
            inflater.inflate(indicatorLayout, binding.llTabsIndicator, true)
        }
    }

    fun updateTitle() {
        // Positions beyond 2 return early and leave the current title unchanged.
        val title = when (binding.viewPager.currentItem) {
            0 -> getString(R.string.register_step1_title)
            1 -> getString(R.string.register_step2_title)
            2 -> getString(R.string.register_step3_title)
            else -> return
        }

        binding.toolbarTitle.text = title
    }

    companion object {
        @JvmStatic
        fun reportRegisterError(registerFragment: RegisterFragment, errorCode: String) {
            Logger2.logger.error(errorCode)
            Analytics.logEvent(null, "register_registerError")
            PurchaseTracker.trackEventWithParams(AnalyticsEvents.registrationFailed, Pair(
                    "reg_fail_reason", errorCode
            ))
            if (registerFragment.isAdded) {
                registerFragment.act.runOnUiThread(DelayedAction(registerFragment, 2))
            }

        }

        @JvmStatic
        fun handleRegisterResult(registerFragment: RegisterFragment, needAppend: Boolean) {
            Analytics.logEvent(null, "register_registerSuccess")
            val prefs = registerFragment.prefs
            prefs.saveCredentials()
            prefs.getJobs().add(3, registerFragment.userProfile.profileId, needAppend)
            prefs.getJobs().flush()
            if (registerFragment.isVisible) {
                var success = prefs.login()
                if (success) {
                    registerFragment.setDeviceLanguage()
                    success = prefs.fetchUserProfile(true)
                }

                if (success) {
                    Analytics.logEvent(null, "register_autoLoginSuccess")
                    AnalyticsManager.application().onLoggedIn()
                    // Once auto-login succeeds, the user is recorded as having agreed to the
                    // terms.
                    prefs.getUserPreferences().edit()
                            .putBoolean("PREF_AGREE_WITH_TERMS", true)
                            .apply()
                    if (registerFragment.isAdded) {
                        // The callback must be the hosting RegisterOrLoginActivity, or this cast
                        // throws.
                        val activity = registerFragment.authFragmentCallBack as RegisterOrLoginActivity
                        PurchaseTracker.trackEvent(AnalyticsEvents.registrationSuccessFinished)
                        // A null placement starts the main activity without the luckyPlacementName
                        // extra.
                        val placement = RegisterOrLoginActivity.resolveReadyPlacement(AppConfig.interRegAd)
                        val readyPlacement = placement
                        AnalyticsManager.onAuthFinished(activity)
                        val mainActivityIntent = Intent(activity, MainActivity::class.java)
                        readyPlacement?.let { mainActivityIntent.putExtra("luckyPlacementName", it) }
                        activity.startActivity(mainActivityIntent)
                        // Finishing removes the registration activity, so Back from the main
                        // activity does not return to it.
                        activity.finish()
                    }
                } else {
                    Analytics.logEvent(null, "register_autoLoginError")
                    if (registerFragment.isAdded) {
                        registerFragment.act.runOnUiThread(DelayedAction(registerFragment, 1))
                    }
                }

            }
        }
    }
}
