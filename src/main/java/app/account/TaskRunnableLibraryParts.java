/*
 * Runs one of three queued actions chosen by kind, each constructor fixing the kind and storing
 * its arguments in the shared primary, secondary, tertiary and number fields. Kinds 1 and 3 pass
 * those fields straight to m.b and B_2.g. Any other kind, in practice 4, hands a SwitchRunnable to
 * the uploader's guard, then sends the event now when the device reports a connected network, or
 * queues a DeferredSend through the guard when it does not. A GuardException reschedules the event
 * one attempt later, and the completion runnable runs in every case.
 */
package app.account;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.log.LogSink;
import app.log.Logger2;

import com.applovin.impl.sdk.m;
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
 * Tasks that the shrinker merged into {@link TaskRunnable} (kinds 1, 3 and 4): AppLovin, ironSource
 * and datatransport internals. Kept here, out of the build; nothing builds a TaskRunnable of these
 * kinds.
 */
public final class TaskRunnableLibraryParts implements Runnable {

    /**
     * Set only by the constructors, to 1, 3 or 4; run treats every value other than 1 and 3 like
     * 4.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    /**
     * For the fourth constructor this is the event's attempt count.
     */
    public final int number;

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                m.b((m) primary, (String) secondary, number, (String) tertiary);
                break;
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
                    // Fails with NullPointerException before anything is handed to the guard when
                    // the uploader has no event store.
                    Objects.requireNonNull(dispatcher);
                    SwitchRunnable action = new SwitchRunnable(dispatcher, 9);
                    ((q) store).j(action);
                    // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; a null active
                    // network counts as offline, just like a disconnected one.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) target.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        target.send(event, attempt);
                    } else {
                        DeferredSend retryAction = new DeferredSend(target, event, attempt);
                        ((q) store).j(retryAction);
                    }
                } catch (GuardException ex) {
                    // A GuardException from anywhere in the try block sends the event back to the
                    // scheduler with the attempt raised, e.g. attempt 2 is rescheduled as 3.
                    target.scheduler.schedule(event, attempt + 1, false);
                } finally {
                    // done runs after a send, a deferral or a reschedule, and also before any
                    // other exception continues to propagate.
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
