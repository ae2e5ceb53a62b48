/*
 * Loads profile thumbnails one at a time on a single-thread executor and reports them to a
 * ChatLoadListener. loadProfileImage queues the profile and submits the one shared task. Each run
 * of that task takes the next queued profile and fetches its thumbnail. It then either attaches
 * the bitmap and reports it, or, on an I/O error, moves the profile to an error queue and reports
 * the error.
 */
package com.dalralin.android.chat;

import android.graphics.Bitmap;

import com.dalralin.android.api_legacy.ImageApi;
import com.dalralin.android.model.InterlocutorProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("all")
public class ChatLoader {
    private final int ERR_PROFILE = 1;
    private final int ERR_IMAGE = 2;

    private Thread mProfileThread;
    private Thread mImageThread;

    /**
     * Holds ERR_IMAGE once an image task has started, and -1 before that.
     */
    private AtomicInteger mAiErrorFailureState = new AtomicInteger(-1);

    private int mLastState;
    private String mLastReqGuid = null;
    private long mLastReqMessageId = -1;
    private ChatLoadListener mCallback;
    private InterlocutorListener mInterCallback;
    private ConcurrentLinkedQueue<InterlocutorProfile> mToLoadQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<InterlocutorProfile> mErrQueue = new ConcurrentLinkedQueue<>();
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private AtomicBoolean mAbIsConnError = new AtomicBoolean(false);

    private ArrayList<InterlocutorProfile> mUnreceivedProfiles = new ArrayList<>();

    private AtomicInteger mAiLoadIteration = new AtomicInteger(0);

    ChatLoader() {
        // The Thread is never started itself; the executor calls its run method. Each submission
        // therefore handles at most one polled profile and runs only after earlier ones finish.
        // Profiles without a photo id are dropped.
        mImageThread = new Thread(() -> {
            int curIteration = mAiLoadIteration.get();
            InterlocutorProfile ip = mToLoadQueue.poll();
            if (ip == null || !ip.hasPhotoId()) return;
            mAiErrorFailureState.set(ERR_IMAGE);

            try {
                Bitmap b = ImageApi.getThumbFromServer(ip.getUserId(), ip.getPhotoId(), true);
                if (b != null) {
                    ip.setImage(b);
                    // mCallback is used without a null check, so setListener must come before the
                    // first load.
                    mCallback.onLoadedImage(ip);
                }

            } catch (IOException ex) {
                // An error from a task that began before the iteration counter changed is
                // discarded without being queued or reported.
                if (curIteration != mAiLoadIteration.get()) return;
                mErrQueue.add(ip);
                mCallback.onError();
            }
        });
    }

    /**
     * Does nothing once the executor is shut down, and a rejected submission is ignored.
     */
    public void loadProfileImage(InterlocutorProfile interProf) {
        if (mExecutor.isShutdown()) return;
        try {
            mToLoadQueue.add(interProf);
            mExecutor.execute(mImageThread);
        } catch (RejectedExecutionException ree) {
            //ignore
        }
    }

    public void setListener(ChatLoadListener listener) {
        mCallback = listener;
    }

    interface ChatLoadListener {
        void onLoaded(ArrayList<InterlocutorProfile> interlocutorsList);

        void onLoadedImage(InterlocutorProfile value);

        void onProfileFailure();

        void onError();

    }

    interface InterlocutorListener {
        void onProfileLoaded(InterlocutorProfile profiles);

        void onImageLoaded(Bitmap b);

        void onError();
    }
}
