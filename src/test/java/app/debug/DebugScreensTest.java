/*
 * Turns debug mode on from the welcome page, then opens each debug menu entry and checks the
 * screen it starts; the log, config and purchase screens are then driven directly. Debug mode,
 * config overrides and the purchase catalog are static state shared across tests, so every test is
 * followed by a reset.
 */
package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.di.ActivityResultHandler;
import app.di.AppConfig;
import app.log.Logger2;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.firebase_auth.ui.AuthDebuggerActivity;
import com.dalralin.android.login.RegisterOrLoginActivity;
import com.fenlavik.android.manager.ui.DebuggerActivity;
import com.fenlavik.tracker.debugger.TrDebuggerActivity;
import app.tracker2.Tracker;
import com.dalralin.android.debug.ConfigConstructorActivity;
import com.dalralin.android.debug.LogActivity;
import com.dalralin.android.debug.PurchaseConstructorActivity;
import com.dalralin.android.purchase.PurchaseCatalog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The debug menu's screens: the log shows what the app logged, the constructors apply what is typed. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    @After
    public void restoreConfig() {
        // Each global goes back to the value the other tests start from; 5 is the count the config
        // screen's prefill is checked against.
        CuApplication.isDebugEnabled = false;
        AppConfig.INSTANCE.setJsonOverrides(null);
        AppConfig.INSTANCE.setMessageAmountBeforeAd(5);
        // The config is cleared before the catalog reloads, so the catalog built by the purchase
        // test does not carry over.
        AppConfig.purchaseConfig = "";
        PurchaseCatalog.INSTANCE.loadPurchases();
    }

    /** Opens the debug menu item on a plain screen and returns the screen it starts. */
    private static Intent openFromDebugMenu(int itemId) {
        // Any set-up activity can host the handler; the screen it starts is read back from the
        // host's shadow.
        LogActivity host = Robolectric.buildActivity(LogActivity.class).setup().get();
        // onMenuItemClick must report the item as handled.
        assertTrue(new ActivityResultHandler(host, 3).onMenuItemClick(new RoboMenuItem(itemId)));
        // Returns null when the item started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Taps the debug menu's item as its popup shows it, the menu opened by the debug button. */
    private static void tapMenuItem(View debugButton, int itemId) {
        debugButton.performClick();
        // The debug button shows its menu in a popup window whose content view is a ListView.
        ListView list = (ListView) shadowOf(CuApplication.get()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // performItemClick with the item's own row view and id reaches the popup's item
                // listener as a real tap would.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // An id the menu lacks fails the test instead of passing silently.
        throw new AssertionError("no such item");
    }

    private static String started(Activity host) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls until some screen starts; getNextStartedActivity also takes the intent off the
        // queue, so each call sees only the next new start.
        TestBackend.waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** Ten quick taps on the welcome page's logo and the code turn debug mode on; the logo icon then opens the debug menu. */
    @Test
    public void theWelcomePagesLogoOpensTheDebugMenuAndItsScreens() throws Exception {
        TestBackend.start();
        ActivityController<RegisterOrLoginActivity> screen = Robolectric.buildActivity(RegisterOrLoginActivity.class).setup();
        // The logo icon starts hidden while debug mode is off.
        assertEquals(View.GONE, screen.get().findViewById(R.id.iv_logo_icon).getVisibility());
        // A tap after a pause only restarts the count, so eleven taps open the prompt whatever came before.
        for (int i = 0; i < 11; i++) screen.get().findViewById(R.id.iv_logo_text).performClick();
        // The latest dialog is the code prompt; its custom view holds the code field as its first
        // child, which is filled with the code read from the app config.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) prompt.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(AppConfig.INSTANCE.getDebugCode());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's handler finish before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CuApplication.isDebugEnabled);

        RegisterOrLoginActivity welcome = screen.get();
        View debugButton = welcome.findViewById(R.id.iv_logo_icon);
        assertEquals(View.VISIBLE, debugButton.getVisibility());
        // items and screens are parallel arrays: the entry at each index must start the screen at
        // the same index.
        int[] items = {R.id.menu_debug_log, R.id.menu_debug_config, R.id.menu_debug_purchases, R.id.menu_debug_ads, R.id.menu_debug_auth};
        Class<?>[] screens = {LogActivity.class, ConfigConstructorActivity.class, PurchaseConstructorActivity.class, DebuggerActivity.class, AuthDebuggerActivity.class};
        for (int i = 0; i < items.length; i++) {
            tapMenuItem(debugButton, items[i]);
            assertEquals(screens[i].getName(), started(welcome));
        }
        // The tracker's debugger reads its managers, which the main screen starts.
        tapMenuItem(debugButton, R.id.menu_debug_tracker);
        // Either outcome passes: the debugger screen when the tracker is initialized, otherwise a
        // toast.
        if (Tracker.INSTANCE.getInitialized()) assertEquals(TrDebuggerActivity.class.getName(), started(welcome));
        else assertEquals("SDK is not init yet", ShadowToast.getTextOfLatestToast());
        // The push token goes into the log, which then shows.
        tapMenuItem(debugButton, R.id.menu_debug_fcm_token);
        assertEquals(LogActivity.class.getName(), started(welcome));
        // The history is joined into one string so the token line can be found anywhere in it.
        assertTrue(String.join("\n", DebugLogTree.INSTANCE.getHistory()).contains("Firebase Cloud Messaging Token: "));
    }

    @Test
    public void theLogScreenShowsWhatTheAppLoggedAndSharesItWithTheBackend() throws Exception {
        StubServer server = TestBackend.start();
        // A logged-in user is needed so the shared log can be filed under this email.
        String email = TestBackend.logInNewUser("logs");
        // A distinctive line is logged first so both the screen and the server copy can be matched
        // on it.
        Logger2.logger.info("debug log line 42");
        Intent next = openFromDebugMenu(R.id.menu_debug_log);
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        LogActivity log = Robolectric.buildActivity(LogActivity.class, next).setup().get();
        assertTrue(((TextView) log.findViewById(R.id.tv_log_text)).getText().toString().contains("debug log line 42"));
        log.findViewById(R.id.bt_log_share).performClick();
        // The server's copy is read only after the Success! toast shows.
        TestBackend.waitFor(() -> "Success!".equals(ShadowToast.getTextOfLatestToast()));
        // Only the first pushed log of this user is checked, since the account is new.
        assertTrue(server.pushedLogs(email).get(0).contains("debug log line 42"));
    }

    @Test
    public void theConfigConstructorAppliesTheTypedJson() {
        Intent next = openFromDebugMenu(R.id.menu_debug_config);
        assertEquals(ConfigConstructorActivity.class.getName(), next.getComponent().getClassName());
        ConfigConstructorActivity screen = Robolectric.buildActivity(ConfigConstructorActivity.class, next).setup().get();
        EditText input = screen.findViewById(R.id.et_input);
        // The editor opens prefilled with the current config, whose count is 5, the value the
        // reset restores.
        assertTrue(input.getText().toString().contains("\"message_amount_before_ad\": 5"));
        input.setText("{\"message_amount_before_ad\": 9}");
        ((Button) screen.findViewById(R.id.bt_apply)).performClick();
        // Apply parses the text and applies its value, so the count becomes 9.
        assertEquals(9, AppConfig.INSTANCE.getMessageAmountBeforeAd());
        // Text that is no JSON object changes nothing.
        input.setText("{message");
        ((Button) screen.findViewById(R.id.bt_apply)).performClick();
        assertEquals(9, AppConfig.INSTANCE.getMessageAmountBeforeAd());
    }

    @Test
    public void thePurchaseConstructorRebuildsTheCatalogFromTheTypedJson() {
        PurchaseConstructorActivity screen = Robolectric.buildActivity(PurchaseConstructorActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText("{\"purchases\": [{\"package\": \"package_700\", \"coins\": \"700\"}]}");
        ((Button) screen.findViewById(R.id.bt_apply)).performClick();
        // The catalog holds only the typed entry, so applying replaces the catalog rather than
        // merging into it.
        assertEquals(1, PurchaseCatalog.INSTANCE.purchases.size());
        assertEquals("package_700", PurchaseCatalog.INSTANCE.purchases.get(0).packageName);
        // After applying, the constructor also starts the purchase screen.
        assertEquals("com.dalralin.android.purchase.PurchaseActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
