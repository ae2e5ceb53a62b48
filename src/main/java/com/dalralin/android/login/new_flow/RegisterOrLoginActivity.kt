/*
 * Hosts the sign-in flow and switches among the welcome, login and register pages inside one
 * container. It hides the other pages and shows or adds the target, so each page keeps its state.
 * Every switch after the first goes on the back stack, and the id of the page being left is pushed
 * onto previousFragmentIds so that back can restore currFragmentId. Fragments use
 * AuthFragmentCallBack to navigate or to report a successful login or registration, which opens
 * the main screen with an optional placement name and finishes this activity. An activity
 * recreated with saved state calls restartAll instead of rebuilding the flow.
 */
package com.dalralin.android.login.new_flow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalralin.android.ConfigManager
import com.dalralin.android.CuApplication
import com.dalralin.android.main.MainActivity
import com.dalralin.android.MyActivity
import com.dalralin.android.R
import com.dalralin.android.ad.Placement
import com.dalralin.android.analytic.AnalyticManager
import com.dalralin.android.analytic.EVENT_AUTHORIZATION_SUCCESS_FINISHED
import com.dalralin.android.analytic.EVENT_REGISTRATION_SUCCESS_FINISHED
import com.dalralin.android.databinding.ActivityRegisterCupichatBinding
import com.dalralin.android.debug.DebugManager
import com.dalralin.android.lib.KeyboardUtils
import com.dalralin.android.lib.MyLib

class RegisterOrLoginActivity : MyActivity(), BaseAuthFragment.AuthFragmentCallBack {

