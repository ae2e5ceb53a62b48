/*
 * Posted work that refreshes the summary of a search results screen, but only while that fragment
 * is still attached.
 */
package app.tasks;

import app.search.SearchResultsFragment;

/**
 * Work posted to a view once it is laid out; kind 5 writes the search summary of the filter.
 */
public final class TaggedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaggedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SearchResultsFragment screen = (SearchResultsFragment) this.target;
        // isAdded guards against calling updateSummary on a fragment that was removed before the
        // post ran.
        if (screen.isAdded()) {
            screen.updateSummary();
        }
    }
}
