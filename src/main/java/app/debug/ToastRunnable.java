/*
 * Runnable that shows a short toast on the given activity: "Success!" when mode is 0 and "Error"
 * for any other mode.
 */
package app.debug;

import android.widget.Toast;

import com.dalralin.android.debug.LogActivity;

public final class ToastRunnable implements Runnable {
    public final LogActivity activity;
    public final int mode;

    public ToastRunnable(LogActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String message;
        switch (mode) {
            case 0:
                message = "Success!";
                break;
            default:
                message = "Error";
                break;
        }
        // Toast.makeText needs a thread with a Looper, usually the main thread, so this must run
        // there.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
