/*
 * Asks the chat's view model to load more, by dispatching LoadingState, when the user scrolls up
 * with the top of the list in view.
 */
package app.chat;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class BottomScrollListener extends RecyclerView.OnScrollListener {

    public final ChatFragment screen;
    public final LinearLayoutManager layoutManager;

    public BottomScrollListener(final ChatFragment screen, final LinearLayoutManager layoutManager) {
        super();
        this.screen = screen;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0) {
            // This fires on every upward scroll event while position 0 is visible, or -1 when no
            // row is shown, so it can dispatch several times in a row.
            if (this.layoutManager.findFirstVisibleItemPosition() <= 0) {
                final ChatFragment screen = this.screen;
                screen.viewModel.dispatch(LoadingState.INSTANCE);
            }
        }
    }
}
