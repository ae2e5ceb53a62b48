/*
 * A click listener for the two method buttons of RegMethodFragment. Mode 0 selects email
 * registration and any other mode selects install GUID. Each click is counted through
 * AnalyticsManager before selectMethod updates the buttons and the model.
 */
package app.auth.ui;

import android.view.View;

import app.analytics.AnalyticsManager;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final RegMethodFragment f;

    public ToggleClickListener(RegMethodFragment regMethodFragment, int i) {
        this.mode = i;
        this.f = regMethodFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AnalyticsManager.getInstance().trackClick();
                this.f.selectMethod(true);
                return;
            default:
                AnalyticsManager.getInstance().trackClick();
                this.f.selectMethod(false);
                return;
        }
    }
}
