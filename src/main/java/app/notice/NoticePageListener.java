/*
 * Tracks the pager's selected page: each selection stores the index on the owning pager fragment
 * and tells that page's list fragment it is shown; scroll events are ignored.
 */
package app.notice;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public final class NoticePageListener implements ViewPager.OnPageChangeListener {
   public final NoticePagerFragment owner;
   public Fragment currentFragment;

   public NoticePageListener(NoticePagerFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   @Override
   public final void onPageSelected(int position) {
      this.owner.currentPage = position;
      this.currentFragment = this.owner.pagerAdapter.fragments[position];
      // Either the owner or the page being added is enough; each page must be a
      // NoticeListFragment.
      if (this.owner.isAdded() || this.currentFragment.isAdded()) {
         ((NoticeListFragment)this.currentFragment).onTabShown();
      }

   }
}
