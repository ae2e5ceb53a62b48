package app.account;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import app.dispatch3.ClickHandler;
import app.log.LogSink;
import app.log.Logger2;

import com.applovin.impl.sdk.m;
import com.dalralin.android.profile.ProfileEditFragment;
import com.google.android.datatransport.runtime.scheduling.persistence.q;
import com.ironsource.B_2;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;

import java.util.Objects;

import jobs.DeferredSend;

import org.json.JSONObject;

import sync.Guard;
import sync.GuardException;

import tasks.SwitchRunnable;

import upload.EventUploader;

public final class TaskRunnable implements Runnable {

    // Selects which of the tasks run() performs; each constructor sets its own value.
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int number;

    public TaskRunnable(ClickHandler primary, String secondary, String tertiary, int number) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String publicId = (String) secondary;
                int reportType = number;
                String message = (String) tertiary;
                String endpoint = (String) primary;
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
            case 1:
                m.b((m) primary, (String) secondary, number, (String) tertiary);
                break;
            case 2: {
                ProfileEditFragment fragment = (ProfileEditFragment) ((ClickHandler) primary).target;
                String text = (String) secondary;
                if (text != null && text.equals("Nickname already taken")) {
                    Toast.makeText(fragment.context, 2132017898, Toast.LENGTH_SHORT).show();
                    fragment.showEditDialog(0);
                } else {
                    Toast.makeText(fragment.context, 2132017890, Toast.LENGTH_SHORT).show();
                }
                String message = fragment.profile.nickname = (String) tertiary;
                ProfileEditFragment.bindField(fragment.fieldViews[number], message, null, false);
                break;
            }
            case 3: {
                String text1 = (String) secondary;
                B_2.g((B_2) tertiary, (AdapterErrorType) primary, number, text1);
                break;
            }
            default: {
                EventUploader target = (EventUploader) secondary;
                com.google.android.datatransport.runtime.j event = (com.google.android.datatransport.runtime.j) tertiary;
                int attempt = number;
                Runnable done = (Runnable) primary;
                Guard store = target.guard;
                try {
                    com.google.android.datatransport.runtime.scheduling.persistence.d_2 dispatcher = target.eventStore;
                    Objects.requireNonNull(dispatcher);
                    SwitchRunnable action = new SwitchRunnable(dispatcher, 9);
                    ((q) store).j(action);
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) target.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        target.send(event, attempt);
                    } else {
                        DeferredSend retryAction = new DeferredSend(target, event, attempt);
                        ((q) store).j(retryAction);
                    }
                } catch (GuardException ex) {
                    target.scheduler.schedule(event, attempt + 1, false);
                } finally {
                    done.run();
                }
                break;
            }
        }
    }

    public TaskRunnable(m primary, String secondary, int number, String tertiary) {
        this.kind = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.number = number;
        this.tertiary = tertiary;
    }

    public TaskRunnable(B_2 tertiary, AdapterErrorType primary, int number, String secondary) {
        this.kind = 3;
        this.tertiary = tertiary;
        this.primary = primary;
        this.number = number;
        this.secondary = secondary;
    }

    public TaskRunnable(String secondary, int number, String tertiary, String primary) {
        this.kind = 0;
        this.secondary = secondary;
        this.number = number;
        this.tertiary = tertiary;
        this.primary = primary;
    }

    public TaskRunnable(EventUploader secondary, com.google.android.datatransport.runtime.j tertiary, int number, Runnable primary) {
        this.kind = 4;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.number = number;
        this.primary = primary;
    }

}
