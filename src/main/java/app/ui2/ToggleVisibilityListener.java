package app.ui2;

import android.view.View;
import android.widget.TextView;

import app.analytics.AnalyticsManager;

import app.theme3.ThemeUtils;

import com.dalralin.android.R;

/**
 * A click listener that expands or collapses the details view and swaps the toggle's trailing icon
 * to match. Both kinds behave the same. The state is read from the details view's current
 * visibility rather than kept in a field, so the icon always follows what is on screen. Each click
 * first records a user action.
 */
public final class ToggleVisibilityListener implements View.OnClickListener {
    public final TextView details;
    public final TextView toggle;
    public final int kind;

    /**
     * txt is the text that is shown or hidden, textView is the one that is clicked and carries the
     * chevron.
     */
    public ToggleVisibilityListener(TextView txt, TextView textView, int i) {
        this.kind = i;
        this.details = txt;
        this.toggle = textView;
    }

    @Override
    public final void onClick(View now) {
        final TextView outerToggle = this.toggle;
        final View outerDetails = this.details;

        switch (this.kind) {
            case 0 -> {
                AnalyticsManager.getInstance().onUserAction();
                // A visible view collapses and gets the right-pointing chevron. A hidden or
                // invisible view expands and gets the downward chevron.
                if (outerDetails.getVisibility() == View.VISIBLE) {
                    outerToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black_24dp, 0);

                    ThemeUtils.collapseView(outerDetails);

                } else {
                    outerToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_24dp, 0);

                    ThemeUtils.expandView(outerDetails);
                }
            }
            default -> {
                AnalyticsManager.getInstance().onUserAction();

                if (outerDetails.getVisibility() == View.VISIBLE) {
                    outerToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black_24dp, 0);
                    ThemeUtils.collapseView(outerDetails);
                } else {
                    outerToggle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_black_24dp, 0);
                    ThemeUtils.expandView(outerDetails);
                }
            }
        }
    }
}
