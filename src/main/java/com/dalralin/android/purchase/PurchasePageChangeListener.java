/*
 * Tells the pager fragment at a newly selected page that it is now visible; scroll callbacks are
 * ignored.
 */
package com.dalralin.android.purchase;

import app.di.BaseFragment;

import androidx.viewpager.widget.ViewPager;

public final class PurchasePageChangeListener implements ViewPager.OnPageChangeListener {

    public final PurchaseActivity activity;

    public PurchasePageChangeListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {}

    /**
     * The index comes from the ViewPager and must fall inside pagerAdapter.fragments, and every
     * entry there must be a BaseFragment, or the cast fails.
     */
    @Override
    public final void onPageSelected(int i) {
        ((BaseFragment) activity.pagerAdapter.fragments[i]).onVisible();
    }

    @Override
    public final void onPageScrollStateChanged(int i) {}
}
