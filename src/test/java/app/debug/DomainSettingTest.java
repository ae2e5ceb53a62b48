/*
 * Checks that the debug screen's domain listeners store settings that readSettings then loads into
 * CuApplication's static host fields. A preset click fills the three fields, a save click stores
 * them, and readSettings has to run after each save before the statics show the change.
 */
package app.debug;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dalralin.android.CuApplication;
import com.dalralin.android.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The debug screen's domain setting: a preset fills the fields, save changes the hosts of the next start. */
@RunWith(RobolectricTestRunner.class)
public class DomainSettingTest {
    @Test
    public void presetAndSaveChangeWhereTheAppSends() {
        StubServer server = TestBackend.start();
        CuApplication app = CuApplication.get();
        EditText domain = new EditText(app), mobile = new EditText(app), brand = new EditText(app);

        new DomainPresetListener(domain, mobile, brand, 0).onClick(null);
        new DomainSaveListener(domain, mobile, brand).onClick(null, 0);
        // The asserted statics change only when readSettings loads them again, so it follows every
        // save.
        app.readSettings();
        assertEquals("dev.service.example", CuApplication.host);
        assertEquals("dev.m.service.example", CuApplication.customDomainMobile);

        // The stub server's own domain is typed in as a custom domain, replacing what preset 0
        // filled in.
        domain.setText(server.domain());
        // With the mobile field left empty, the mobile host asserted below is the main domain.
        mobile.setText("");
        new DomainSaveListener(domain, mobile, brand).onClick(null, 0);
        app.readSettings();
        assertEquals(server.domain(), CuApplication.host);
        assertEquals(server.domain(), CuApplication.customDomainMobile);
    }
}
