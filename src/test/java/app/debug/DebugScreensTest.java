package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.di.ActivityResultHandler;
import app.di.AppConfig;
import app.log.Logger2;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.debug.ConfigConstructorActivity;
import com.dalralin.android.debug.LogActivity;
import com.dalralin.android.debug.PurchaseConstructorActivity;
import com.dalralin.android.purchase.PurchaseCatalog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The debug menu's screens: the log shows what the app logged, the constructors apply what is typed. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {
    @After
    public void restoreConfig() {
        AppConfig.INSTANCE.setJsonOverrides(null);
        AppConfig.INSTANCE.setMessageAmountBeforeAd(5);
        AppConfig.purchaseConfig = "";
        PurchaseCatalog.INSTANCE.loadPurchases();
    }

    /** Opens the debug menu item on a plain screen and returns the screen it starts. */
    private static Intent openFromDebugMenu(int itemId) {
        LogActivity host = Robolectric.buildActivity(LogActivity.class).setup().get();
        assertTrue(new ActivityResultHandler(host, 3).onMenuItemClick(new RoboMenuItem(itemId)));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theLogScreenShowsWhatTheAppLogged() {
        Logger2.logger.info("debug log line 42");
        Intent next = openFromDebugMenu(R.id.menu_debug_log);
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        LogActivity log = Robolectric.buildActivity(LogActivity.class, next).setup().get();
        assertTrue(((TextView) log.findViewById(R.id.tv_log_text)).getText().toString().contains("debug log line 42"));
    }

    @Test
    public void theConfigConstructorAppliesTheTypedJson() {
        Intent next = openFromDebugMenu(R.id.menu_debug_config);
        assertEquals(ConfigConstructorActivity.class.getName(), next.getComponent().getClassName());
        ConfigConstructorActivity screen = Robolectric.buildActivity(ConfigConstructorActivity.class, next).setup().get();
        EditText input = screen.findViewById(R.id.et_input);
        assertTrue(input.getText().toString().contains("\"message_amount_before_ad\": 5"));
        input.setText("{\"message_amount_before_ad\": 9}");
        ((Button) screen.findViewById(R.id.bt_apply)).performClick();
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
        assertEquals(1, PurchaseCatalog.INSTANCE.purchases.size());
        assertEquals("package_700", PurchaseCatalog.INSTANCE.purchases.get(0).packageName);
        assertEquals("com.dalralin.android.purchase.PurchaseActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
