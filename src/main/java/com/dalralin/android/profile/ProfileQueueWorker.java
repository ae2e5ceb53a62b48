/*
 * Fetches a batch of profiles from ApiClient.searchProfiles into a thread-safe queue, then hands
 * the queue to a QueueRunnable that the owner's image executor runs repeatedly. A network failure
 * instead posts an ActionRunnable to the UI thread, and only while the fragment is still added.
 * Without a live executor on the owner nothing is run.
 */
package com.dalralin.android.profile;

import app.dispatch4.ActionRunnable;
import api.ApiClient;
import app.chat.model.PhotoQueue;
import profile.ProfileBinding;
import app.search.BackgroundTask;
import workers.QueueRunnable;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public final class ProfileQueueWorker extends BackgroundTask {
    public final ProfileBinding owner;
    public final PhotoQueue photoSource;
    public final ProfileCallbacks callback;
    public ProfileQueueWorker(ProfileBinding owner, PhotoQueue photoSource, ProfileCallbacks callback) {

        this.owner = owner;
        this.photoSource = photoSource;
        this.callback = callback;
    }

    @Override
    public void run() {
        ConcurrentLinkedQueue queue;
        try {
            queue = new ConcurrentLinkedQueue(ApiClient.searchProfiles(
                            16,
                            0,
                            photoSource
            ));
        } catch (IOException e) {
            ProfileCallbacks callbacks = callback;
            ProfileFragment array = callbacks.fragment;
            // isAdded guards the use of the fragment's activity, which runOnUiThread needs while
            // the fragment is attached.
            if (array.isAdded()) {
                array.activity.runOnUiThread(new ActionRunnable(callbacks, 26));
            }
            e.printStackTrace();
            return;
        }
        if (cancelled) return;
        // hasCached is true when the owner's bitmap cache already holds any entry; it goes to the
        // runnable unchanged.
        boolean hasCached = ((ConcurrentHashMap) owner.bitmapCache).size() > 0;

        // The Thread is never started; execute() calls its run(), which runs the QueueRunnable on
        // the executor's own thread.
        Runnable runnable = new Thread(new QueueRunnable(this, queue, hasCached, callback, 10));
        ExecutorService scheduler = (ExecutorService) owner.imageLoadExecutor;
        // When this is the single-thread executor that ProfileDataLoadTask installs, the sixteen
        // submissions run one after another; a rejection, for example after shutdown, stops
        // further submissions.
        if (scheduler != null && !scheduler.isShutdown()) {
            // The same worker is submitted 16 times; all of them drain the shared queue
            for (int i = 0; i < 16; i++) {
                try {
                    ((ExecutorService) owner.imageLoadExecutor).execute(runnable);
                } catch (RejectedExecutionException e) {
                    break;
                }
            }
        }
    }
}
