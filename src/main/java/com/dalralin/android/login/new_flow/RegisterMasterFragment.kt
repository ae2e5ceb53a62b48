/*
 * Runs a paged registration wizard: gender and age pages, plus an email/password page when
 * Firebase is not used, each built from the same userProfile and cast to MasterBaseFragment. The
 * Next button validates the visible page, moves forward, or on the last page starts registration.
 * Registration goes either through the UserAuth.registerAsync callbacks or through a coroutine
 * that takes the current Firebase user, gets its ID token, registers in the backend and logs in by
 * the returned URL. Every page change refreshes the title, dots, button text and allowed swipe
 * direction, and binds a listener that can enable Next or auto-advance. useFirebase must be read
 * from arguments before the pager is built, since it picks both the page set and the registration
 * path.
 */
package com.dalralin.android.login.new_flow

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.dalralin.android.CuApplication
import com.dalralin.android.MyFragmentPagerAdapter
import com.dalralin.android.R
import com.dalralin.android.UserAuth
import com.dalralin.android.analytic.AnalyticManager
import com.dalralin.android.analytic.EVENT_REGISTER_AGE_NEXT_CLICKED
import com.dalralin.android.analytic.EVENT_REGISTER_GENDER_NEXT_CLICKED
import com.dalralin.android.analytic.EVENT_REGISTER_PROFILE_FINISH_CLICKED
import com.dalralin.android.analytic.EVENT_REGISTER_PROFILE_OPENED
import com.dalralin.android.analytic.EVENT_REGISTRATION_FAILED
import com.dalralin.android.analytic.FbManager
import com.dalralin.android.databinding.FragmentRegisterBinding
import com.dalralin.android.firebase_auth.FirebaseAuthManager
import com.dalralin.android.lib.KeyboardUtils
import com.dalralin.android.lib.MyLib
import app.chat.model.UserProfile
import com.dalralin.android.view.SwipeChangeableViewPager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import timber.log.Timber

class RegisterMasterFragment : BaseAuthFragment() {

    /**
     * Assigned in onCreateView; any access before that throws because it is lateinit.
     */
    lateinit var binding: FragmentRegisterBinding

    private val userAuth = UserAuth.get()

    /**
     * Filled by the pages, then read for gender and age at registration. It must be set before
     * setPagerWithFragments, because every page factory receives it.
     */
    private lateinit var userProfile: UserProfile

