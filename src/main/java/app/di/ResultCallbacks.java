/*
 * Outcome callbacks for the cancel, success and retry of an operation.
 */
package app.di;

public interface ResultCallbacks {
    public void onCancel();
    public void onSuccess();
    public void onRetry();
}
