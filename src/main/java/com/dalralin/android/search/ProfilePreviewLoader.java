/*
 * Loads search-result profile previews in pages and fetches their thumbnails on a three-thread
 * pool. Finished previews collect in mLoadedQueue for getProfiles. loadProfiles reserves
 * searchCacheSize in mAiProfilesAmount, the count of previews still pending, and sets mAbIsEnough
 * to block further pages. Each finished image decrements the count, and once it reaches CACHE the
 * flag clears. onSearchParamsChanged bumps mAiSearchId and replaces the queues and pool, so tasks
 * tagged with an older id discard their results.
 */
package com.dalralin.android.search;

import android.graphics.Bitmap;

import com.dalralin.android.ConfigManager;
import com.dalralin.android.LoadListener;
import com.dalralin.android.api_legacy.ImageApi;
import com.dalralin.android.api_legacy.ProfileApi;
import com.dalralin.android.model.ProfilePreview;
import com.dalralin.android.model.SearchParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ProfilePreviewLoader {

    /**
     * Threshold of pending previews at or below which another page may be requested.
     */
    private final int CACHE = 5;

    private ConcurrentLinkedQueue<ProfilePreview> mLoadedQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<ProfilePreview> mToLoadQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<ProfilePreview> mErrQueue = new ConcurrentLinkedQueue<>();
    private ExecutorService executor = Executors.newFixedThreadPool(3);

    private AtomicBoolean mAbIsDataEnded = new AtomicBoolean(false);
    private AtomicBoolean mAbIsConnError = new AtomicBoolean(false);
    private AtomicBoolean mAbIsEnough = new AtomicBoolean(false);

    private LoadListener mCallback;
    private SearchParams mSearchParams;

    private AtomicInteger mAiSearchId = new AtomicInteger(0); //swap search param id
    private AtomicInteger mAiProfilesAmount = new AtomicInteger();

    private int mLoadOffset = 0;
    private CancellableThread mProfileThread;

    public ProfilePreviewLoader() {

    }

    /**
     * The same Thread object is submitted once per queued profile. Each run polls whichever
     * profile is next, so N submissions consume up to N entries. A null thumbnail counts as
     * handled and is not retried.
     */
    private Thread getImageThread(final int loadId) {
        return new Thread() {
            @Override
            public void run() {
                if (Thread.currentThread().isInterrupted()) return;

                ProfilePreview prof = mToLoadQueue.poll();

                if (prof != null) {
                    try {
                        Bitmap pr = ImageApi.getThumbFromServer(prof.getUserId(), prof.getPhotoId(), true);
                        if (pr == null) {
                            atLoadFailureState();
                            return;
                        }
                        // A stale search's result is dropped instead of touching the new queues.
                        if (loadId != mAiSearchId.get()) return;
                        prof.setImage(pr);
                        atSuccessState(prof, loadId);
                        return;
                    } catch (IOException e) {
                        if (loadId != mAiSearchId.get()) return;
                        mErrQueue.add(prof);
                        atImageThreadError();
                    }
                }
            }
        };
    }

    private void loadProfilesList(final int loadId) {
        mProfileThread = new CancellableThread() {
            @Override
            public void run() {
                final Thread thread = getImageThread(loadId);

                // Failed thumbnails are retried first, each with its own task. When at least CACHE
                // failed, no new page is fetched and the reservation made by loadProfiles is
                // returned. For example, six errors with CACHE 5 leave only those six pending.
                int erroredAmt = mErrQueue.size();
                if (erroredAmt > 0) {
                    mToLoadQueue.addAll(mErrQueue);
                    mErrQueue = new ConcurrentLinkedQueue<>();
                    for (int i = 0; i < erroredAmt; i++) {
                        executor.execute(thread);
                    }
                    if (erroredAmt >= CACHE) {
                        mAiProfilesAmount.addAndGet(-ConfigManager.searchCacheSize);
                        return;
                    }
                }


                try {
                    ArrayList<ProfilePreview> prs = ProfileApi.getSearchProfilesSync(ConfigManager.searchCacheSize, mLoadOffset, mSearchParams);

                    // An empty page marks the data as ended. loadProfiles then starts nothing
                    // until onSearchParamsChanged resets the flag.
                    if (prs.size() == 0) {
                        atEndState();
                        return;
                    }

                    // Set by onSearchParamsChanged. It is checked after the network call so that a
                    // superseded page never reaches the queue.
                    if (isStopping) return;

                    mToLoadQueue.addAll(prs);

                    // The full searchCacheSize was reserved, so the unused part is released. For
                    // example, with size 10 and 4 profiles returned, the count drops by 6.
                    if (prs.size() < ConfigManager.searchCacheSize) {
                        mAiProfilesAmount.addAndGet(prs.size() - ConfigManager.searchCacheSize);
                    }

                    for (int i = 0; i < prs.size(); i++) {
                        executor.execute(thread);
                    }

                    mLoadOffset += prs.size();
                    mAbIsConnError.set(false);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Releases the reservation and clears mAbIsEnough so a later loadProfiles can
                    // try again. onError fires only when no loaded previews are waiting.
                    mAiProfilesAmount.addAndGet(-ConfigManager.searchCacheSize);
                    mAbIsConnError.set(true);
                    mAbIsEnough.set(false);
                    if (mLoadedQueue.size() == 0 && mCallback != null)
                        mCallback.onError();
                }
            }
        };
        mProfileThread.start();
    }

    private void atSuccessState(ProfilePreview releasedFromErrorPr, int loadId) {
        if (loadId != mAiSearchId.get()) return;
        mLoadedQueue.add(releasedFromErrorPr);

        if (mCallback != null)
            mCallback.onLoaded();

        // getAndDecrement returns the value before decrementing. With CACHE 5, a count going from
        // 5 to 4 clears the flag and allows the next page.
        if (mAiProfilesAmount.getAndDecrement() <= CACHE) {
            mAbIsEnough.set(false);
        }
    }

    private void atLoadFailureState() {
        if (mAiProfilesAmount.getAndDecrement() <= CACHE) {
            mAbIsEnough.set(false);
        }
    }

    private void atEndState() {
        mAbIsDataEnded.set(true);
        if (mCallback != null)
            mCallback.onEnd();
    }

    private void atImageThreadError() {
        // reported only once a connection error was already flagged
        boolean wasConnError = mAbIsConnError.getAndSet(true);
        // The flag may also have been set by a failed page fetch in loadProfilesList.
        if (wasConnError && mLoadedQueue.size() == 0) {
            if (mCallback != null) mCallback.onError();
        }
    }

    /**
     * Drains every loaded preview, then calls loadProfiles so the buffer refills for the next
     * call.
     */
    public ArrayList<ProfilePreview> getProfiles() {
        ArrayList<ProfilePreview> list = new ArrayList<>();

        ProfilePreview curr = mLoadedQueue.poll();

        while (curr != null) {
            list.add(curr);
            curr = mLoadedQueue.poll();
        }

        if (list.size() == 0 && mAbIsConnError.get()) {
            if (mCallback != null) mCallback.onError();
        }

        loadProfiles();

        return list;
    }

    public void loadProfiles() {
        // getAndSet(true) checks and claims in one step, so among concurrent callers only one
        // starts a page until a completion path clears the flag.
        if (mAbIsDataEnded.get() || mAbIsEnough.getAndSet(true)) return;

        mAiProfilesAmount.addAndGet(ConfigManager.searchCacheSize);
        loadProfilesList(mAiSearchId.get());
    }

    public void setSearchParams(SearchParams p) {
        mSearchParams = p;
    }

    /**
     * mProfileThread is dereferenced, so loadProfiles must have run at least once. shutdownNow
     * interrupts the running image tasks. Tasks that still finish see the incremented search id
     * and drop their results.
     */
    public void onSearchParamsChanged(SearchParams param) {
        mProfileThread.setStoppingFlag();
        executor.shutdownNow();
        mSearchParams = param;
        mAbIsDataEnded.set(false);
        mAbIsEnough.set(false);
        mLoadOffset = 0;
        mAiProfilesAmount.set(0);
        mAiSearchId.incrementAndGet();
        mLoadedQueue = new ConcurrentLinkedQueue<>();
        mErrQueue = new ConcurrentLinkedQueue<>();
        mToLoadQueue = new ConcurrentLinkedQueue<>();
        executor = Executors.newFixedThreadPool(3);
        mAbIsConnError.set(false);
        loadProfiles();
    }

    /**
     * Starts a page directly, without reserving searchCacheSize in the pending count or setting
     * mAbIsEnough the way loadProfiles does.
     */
    public void retryOnError() {
        loadProfilesList(mAiSearchId.get());
    }

    public void setListener(LoadListener callback) {
        this.mCallback = callback;
    }

    public SearchParams getSearchParams() {
        return mSearchParams;
    }
}
