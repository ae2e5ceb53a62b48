/*
 * Turns a numeric install error code, or a ready Status, into a Play Services ApiException.
 */
package app.install;

import app.install.messages.InstallErrorMessages;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

public final class InstallErrorException extends ApiException {

    public InstallErrorException(int errorCode) {
        super(new Status(errorCode, buildMessage(errorCode)));
    }

    public InstallErrorException(Status status) {
        super(status);
    }

    /**
     * The result is "Install Error(code): " followed by detail text and a reference anchor, but
     * only when both tables hold the code; otherwise the detail is empty, e.g. "Install Error(5):
     * ". Code 0 throws IllegalArgumentException, which also aborts the int constructor.
     */
    private static String buildMessage(int errorCode) {
        String errorMessage = "";
        if (InstallErrorMessages.messages.containsKey(errorCode) && InstallErrorMessages.links.containsKey(errorCode)) {
            String errorDetails = (String) InstallErrorMessages.messages.get(errorCode);
            String errorLink = (String) InstallErrorMessages.links.get(errorCode);
            errorMessage = errorDetails + " (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#" + errorLink + ")";
        }

        errorMessage = String.format(Locale.getDefault(), "Install Error(%d): %s", errorCode, errorMessage);

        if (errorCode != 0) {
            return errorMessage;
        } else {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }
    }

}
