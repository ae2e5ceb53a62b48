/*
 * Reports an operation's outcome: either an error message or plain success.
 */
package app.di;

public interface ErrorSuccessCallback {
    public void onError(String errorMessage);
    public void onSuccess();
}
