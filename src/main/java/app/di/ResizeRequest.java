/*
 * Declares a single no-argument method with no result, so the caller learns nothing of how the
 * retry went.
 */
package app.di;

/**
 * Told when the search filter was applied, so the results are fetched again.
 */
public interface ResizeRequest {
    void onRetry();
}
