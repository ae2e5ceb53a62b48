/*
 * One class serves ProfilePhotosFragment as pager page listener, pull-to-refresh listener and
 * event observer. Kind picks what onPage does, while onRefresh and onPurchaseRequested act the
 * same for every kind.
 */
package app.photos;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralin.android.profile.PhotoPageAdapter;

import app.theme3.EventObserver;

/**
 * The photos section's callbacks by kind: 0 a photo clicked (full screen), 1 a page of the inline
 * pager shown, 2 a page of the full screen pager shown (the inline pager follows), 3 a photo loaded,
 * 5 a new screen state, 6 pull to refresh.
 */
public final class PhotosCallbacks implements PhotoPageAdapter.PageListener, SwipeRefreshLayout.OnRefreshListener, EventObserver {
    public final ProfilePhotosFragment fragment;
    public final int kind;

    public PhotosCallbacks(ProfilePhotosFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onPage(int position) {
        switch (kind) {
            case 0:
                fragment.openFullscreen();
                break;
            case 2:
                // Skips the jump when the inline pager already shows the page, and moves without
                // animation so it snaps to the full screen pager's page.
                if (fragment.viewPager != null && fragment.viewPager.getCurrentItem() != position) {
                    fragment.viewPager.setCurrentItem(position, false);
                }
                break;
            case 3:
                fragment.updateState(11);
                break;
            // Kind 1 and any kind not listed land here.
            default:
                fragment.updateUpgradeButton();
                break;
        }
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }

    @Override
    public void onPurchaseRequested(Object state) {
        // A null view means the fragment's views are gone, so the event is dropped. The state must
        // be a CupidStateUi, or the cast throws.
        if (fragment.getView() == null) return;
        fragment.updateAlbumIcon();
        fragment.aiContainer.setVisibility(((CupidStateUi) state).isAiVisible ? View.VISIBLE : View.GONE);
    }
}
