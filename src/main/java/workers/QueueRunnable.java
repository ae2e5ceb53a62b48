/*
 * Drains users from a shared concurrent queue and posts each one to the UI thread as a
 * UiCallbackTask with code 29. The poll never blocks, so an empty queue ends the worker.
 */
package workers;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.photos.UiCallbackTask;

import com.dalralin.android.profile.ProfileCallbacks;
import com.dalralin.android.profile.ProfileFragment;
import com.dalralin.android.profile.ProfileQueueWorker;

/**
 * One of the workers that drain the profile screen's fetched page of users (kind 10): each user
 * taken from the shared queue is handed to the screen's avatar grid on the UI thread (UiCallbackTask's
 * avatar code), until the queue is empty, the worker is cancelled or the screen is detached.
 * hasCached tells whether the loader already held avatars before this page.
 */
public final class QueueRunnable implements Runnable {
    public final ProfileQueueWorker worker;
    public final ConcurrentLinkedQueue queue;
    public final boolean hasCached;
    public final ProfileCallbacks callback;
    public final int kind;

    public QueueRunnable(ProfileQueueWorker worker, ConcurrentLinkedQueue queue, boolean hasCached, ProfileCallbacks callback, int kind) {
        this.worker = worker;
        this.queue = queue;
        this.hasCached = hasCached;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object item;
        // Cancellation is checked before each poll, so a cancelled worker takes no more users and
        // leaves the rest in the queue.
        while (!worker.cancelled && (item = queue.poll()) != null) {
            ProfileFragment fragment = callback.fragment;
            // The check comes after the poll, so a user already taken is dropped when the screen
            // has gone.
            if (!fragment.isAdded()) {
                return;
            }
            fragment.activity.runOnUiThread(new UiCallbackTask(29, callback, item));
        }
    }
}