    /**
     * The click handler reads pagerAdapter only when clicked, so wiring it before the pager is
     * built does not touch the uninitialized lateinit.
     */
    private fun setListeners() {
        binding.btnNext.setOnClickListener {

            val application = CuApplication.get()
            application.registerUserAction()

            val selectedPosition = binding.viewPager.currentItem
            val currentFragment = pagerAdapter.getItem(selectedPosition)
            // Every page must be a MasterBaseFragment; any other fragment type makes this cast
            // throw.
            val item = currentFragment as MasterBaseFragment

            // The click analytics are logged before validation, so a click counts even when the
            // page then rejects its data.
            if (selectedPosition < pagerAdapter.count - 1) {
                // if not a last screen

                when (item) {
                    is RegisterGenderFragment -> {
                        AnalyticManager.logEvent(EVENT_REGISTER_GENDER_NEXT_CLICKED)
                    }

                    is RegisterAgeFragment -> {
                        AnalyticManager.logEvent(EVENT_REGISTER_AGE_NEXT_CLICKED)
                    }
                }
            } else {
                // if REGISTRATION!!!!

                AnalyticManager.logEvent(EVENT_REGISTER_PROFILE_FINISH_CLICKED)
            }
            // When the current page rejects its data, the click ends here with no page move and no
            // registration.
            if (!item.isDataCorrect(true)) {
                return@setOnClickListener
            }

            // The last page triggers registration. With Firebase there are 2 pages, so count - 1 =
            // 1 and a click on page 1 registers. Without Firebase there are 3 pages, so
            // registration happens on page 2.
            if (selectedPosition < pagerAdapter.count - 1) {
                binding.viewPager.setCurrentItem(selectedPosition + 1, true)
            } else {
                if (useFirebase) {
                    registerByFirebase()
                } else {
                    registerByEmail()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegisterBinding.inflate(layoutInflater)

        // Missing arguments mean the email/password flow, because the flag defaults to false.
        useFirebase = arguments?.getBoolean(ARGUMENT_USE_FIREBASE, false) ?: false

        setListeners()

        // A fresh profile is used when UserAuth holds none.
        userProfile = userAuth.userProfile ?: UserProfile()

        // The pager gets its adapter and page listener on every view creation, a restore too: the
        // Next button and page changes both read pagerAdapter.
        setPagerWithFragments()

        mAct.setSupportActionBar(binding.toolbar)

        mAct.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The title is cleared because the visible title is drawn in toolbarTitle by
            // updateTitle.
            title = ""
        }

        updateTitle()

        // need post because page is not attached in this moment
        binding.viewPager.post { updateDotsIndicator() }

        // Page 0 is never the last page in either flow, so the button starts as Continue.
        setButtonText(BUTTON_NEXT)

        // LOG
        AnalyticManager.logEvent(EVENT_REGISTER_PROFILE_OPENED)

        return binding.root
    }

    /**
     * Rebuilds the dots from scratch: one dot per page view currently attached to the ViewPager. A
     * dot is marked done when its index is at or before the current item. For example, with
     * current item 1 and 3 attached views, dots 0 and 1 are done and dot 2 is not. Because inflate
     * attaches each dot to llTabsIndicator, the order of the dots follows the loop.
     */
    private fun updateDotsIndicator() {
        binding.llTabsIndicator.removeAllViews()
        val selItem = binding.viewPager.currentItem
        val childCount: Int = binding.viewPager.childCount
        for (i in 0 until childCount) {
            val v: View = binding.viewPager.getChildAt(i)

            val tabView = if (i <= selItem) {
                layoutInflater.inflate(
                    R.layout.item_tab_indicator_done,
                    binding.llTabsIndicator, true
                )
            } else {
                layoutInflater.inflate(
                    R.layout.item_tab_indicator_not_done,
                    binding.llTabsIndicator, true
                )
            }
        }
    }

    /**
     * Assigned only in setPagerWithFragments. Both the Next click and onPageSelected read it.
     */
    private lateinit var pagerAdapter: MyFragmentPagerAdapter<MasterBaseFragment>

    private fun setPagerWithFragments() {
        if (useFirebase) {
            // One empty title per page, so the arrays must stay the same length as the fragments.
            val tabsTitles = arrayOf("", "")
            val fragments = arrayOf<Fragment>(
                RegisterGenderFragment.newInstance(userProfile),
                RegisterAgeFragment.newInstance(userProfile)
            )
            pagerAdapter = MyFragmentPagerAdapter(
                tabsTitles, fragments,
                childFragmentManager
            )
        } else {
            val tabsTitles = arrayOf("", "", "")
            val fragments = arrayOf<Fragment>(
                RegisterGenderFragment.newInstance(userProfile),
                RegisterAgeFragment.newInstance(userProfile),
                RegisterEmailPassFragment.newInstance(userProfile)
            )
            pagerAdapter = MyFragmentPagerAdapter(
                tabsTitles, fragments,
                childFragmentManager
            )
            // A limit of 2 keeps all three pages alive from any position, so the email page and
            // the others keep their views while the user moves between them. The Firebase branch
            // keeps the ViewPager default.
            binding.viewPager.offscreenPageLimit = 2
        }

        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            // Order matters here: the title and dots follow the new current item, then the page's
            // listener is bound before its state is read, and onFragmentSelected runs last.
            override fun onPageSelected(position: Int) {
                updateTitle()
                updateDotsIndicator()
                MyLib.hideKeyboard(mAct)
                val currentFragment = pagerAdapter.getItem(position)
                val item = currentFragment as MasterBaseFragment
                // Rebinding on every selection means the button reacts to callbacks from the page
                // being shown.
                item.setMasterDialogListener(object : MasterBaseFragment.MasterDialogInterface {
                    override fun onReadyToCheck() {
                        binding.btnNext.isEnabled = true}

                    override fun onNotReadyToCheck() {
                        binding.btnNext.isEnabled = false
                    }

                    override fun onAgeSelected() {
                        binding.btnNext.isEnabled = true

                        // The bound check stops auto-advance on the last page, for example in the
                        // Firebase flow where the age page is the last of 2.
                        val nextPos = binding.viewPager.currentItem + 1
                        if (nextPos < pagerAdapter.count) {
                            binding.viewPager.setCurrentItem(nextPos, true)
                        }
                    }
                })
                // The check runs silently with false, unlike the Next click's true, and only
                // decides whether a forward swipe is allowed.
                if (item.isDataCorrect(false)) {
                    binding.viewPager.allowedSwipeDirection = SwipeChangeableViewPager.SwipeDirection.ALL
                } else {
                    // разрешим вперед только если на нынешнем все коррктно
                    binding.viewPager.allowedSwipeDirection = SwipeChangeableViewPager.SwipeDirection.LEFT
                }
                // The button's enabled state follows whether anything is entered, not whether the
                // data is correct. Correctness is checked again on click.
                binding.btnNext.isEnabled = item.isDataEntered()

                if (position == pagerAdapter.count - 1) {
                    setButtonText(BUTTON_REGISTER)
                } else {
                    setButtonText(BUTTON_NEXT)
                }

                // need to hide keyboard

                KeyboardUtils.hideKeyboard(requireActivity())

                item.onFragmentSelected()
            }
        })
    }

