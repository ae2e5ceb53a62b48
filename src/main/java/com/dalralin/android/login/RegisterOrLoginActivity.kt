/*
 * Runs sign-in in one container that swaps between a welcome page, an email login page and a
 * register page, found again by the fragment tags welcome, login and register. currentScreen
 * records the page on show (113 welcome, 112 login, 111 register, -1 before any). After the first
 * page, each switch goes on the back stack, so back returns to the previous page. Back and up both
 * pop that stack and finish the activity once it is empty. On success, launchMain opens
 * MainActivity and passes an interstitial placement name only when resolveReadyPlacement finds one
 * ready.
 */
package com.dalralin.android.login

import android.content.Intent
import android.os.Bundle

import androidx.activity.addCallback
import androidx.fragment.app.FragmentManager

import app.ads5.AdFormat
import R.AdManager
import app.analytics.AnalyticsManager
import app.auth.ui.LoginFragment
import app.auth.ui.EmailLoginFragment
import app.auth.ui.ProcessorCallback
import app.auth.ui.RegMethod
import app.auth.ui.RegisterFragment
import app.di.AppConfig
import com.dalralin.android.databinding.ActivityLoginBinding
import adparams.AdPlacementParam
import app.ads2.AnalyticsEvents
import app.ads2.PurchaseTracker
import app.ads2.ShowDenyReason
import app.theme3.ThemeUtils

import com.dalralin.android.MyActivity
import com.dalralin.android.R
import com.dalralin.android.main.MainActivity

class RegisterOrLoginActivity : MyActivity(), ProcessorCallback {

    lateinit var registerFragment: RegisterFragment

    /**
     * -1 means no page has been shown yet; showLogin and showRegister add a back stack entry only
     * when it is not -1.
     */
    var currentScreen = -1
    private val fragmentManager: FragmentManager = supportFragmentManager
    private var addToBackStack = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityLoginBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // After recreation the manager has already restored the fragments, so this returns before
        // showWelcome and also before the listener and back callback below are registered.
        if (savedInstanceState != null) {
            restoreScreen()
            return
        }
        showWelcome()
        // When the stack empties, addToBackStack is reset to true; showLogin and showRegister set
        // it to false when they push an entry.
        fragmentManager.addOnBackStackChangedListener {
            if (fragmentManager.backStackEntryCount == 0) {
                addToBackStack = true
            }
        }

        // Add back pressed callback
        onBackPressedDispatcher.addCallback(this) {
            if (fragmentManager.backStackEntryCount > 0) {
                fragmentManager.popBackStack()
            } else {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshState()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up goes through the same back handling, so it pops one page or finishes the activity.
        onBackPressed()
        return true
    }

    // Not used on this screen.
    override fun onUserUpdated() {}

    /** After recreation the screen shown is the one whose fragment the manager restored. */
    private fun restoreScreen() {
        (fragmentManager.findFragmentByTag("register") as RegisterFragment?)?.let { registerFragment = it }
        currentScreen = when {
            fragmentManager.findFragmentByTag("register") != null -> 111
            fragmentManager.findFragmentByTag("login") != null -> 112
            else -> 113
        }
    }

    /** The up arrow shows while there is a screen to go back to. */
    private fun refreshState() {
        supportActionBar?.setDisplayHomeAsUpEnabled(fragmentManager.backStackEntryCount > 0)
    }

    fun showWelcome() {
        ThemeUtils.hideKeyboard(this)
        with(fragmentManager.beginTransaction()) {
            // The manager refuses popBackStack once state is saved, so the clear is skipped then;
            // otherwise every entry is dropped and welcome becomes the only page.
            if (!fragmentManager.isStateSaved)
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            replace(R.id.container_page, LoginFragment(), "welcome")
            addToBackStack = true
            currentScreen = 113
            commit()
        }
    }

    fun showLogin() {
        ThemeUtils.hideKeyboard(this)
        fragmentManager.beginTransaction().also { fragmentTransaction ->
            (fragmentManager.findFragmentByTag("register"))?.let {
                fragmentTransaction.remove(it)
            }
            (fragmentManager.findFragmentByTag("welcome"))?.let {
                fragmentTransaction.remove(it)
            }
            (fragmentManager.findFragmentByTag("login"))?.let {
                fragmentTransaction.show(it)
            } ?: fragmentTransaction.add(
                R.id.container_page,
                EmailLoginFragment(),
                "login"
            )
            if (currentScreen != -1) {
                fragmentTransaction.addToBackStack(null)
                addToBackStack = false
            }
            currentScreen = 112
            fragmentTransaction.commit()
        }

    }

    fun showRegister(regFlowType: RegMethod) {
        ThemeUtils.hideKeyboard(this)
        fragmentManager.beginTransaction().also { fragmentTransaction ->
            (fragmentManager.findFragmentByTag("login"))
                ?.let {
                    fragmentTransaction.remove(it)
                }
            (fragmentManager.findFragmentByTag("welcome"))
                ?.let {
                    fragmentTransaction.remove(it)
                }
            (fragmentManager.findFragmentByTag("register") as RegisterFragment?)
                ?.let {
                    fragmentTransaction.show(it)
                    registerFragment = it
                } ?: run {
                registerFragment = RegisterFragment().also {
                    it.arguments = Bundle().apply {
                        // The flow type is passed as its enum ordinal under the key regFlowType.
                        putInt("regFlowType", regFlowType.ordinal)
                    }
                }
                fragmentTransaction.add(R.id.container_page, registerFragment, "register")
            }

            if (currentScreen != -1) {
                fragmentTransaction.addToBackStack(null)
                addToBackStack = false
            }
            currentScreen = 111
            fragmentTransaction.commit()
        }
    }

    /** Logged in with the install's own account: the main screen opens. */
    fun onLoggedIn() = launchMain()

    fun launchMain() {
        PurchaseTracker.trackEvent(AnalyticsEvents.authorizationSuccessFinished)
        // This is resolved before leaving, so MainActivity gets the placement name only if an
        // interstitial can be shown right now.
        val luckyPlacement = resolveReadyPlacement(AppConfig.interLogInAd)
        AnalyticsManager.logScreenExit(this@RegisterOrLoginActivity)
        startActivity(Intent(this, MainActivity::class.java).apply {
            luckyPlacement?.let { putExtra("luckyPlacementName", it) }
        })
        // Finishing takes this activity off the task, so back from MainActivity does not return to
        // the login flow.
        finish()
    }

    companion object {
        /**
         * Returns the placement name only when the placement is enabled and an interstitial is
         * available, and tracks each refusal with its reason first. For example, a disabled
         * placement with chance 0.0 is tracked as PLACEMENT_OFF and one with chance 0.3 as CHANCE,
         * and both return null.
         */
        fun resolveReadyPlacement(placement: AdPlacementParam): String? {
            val placementName = placement.name
            return if (!placement.isEnabled) {
                PurchaseTracker.trackInterMissing(
                    if (placement.chance == 0.0) ShowDenyReason.PLACEMENT_OFF else ShowDenyReason.CHANCE, placementName
                )
                null
            } else if (!AdManager.isAdAvailable(AdFormat.INTERSTITIAL)) {
                PurchaseTracker.trackInterMissing(ShowDenyReason.NOT_READY, placementName)
                null
            } else {
                placementName
            }
        }
    }
}
