/*
 * Deletes the user's account on the server or shows an error toast, depending on the mode given at
 * construction. In mode 0, run sends one HTTP request and reports the outcome to the stored
 * DeleteAccountRequest through onSuccess or onError.
 */
package app.account;

import android.widget.Toast;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;

import java.io.IOException;

import requests.DeleteAccountRequest;

public final class DeleteAccountTask implements Runnable {

    /**
     * Chooses the branch in run: 0 calls the server, any other value only shows the toast.
     */
    public final int mode;

    public final DeleteAccountRequest callback;

    public DeleteAccountTask(DeleteAccountRequest callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // mode 0 deletes the account on the server, any other mode shows an error toast
        switch (mode) {
            case 0:
                DeleteAccountRequest callback = this.callback;

                boolean deleted;
                try {
                    StringBuilder url = new StringBuilder();
                    String host = CuApplication.apiHost;
                    url.append("https://");
                    url.append(host);
                    url.append("/data.svc/deleteaccount");
                    HttpRequest request = new HttpRequest(url.toString());
                    request.retries = 2;
                    request.logTag = "deleteaccount";
                    // Only status 200 counts as deleted; any other code, such as 204 or 500, ends
                    // in onError.
                    if (request.execute().getStatusCode() == 200) {
                        deleted = true;
                    } else {
                        deleted = false;
                    }
                } catch (IOException e) {
                    // On an IOException its message goes to onError and run returns, so onSuccess
                    // is never called.
                    callback.onError(e.getMessage());
                    return;
                }

                if (deleted) {
                    callback.onSuccess();
                } else {
                    callback.onError("error deleting profile");
                    return;
                }
                break;
            default:
                // The toast is shown on the application (the screen's cuApplication).
                Toast.makeText(CuApplication.get(), R.string.error_message, Toast.LENGTH_LONG).show();
        }
    }
}
