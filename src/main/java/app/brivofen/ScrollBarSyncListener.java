/*
 * Scroll listener that moves a custom scroll bar's thumb to the scroll view's current vertical
 * offset each time that view scrolls.
 */
package app.brivofen;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.dalralin.android.view.CustomScrollBar;

public final class ScrollBarSyncListener implements ViewTreeObserver.OnScrollChangedListener {

    public ScrollBarSyncListener(CustomScrollBar scrollBar, ScrollView scrollView, int mode) {
        this.mode = mode;
        this.scrollBar = scrollBar;
        this.scrollView = scrollView;
    }

    public final int mode;

    public final CustomScrollBar scrollBar;

    public final ScrollView scrollView;

    @Override
    public final void onScrollChanged() {
        // Every mode does the same thing: the scroll bar's top follows getScrollY, in pixels.
        switch (this.mode) {
            case 0:
                int scrollY = this.scrollView.getScrollY();
                this.scrollBar.setProgressTopCoordinate(scrollY);
                return;
            default:
                scrollY = this.scrollView.getScrollY();
                this.scrollBar.setProgressTopCoordinate(scrollY);
                return;
        }
    }
}
