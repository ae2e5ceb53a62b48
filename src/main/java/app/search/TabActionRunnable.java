/*
 * Runnable that ViewCallbackHandler posts to the UI thread to act on the search fragment. Action 0
 * sets state 3, action 1 sets state 4, and any other value smoothly scrolls the results back to
 * position 0.
 */
package app.search;

public final class TabActionRunnable implements Runnable {
    public final int action;
    public final ViewCallbackHandler screen;

    public TabActionRunnable(ViewCallbackHandler viewCallbackHandler, int i) {
        this.action = i;
        this.screen = viewCallbackHandler;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.screen.screen.changeState(3);
                break;
            case 1:
                this.screen.screen.changeState(4);
                break;
            default:
                this.screen.screen.recyclerView.smoothScrollToPosition(0);
                break;
        }
    }
}
