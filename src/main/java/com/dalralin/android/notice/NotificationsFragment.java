/*
 * Hosts four notice lists as tabs in a ViewPager and passes their events upward. onCreateView
 * inflates the layout, links the TabLayout to the pager, and posts setPagerWithFragments to run
 * from the view's message queue. Only then do the adapter and its four NoticeFragment pages (types
 * 2, 4, 8 and 16) exist. Until that runs, openSubsection just stores the requested type, and
 * setPagerWithFragments applies it. mSelectedFragmentId holds the current page position and
 * decides which page receives onFragmentSelected and retryIfNetError, while the loadedAmount bit
 * mask tracks which pages have yet to report loaded profiles.
 */
package com.dalralin.android.notice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalralin.android.MyFragment;
import com.dalralin.android.MyFragmentPagerAdapter;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.model.ProfilePreview;
import com.google.android.material.tabs.TabLayout;

public class NotificationsFragment extends MyFragment implements SectionInterface,
        NoticeFragment.NoticeFragmentListener {
    /**
     * Receives profile and "more" clicks from the pages. It stays null until setListener is
     * called, and the click handlers do nothing while it is null.
     */
    private SectionListener mCallback;
    private TabLayout mTabLayout;

    private MyFragmentPagerAdapter<MyFragment> mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Becomes true once onProfilesLoaded has cleared every bit of loadedAmount, and is what
     * isInitialContentLoaded returns.
     */
    private boolean misContentLoaded = false;
    private int loadedAmount;
    /**
     * Notice type requested through openSubsection before the pager existed. The value -1 means
     * none, in which case setPagerWithFragments opens position 2.
     */
    private int mPendingSubsectionId = -1;
    /**
     * Pager position, not a notice type, of the selected page. It is -1 until the pager is built,
     * which makes the forwarding methods return early.
     */
    private int mSelectedFragmentId = -1;

    /**
     * No arguments are set, because all state is built in onCreateView and setPagerWithFragments.
     */
    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tabLayout);

        // Binding before any adapter is set is fine because TabLayout follows later adapter
        // changes, so the titles appear once setPagerWithFragments installs the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        setListeners();

        // Bit mask of all four notice fragment types (2 | 4 | 8 | 16) still waiting for profiles
        loadedAmount = 30;

        // The pager is built later from the message queue, so the fragment may already be detached
        // when this runs; setPagerWithFragments checks isAdded for that.
        view.post(() -> setPagerWithFragments(mViewPager));

        return view;
    }

    /**
     * Restyles tab titles on selection changes by walking each tab view's direct children and
     * swapping the TextAppearance of every TextView. Reselecting a tab keeps its current style.
     */
    private void setListeners() {
        final int textAppearanceSelected = R.style.CupichatNotifTabSelectedTextAppearance;
        final int textAppearanceUnselected = R.style.CupichatNotifTabTextAppearance;

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int childCount = tab.view.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = tab.view.getChildAt(i);
                    if (view instanceof TextView) {
                        TextViewCompat.setTextAppearance(((TextView) view), textAppearanceSelected);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int childCount = tab.view.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = tab.view.getChildAt(i);
                    if (view instanceof TextView) {
                        TextViewCompat.setTextAppearance(((TextView) view), textAppearanceUnselected);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setPagerWithFragments(final ViewPager pager) {
        // In case action that triggered setPagerWithFragments was postponed
        if (!isAdded())
            return;

        // Titles and pages are paired by index, so reordering one array without the other
        // mislabels the tabs. The child fragment manager ties the pages' lifecycle to this
        // fragment.
        pager.setAdapter(mPagerAdapter = new MyFragmentPagerAdapter<MyFragment>(
                new String[]{getString(R.string.title_visitors),
                        getString(R.string.notice_iLike_title),
                        getString(R.string.notice_likedMe_title),
                        getString(R.string.notice_mutual_title)},
                new MyFragment[]{NoticeFragment.newInstance(2),
                        NoticeFragment.newInstance(4),
                        NoticeFragment.newInstance(8),
                        NoticeFragment.newInstance(16)},
                getChildFragmentManager()));

        mSelectedFragmentId = 2;
        // With four pages, a limit of 3 keeps every page alive beside the current one, so
        // scrollToStart and the loaded-profile mask can reach all of them.
        pager.setOffscreenPageLimit(3);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            Fragment fragment;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mSelectedFragmentId in step with swipes and tab taps, so
                // onFragmentSelected and retryIfNetError target the page on screen.
                mSelectedFragmentId = position;

                fragment = mPagerAdapter.getItem(position);

                if (!isAdded() && !fragment.isAdded())
                    return;

                ((NoticeFragment) fragment).onFragmentSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // Position 2 is the third tab. A pending request instead goes through openSubsection,
        // which now finds the adapter set and selects by type.
        if (mPendingSubsectionId == -1) {
            mSelectedFragmentId = 2;
            pager.setCurrentItem(2);
        } else {
            openSubsection(mPendingSubsectionId);
        }

        // If this section became the foreground one before the pager existed, its earlier
        // onFragmentSelected returned early, so the selection is replayed to the current page
        // here.
        if (mApp.topForegroundFragment == this)
            onFragmentSelected();
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        // The bounds check keeps getItem from being called with a position beyond the adapter's
        // count.
        if (!isAdded() || mSelectedFragmentId < 0 || mPagerAdapter == null
                || mPagerAdapter.getCount() <= mSelectedFragmentId)
            return;

        mPagerAdapter.getItem(mSelectedFragmentId).onFragmentSelected();
    }

    @Override
    public void updateContent() {
    }

    @Override
    public void setListener(SectionListener listener) {
        mCallback = listener;
    }

    @Override
    public void scrollToStart() {
        if (mPagerAdapter != null && mPagerAdapter.getCount() > 0) {
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                MyFragment fragment = mPagerAdapter.getItem(i);

                // Pages not currently attached are skipped rather than asked to scroll.
                if (!fragment.isAdded())
                    continue;

                fragment.scrollToStart();
            }
        }
    }

    @Override
    public void startLoadingData() {
    }

    @Override
    public boolean isInitialContentLoaded() {
        return misContentLoaded;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    // Remembers the type if the pager is not ready yet
    public void openSubsection(int type) {
        // Both the view and the adapter must exist. Before setPagerWithFragments runs, the type is
        // stored and applied later.
        if (getView() == null || mPagerAdapter == null) {
            mPendingSubsectionId = type;
            return;
        }

        // Compares each page's getFragmentType with type and selects the first match. If none
        // matches, the pager and mSelectedFragmentId stay as they are.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            int fragmentType = ((NoticeFragment) mPagerAdapter.getItem(i)).getFragmentType();

            if (fragmentType == type) {
                mSelectedFragmentId = i;
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();

        // Only a visible section with a valid selection forwards the retry, and only to the
        // selected page.
        if (!isVisible() || getView() == null || mSelectedFragmentId < 0
                || mPagerAdapter == null
                || mPagerAdapter.getCount() <= mSelectedFragmentId)
            return;

        mPagerAdapter.getItem(mSelectedFragmentId).retryIfNetError();
    }

    @Override
    public void onProfilesLoaded(NoticeFragment noticeFragment) {
        int type = noticeFragment.getFragmentType();

        // Clears this page's bit: from 30, a report of type 4 gives 30 & ~4 = 26. A repeated
        // report from the same page leaves the mask unchanged, so reaching 0 needs one report from
        // each of the four types.
        loadedAmount = loadedAmount & (~type);

        misContentLoaded = loadedAmount == 0;
    }

    @Override
    public void onProfileCLicked(ProfilePreview profilePreview) {
        // Without a listener, the click is dropped.
        if (mCallback != null)
            mCallback.onProfileClicked(profilePreview);
    }

    @Override
    public void onMoreClicked() {
        if (mCallback != null)
            mCallback.onMoreProfilesClicked();
    }

}