	private lateinit var binding: ActivityRegisterCupichatBinding
	private var regFragment: RegisterMasterFragment? = null
	/**
	 * Stays -1 until the first page opens, and that first open is not added to the back stack.
	 */
	private var currFragmentId = -1
	private val fragmentManager = supportFragmentManager
	private var steppedBack = true
	/**
	 * Holds one id for each back-stack entry added by openFragment, in the same order.
	 */
	private val previousFragmentIds = ArrayList<Int>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityRegisterCupichatBinding.inflate(layoutInflater)
		setContentView(binding.root)
		if (savedInstanceState != null) {
			restartAll()
		} else {
			openWelcomeScreen()
			// Registered only on a fresh creation; after each back stack change, an auth fragment
			// found in the container refreshes its status and navigation bar colors.
			fragmentManager.addOnBackStackChangedListener {
				val fragment = fragmentManager.findFragmentById(R.id.ll_mainContainer)
				if (fragment is BaseAuthFragment) {
					fragment.updateStatusBarAndNaviColor()
				}
			}
			DebugManager.initDebugView(this, binding.tvDebug)
		}
	}

	override fun onResume() {
		super.onResume()
		checkNetworkAvailability()
	}

	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}

	override fun onGoToWelcome() {
		openWelcomeScreen()
	}

	override fun onGoToLogin() {
		// Skipping a reopen of the current page avoids pushing a back-stack entry that leads to
		// the same page.
		if (currFragmentId != FRAGMENT_ID_LOGIN) {
			openLogin()
		}
	}

	override fun onGoToRegister() {
		if (currFragmentId != FRAGMENT_ID_REGISTER) {
			openRegister(false)
		}
	}

	override fun onLoginSuccess() {
		AnalyticManager.logEvent(EVENT_AUTHORIZATION_SUCCESS_FINISHED)
		val placement = ConfigManager.get().PLACEMENT_INTER_9
		gotoMainActivity(placement)
	}

	override fun onLoginAfterRegisterSuccess() {
		AnalyticManager.logEvent(EVENT_REGISTRATION_SUCCESS_FINISHED)
		val placement = ConfigManager.get().PLACEMENT_INTER_8
		gotoMainActivity(placement)
	}

	private fun gotoMainActivity(placement: Placement) {
		KeyboardUtils.hideKeyboard(this as Activity)
		// Only a placement flagged isLucky passes its name on; otherwise MainActivity gets null.
		val placementId = if (placement.isLucky) placement.name else null
		startActivity(MainActivity.getStartIntent(this, placementId))
		finish()
	}

	override fun onBackPressed() {
		CuApplication.get().registerUserAction()
		// The register page can use back for its own inner steps, and the activity navigates only
		// when goBack does not return true.
		if (currFragmentId == FRAGMENT_ID_REGISTER && regFragment?.goBack() == true) {
			return
		}
		// steppedBack is true when nothing of ours is on the back stack, so back leaves the
		// activity; otherwise one transaction is popped and the id is restored to the page shown
		// before it.
		if (steppedBack) {
			finish()
		} else {
			// Example: welcome, then login, then register leaves [113, 112]; the first back
			// restores 112 and keeps steppedBack false, the second restores 113 with size 1 and
			// sets it true, and the third back finishes.
			steppedBack = previousFragmentIds.size <= 1
			currFragmentId = previousFragmentIds.removeAt(previousFragmentIds.size - 1)
			super.onBackPressed()
		}
	}

	fun openRegister(useFirebase: Boolean) {
		openFragment(FRAGMENT_ID_REGISTER, useFirebase)
	}

	fun openLogin() {
		openFragment(FRAGMENT_ID_LOGIN, false)
	}

	private fun openWelcomeScreen() {
		openFragment(FRAGMENT_ID_WELCOME, false)
	}

	private fun openFragment(type: Int, useFirebaseForRegister: Boolean) {
		// Holds a tag of a page to hide after the switch: register when opening login, login
		// when opening welcome, login when opening register.
		var showingFragmentTag = FRAGMENT_TAG_LOGIN
		MyLib.hideKeyboard(this as Activity)
		// All pages are hidden first, then the target is shown or added in the same transaction,
		// so only the target is visible after commit.
		val fragmentTransaction = fragmentManager.beginTransaction()
		val loginFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_LOGIN)
		if (loginFragment != null) {
			fragmentTransaction.hide(loginFragment)
		}
		val registerFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_REGISTER)
		if (registerFragment != null) {
			fragmentTransaction.hide(registerFragment)
		}
		val welcomeFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG_WELCOME)
		if (welcomeFragment != null) {
			fragmentTransaction.hide(welcomeFragment)
		}
		when (type) {
			FRAGMENT_ID_REGISTER -> {
				// An existing register page is reused as is; useFirebaseForRegister only matters
				// when a new one has to be created.
				regFragment =
					fragmentManager.findFragmentByTag(FRAGMENT_TAG_REGISTER) as RegisterMasterFragment?
				if (regFragment == null) {
					regFragment = RegisterMasterFragment.newInstance(useFirebaseForRegister)
					fragmentTransaction.add(
						R.id.ll_mainContainer,
						regFragment!!,
						FRAGMENT_TAG_REGISTER
					)
				} else {
					fragmentTransaction.show(regFragment!!)
				}
			}

			FRAGMENT_ID_LOGIN -> {
				if (loginFragment == null) {
					fragmentTransaction.add(
						R.id.ll_mainContainer,
						LoginFragment.newInstance(),
						FRAGMENT_TAG_LOGIN
					)
				} else {
					fragmentTransaction.show(loginFragment)
				}
				showingFragmentTag = FRAGMENT_TAG_REGISTER
			}

			else -> {
				if (welcomeFragment == null) {
					fragmentTransaction.add(
						R.id.ll_mainContainer,
						WelcomeFragment.newInstance(),
						FRAGMENT_TAG_WELCOME
					)
				} else {
					fragmentTransaction.show(welcomeFragment)
				}
				showingFragmentTag = FRAGMENT_TAG_LOGIN
			}
		}
		// The tag never names the page just shown, so this hide does not undo the show.
		val showingFragment = fragmentManager.findFragmentByTag(showingFragmentTag)
		if (showingFragment != null) {
			fragmentTransaction.hide(showingFragment)
		}
		if (currFragmentId != -1) {
			fragmentTransaction.addToBackStack(null)
			previousFragmentIds.add(currFragmentId)
			steppedBack = false
		}
		currFragmentId = type
		// The switch is committed even after state has been saved, but it may then be lost if the
		// activity is recreated.
		fragmentTransaction.commitAllowingStateLoss()
	}

	override fun updateTheme() {
	}

	companion object {
		/**
		 * The ids track the pages in currFragmentId and previousFragmentIds, while the tags find
		 * the fragments in the manager; openFragment treats any id other than register or login as
		 * the welcome page.
		 */
		const val FRAGMENT_ID_REGISTER = 111
		const val FRAGMENT_ID_LOGIN = 112
		const val FRAGMENT_ID_WELCOME = 113
		const val FRAGMENT_TAG_REGISTER = "register"
		const val FRAGMENT_TAG_LOGIN = "login"
		const val FRAGMENT_TAG_WELCOME = "welcome"

		@JvmStatic
		fun getStartIntent(context: Context): Intent {
			return Intent(context, RegisterOrLoginActivity::class.java)
		}
	}
}
