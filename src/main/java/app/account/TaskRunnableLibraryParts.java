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

/**
 * Tasks that the shrinker merged into {@link TaskRunnable} (kinds 1 to 4): AppLovin, ironSource and
 * datatransport internals and a profile edit step through classes this tree does not hold. Kept
 * here, out of the build; nothing builds a TaskRunnable of these kinds.
 */
public final class TaskRunnableLibraryParts implements Runnable {

    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int number;

    public TaskRunnableLibraryParts(ClickHandler primary, String secondary, String tertiary, int number) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.number = number;
    }

    @Override
    public final void run() {
        switch (kind) {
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

    public TaskRunnableLibraryParts(m primary, String secondary, int number, String tertiary) {
        this.kind = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.number = number;
        this.tertiary = tertiary;
    }

    public TaskRunnableLibraryParts(B_2 tertiary, AdapterErrorType primary, int number, String secondary) {
        this.kind = 3;
        this.tertiary = tertiary;
        this.primary = primary;
        this.number = number;
        this.secondary = secondary;
    }

    public TaskRunnableLibraryParts(EventUploader secondary, com.google.android.datatransport.runtime.j tertiary, int number, Runnable primary) {
        this.kind = 4;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.number = number;
        this.primary = primary;
    }

}
