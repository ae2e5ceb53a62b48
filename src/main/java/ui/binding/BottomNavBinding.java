package ui.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
    public final BottomNavigationView bottomNavigation;

    /**
     * rootView is accepted but not stored; only the navigation view is kept.
     */
    public BottomNavBinding(LinearLayout rootView, BottomNavigationView bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }
}
