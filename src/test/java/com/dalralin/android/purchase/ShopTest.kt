/*
 * Runs the shop screens against the stub backend, with the billing layer fed by hand. Purchases
 * reach BillingManager as UpdatedPurchase events emitted on its stateEvents flow. Store product
 * details are built from JSON through ProductDetails' hidden constructor, so only the last test
 * needs a store, the play-billing stub. The Compose shop is driven through its semantics tree, the
 * grid and list shops through their views. Each test sets config in static holders, which tearDown
 * clears before reloading the catalog.
 */
package com.dalralin.android.purchase

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import app.coins.ui.PurchaseScreen
import app.debug.DebugLogTree
import app.di.AppConfig
import app.di.SessionStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.dalralin.android.CuApplication
import com.dalralin.android.R
import com.dalralin.android.StartApp
import com.dalralin.android.TestBackend
import com.dalralin.android.TestBackend.waitFor
import com.dalralin.android.debug.PurchaseConstructorActivity
import com.dalralin.android.main.MainActivity
import com.dalralin.android.purchase.new_way.BillingManager
import com.dalralin.android.purchase.new_way.UpdatedPurchase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppPreferences
import app.tracker2.Tracker
import tracking.ReferrerStatus

/**
 * The shop: opened from a chat's "More info", it draws the server's coin packages with ShopScreen;
 * only a paid purchase, checked by the backend, raises the balance it shows, and the tracker hears
 * of it. With the grid shop it shows the purchase constructor's catalog.
 */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    /** The config lives in static holders, which outlast a test in its sandbox. */
    @After
    fun tearDown() {
        TestBackend.server().frontParams(null)
        AppPreferences.get().frontParams = null
        AppConfig.purchaseConfigNew = null
        AppConfig.newPurchaseScreen = false
        AppConfig.purchaseConfig = ""
        // Reloads the catalog after the reset, so the next test starts from the default purchases
        // and not from this one's.
        PurchaseCatalog.INSTANCE.loadPurchases()
    }

    /**
     * Flattens a semantics subtree depth first, each node before its children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** Taps the first enabled control of ShopScreen that shows [text]. */
    private fun tap(screen: PurchaseScreen, text: String) {
        // The fragment's root holds the Compose view as its first child; as RootForTest it gives
        // access to the semantics owner.
        val root = (screen.requireView() as ViewGroup).getChildAt(0) as RootForTest
        // Unmerged nodes keep each Text on its own node, so a control's label is searched among
        // its descendants; depth first order lets an outer clickable win, and first throws if no
        // enabled one shows the text.
        root.semanticsOwner.unmergedRootSemanticsNode.all().first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in node.config &&
                node.all().any { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }
        }.config[SemanticsActions.OnClick].action!!()
    }

    /**
     * The text of the latest dialog's message view, or null if no dialog has been shown or it has
     * no message view.
     */
    private fun dialogMessage(): String? =
        ShadowDialog.getLatestDialog()?.let { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    @Test
    fun paidPurchaseRaisesTheBalanceShownAndUnpaidDoesNot() {
        val server = TestBackend.start()
        // ads_flow on, and two packages with package_100 as the base; the main screen waits for
        // these front params below.
        server.frontParams("""{"ads_flow":true,"purchase_config_new":[
            {"package_id":"package_100","coins":100,"is_base":true},{"package_id":"package_450","coins":450}]}""")
        val email = TestBackend.logInNewUser("shop")
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit()
        // Remote Config's purchase_config_new, as its console would set it.
        AppConfig.purchaseConfigNew = "[\"package_100\",\"package_450\"]"

        // A chat's "More info" opens the shop, once the server's front params are in.
        val intent = Intent(CuApplication.get(), MainActivity::class.java)
            .putExtra("sectionId", 10).putExtra("publicId", server.publicId("anna@seed.localhost"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The chat's view and the ads_flow front param must both be in before More info is
        // clicked.
        waitFor { main.currentFragment?.view != null && CuApplication.get().frontParams?.adsFlow == true }
        main.findViewById<View>(R.id.actionMoreInfo).performClick()
        // The shop is built from the intent the click started, so it gets that intent's extras.
        val shop = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val screen = shop.supportFragmentManager.findFragmentById(R.id.fragmentContainers) as PurchaseScreen
        // The items are read only after loading ends, so they reflect the configured packages in
        // their order.
        waitFor { !screen.viewModel.readOnlyState.value.isLoading }
        assertEquals(listOf("package_100", "package_450"), screen.viewModel.readOnlyState.value.items.map { it.id })

        // Buy the first package on a device without the Play Store (this test supplies none): the purchase fails.
        tap(screen, shop.getString(R.string.get_coins))
        // With no store connected the buy fails and the error dialog shows.
        waitFor { dialogMessage() == shop.getString(R.string.purchase_processing_error_message) }

        // The store's details and answers (no store here): one the test did not pay, one pending, then paid.
        val billing = CuApplication.get().purchaseRepository as BillingManager
        // Gives package_100 store details, so the purchase flow has a product to match.
        billing.productDetailsMap["package_100"] = details("package_100")
        // State 0 with a token the backend has not recorded: the backend's check turns it down.
        storeAnswers(billing, purchase("package_100", "token-unpaid", 0))
        // A second dialog shows the answer was handled; its message is still the error, since no
        // coins were granted.
        waitFor { ShadowDialog.getShownDialogs().size >= 2 }
        assertEquals(shop.getString(R.string.purchase_processing_error_message), dialogMessage())
        // The backend now knows token-paid, but the first answer for it is pending, so nothing is
        // credited yet.
        server.recordPurchase("token-paid")
        storeAnswers(billing, purchase("package_100", "token-paid", 4))
        waitFor { dialogMessage() == shop.getString(R.string.purchase_pending_message) }
        assertEquals("unpaid or pending: no coins", 0.0, server.balance(email, false), 0.0)
        // Counts PURCHASE_REGISTER events in the tracker's replay cache; comparing with the count
        // before ignores events already cached.
        val registered = { Tracker.listenTrackerEvents().replayCache.count { it.id == ReferrerStatus.PURCHASE_REGISTER } }
        val before = registered()
        // The same token, now in state 0 and recorded, passes the backend's check.
        storeAnswers(billing, purchase("package_100", "token-paid", 0))
        waitFor { dialogMessage() == shop.getString(R.string.purchase_success_dialog_message) }
        // 100 coins, package_100's amount from the front params; the shop's subtitle then shows
        // that balance.
        assertEquals(100.0, server.balance(email, false), 0.0)
        waitFor { shop.findViewById<TextView>(R.id.subtitle).text.toString() == "100" }
        // The tracker takes the purchase (it sends it once its install is known: TrackerTest).
        waitFor { registered() > before }
    }

    @Test
    fun gridShopShowsThePurchaseConstructorsCatalog() {
        TestBackend.start()
        TestBackend.logInNewUser("grid")
        // Remote Config's new_purchase_screen.
        AppConfig.newPurchaseScreen = true
        // The constructor activity takes a catalog as JSON and starts the shop with it from its
        // first button.
        val constructor = Robolectric.buildActivity(PurchaseConstructorActivity::class.java).setup().get()
        // columns 2 makes a full-width card, columns 1 a half-width one.
        constructor.mBinding.inputField.setText("""{"purchases":[{"columns":"2","package":"package_1150","coins":"1150","hot":"true","coins_image":"4"},
            {"columns":"1","package":"package_200","discount":"package_upper_200","coins":"200","coins_image":"2"},{"columns":"1","package":"package_450","coins":"450","coins_image":"3"}]}""")
        constructor.mBinding.firstButton.performClick()
        val shop = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(constructor).nextStartedActivity).setup().get()
        val grid = shop.findViewById<RecyclerView>(R.id.product_grid)
        // Laid out with its spacing: the big card on a row of its own, then the two small ones.
        waitFor { grid.childCount == 3 }
        assertEquals(listOf("package_1150", "package_200", "package_450"), (grid.adapter as PackageListAdapter).items.map { (it as StorePackage).packageName })
        // The small cards share a top and the big card sits above them, so there are two rows.
        assertTrue(grid.getChildAt(1).top == grid.getChildAt(2).top && grid.getChildAt(0).top < grid.getChildAt(1).top)
    }

    /** A big card at the top takes its row alone, so the two small cards after it pair left, then right. */
    @Test
    fun gridShopPairsTheSmallCardsAfterABigFirstCard() {
        TestBackend.start()
        TestBackend.logInNewUser("pairs")
        AppConfig.newPurchaseScreen = true
        val constructor = Robolectric.buildActivity(PurchaseConstructorActivity::class.java).setup().get()
        constructor.mBinding.inputField.setText("""{"purchases":[{"columns":"2","package":"package_1150","coins":"1150","coins_image":"4"},
            {"columns":"1","package":"package_200","coins":"200","coins_image":"2"},{"columns":"1","package":"package_450","coins":"450","coins_image":"3"}]}""")
        constructor.mBinding.firstButton.performClick()
        val shop = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(constructor).nextStartedActivity).setup().get()
        val grid = shop.findViewById<RecyclerView>(R.id.product_grid)
        waitFor { grid.childCount == 3 }
        // inner is the gap between paired cards, outer the gap at the screen's edge.
        val inner = shop.resources.getDimensionPixelSize(R.dimen.spacing_package_side)
        val outer = shop.resources.getDimensionPixelSize(R.dimen.spacing_side_small)
        // Decoration widths are the space the grid's item decoration adds to the left and right of
        // each child.
        val sides = { i: Int -> listOf(grid.layoutManager!!.getLeftDecorationWidth(grid.getChildAt(i)), grid.layoutManager!!.getRightDecorationWidth(grid.getChildAt(i))) }
        // Child 1 sits in the left column, outer on its left and inner on its right; child 2
        // mirrors it.
        assertEquals("left column", listOf(outer, inner), sides(1))
        assertEquals("right column", listOf(inner, outer), sides(2))
    }

    /** While the 100-coin package has no store details there is no base price, so no row claims a saving. */
    @Test
    fun listShopClaimsNoSavingWithoutTheBasePackagesPrice() {
        TestBackend.start()
        TestBackend.logInNewUser("nobase")
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit()
        val billing = CuApplication.get().purchaseRepository as BillingManager
        // Only package_450 gets store details, so package_100's base price stays unknown.
        billing.productDetailsMap["package_450"] = details("package_450")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_feed).performClick()
        // isShown is true only when the view and all its ancestors are visible.
        waitFor { main.findViewById<View>(R.id.tv_addCoins)?.isShown == true }
        main.findViewById<View>(R.id.tv_addCoins).performClick()
        val shop = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = shop.findViewById<ListView>(R.id.product_list)
        // Waits until row 2 shows the price from details, so store prices are applied before the
        // check.
        waitFor { list.getChildAt(2)?.findViewById<TextView>(R.id.price)?.text.toString() == "$0.99" }
        val discount = list.getChildAt(2).findViewById<TextView>(R.id.discount)
        // Passes if the discount view is hidden or shows only the important_coins text; on failure
        // the message is its text.
        assertTrue(discount.text.toString(), discount.visibility != View.VISIBLE || discount.text.toString() == shop.getString(R.string.important_coins))
    }

    /**
     * The own profile's "Add coins" opens the list shop, priced by the store (stubs/play-billing):
     * a row's tap comes back unpaid, a user's cancel; a test's paid purchase is credited and consumed.
     */
    @Test
    fun theProfilesListShopBuysThroughTheStore() {
        val server = TestBackend.start()
        val email = TestBackend.logInNewUser("list")
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit()
        // Installs the play-billing stub as the app's store and returns it, for the payment the
        // test makes itself.
        val store = StartApp.supplyPlayBilling(CuApplication.get())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_feed).performClick()
        waitFor { main.findViewById<View>(R.id.tv_addCoins)?.isShown == true }
        main.findViewById<View>(R.id.tv_addCoins).performClick()
        val shop = Robolectric.buildActivity(PurchaseActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val list = shop.findViewById<ListView>(R.id.product_list)
        // Row 0 shows the store's price once the store's details have arrived.
        waitFor { list.getChildAt(0)?.findViewById<TextView>(R.id.price)?.text.toString() == "$1.99" }

        // Clears the log history under the object's monitor, as the check below does, so only
        // lines from this tap are matched.
        synchronized(DebugLogTree) { DebugLogTree.history.clear() }
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0))
        // The buy response is logged under this key, which shows the store answered the tap.
        waitFor { synchronized(DebugLogTree) { DebugLogTree.history.any { it.endsWith(": purchase_billingClient_buyResponse_uc") } } }
        assertEquals("unpaid: no coins", 0.0, server.balance(email, false), 0.0)

        // The stub's pay gives the purchase's JSON, wrapped here with an empty signature.
        val paid = Purchase(store.pay("package_100"), "")
        // Recorded on the server so that its check accepts this token.
        server.recordPurchase(paid.purchaseToken)
        val billing = CuApplication.get().purchaseRepository as BillingManager
        storeAnswers(billing, paid)
        waitFor { dialogMessage() == shop.getString(R.string.purchase_success_dialog_message) }
        assertEquals(100.0, server.balance(email, false), 0.0)
        // Reloads the purchases the store still holds; the credited purchase was consumed, so
        // there are none.
        runBlocking { billing.refreshPurchaseCache() }
        assertTrue("consumed: the store holds it no more", billing.purchasesByProductId.isEmpty())
    }

    /** The store's details of a one-time product at 0.99 USD (its constructor is the library's own). */
    private fun details(productId: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$productId","type":"inapp","title":"coins","name":"coins","description":"",
            "oneTimePurchaseOfferDetails":{"priceAmountMicros":990000,"priceCurrencyCode":"USD","formattedPrice":"$0.99"}}""")

    /** A purchase as the store reports it; state 4 is pending. */
    private fun purchase(productId: String, token: String, state: Int) = Purchase(
        """{"orderId":"GPA.$token","packageName":"com.dalralin.android","productId":"$productId","purchaseToken":"$token","purchaseState":$state,"quantity":1}""", "")

    /**
     * Emits a store update with response OK and one purchase on stateEvents, where BillingManager
     * takes purchase updates; runBlocking returns once emit has.
     */
    private fun storeAnswers(billing: BillingManager, purchase: Purchase) {
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        runBlocking { billing.stateEvents.emit(UpdatedPurchase(ok, listOf(purchase))) }
    }
}
