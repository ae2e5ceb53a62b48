/*
 * Click handler that fills three text fields with a preset domain, mobile domain and brand id,
 * chosen by the index fixed at construction. Index 0 gives the "dev." prefix and 1 the "preprod."
 * prefix, and any other value gives the unprefixed domains. The brand id text is the same in every
 * case, and nothing is saved here.
 */
package app.debug;

import android.view.View;
import android.widget.EditText;

public final class DomainPresetListener implements View.OnClickListener {
    public final EditText domainField;
    public final EditText mobileDomainField;
    public final EditText brandIdField;
    public final int presetIndex;

    public DomainPresetListener(EditText domainField, EditText mobileDomainField, EditText brandIdField, int presetIndex) {
        this.domainField = domainField;
        this.mobileDomainField = mobileDomainField;
        this.brandIdField = brandIdField;
        this.presetIndex = presetIndex;
    }

    @Override
    public final void onClick(View view) {
        EditText domainField = this.domainField;
        EditText mobileDomainField = this.mobileDomainField;
        EditText brandIdField = this.brandIdField;
        switch (presetIndex) {
            case 0:
                // For example, presetIndex 1 instead sets the domain field to
                // "preprod.service.example" and the mobile field to "preprod.m.service.example".
                domainField.setText(String.format("dev.%s", "service.example"));
                mobileDomainField.setText(String.format("dev.%s", "m.service.example"));
                brandIdField.setText("YOUR_BRAND_ID");
                return;
            case 1:
                domainField.setText(String.format("preprod.%s", "service.example"));
                mobileDomainField.setText(String.format("preprod.%s", "m.service.example"));
                brandIdField.setText("YOUR_BRAND_ID");
                return;
            default:
                domainField.setText("service.example");
                mobileDomainField.setText("m.service.example");
                brandIdField.setText("YOUR_BRAND_ID");
                return;
        }
    }
}
