/*
 * Ends a notice-list load for a host whose delegate is the NoticeListFragment, with the path
 * chosen by action code. Both paths clear the fragment's loading flag. Action 0 then shows view
 * state 103, but only when the adapter holds no items. Any other action shows view state 104 and
 * reports the failure to the state listener.
 */
package app.notice;

import app.ads.MultiInterfaceDelegate;

public final class DelayedAction implements Runnable {
    public final int action;
    public final MultiInterfaceDelegate host;

    public DelayedAction(MultiInterfaceDelegate host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                NoticeListFragment fragment = (NoticeListFragment) this.host.delegate;
                fragment.loading = false;
                // A list that already has items keeps its current view state.
                if (fragment.adapter.items.size() == 0) {
                    fragment.setViewState(103);
                    return;
                }
                return;
            }
            default: {
                NoticeListFragment fragment = (NoticeListFragment) this.host.delegate;
                fragment.loading = false;
                fragment.setViewState(104);
                fragment.stateListener.onLoadFailed();
                return;
            }
        }
    }
}
