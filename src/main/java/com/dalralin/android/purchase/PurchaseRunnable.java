/*
 * Carries a UI update and its text so it can be posted to the purchase activity's thread; run()
 * acts only for kind 1, and every other kind does nothing.
 */
package com.dalralin.android.purchase;

import android.widget.TextView;

/**
 * A step run on the purchase screen's UI thread; kind 1 shows the balance, already formatted, in
 * the toolbar's subtitle.
 */
public final class PurchaseRunnable implements Runnable {
    public final int kind;
    public final PurchaseActivity activity;
    public final String text;

    public PurchaseRunnable(int kind, PurchaseActivity activity, String text) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        if (kind == 1) {
            TextView subtitle = activity.getSubtitle();
            // With no subtitle view on the activity, the text is dropped without an error.
            if (subtitle != null) {
                subtitle.setText(text);
            }
        }
    }
}
