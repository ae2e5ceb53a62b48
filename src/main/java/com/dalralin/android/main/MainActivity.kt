/*
 * Hosts the app's main screen: five tab fragments plus per-user profile and chat fragments share
 * one container, and showSection is the single place that switches between them. Each switch hides
 * the current fragment, adds or shows the target under a string tag, and pushes a back stack entry
 * named by that tag; restoreNavSelection reads that name back to re-sync currentFragment,
 * currentFragmentTag and the bottom navigation check. onCreate has a fixed order: permission gate,
 * view binding, restore of tab fragments by tag after recreation, creation of missing tabs, then
 * the first section picked from intent extras. Session counters drive the section shortcuts and
 * navigation badges, refreshed after every completed switch. Banner state depends on AdManager and
 * the visible fragment, and the refresh runnables are posted in onResume and removed in onPause.
 */
package com.dalralin.android.main

import R.AdManager
import adparams.AdPlacementParam
import app.ads2.Analytics
import android.animation.ValueAnimator
import android.app.NotificationManager
import android.content.Intent
import app.di.ReviewPrefs
import com.google.android.play.core.review.ReviewManagerFactory
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.AnalyticsManager
import app.callbacks.CallbackHub
import app.chat.ChatActionDispatcher
import app.chat.ChatManager
import app.chat.ChatFragment as ChatScreen
import app.chat.ChatsFragment
import com.dalralin.android.bonus.BonusClaimTask
import ad.support.EventRouter
import com.google.android.gms.tasks.Task
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.bonus.BonusItem as Bonus
import com.dalralin.android.bonus.BonusManager
import com.dalralin.android.profile.ProfileFragment
import com.dalralin.android.profile.terms.TermsActivity
import com.dalralin.android.purchase.PurchaseActivity
import com.dalralin.android.view.HoleyRecyclerView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import app.chat.model.ConversationState
import app.di.AppConfig
import app.di.AppOpenAdGate
import app.di.BaseFragment
import app.di.InteractionAdapter
import app.di.NavigationCallbacks
import app.di.SessionStore
import app.counters.CounterPref
import core.UpdatePreferences
import dagger.hilt.android.AndroidEntryPoint
import data.observeEvents
import app.debug.DebugHelper
import app.photos.AdLoaderState
import app.photos.ProfilePhotosFragment
import app.main.BottomNavListener
import app.main.ColorFadeListener
import app.main.InAppUpdateListener
import home.MainActivityCallback
import app.main.MainActivityRunnable
import home.MainViewModel
import home.SectionClickListener
import brivofen.DefaultBrivoFenFragment
import app.brivofen.BrivoFenFragment
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import layout.GlobalLayoutListener
import app.auth.ui.BackStackListener
import app.log.Logger2
import app.notice.NoticePagerFragment as NoticeFragment
import app.valvabex.MultiCallbackHandler
import reward.CheckerEmailConfirmedRewardMediator
import app.search.SearchResultsFragment
import services.AppServices
import startup.StartupHelper
import timber.log.Timber
import app.dispatch3.Observable

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), MaxAdRevenueListener {

    /**
     * Its events and its state's isAiActive flag are collected at the end of onCreate; the flag is
     * copied to the notifications adapter.
     */
    private val viewModel by viewModels<MainViewModel>()

    /**
     * The one manager for all section transactions and for the back stack reads in
     * restoreNavSelection.
     */
    private val fragmentManager: FragmentManager = supportFragmentManager
    /**
     * Created on first use; its preferences hold "updateCancellingTime", read by onCreate's update
     * gate and written when the update dialog is cancelled.
     */
    private val updatePreferences by lazy { UpdatePreferences(AnalyticsManager.appContext()) }

    /**
     * These views are bound in onCreate. If onCreate returned early on failed permissions they
     * stay unset, which is why onPause checks bannerContainer.isInitialized.
     */
    lateinit var fragmentContainer: FrameLayout
    private lateinit var notificationsList: HoleyRecyclerView
    private lateinit var bottomNav: BottomNavigationView
    private lateinit var likedSection: LinearLayout
    private lateinit var visitorsSection: LinearLayout
    private lateinit var matchedSection: LinearLayout
    lateinit var likedLabel: TextView
    lateinit var visitorsLabel: TextView
    lateinit var matchedLabel: TextView
    private lateinit var bannerContainer: FrameLayout

    /**
     * Access-ordered LinkedHashMap (third argument true): each put or get moves its key to the
     * end. showSection stores, per tag, the back stack count just before its entry is added, which
     * is that entry's index. Example: with two entries on the stack, showing tag "3" stores 2.
     */
    val stackPositionsMap = LinkedHashMap<String, Int>(16, 0.75f, true)
    /**
     * Filled once, by restoreNavSelection, with the navigation's selected id the first time it
     * checks a tab item.
     */
    var lastCheckedItemId = -1
    var lastActionTime: Long = 0
    /**
     * Registered with ChatManager for event codes 2 and 64 only between onStart and onStop.
     */
    private val lifecycleListener = ChatActionDispatcher(this, 2)
    /**
     * Cancelled and cleared in onPause so a toast does not outlive the visible screen.
     */
    var currentToast: Toast? = null

    /**
     * The fragment showSection last shown and its tag; equal tags mean a reselection rather than a
     * transaction.
     */
    var currentFragment: BaseFragment? = null
    var currentFragmentTag: String? = null

    /**
     * One instance per tab, reused for the activity's life. After recreation they are looked up by
     * tag; otherwise they are created in onCreate but only added to the container the first time
     * showSection selects them. Identity comparisons against these fields map fragments to menu
     * items.
     */
    var feedFragment: BaseFragment? = null
    var likesFragment: SearchResultsFragment? = null
    var visitorsFragment: BrivoFenFragment? = null
    var matchesFragment: NoticeFragment? = null
    var profileFragment: ChatsFragment? = null
    // Set by CallbackHub.addMissingFragments, which adds the missing tabs once.
    var tabsPreloaded = false
    /**
     * refreshRunnable is posted at once on every resume; both handler and runnable stay null when
     * onCreate returned early.
     */
    var refreshHandler: Handler? = null
    var refreshRunnable: MainActivityRunnable? = null
    /**
     * Created once and reused; it runs only while there are unread messages.
     */
    private var colorAnimator: ValueAnimator? = null
    private val startupHelper by lazy { StartupHelper(this) }
    var navBadge: BadgeDrawable? = null
    /**
     * Posted 10 seconds after each resume and removed on pause.
     */
    var bannerHandler: Handler? = null
    var bannerRefreshRunnable: MainActivityRunnable? = null
    var notificationsAdapter: InteractionAdapter? = null
    /**
     * Holds whether the navigation items were last made checkable; setNavCheckable reads and
     * writes it.
     */
    private var isBottomNavVisible = true
    fun setNavCheckable(checkable: Boolean): Unit {
        // Returns when the items already have the requested state, so the loop runs only on a
        // change.
        if (isBottomNavVisible == checkable || !isBottomNavVisible && !checkable) return
        for (i in 0 until bottomNav.menu.size()) bottomNav.menu.getItem(i).isCheckable = checkable
        isBottomNavVisible = checkable
    }

    /**
     * Re-syncs the activity with the back stack top. Since showSection names each entry by its
     * fragment tag, the entry name finds the fragment. An empty stack leaves everything unchanged.
     */
    fun restoreNavSelection() {
        if (fragmentManager.backStackEntryCount == 0) return

        currentFragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1).name
        currentFragment = fragmentManager.findFragmentByTag(currentFragmentTag) as BaseFragment?

        var menuItemId = -1
        if (currentFragment != null) {
            currentFragment!!.onVisible()
            (currentFragment as NavigationCallbacks).onItemSelected(CallbackHub(this@MainActivity))
            // The when subject is compared with each tab field by equals. Profile and chat
            // fragments match none of them, so menuItemId stays -1 and the items become
            // non-checkable.
            when (currentFragment) {
                feedFragment -> menuItemId = R.id.nav_feed
                likesFragment -> menuItemId = R.id.nav_likes
                visitorsFragment -> menuItemId = R.id.nav_visitors
                matchesFragment -> menuItemId = R.id.nav_matched
                profileFragment -> menuItemId = R.id.nav_profile
            }
        }

        // Searches the menu by id for its index; an id missing from the menu leaves nothing
        // checked.
        if (menuItemId != -1) {
            setNavCheckable(true)
            var menuItemIndex = -1
            for (i in 0 until bottomNav.menu.size()) {
                if (bottomNav.menu.getItem(i).itemId == menuItemId) {
                    menuItemIndex = i
                    break
                }
            }
            if (menuItemIndex != -1) {
                bottomNav.menu.getItem(menuItemIndex).isChecked = true
                if (lastCheckedItemId == -1) lastCheckedItemId = bottomNav.selectedItemId
            }
        } else {
            setNavCheckable(false)
        }
    }
    private var shouldRefreshSection = false
    /**
     * Set elsewhere and consumed by showSection on the next switch to its section. The flag is
     * cleared even when the fragment's own condition does not trigger onStartAction.
     */
    var shouldRefreshMatches = false
    var shouldRefreshLikes = false
    private var updateChecker: InAppUpdateListener? = null
    /**
     * Read from AppConfig in onCreate; picks in updateBanner between AdManager.showBanner and
     * tearing down the adapter's banner view.
     */
    private var useCustomBanner = false
    /** Told by the application's activity tracker when this screen comes to the foreground. */
    private val appOpenAdGate by viewModels<AppOpenAdGate>()
    // Each return to the screen counts as a user action and asks the app-open gate for its ad.
    private val trackerListener: (Boolean) -> Unit = { foreground ->
        if (foreground) {
            app.registerUserAction()
            lifecycleScope.launch { appOpenAdGate.shouldShowAppOpenAd() }
        }
    }

    /**
     * Reset and observed in onCreate; startChecking runs on every resume.
     */
    @Inject
    lateinit var checkerEmailConfirmedRewardMediator: CheckerEmailConfirmedRewardMediator

    @Inject
    lateinit var appServices: AppServices

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A failed check returns before setContentView, so no view or handler is set up. onResume
        // repeats the check before it touches them.
        if (!checkPermissions()) return
        setContentView(R.layout.activity_main)
        initViews()
        // A missing key reads as false, so the terms screen opens on top until agreement is
        // stored. overridePendingTransition(0, 0) removes the animation, and setup below continues
        // underneath.
        val needShowTerms =
            !SessionStore.getInstance().getUserPreferences().getBoolean("PREF_AGREE_WITH_TERMS", false)
        if (needShowTerms) {
            startActivity(Intent(this, TermsActivity::class.java))
            overridePendingTransition(0, 0)
        }
        val initialScreen = AppConfig.initialScreen
        // Default section: visitor gallery (3) when initialScreen is 1, else liked (2), and a
        // "sectionId" extra overrides either. Example: initialScreen 0 and no extra gives section
        // 2.
        val isMembersActive = initialScreen == 1
        val defaultSectionId = if (isMembersActive) SECTION_VISITOR_GALLERY else SECTION_RELATIONS_LIKED
        val sectionId = intent.getIntExtra("sectionId", defaultSectionId)
        val transferredPublicId = intent.getStringExtra("publicId")
        val placement = intent.getStringExtra("luckyPlacementName")
        val cuApplication = app
        // The extra is removed so later reads of this intent no longer find it. isGirls is true
        // only when frontParams exists and its flag is true; the placement's ad is shown only
        // otherwise.
        if (placement != null) {
            intent.removeExtra("luckyPlacementName")
            val frontParams = cuApplication.frontParams
            val isGirls = if (frontParams != null) frontParams.isGirls == true else false
            if (!isGirls) showBonusPlacement(placement)
        }
        // Read now and acted on later: value 1 opens the purchase screen after the first section
        // is shown.
        val forwardTo = intent.getIntExtra("forwardTo", -1)
        // The flag is cleared from the intent, then the claim runs on a new thread off the main
        // thread.
        if (intent.getBooleanExtra("needBonus", false)) {
            intent.removeExtra("needBonus")
            val manager = BonusManager.getInstance()
            val bonus = Bonus(512, 20, R.drawable.ic_caps_best_week, R.string.caps_best_week)
            bonus.flags = 8
            Thread(BonusClaimTask(manager, false, bonus)).start()
        }
        fragmentContainer = findViewById<View>(R.id.main_fragmentContainer) as FrameLayout
        notificationsList = findViewById(R.id.main_notificationsList)
        bottomNav = findViewById(R.id.main_toolbar)
        likedSection = findViewById(R.id.main_notificationFrameLike)
        visitorsSection = findViewById(R.id.main_notificationFrameVisitor)
        matchedSection = findViewById(R.id.main_notificationFrameMatching)
        likedLabel = findViewById(R.id.main_likesCounter)
        visitorsLabel = findViewById(R.id.main_visitorsCounter)
        matchedLabel = findViewById(R.id.main_matchingCounter)
        val flBanner = findViewById<FrameLayout?>(R.id.banner)
        val flBannerMax = findViewById<FrameLayout?>(R.id.banner_max)
        // bannerPlace 1 uses R.id.banner and hides banner_max; any other value uses banner_max and
        // hides banner. The chosen container must exist in the layout (!!).
        if (AppConfig.bannerPlace == 1) {
            bannerContainer = flBanner!!
            if (flBannerMax != null) flBannerMax.visibility = View.GONE
        } else {
            bannerContainer = flBannerMax!!
            flBanner?.visibility = View.GONE
        }
        // Shortcut clicks pass index 0, 1 and 2 for liked, visitors and matched.
        fragmentManager.addOnBackStackChangedListener(BackStackListener(this, 1))
        bottomNav.setOnNavigationItemSelectedListener(BottomNavListener(this))
        likedSection.setOnClickListener(SectionClickListener(this, 0))
        visitorsSection.setOnClickListener(SectionClickListener(this, 1))
        matchedSection.setOnClickListener(SectionClickListener(this, 2))
        ViewCompat.setOnApplyWindowInsetsListener(bottomNav, Observable(15))
        // After recreation, FragmentManager has already restored the fragments. The lookups use
        // the same tags showSection used, so the fields point at the restored instances, not new
        // duplicates. restoreNavSelection then sets currentFragment, which makes the first-section
        // call below skip.
        if (savedInstanceState != null) {
            feedFragment = fragmentManager.findFragmentByTag(SECTION_TAG_FEED) as BaseFragment?
            likesFragment = fragmentManager.findFragmentByTag(SECTION_TAG_LIKED) as SearchResultsFragment?
            visitorsFragment = fragmentManager.findFragmentByTag(SECTION_TAG_VISITORS) as BrivoFenFragment?
            matchesFragment = fragmentManager.findFragmentByTag(SECTION_TAG_NOTICE) as NoticeFragment?
            profileFragment = fragmentManager.findFragmentByTag(SECTION_TAG_PROFILE) as ChatsFragment?
            restoreNavSelection()
        }
        ChatManager.getInstance().initialize()
        // Only tabs not restored get a fresh instance.
        if (feedFragment == null) feedFragment = AdLoaderState()
        if (likesFragment == null) likesFragment = SearchResultsFragment()
        if (visitorsFragment == null) visitorsFragment = DefaultBrivoFenFragment()
        if (matchesFragment == null) matchesFragment = NoticeFragment()
        if (profileFragment == null) profileFragment = ChatsFragment()
        // -1 means no first-authorization time is stored yet. It is set only once, both in memory
        // and in preferences.
        if (cuApplication.getStoredFirstAuthTime() == -1L) {
            cuApplication.firstAuthTime = System.currentTimeMillis()
            val prefsEditor = cuApplication.getAppPreferences().edit()
            prefsEditor.putLong("firstAuthTime", cuApplication.firstAuthTime)
            prefsEditor.apply()
        }
        Handler(Looper.getMainLooper()).postDelayed(MainActivityRunnable(this, 0), 1000)
        val notificationManager = AnalyticsManager.appContext()
            .getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        if (notificationManager != null) {
            // Removes any of this app's notifications with ids 1 to 4 when the main screen opens.
            notificationManager.cancel(1)
            notificationManager.cancel(2)
            notificationManager.cancel(3)
            notificationManager.cancel(4)
        }
        val updateContext = updatePreferences.context
        // Version code of the installed package; -1 when the package lookup fails, which skips the
        // update prompt.
        val lastVersionCode = try {
            updateContext.packageManager.getPackageInfo(updateContext.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Logger2.log(e)
            -1
        }
        // The prompt is considered only when the installed code is below
        // AppConfig.actualVersionCode. Example: the default -1 for never-cancelled makes the
        // difference huge, so the check is posted after 1 s. A cancel 2 hours ago with a 24-hour
        // duration posts nothing.
        if (lastVersionCode > 0 && lastVersionCode < AppConfig.actualVersionCode) {
            // Повторно предлагаем обновление только после паузы после отказа
            val disturbUpdateDuration = AppConfig.notDisturbUpdateDuration
            val lastFailedTime = updatePreferences.context.preferences.getLong("updateCancellingTime", -1L)
            if (System.currentTimeMillis() - lastFailedTime > disturbUpdateDuration) Handler(Looper.getMainLooper()).postDelayed(MainActivityRunnable(this, 4), 1000)
        }
        notificationsList.setOutsideTouchView(fragmentContainer)
        // Vertical scrolling of the notifications list is disabled.
        val layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically() = false
        }

        // Берём позицию с конца
        layoutManager.stackFromEnd = true
        notificationsList.layoutManager = layoutManager
        // Handler() binds to the looper of this thread, the main thread in onCreate. aiEnabled
        // starts false until the view model's state is collected below.
        val adapter = InteractionAdapter()
        adapter.items = ArrayList()
        adapter.handler = Handler()
        adapter.aiEnabled = false
        notificationsAdapter = adapter
        adapter.listener = MultiCallbackHandler(this, 20)
        notificationsList.adapter = adapter
        refreshHandler = Handler(Looper.getMainLooper())
        refreshRunnable = MainActivityRunnable(this, 2)
        bannerHandler = Handler(Looper.getMainLooper())
        bannerRefreshRunnable = MainActivityRunnable(this, 1)
        // A "publicId" extra becomes a ConversationState. Only the chat sections read the
        // argument; the tab sections ignore it.
        val transferredConversation: ConversationState?
        if (transferredPublicId != null) {
            transferredConversation = ConversationState()
            transferredConversation.publicId = transferredPublicId
        } else {
            transferredConversation = null
        }
        // Skipped when restoreNavSelection already restored a current fragment.
        if (currentFragment == null) showSection(sectionId, transferredConversation)
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        // Width in pixels; a screen narrower than the configured maximum turns image reduction on.
        // The result goes to a static field, an analytics event and preferences.
        val isReduceImages = size.x < AppConfig.maxScreenWidthForImagesReducing
        CuApplication.isReduceImages = isReduceImages
        if (isReduceImages) Analytics.logEvent(null, "general_reduceImagesDetected")
        cuApplication.getAppPreferences().edit().putBoolean("isReduceImages", CuApplication.isReduceImages).apply()
        if (forwardTo == 1)
            startActivityForResult(
                Intent(this, PurchaseActivity::class.java),
                BOOSTERS_PURCHASE_REQUEST_CODE
            )
        Handler(Looper.getMainLooper()).postDelayed(MainActivityRunnable(this, 5), 1000)
        useCustomBanner = AppConfig.bannerDefaultAd.isEnabled
        AdManager.bannerListener = BottomNavListener(this)
        val contentView = findViewById<View>(android.R.id.content)!!
        val decor = contentView.rootView
        decor.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(decor, Observable(22)))
        val flDebugButton = findViewById<View>(R.id.main_llDebug_01)!!
        DebugHelper.setupDebugButton(this, flDebugButton)
        cuApplication.getActivityTracker().attach(this, trackerListener)
        if (!cuApplication.initialized) cuApplication.initialize(this)
        startupHelper.start(true)
        lifecycleScope.launch {
            updateSectionBadges()
        }
        // Reset before observation starts, so the mediator starts from false on each creation.
        checkerEmailConfirmedRewardMediator.notified = false
        lifecycleScope.launch {
            checkerEmailConfirmedRewardMediator.observe(this@MainActivity)
        }
        // Bound to this activity's lifecycle, so the back callback is active only while the
        // activity is at least started.
        onBackPressedDispatcher.addCallback(this, onBackPressed = MainActivityCallback(this, 0))
        viewModel.events.observeEvents(this, MainActivityCallback(this, 1))
        val aiActiveFlow = viewModel.state.map { it.isAiActive }
        lifecycleScope.launch {
            aiActiveFlow.collect { notificationsAdapter?.aiEnabled = it }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up button behaves like back.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        if (id == R.id.action_debug) {
            // runCatching drops any exception from opening the debug menu, and the item counts as
            // handled either way.
            runCatching {
                if (item.actionView != null) DebugHelper.showDebugMenu(this, item.actionView!!)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Purchase results need RESULT_OK, one of the two purchase codes and data. bonus_type 8, 16,
     * 32 and 64 open the feed with their toast, 128 opens the liked section, and other values do
     * nothing. Example: 32 shows the feed with the best-day text. Only RC_UPDATE results reach the
     * else branch, where a cancel stores the time that onCreate's update gate checks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK && (requestCode == BOOSTERS_PURCHASE_REQUEST_CODE || requestCode == BUY_SMILE_REQUEST_CODE) && intent != null) {
            val purchasedKey = intent.getIntExtra("bonus_type", -1)
            when (purchasedKey) {
                8, 16 -> {
                    showSection(SECTION_FEED, null)
                    Toast.makeText(this, R.string.purchase_success_best_week, Toast.LENGTH_LONG).show()
                }
                32 -> {
                    showSection(SECTION_FEED, null)
                    Toast.makeText(this, R.string.purchase_success_best_day, Toast.LENGTH_LONG).show()
                }
                64 -> {
                    showSection(SECTION_FEED, null)
                    Toast.makeText(this, R.string.purchase_success_all_day, Toast.LENGTH_LONG).show()
                }
                128 -> {
                    showSection(SECTION_RELATIONS_LIKED, null)
                    Toast.makeText(this, R.string.booster_visitor_description, Toast.LENGTH_LONG).show()
                }
                else -> { }
            }
        } else if (requestCode == RC_UPDATE) {
            if (resultCode == RESULT_CANCELED) {
                Analytics.logEvent(null, "update_dialog_cancelled")
                val editor = updatePreferences.context.preferences.edit()
                editor.putLong("updateCancellingTime", System.currentTimeMillis())
                editor.apply()
            } else if (resultCode == RESULT_OK) {
                Analytics.logEvent(null, "update_yes_clicked")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (currentToast != null) {
            currentToast!!.cancel()
            currentToast = null
        }
        // When onCreate returned early the handlers are null, and Kotlin's safe call then skips
        // the !! in the argument too.
        refreshHandler?.removeCallbacks(refreshRunnable!!)
        bannerHandler?.removeCallbacks(bannerRefreshRunnable!!)
        // Guarded because a permission failure in onCreate leaves bannerContainer unset.
        if (::bannerContainer.isInitialized && bannerContainer.visibility == View.VISIBLE) AdManager.setBannerAutoRefresh(false)
    }

    override fun onResume() {
        super.onResume()
        checkNetwork()
        if (!checkPermissions()) return
        // Refresh runs at once, the banner runnable after 10 seconds; onPause removes both.
        refreshHandler!!.post(refreshRunnable!!)
        bannerHandler!!.postDelayed(bannerRefreshRunnable!!, 10000)
        updateBanner()
        if (bannerContainer.visibility == View.VISIBLE) AdManager.setBannerAutoRefresh(true)
        checkerEmailConfirmedRewardMediator.startChecking()
    }

    override fun onStart() {
        super.onStart()
        // Added here and removed in onStop with the same codes 2 and 64, so the dispatcher is
        // registered only while the activity is started.
        ChatManager.getInstance().addListener(lifecycleListener, 2)
        ChatManager.getInstance().addListener(lifecycleListener, 64)
    }

    override fun onStop() {
        super.onStop()
        ChatManager.getInstance().removeListener(lifecycleListener, 2)
        ChatManager.getInstance().removeListener(lifecycleListener, 64)
    }

    override fun onAdRevenuePaid(p0: MaxAd) {
        Timber.d("onAdRevenuePaid p0=$p0")
    }

    /** Shows the interstitial of [placement] when it is enabled; true when one was shown. */
    fun showInter(placement: AdPlacementParam): Boolean = showInterstitial(placement)

    /** The interstitial of a lucky placement, shown on arrival from log-in. */
    fun showBonusPlacement(placement: String) {
        showInterByName(placement)
    }

    /** Play's in-app review; the attempt time is kept so that it is asked once. */
    fun requestReview(placement: String, force: Boolean) {
        // The attempt time is saved in memory and in preferences before Play is asked, so it is
        // recorded even when the request fails.
        val reviewPrefs = ReviewPrefs.getInstance()
        reviewPrefs.inAppReviewAttemptTime = System.currentTimeMillis()
        reviewPrefs.prefs.edit().putLong("inAppReviewAttemptTime", reviewPrefs.inAppReviewAttemptTime).apply()
        val manager = ReviewManagerFactory.create(this)
        // EventRouter logs the request's outcome for the placement and launches Play's flow when
        // the request succeeded.
        @Suppress("UNCHECKED_CAST")
        (manager.requestReviewFlow() as Task<Any?>).addOnCompleteListener(EventRouter(placement, manager, this, 1))
    }

    /**
     * A section's own back (the chat's goBack) tells the activity that it is being left; the back
     * handler (home.MainActivityCallback) then returns to the previous section itself.
     */
    fun onNavigateBack(from: String, animate: Boolean) {
    }

    /** Too few coins for a message in the bonuses-only mode: coins for watching an ad, with the chat partner's photo. */
    fun offerBonuses(publicId: String) {
        // The partner photo is passed only when the current fragment is a chat screen whose
        // chatInfo id equals publicId. Any other screen or a different id passes null.
        showWatchAdForCoinsDialog((currentFragment as? ChatScreen)?.chatInfo?.takeIf { it.id == publicId }?.avatar)
    }

    fun checkForUpdate() {
        val appUpdateManager = AppUpdateManagerFactory.create(this@MainActivity)

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Play's immediate flow starts only when an update is available and the immediate type is
        // allowed. Its result returns to onActivityResult under RC_UPDATE.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this@MainActivity,
                    RC_UPDATE
                )
            }
        }
    }

    /**
     * Synchronized on the activity, so calls run one at a time. The lock is reentrant, so a nested
     * call from a fragment callback does not block. It works in two phases: map the id to a tag,
     * fragment and optional view state, then run a transaction unless that tag is already current.
     * Ids outside the constants and chat sections without an argument return with nothing changed.
     */
    @Synchronized
    fun showSection(id: Int, argument: ConversationState?) {
        // Tag for the section. Tabs use "1" to "5". A chat profile page uses the raw publicId and
        // a chat uses "sec_int_" plus it; for publicId "abc" these are "abc" and "sec_int_abc",
        // two separate fragments.
        val toString: String
        var viewState = -1
        var fragment: BaseFragment? = null
        var addAction = false
        when (id) {
            SECTION_FEED -> {
                toString = SECTION_TAG_FEED
                fragment = feedFragment
            }
            SECTION_RELATIONS_LIKED -> {
                toString = SECTION_TAG_LIKED
                fragment = likesFragment
                if (shouldRefreshLikes) {
                    shouldRefreshLikes = false
                    if (likesFragment!!.firstResultsShown) addAction = true
                }
            }
            SECTION_VISITOR_GALLERY -> {
                toString = SECTION_TAG_VISITORS
                fragment = visitorsFragment
                if (shouldRefreshMatches) {
                    shouldRefreshMatches = false
                    if (visitorsFragment!!.voteInProgress) addAction = true
                }
            }
            SECTION_RELATIONS_NOTICE -> {
                toString = SECTION_TAG_NOTICE
                fragment = matchesFragment
            }
            SECTION_PROFILE -> {
                toString = SECTION_TAG_PROFILE
                fragment = profileFragment
            }
            SECTION_CHAT -> {
                if (argument == null) return
                toString = argument.publicId
            }
            SECTION_RELATIONS_SENT -> {
                // Sent, received and matches share the notice fragment and tag and differ only by
                // view state 2, 8 and 16. When the notice fragment is already current, the
                // transaction is skipped but the new state is still applied below.
                toString = SECTION_TAG_NOTICE
                fragment = matchesFragment
                viewState = 2
            }
            SECTION_RELATIONS_RECEIVED -> {
                toString = SECTION_TAG_NOTICE
                fragment = matchesFragment
                viewState = 8
            }
            SECTION_RELATIONS_MATCHES -> {
                toString = SECTION_TAG_NOTICE
                fragment = matchesFragment
                viewState = 16
            }
            SECTION_INTERLOCUTOR_CHAT -> {
                if (argument == null) return
                toString = "sec_int_${argument.publicId}"
            }
            // Shares the feed tag and fragment; view state 2 asks for details instead of a plain
            // reselection.
            SECTION_FEED_DETAILS -> {
                toString = SECTION_TAG_FEED
                fragment = feedFragment
                viewState = 2
            }
            else -> {
                return
            }
        }
        // Same section only when something is shown and its tag equals the target.
        val isSameSection = currentFragment != null && currentFragmentTag == toString
        if (!isSameSection) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            val oldFragment: BaseFragment? = currentFragment
            // Hidden, not removed, so the old fragment keeps its state and can be shown again.
            if (oldFragment != null) fragmentTransaction.hide(oldFragment)
            when (id) {
                SECTION_CHAT -> {
                    // A profile page for this user is reused when its tag exists. Its chat
                    // callback is set on every show, so it always opens the chat for the same
                    // argument.
                    val fragmentByTag = fragmentManager.findFragmentByTag(toString)
                    if (fragmentByTag == null) {
                        fragment = ProfilePhotosFragment.newInstance(argument)
                        fragmentTransaction.add(R.id.main_fragmentContainer, fragment, toString)
                    } else {
                        fragment = fragmentByTag as ProfilePhotosFragment
                        fragmentTransaction.show(fragment)
                    }
                    // The page's Chat opens this user's chat, or shows again the chat that opened the page.
                    fragment.setCloudChatUserInfo { showSection(SECTION_INTERLOCUTOR_CHAT, argument) }
                }
                SECTION_INTERLOCUTOR_CHAT -> {
                    val fragmentByTag = fragmentManager.findFragmentByTag(toString)
                    if (fragmentByTag == null) {
                        // Not null here: the mapping phase returned when argument was null.
                        fragment = ChatScreen.newInstance(argument!!)
                        fragmentTransaction.add(R.id.main_fragmentContainer, fragment, toString)
                    } else {
                        fragment = fragmentByTag as ChatScreen
                        fragmentTransaction.show(fragment)
                    }
                }
                else -> {
                    // A tab fragment is added on first use and only shown afterwards.
                    val fragmentByTag = fragmentManager.findFragmentByTag(toString)
                    if (fragmentByTag == null) {
                        fragmentTransaction.add(R.id.main_fragmentContainer, fragment!!, toString)
                    } else {
                        fragmentTransaction.show(fragment!!)
                    }
                }
            }
            // Must run before addToBackStack, so the stored count is the index the new entry will
            // take.
            stackPositionsMap[toString] = fragmentManager.backStackEntryCount
            // The entry name is the tag, which restoreNavSelection later uses to find the
            // fragment.
            fragmentTransaction.addToBackStack(toString)
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            // commit only schedules the transaction, so a newly added fragment has no view yet
            // when the view-state code below runs.
            fragmentTransaction.commit()
            val old = currentFragment
            // Called on the previous fragment only when a different fragment replaces it.
            if (old != null && old !== fragment) old.onReady()
            currentFragment = fragment
            currentFragmentTag = toString
        }
        // A view state takes priority over reselection. The feed fragment may be a ProfileFragment
        // or an AdLoaderState (the type created in onCreate). Without a view the state is stored
        // in loadState or pendingState; otherwise it is applied now. Example: SECTION_FEED_DETAILS
        // on a created AdLoaderState gives state 2, which calls openDetails.
        if (fragment === matchesFragment && viewState != -1) {
            matchesFragment!!.setControlsVisible(viewState)
        } else if (fragment === feedFragment && viewState != -1) {
            val feed = feedFragment
            if (feed is ProfileFragment) {
                if (feed.view == null) feed.loadState = viewState
                else {
                    if (viewState == 1) feed.openDetails()
                    else if (viewState == 2) feed.openFullProfile()
                }
            } else if (feed is AdLoaderState) {
                if (feed.view == null) feed.pendingState = viewState
                else {
                    if (viewState == 1) feed.openFullscreenPhoto()
                    else if (viewState == 2) feed.openDetails()
                }
            }
        } else if (isSameSection) {
            // Reached only for a repeated tap on the current section with no view state.
            currentFragment!!.onReselected()
        }
        // The target fragment must implement NavigationCallbacks whenever a refresh flag set
        // addAction.
        if (addAction) (fragment as NavigationCallbacks).onStartAction()

        // Runs after every completed call; the early returns above skip it.
        updateSectionBadges()
    }

    /**
     * The three shortcuts are hidden first and shown only with a positive count, and never while
     * profileFragment is current. Example: liked 3, visitors 0 and matched 2 show liked and
     * matched, and nav_matched gets badge 5.
     */
    fun updateSectionBadges() {
        val counters = SessionStore.getInstance().getCounters()
        val liked = counters.likedCounter as CounterPref
        val visitors = counters.visitorsCounter as CounterPref
        val matched = counters.likedYouMatchedCounter as CounterPref
        val unread = counters.msgCounter as CounterPref
        likedSection.visibility = View.GONE
        visitorsSection.visibility = View.GONE
        matchedSection.visibility = View.GONE
        if (currentFragment !== profileFragment) {
            if (liked.count > 0) {
                likedSection.visibility = View.VISIBLE
                likedLabel.text = "${liked.count}"
            }
            if (visitors.count > 0) {
                visitorsSection.visibility = View.VISIBLE
                visitorsLabel.text = "${visitors.count}"
            }
            if (matched.count > 0) {
                matchedSection.visibility = View.VISIBLE
                matchedLabel.text = "${matched.count}"
            }
        }
        likedSection.post(MainActivityRunnable(this, 3))
        // Показываем бейджики в меню
        val color = resources.getColor(R.color.colorAccent)
        // The matched-tab badge sums the same three counters; zero removes the badge.
        val matchesCount = liked.count + matched.count + visitors.count
        if (matchesCount > 0) bottomNav.getOrCreateBadge(R.id.nav_matched).apply {
            backgroundColor = color
            number = matchesCount
        } else bottomNav.removeBadge(R.id.nav_matched)
        val profileCount = unread.count
        if (profileCount > 0) {
            navBadge = bottomNav.getOrCreateBadge(R.id.nav_profile).apply {
                backgroundColor = color
                number = profileCount
            }
            if (colorAnimator == null) {
                // Five values split the 3000 ms into four 750 ms steps: full value for 2250 ms,
                // then a fall to 0 over the last 750 ms, repeating. Each value goes to
                // ColorFadeListener with the accent color.
                colorAnimator = ValueAnimator.ofInt(0xFF, 0xFF, 0xFF, 0xFF, 0x00).apply {
                    duration = 3000
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener(ColorFadeListener(this@MainActivity, color))
                }
            }
            if (!colorAnimator!!.isRunning) colorAnimator!!.start()
        }
        else {
            // Ends the fade and removes the profile badge when there are no unread messages; end
            // is skipped if no animator was ever created.
            colorAnimator?.end()
            bottomNav.removeBadge(R.id.nav_profile)
        }
    }

    override fun setBottomNavVisible(visible: Boolean) {
        // GONE also removes the navigation's space from the layout.
        bottomNav.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Three outcomes. When ads are not allowed, the adapter's banner view is destroyed and the
     * container emptied and collapsed, with its visibility unchanged. Over screens other than
     * search results, chats list and chat, the container is shown with auto-refresh, and the
     * custom banner is loaded or the adapter's banner torn down.
     */
    override fun updateBanner() {
        if (!AdManager.isAllowed()) {
            bannerContainer.minimumHeight = 0
            val group: ViewGroup = bannerContainer
            val adManager = AdManager.getAdapter()
            if (adManager != null) {
                val adView = adManager.bannerView
                if (adView != null) {
                    adView.destroy()
                    adManager.bannerView = null
                }
                group.removeAllViews()
            }
            return
        }

        val visibleFragment = app.visibleFragment
        if (visibleFragment !is SearchResultsFragment && visibleFragment !is ChatsFragment && visibleFragment !is ChatScreen) {
            bannerContainer.visibility = View.VISIBLE
            AdManager.setBannerAutoRefresh(true)
            if (useCustomBanner) {
                AdManager.showBanner(this, bannerContainer, AppConfig.bannerDefaultAd.name)
            } else {
                val group: ViewGroup = bannerContainer
                val adManager = AdManager.getAdapter()
                if (adManager != null) {
                    val adView = adManager.bannerView
                    if (adView != null) {
                        adView.destroy()
                        adManager.bannerView = null
                    }
                    group.removeAllViews()
                }
            }
            return
        }
        // Over those three screens the banner is hidden with INVISIBLE, which keeps its space,
        // unlike GONE, and its refresh stops.
        bannerContainer.visibility = View.INVISIBLE
        AdManager.setBannerAutoRefresh(false)
    }

    /**
     * Section ids 1 to 11 are the values showSection accepts; tags "1" to "5" name the tab
     * fragments and their back stack entries. The three request codes tell results apart in
     * onActivityResult.
     */
    companion object {
        const val SECTION_FEED = 1
        const val SECTION_RELATIONS_LIKED = 2
        const val SECTION_VISITOR_GALLERY = 3
        const val SECTION_RELATIONS_NOTICE = 4
        const val SECTION_PROFILE = 5
        private const val SECTION_CHAT = 6
        private const val SECTION_RELATIONS_SENT = 7
        private const val SECTION_RELATIONS_RECEIVED = 8
        private const val SECTION_RELATIONS_MATCHES = 9
        private const val SECTION_INTERLOCUTOR_CHAT = 10
        private const val SECTION_FEED_DETAILS = 11

        private const val SECTION_TAG_FEED = "1"
        private const val SECTION_TAG_LIKED = "2"
        private const val SECTION_TAG_VISITORS = "3"
        private const val SECTION_TAG_NOTICE = "4"
        private const val SECTION_TAG_PROFILE = "5"

        private const val BOOSTERS_PURCHASE_REQUEST_CODE = 1122
        private const val BUY_SMILE_REQUEST_CODE = 1123
        private const val RC_UPDATE = 12321
    }
}
