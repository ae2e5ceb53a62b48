/*
 * Runs one of two UI updates on a CupidFragment, chosen by the type fixed at construction. Type 0
 * replays a deferred online or location tap, and any other type swaps the loading view for the
 * content and ends pull-to-refresh.
 */
package app.photos;

import android.view.View;

public final class CupidFragmentTask implements Runnable {
    public final int type;
    public final CupidFragment fragment;

    public CupidFragmentTask(CupidFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                {
                    // Run the action that was waiting for the fragment
                    CupidFragment fragment = this.fragment;
                    int action = fragment.pendingAction;
                    // Only values 1 and 2 trigger anything; any other pending action, such as 0,
                    // leaves the fragment unchanged.
                    if (action == 1) {
                        fragment.onOnlineClicked();
                    } else if (action == 2) {
                        fragment.onLocationClicked();
                    }
                    return;
                }
            default:
                {
                    CupidFragment fragment = this.fragment;
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.contentView.setVisibility(View.VISIBLE);
                    // Refresh is disabled as well as stopped, so the user cannot pull again until
                    // something else re-enables it.
                    fragment.swipeRefresh.setEnabled(false);
                    fragment.swipeRefresh.setRefreshing(false);
                    return;
                }
        }
    }
}
