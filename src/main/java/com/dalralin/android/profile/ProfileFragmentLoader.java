/*
 * Fetches profile data and images on background threads and reports them to callbacks, which are
 * therefore invoked off the main thread. getProfileInfo creates the two-thread image pool and must
 * run before downloadProfilePhoto, which queues photo tasks on it. loadProfilePreviewWithImages
 * uses its own pool to fetch a search page plus one thumbnail per result. Each task is a
 * CancellableThread whose stopping flag stopLoader sets, and the success paths check that flag
 * after their network calls so their results are not delivered once stopped.
 */
package com.dalralin.android.profile;

import android.graphics.Bitmap;

import com.dalralin.android.EventIdListener;
import com.dalralin.android.SimpleNetListener;
import com.dalralin.android.api_legacy.AttitudeApi;
import com.dalralin.android.api_legacy.ImageApi;
import com.dalralin.android.api_legacy.ProfileApi;
import com.dalralin.android.hot_or_not.ProfileResponseListener;
import com.dalralin.android.model.ProfileInfo;
import com.dalralin.android.model.ProfilePreview;
import com.dalralin.android.model.SearchParams;
import com.dalralin.android.search.CancellableThread;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class ProfileFragmentLoader {
    private CancellableThread profileThread;
    private CancellableThread photoThread;
    private final ConcurrentLinkedQueue<CancellableThread> photoThreads = new ConcurrentLinkedQueue<>();
    private CancellableThread onlineThread;
    private ExecutorService imageExecutor;
    private ExecutorService onlineExecutor;
    /**
     * Shared by the preview tasks of all calls, and no entry is ever removed, so a profile cached
     * once is served from here on later calls.
     */
    private ConcurrentHashMap<String, ProfilePreview> itemsMap = new ConcurrentHashMap<>();

    public void getProfileInfo(String publicId, ProfileResponseListener iCallback) {
        // Each call replaces the pool in this field; downloadProfilePhoto submits to whichever
        // pool was created last.
        imageExecutor = Executors.newFixedThreadPool(2);
        profileThread = new CancellableThread() {
            @Override
            public void run() {
                ProfileInfo profileInfo;
                try {
                    profileInfo = ProfileApi.getProfileInfoSync(publicId);
                } catch (IOException e) {
                    // After stopLoader, a failed request reports nothing.
                    if (isStopping) {
                        return;
                    }
                    iCallback.onError(e.getMessage());
                    return;
                }
                if (isStopping) {
                    return;
                }
                // A response without a public id counts as a failure, not as a profile.
                if (profileInfo == null || profileInfo.getPublicId() == null) {
                    iCallback.onFailure();
                } else {
                    iCallback.onSuccess(profileInfo);
                }
            }
        };
        profileThread.start();
    }

    public void downloadProfilePhoto(ProfileInfo profile, final int id, EventIdListener iCallback) {
        // Requests for a missing profile or an index past the photo list are ignored. The task is
        // run by imageExecutor through run(), not started as its own thread.
        if (profile == null || profile.getPhotos() == null || profile.getPhotos().length <= id) {
            return;
        }
        photoThread = new CancellableThread() {
            @Override
            public void run() {
                String photoId = profile.getPhotos()[id];
                // A bitmap already stored on the profile is not downloaded again.
                if (profile.photosBitmap[id] != null) {
                    return;
                }
                Bitmap bitmap;
                try {
                    bitmap = ImageApi.getPhotoFromServer(profile.getUserId(), photoId);
                    if (bitmap == null) {
                        return;
                    }
                    if (isStopping) {
                        return;
                    }
                    // The bitmap is stored on the profile before the callback, so the listener can
                    // read it from profile.photosBitmap[id].
                    profile.photosBitmap[id] = bitmap;
                    iCallback.onEvent(id, true);
                } catch (IOException e) {
                    // An error is reported even after stopLoader, while a null bitmap reports
                    // nothing at all.
                    iCallback.onEvent(id, false);
                    e.printStackTrace();
                }
            }
        };
        // Each queued task is tracked so stopLoader can flag it; photoThread holds only the most
        // recent one.
        photoThreads.add(photoThread);
        imageExecutor.execute(photoThread);
    }

    public void stopLoader() {
        if (profileThread != null) {
            profileThread.setStoppingFlag();
        }
        if (photoThread != null) {
            photoThread.setStoppingFlag();
        }
        CancellableThread pendingPhotoThread;
        // Draining the queue flags every photo task submitted since the last stop.
        while ((pendingPhotoThread = photoThreads.poll()) != null) {
            pendingPhotoThread.setStoppingFlag();
        }
        if (onlineThread != null) {
            onlineThread.setStoppingFlag();
        }
        if (onlineExecutor != null) {
            // shutdown still runs tasks already queued, so they rely on the flags set above to
            // return early.
            onlineExecutor.shutdown();
        }
        if (imageExecutor != null) {
            imageExecutor.shutdown();
        }
    }

    public void loadProfilePreviewWithImages(final int amount, final SearchParams params,
                                             final ProfilePreviewListener callback) {
        // The previous search's pool stops accepting work, but its queued tasks still run.
        if (onlineExecutor != null) {
            onlineExecutor.shutdown();
        }
        onlineExecutor = Executors.newFixedThreadPool(2);
        onlineThread = new CancellableThread() {
            @Override
            public void run() {
                ConcurrentLinkedQueue<ProfilePreview> profilePreviews;
                try {
                    // Requests amount profiles starting from offset 0.
                    profilePreviews = new ConcurrentLinkedQueue<>(
                            ProfileApi.getSearchProfilesSync(amount, 0, params));
                } catch (IOException e) {
                    callback.onError();
                    e.printStackTrace();
                    return;
                }
                if (isStopping) {
                    return;
                }

                // Read once before the tasks start: if the cache was empty then, no task in this
                // call consults it.
                final boolean isMapContainsProfiles = itemsMap.size() > 0;
                // Each run polls one preview, so the queue hands every preview to exactly one
                // task; a task that finds it empty returns without a callback.
                Runnable r = () -> {
                    if (isStopping) {
                        return;
                    }
                    ProfilePreview profilePreview = profilePreviews.poll();
                    if (profilePreview == null) {
                        return;
                    }
                    if (isMapContainsProfiles) {
                        ProfilePreview cachedProfilePreview = itemsMap.get(profilePreview.getPublicId());
                        if (cachedProfilePreview != null) {
                            callback.onLoaded(cachedProfilePreview);
                            return;
                        }
                    }
                    Bitmap bitmap;
                    if (isStopping) {
                        return;
                    }
                    try {
                        bitmap = ImageApi.getThumbFromServer(profilePreview.getUserId(),
                                profilePreview.getPhotoId(), true);
                    } catch (IOException e) {
                        // Each failed thumbnail raises its own onError, so one call can report
                        // several errors.
                        callback.onError();
                        return;
                    }

                    if (bitmap == null) {
                        return;
                    }

                    profilePreview.setImage(bitmap);
                    itemsMap.put(profilePreview.getPublicId(), profilePreview);
                    callback.onLoaded(profilePreview);
                };
                // Submits amount tasks to the two threads; if the pool shuts down mid-loop, the
                // rejection ends the loop and the remaining tasks are never queued.
                if (onlineExecutor != null && !onlineExecutor.isShutdown()) {
                    try {
                        for (int i = 0; i < amount; ++i) {
                            onlineExecutor.execute(r);
                        }
                    } catch (RejectedExecutionException ignore) {}
                }
            }
        };
        onlineThread.start();
    }

    public void setProfileLike(ProfileInfo profile, SimpleNetListener callback) {
        AttitudeApi.pushIsLikeAsync(profile, callback);
    }

    public void setProfileFavorite(ProfileInfo profile, SimpleNetListener callback) {
        AttitudeApi.pushIsFavoriteAsync(profile.getPublicId(), callback);
    }

    interface ProfilePreviewListener {
        void onLoaded(ProfilePreview profilePreview);

        void onError();
    }
}
