/*
 * Binds a LinearLayout root to a BottomNavigationView. getRoot returns the layout and narrows
 * ViewBinding's View return type, so callers get a LinearLayout without a cast.
 */
package ui.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final BottomNavigationView bottomNavigation;

    public BottomNavBinding(LinearLayout rootView, BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
