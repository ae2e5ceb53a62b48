/*
 * Callback interface with an int progress report and a success notification.
 */
package app.di;

public interface ResultCallback {
    void onProgress(int progress);

    void onSuccess();
}
