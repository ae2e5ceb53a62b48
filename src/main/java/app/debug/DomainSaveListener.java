/*
 * Dialog button handler that copies the current text of three fields into the application's shared
 * preferences under customDomain, customDomainM and customBrandId. Empty fields are stored as
 * empty strings, not removed.
 */
package app.debug;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dalralin.android.CuApplication;

public final class DomainSaveListener implements DialogInterface.OnClickListener {
    public final EditText domainField;
    public final EditText mobileDomainField;
    public final EditText brandIdField;

    public DomainSaveListener(EditText domainField, EditText mobileDomainField, EditText brandIdField) {
        this.domainField = domainField;
        this.mobileDomainField = mobileDomainField;
        this.brandIdField = brandIdField;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The static application instance is read at click time, not at construction, and must
        // already be set.
        CuApplication instance = CuApplication.instance;
        CuApplication app = instance;
        String domain = domainField.getText().toString();
        String mobileDomain = mobileDomainField.getText().toString();
        String brandId = brandIdField.getText().toString();
        SharedPreferences prefs = app.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("customDomain", domain);
        editor.putString("customDomainM", mobileDomain);
        editor.putString("customBrandId", brandId);
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // later reads through them see the new values immediately.
        editor.apply();
    }
}
