/*
 * Hosts the purchase screen and chooses its content in onCreate. When bonuses are on, a
 * PurchaseScreen fills the container; otherwise the purchase type decides: a regular purchase
 * shows the grid or list fragment, either alone or in a two-tab pager beside BonusFragment, and a
 * deluxe purchase shows BonusFragment alone. The activity closes itself when checkPremiumAndExit
 * fails, at creation and on each resume. Between onStart and onStop a ValueDispatcher is
 * registered with AdPlacementParam, and each start also runs a background task with a
 * PurchaseErrorListener.
 */
package com.dalralin.android.purchase

import ads.AdPlacementParam
import app.ads2.Analytics
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.billing2.PurchasePoller
import app.ui2.CloseScreenBackCallback as BackPressedCallback
import app.coins.ui.BonusFlags
import app.coins.ui.PurchaseScreen
import com.dalralin.android.R
import android.widget.Toast
import com.dalralin.android.bonus.BonusFragment
import com.dalralin.android.bonus.BonusItem
import com.google.android.material.tabs.TabLayout
import app.di.ActivityPagerAdapter
import app.di.AppConfig
import core.AppInitializer
import app.di.BaseFragment
import core.PurchaseType
import app.chat.ValueDispatcher
import prefs.AppPreferences as Prefs
import app.dispatch3.TaskRunnable as ListenerTask
import javax.inject.Inject

class PurchaseActivity : Hilt_PurchaseActivity(){
    companion object {
        /** Read by Java callers only to have the class initialised (as MyActivity.o). */
        @JvmField var w = 0
    }

    /**
     * Looked up from the toolbar in onCreate; null until then.
     */
    var subtitle: TextView? = null

    /**
     * Created anew in each onStart and removed in onStop, so the instance that was added is the
     * one removed.
     */
    private lateinit var dispatcher: ValueDispatcher
    /**
     * Only set when a regular purchase shows the bonus pager; null in every other layout.
     */
    @JvmField var pagerAdapter: ActivityPagerAdapter? = null

    @Inject
    lateinit var poller: PurchasePoller

    /**
     * Runs when the instance is constructed, before onCreate.
     */
    init {
        AppInitializer.ensureInitialized()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before setContentView, so a finishing activity never builds its layout or
        // registers its back callback.
        if (!checkPremiumAndExit()) return

        setContentView(R.layout.activity_purchase)
        onContentViewSet()
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        subtitle = toolbar.findViewById(R.id.subtitle)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // stop a poll that may still be running
        poller.job?.cancel(null)
        poller.job = null
        if (BonusFlags.isBonusEnabled()) {
            val header = findViewById<TextView>(R.id.tv_purchase_header)!!
            val frontParams = Prefs.getInstance().frontParams
            // Missing front params give the default subtitle.
            header.setText(
                if (frontParams?.isAltShopV2 == true)
                    R.string.purchase_subtitle_free_call
                else R.string.purchase_subtitle
            )
            val container = findViewById<FrameLayout>(R.id.fragmentContainers)!!
            val pager = findViewById<ViewPager>(R.id.pager)!!
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout)!!
            pager.visibility = View.GONE
            tabLayout.visibility = View.GONE
            supportFragmentManager.beginTransaction()
                .replace(container.id, PurchaseScreen(), null)
                .commit()
        } else when (app.purchaseType) {
            PurchaseType.REGULAR_PURCHASE -> {
                val container = findViewById<FrameLayout>(R.id.fragmentContainers)!!
                val pager = findViewById<ViewPager>(R.id.pager)!!
                val tabLayout = findViewById<TabLayout>(R.id.tabLayout)!!
                val pagerFragment =
                    if (AppConfig.newPurchaseScreen) GridPurchaseFragment()
                    else ListPurchaseFragment()
                // Example with a threshold of 3: counts 0 to 2 show the fragment alone and 3 or
                // more show the pager; once the free call and bonus were shown, the pager is
                // always used.
                val showBonus =
                    if (!app.isFreeCallAndBonusShown) app.getPrefs()
                        .getInt("purchaseSuggestionsAmount", 0) >= AppConfig.purchaseSuggestionAmountBeforeBonus
                    else true
                if (showBonus) {
                    container.visibility = View.GONE
                    tabLayout.setupWithViewPager(pager)
                    val titles = arrayOf(
                        getString(R.string.suggestions_tab_title),
                        getString(R.string.bonus_tab_title)
                    )
                    val fragments = arrayOf<BaseFragment>(pagerFragment, BonusFragment())
                    pagerAdapter = ActivityPagerAdapter(titles, fragments, supportFragmentManager)
                    pager.adapter = pagerAdapter
                    pager.addOnPageChangeListener(PurchasePageChangeListener(this))
                    // Logged only when the count equals the threshold exactly, so with a threshold
                    // of 3 the event fires at count 3 and not again at 4.
                    if (app.getPrefs().getInt("purchaseSuggestionsAmount", 0)
                            .toLong() == AppConfig.purchaseSuggestionAmountBeforeBonus.toLong()
                    ) {
                        Analytics.logEvent(null, "bonus_showStarted")
                    }
                } else {
                    pager.visibility = View.GONE
                    tabLayout.visibility = View.GONE
                    supportFragmentManager.beginTransaction()
                        .replace(container.id, pagerFragment, null)
                        .commit()
                }
            }
            PurchaseType.DELUXE_PURCHASE -> {
                val container = findViewById<FrameLayout>(R.id.fragmentContainers)!!
                val pager = findViewById<ViewPager>(R.id.pager)!!
                val tabLayout = findViewById<TabLayout>(R.id.tabLayout)!!
                pager.visibility = View.GONE
                tabLayout.visibility = View.GONE
                supportFragmentManager.beginTransaction()
                    .replace(container.id, BonusFragment(), null)
                    .commit()
            }
            else -> {}
        }
        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 2))
    }

    /**
     * The deluxe shop sells premium: a user who has it already has nothing to buy there, so the
     * screen closes. True when the shop stays open.
     */
    /** The coins could not be loaded (PurchaseErrorListener): the app's connection error is shown. */
    fun showCoinsLoadingError() {
        Toast.makeText(this, R.string.connection_error_msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Only a deluxe purchase without available premium fails the check; every other purchase type
     * passes.
     */
    private fun checkPremiumAndExit(): Boolean {
        if (app.purchaseType == PurchaseType.DELUXE_PURCHASE && !premium.PremiumManager.isAvailable()) {
            finish()
            return false
        }
        return true
    }

    override fun onBonusChanged(item: BonusItem?) {
        super.onBonusChanged(item)
        // refresh the bonus tab
        pagerAdapter?.apply {
            // The second page is the bonus tab, since the fragments are ordered suggestions then
            // bonus; the count check skips adapters without it.
            if (count >= 2)
                (fragments[1] as BaseFragment).onVisible()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        poller.schedulePollForCancelledFreeCall(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow acts as the back button, so the registered back callback
            // handles it too.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The result is ignored, because a false result has already called finish.
        checkPremiumAndExit()
    }

    public override fun onStart() {
        super.onStart()
        dispatcher = ValueDispatcher(this, 3)
        AdPlacementParam.getInstance().addListener(dispatcher)
        val adPlacement = AdPlacementParam.getInstance()
        val statusListener = PurchaseErrorListener(this)
        // A new thread is started on every onStart; nothing here joins or stops it.
        Thread(ListenerTask(1, adPlacement, statusListener)).start()
    }

    public override fun onStop() {
        super.onStop()
        AdPlacementParam.getInstance().removeListener(dispatcher)
    }
}
