/*
 * Serves a fixed set of fragments and titles to a view pager. The page count comes from the titles
 * array, so the fragments array must be at least as long.
 */
package app.di;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pager adapter over a fixed set of fragments and titles
 */
public final class ActivityPagerAdapter extends FragmentPagerAdapter {
    public final int count;
    public final String[] titles;
    public final Fragment[] fragments;

    public ActivityPagerAdapter(String[] strArray, Fragment[] fragmentArray,
                                FragmentManager fragmentManager) {
        super(fragmentManager);
        this.titles = strArray;
        this.fragments = fragmentArray;
        this.count = strArray.length;
    }

    @Override
    public final Fragment getItem(int i) {
        return this.fragments[i];
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        return this.titles[i];
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        Fragment fragment = (Fragment) super.instantiateItem(viewGroup, i);
        // FragmentPagerAdapter can hand back a fragment the FragmentManager already holds, such as
        // one restored after recreation. The slot is replaced with the instance actually shown, so
        // later getItem calls return that instance.
        this.fragments[i] = fragment;
        return fragment;
    }
}
