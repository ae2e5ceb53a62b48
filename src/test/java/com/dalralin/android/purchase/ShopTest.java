package com.dalralin.android.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.coins.ui.CoinPackageUi;
import app.coins.ui.PurchaseScreen;
import app.coins.ui.ShopStateUi;
import app.di.AppConfig;
import app.di.SessionStore;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.feature.data.config.api.model.FrontParams;
import com.dalralin.android.main.MainActivity;
import com.dalralin.android.model.PackageInfo;
import com.dalralin.android.purchase.new_way.BillingManager;
import com.dalralin.android.purchase.new_way.UpdatedPurchase;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppPreferences;
import stubserver.StubServer;

/** The shop: opened from the main screen it lists the coin packages; only a paid purchase, checked by the backend, raises the balance. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** The config lives in static holders, which outlast a test in its sandbox. */
    @After
    public void tearDown() {
        AppConfig.INSTANCE.setPurchaseConfigNew(null);
        AppPreferences.get().setFrontParams(null);
    }

    @Test
    public void paidPurchaseRaisesTheBalanceAndUnpaidDoesNot() throws Exception {
        StubServer server = TestBackend.start();
        String email = TestBackend.logInNewUser("shop");
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
        Intent intent = new Intent(CuApplication.get(), MainActivity.class).putExtra("forwardTo", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent shopIntent = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(PurchaseActivity.class.getName())) shopIntent = next;
        }
        // The config the app holds once loaded: the bonus-enabled shop with two coin packages.
        AppConfig.INSTANCE.setPurchaseConfigNew("[\"coins_100\",\"coins_500\"]");
        AppPreferences.get().setFrontParams(new FrontParams(null, null, null, null, null, null, null, null,
                List.of(pkg("coins_100", 100), pkg("coins_500", 500)), null, true, null));

        PurchaseActivity shop = Robolectric.buildActivity(PurchaseActivity.class, shopIntent).setup().get();
        PurchaseScreen screen = (PurchaseScreen) shop.getSupportFragmentManager().findFragmentById(R.id.fragmentContainers);
        ShopStateUi state = screen.getViewModel().getReadOnlyState().getValue();
        for (int i = 0; i < 100 && state.isLoading(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            state = screen.getViewModel().getReadOnlyState().getValue();
        }
        List<String> shown = new ArrayList<>();
        for (Object item : state.getItems()) if (item instanceof CoinPackageUi) shown.add(((CoinPackageUi) item).getId());
        assertEquals(List.of("coins_100", "coins_500"), shown);

        // The store's answers to the payment sheet (no store here): one the test did not pay, one pending, then paid.
        BillingManager billing = (BillingManager) CuApplication.get().purchaseRepository;
        storeAnswers(billing, purchase("coins_500", "token-unpaid", 0));
        assertEquals(shop.getString(R.string.purchase_processing_error_message), awaitDialog(shop, R.string.purchase_processing_error_message));
        server.recordPurchase("token-paid");
        storeAnswers(billing, purchase("coins_100", "token-paid", 4));
        assertEquals(shop.getString(R.string.purchase_pending_message), awaitDialog(shop, R.string.purchase_pending_message));
        assertEquals("unpaid or pending: no coins", 0.0, server.balance(email, false), 0.0);
        storeAnswers(billing, purchase("coins_100", "token-paid", 0));
        assertEquals(shop.getString(R.string.purchase_success_dialog_message), awaitDialog(shop, R.string.purchase_success_dialog_message));
        assertEquals(100.0, server.balance(email, false), 0.0);
    }

    /** The message of the shop's latest dialog, once it is the expected one (or after 20 s). */
    private static String awaitDialog(PurchaseActivity shop, int message) throws InterruptedException {
        try {
            TestBackend.waitFor(() -> shop.getString(message).equals(latestDialogMessage()));
        } catch (AssertionError late) {
            // the assertion of the caller names what shows instead
        }
        return latestDialogMessage();
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    private static PackageInfo pkg(String id, int coins) {
        return new PackageInfo(id, coins, null, null, null, null, null);
    }

    /** A purchase as the store reports it; state 4 is pending. */
    private static Purchase purchase(String productId, String token, int state) throws Exception {
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"packageName\":\"com.dalralin.android\",\"productId\":\""
                + productId + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + ",\"quantity\":1}", "");
    }

    private static void storeAnswers(BillingManager billing, Purchase purchase) throws InterruptedException {
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> billing.getStateEvents().emit(new UpdatedPurchase(ok, List.of(purchase)), cont));
    }
}
