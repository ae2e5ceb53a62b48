/*
 * Runnable that carries one of two tasks, chosen by kind: posting a user report as JSON, or
 * reacting to a failed profile save in ProfileEditFragment. Each constructor packs its arguments
 * into the generic primary, secondary, tertiary and number fields, and run() casts them back
 * according to kind. The two constructors here set kind only to 0 or 2.
 */
package app.account;

import android.widget.Toast;

import app.dispatch3.LoginChangeCallback;
import app.log.LogSink;
import app.log.Logger2;

import com.dalralin.android.R;
import com.dalralin.android.profile.ProfileEditFragment;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {

    // Selects which of the tasks run() performs; each constructor sets its own value.
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int number;

    @Override
    public final void run() {
        // Case 0 does network I/O, so it must run off the main thread. Case 2 shows toasts and
        // binds views, so it must run on the main thread.
        switch (kind) {
            case 0: {
                String publicId = (String) secondary;
                int reportType = number;
                String message = (String) tertiary;
                String endpoint = (String) primary;
                // Any failure, including the request itself, is printed and dropped; no result
                // reaches the caller.
                try {
                    JSONObject object = new JSONObject();
                    object.put("publicId", publicId);
                    object.put("reportType", reportType);

                    object.put("message", message);
                    String s = "report user json: " + object;
                    Object[] os = new Object[0];
                    LogSink logSink = Logger2.logger;
                    logSink.debug(s, os);
                    HttpRequest request = new HttpRequest(endpoint);
                    request.method = "POST";
                    request.setJsonBody(object);
                    request.logTag = "userfeedbackreport";
                    logSink.debug(request.execute().readBody());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            }
            case 2: {
                ProfileEditFragment fragment = (ProfileEditFragment) ((LoginChangeCallback) primary).target;
                String text = (String) secondary;
                // Only this exact error text selects the nickname message and reopens edit dialog
                // 0. Any other text, or null, gets the generic error.
                if (text != null && text.equals("Nickname already taken")) {
                    Toast.makeText(fragment.activity, R.string.profile_nicknameTaken_error, Toast.LENGTH_SHORT).show();
                    fragment.showEditDialog(0);
                } else {
                    Toast.makeText(fragment.activity, R.string.profile_error, Toast.LENGTH_SHORT).show();
                }
                // The login passed in replaces the profile's login and is shown again in the field
                // at index number.
                String message = fragment.profile.login = (String) tertiary;
                ProfileEditFragment.bindField(fragment.fieldViews[number], message, null, false);
                break;
            }
            // Kinds 1, 3 and 4 stand in TaskRunnableLibraryParts.
        }
    }

    /**
     * Report task: secondary is the public id, number the report type, tertiary the message and
     * primary the endpoint URL.
     */
    public TaskRunnable(String secondary, int number, String tertiary, String primary) {
        this.kind = 0;
        this.secondary = secondary;
        this.number = number;
        this.tertiary = tertiary;
        this.primary = primary;
    }

    /**
     * Profile error task: primary wraps the fragment, secondary is the error text, tertiary the
     * login to restore and number the field index.
     */
    public TaskRunnable(LoginChangeCallback primary, String secondary, String tertiary, int number) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.number = number;
    }

}
