/*
 * Binds a ScrollView and a TextView; the ScrollView is both a public field and the root that
 * getRoot returns, typed as ScrollView.
 */
package ui.binding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ScrollTextBinding implements ViewBinding {
    public final ScrollView scrollView;
    public final TextView textView;

    public ScrollTextBinding(ScrollView scrollView, TextView textView) {
        this.scrollView = scrollView;
        this.textView = textView;
    }

    @Override
    public ScrollView getRoot() {
        return scrollView;
    }
}