    /**
     * Maps the page index to a title. Any index outside 0 to 2 leaves the text unchanged, so the
     * email title only appears in the three-page flow.
     */
    private fun updateTitle() {
        when (binding.viewPager.currentItem) {
            0 -> {
                binding.toolbarTitle.text = getString(R.string.registerCupichat_selectGender_title)
            }
            1 -> {
                binding.toolbarTitle.text = getString(R.string.registerCupichat_selectAge_title)
            }
            2 -> {
                binding.toolbarTitle.text = getString(R.string.registerCupichat_emailPassword_title)
            }
        }
    }

    /**
     * Shows the loading text, then hands gender, age and the application's referrer values to
     * registerAsync. The outcome comes back through one of the three listener callbacks.
     */
    private fun registerByEmail() {
        setButtonText(BUTTON_LOADING)

        // Only genderId 1 counts as male. Any other value, including an unset one, registers as
        // not male.
        val isMale = userProfile.genderId == 1

        userAuth.registerAsync(
            isMale, userProfile.age, CuApplication.get().referrer, CuApplication.get().areferrer,
            object : UserAuth.RegisterListener {
                override fun onSuccess() {
                    // reg is succesfull
                    FbManager.logEvent("register_registerSuccess")

                    // Login data and search parameters are saved before the visibility check, so
                    // they persist even when the fragment is no longer shown.
                    userAuth.saveLoginData()

                    userAuth.searchParams.setByUserProperties(
                        3,
                        userProfile.age,
                        isMale)

                    userAuth.searchParams.writeToPrefs()

                    // A hidden fragment stops here. The account exists, but no auto-login is
                    // tried.
                    if (!isVisible) {
                        return
                    }

                    // Auto-login is chained: the cookies come first, and the device language and
                    // the profile are fetched only if the cookies succeed.
                    var loginSuccess = userAuth.authCookiesSync
                    if (loginSuccess) {
                        setLangByDevice()
                        loginSuccess = userAuth.userProfileSync
                    }
                    if (loginSuccess) {
                        FbManager.logEvent("register_autoLoginSuccess")
                        userAuth.setAgreeWithTerms()
                        // After the account is created, the host is notified only while the
                        // fragment is still added.
                        if (!isAdded) {
                            return
                        }
                        mAuthFragmentCallBack.onLoginAfterRegisterSuccess()
                    } else {
                        FbManager.logEvent("register_autoLoginError")
                        if (!isAdded) {
                            return
                        }
                        mAct.runOnUiThread {
                            setButtonText(BUTTON_REGISTER)
                            // Registration itself succeeded, so the user is told the account was
                            // created and is sent to the login screen.
                            showDialog(DIALOG_REGISTERED)
                            mAuthFragmentCallBack.onGoToLogin()
                        }
                    }
                }

                // The server message is both logged and sent as the failure reason.
                override fun onError(msg: String) {
                    Timber.e(msg)
                    FbManager.logEvent("register_registerError")

                    AnalyticManager.logEvent(EVENT_REGISTRATION_FAILED, "reg_fail_reason" to msg)

                    if (!isAdded) {
                        return
                    }
                    mAct.runOnUiThread {
                        setButtonText(BUTTON_REGISTER)
                        showDialog(DIALOG_ERR_REGISTRATION)
                    }
                }

                // The account is already taken; this is reported with the fixed reason "exist".
                override fun onExist() {
                    FbManager.logEvent("register_registerError_accBusy")

                    AnalyticManager.logEvent(EVENT_REGISTRATION_FAILED, "reg_fail_reason" to "exist")

                    if (!isAdded) {
                        return
                    }
                    mAct.runOnUiThread {
                        setButtonText(BUTTON_REGISTER)
                        showDialog(DIALOG_ERR_USER_EXIST)
                    }
                }
            }
        )
    }

