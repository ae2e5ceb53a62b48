/*
 * Passed as the ErrorSuccessCallback of a background save, it only logs. Success and error both go
 * to Timber at info level, tagged with kind, and nothing is retried or shown.
 */
package callbacks;

import app.di.ErrorSuccessCallback;

import timber.log.Timber;

/**
 * Logs the outcome of a background save; kind says which one (16: the bonus progress saved into
 * the profile's frontend data).
 */
public final class ResultCallback implements ErrorSuccessCallback {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSuccess() {
        Timber.i("SAVE frontendData SUCCESS (" + kind + ")");
    }

    @Override
    public void onError(String errorMessage) {
        Timber.i("SAVE frontendData ERR (" + kind + "): " + errorMessage);
    }
}