    /**
     * The flow runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is
     * destroyed. Each failed step logs its own reason, restores the Register text and shows the
     * generic error dialog.
     */
    private fun registerByFirebase() {
        setButtonText(BUTTON_LOADING)

        val isMale = userProfile.genderId == 1

        lifecycleScope.launch {
            val fbUser = FirebaseAuthManager.currentFirebaseUser
            if (fbUser == null) {
                AnalyticManager.logEvent(EVENT_REGISTRATION_FAILED, "reg_fail_reason" to "no_firebase_user")
                setButtonText(BUTTON_REGISTER)
                showDialog(DIALOG_ERR_REGISTRATION)
            } else {
                Timber.i("Registration flow. uid=${fbUser.uid}")

                val token = FirebaseAuthManager.getFirebaseIdToken(fbUser)
                if (token == null) {
                    AnalyticManager.logEvent(EVENT_REGISTRATION_FAILED, "reg_fail_reason" to "no_firebase_token")
                    setButtonText(BUTTON_REGISTER)
                    showDialog(DIALOG_ERR_REGISTRATION)
                } else {
                    Timber.i("Registration flow. idtoken received")

                    // The birth date is today's date moved back by the age in years. For example,
                    // an age of 25 gives the same day and month 25 years earlier.
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.YEAR, -userProfile.age)

                    val birthDate = Date(calendar.timeInMillis)

                    val loginTokenResponse =
                        FirebaseAuthManager.registerUserInBackend(token, birthDate, isMale)
                    Timber.i("Registration flow. loginTokenResponse=${loginTokenResponse}")

                    // A missing response, a response without success, and one without a URL all
                    // count as one failure. errorCode is null in the analytics when there is no
                    // response.
                    if (loginTokenResponse == null ||
                        !loginTokenResponse.success ||
                        loginTokenResponse.url == null
                    ) {
                        AnalyticManager.logEvent(EVENT_REGISTRATION_FAILED,
                            mapOf("reg_fail_reason" to "firebase_user_backend",
                            "reg_fail_backend_reason" to loginTokenResponse?.errorCode))
                        setButtonText(BUTTON_REGISTER)
                        showDialog(DIALOG_ERR_REGISTRATION)
                    } else {
                        // Search parameters are stored only after the backend accepted the
                        // registration.
                        userAuth.searchParams.setByUserProperties(
                            3,
                            userProfile.age,
                            isMale)

                        userAuth.searchParams.writeToPrefs()

                        // url was checked for null in the condition above, which is what the !!
                        // relies on.
                        val loginSuccess = FirebaseAuthManager.loginToBackendByUrl(loginTokenResponse.url!!)
                        Timber.i("Registration flow. loginToBackendByUrl, success=${loginSuccess}")
                        // Unlike the email path, a failed login after a successful registration
                        // sends the user to the welcome screen, not to login.
                        if (loginSuccess) {
                            setLangByDevice()
                            mAuthFragmentCallBack.onLoginAfterRegisterSuccess()
                        } else {
                            setButtonText(BUTTON_REGISTER)
                            showDialog(DIALOG_REGISTERED)
                            mAuthFragmentCallBack.onGoToWelcome()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the system locale's three-letter language code to the server and applies it locally
     * only if the server accepted it. Any exception, such as getISO3Language finding no code, is
     * logged as the same error event.
     */
    private fun setLangByDevice() {
        try {
            val locale = Resources.getSystem().configuration.locale
            val setSuccess = userAuth.setLangSync(locale.isO3Language)
            if (setSuccess) {
                FbManager.logEvent("register_setDeviceLangSuccess")
                val application = CuApplication.get()
                application.applyLangIfNecessary(locale.isO3Language)
            } else {
                FbManager.logEvent("register_setDeviceLangError")
            }
        } catch (e: Exception) {
            FbManager.logEvent("register_setDeviceLangError")
        }
    }

    /**
     * Returns true when the back press was consumed by moving one page back. On page 0 it returns
     * false so the caller can handle the back press itself.
     */
    fun goBack(): Boolean {
        if (binding.viewPager.currentItem > 0) {
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
            return true
        }
        return false
    }

    /**
     * Any code other than loading or register, BUTTON_NEXT included, shows Continue.
     */
    private fun setButtonText(type: Int) {
        when (type) {
            BUTTON_LOADING -> binding.btnNext.setText(R.string.title_loadingWait)
            BUTTON_REGISTER -> binding.btnNext.setText(R.string.register_startNow_action)
            else -> binding.btnNext.setText(R.string.action_continue)
        }
    }

    /**
     * No dialog is shown once the fragment is detached or the activity is finishing. An unknown
     * type shows nothing, and each OK button only dismisses its dialog.
     */
    private fun showDialog(type: Int) {
        if (!this.isAdded || mAct == null || mAct.isFinishing) {
            return
        }

        when (type) {
            DIALOG_ERR_USER_EXIST -> MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.register_cantRegister_error)
                .setMessage(R.string.register_userIsExist_error)
                .setPositiveButton(android.R.string.ok) { dialogInterface, which -> }
                .show()
            DIALOG_ERR_REGISTRATION -> MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.error_err)
                .setMessage(R.string.register_cantRegister_error)
                .setPositiveButton(android.R.string.ok) { dialogInterface, which -> }
                .show()
            DIALOG_REGISTERED -> MaterialAlertDialogBuilder(mAct)
                .setTitle(R.string.login_login_action)
                .setMessage(R.string.register_accountIsCreated_msg)
                .setPositiveButton(android.R.string.ok) { dialogInterface, which -> }
                .show()
        }
    }

    /**
     * Set from arguments in onCreateView, and read by the pager setup and the Next click.
     */
    private var useFirebase: Boolean = false

    companion object {

        /**
         * The arguments key for the flow flag; newInstance writes it and onCreateView reads it.
         */
        private const val ARGUMENT_USE_FIREBASE = "useFirebase"

        /**
         * Диалог с ошибкой, что юзер уже существует
         */
        private const val DIALOG_ERR_USER_EXIST = 10

        /**
         * Диалог с ошибкой при регистрации
         */
        private const val DIALOG_ERR_REGISTRATION = 11

        /**
         * The dialog for an account that was created but could not be logged into automatically.
         */
        private const val DIALOG_REGISTERED = 12

        /**
         * Текст для кнопки - вы загружается
         */
        private const val BUTTON_LOADING = 22

        /**
         * Текст для кнопки - вы завершаете регистрацию
         */
        private const val BUTTON_REGISTER = 21

        /**
         * А это попросто продолжить
         */
        private const val BUTTON_NEXT = 20

        // это как бы конструктор
        @JvmStatic
        fun newInstance(useFirebase: Boolean): RegisterMasterFragment {
            // The flag is stored in arguments rather than a field, so it survives fragment
            // recreation and is read again in onCreateView.
            return RegisterMasterFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_USE_FIREBASE to useFirebase
                )
            }
        }
    }
}
