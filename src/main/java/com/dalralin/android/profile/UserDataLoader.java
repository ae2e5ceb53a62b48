/*
 * Loads the current user's profile-editing data on background threads and fans results out to
 * registered listeners. Each get method starts a CancellableThread that calls a synchronous API,
 * checks isStopping, fills the passed UserEditData and reports through the internal mCallBack,
 * which forwards each event to every listener in the queue. Photos are fetched on imageExecutor,
 * which exists only after getUserPhotoIds has received a photo id array, so getProfilePhoto calls
 * made earlier start nothing. loadProfilePreviewWithImages fetches search previews and their
 * thumbnails on a two-thread pool, caching them by public id. stopLoader flags the tracked threads
 * and shuts both executors down, after which the isStopping checks suppress most callbacks.
 */
package com.dalralin.android.profile;

import android.graphics.Bitmap;

import com.dalralin.android.api_legacy.ImageApi;
import com.dalralin.android.api_legacy.ProfileApi;
import com.dalralin.android.api_legacy.UserApi;
import com.dalralin.android.model.BackendImage;
import com.dalralin.android.model.ProfilePreview;
import com.dalralin.android.model.SearchParams;
import com.dalralin.android.search.CancellableThread;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDataLoader {

    /**
     * Each of these fields holds only the most recently started thread of its kind, so stopLoader
     * can flag only that one.
     */
    private CancellableThread profileThread;
    private CancellableThread refThread;
    private CancellableThread idsThread;
    private CancellableThread photoThread;
    /**
     * Every queued photo task is kept here because photoThread holds just the last one; entries
     * are removed only when stopLoader drains the queue.
     */
    private final ConcurrentLinkedQueue<CancellableThread> photoThreads = new ConcurrentLinkedQueue<>();
    private CancellableThread onlineThread;
    /**
     * Replaced by a new two-thread pool on each loadProfilePreviewWithImages call.
     */
    private ExecutorService onlineExecutor;
    /**
     * Single-threaded, so photos download one after another in request order.
     */
    private ExecutorService imageExecutor;
    private UserDataListener mCallBack;
    /**
     * Parks a user data result delivered while no listener was registered, until the next
     * getUserEditData call or the next delivery hands it on.
     */
    public UserEditData mStoredData;
    /**
     * Thumbnail cache keyed by public id; it is never cleared, so it outlives individual preview
     * loads.
     */
    private ConcurrentHashMap<String, ProfilePreview> itemsMap = new ConcurrentHashMap<>();

    /**
     * A concurrent queue lets listeners be added or removed while worker threads are iterating it.
     */
    private ConcurrentLinkedQueue<UserDataListener> listeners = new ConcurrentLinkedQueue<>();

    public UserDataLoader() {
        // mCallBack is built once here and never reassigned in this class.
        initCallback();
    }

    public void addListener(UserDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UserDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * A parked result is replayed through mCallBack and then cleared instead of issuing a new
     * request.
     */
    public void getUserEditData() {
        if (mStoredData != null) {
            if (mCallBack != null) {
                mCallBack.onUserDataLoaded(mStoredData);
                mStoredData = null;
            }
            return;
        }

        profileThread = new CancellableThread() {
            @Override
            public void run() {
                UserEditData userData;
                try {
                    userData = com.dalralin.android.api_legacy.UserApi.getUserEditDataSync();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A thrown IOException is reported as onError, while a null result without an
                    // exception is reported as onFailure; neither fires once stopping was flagged.
                    if (!isStopping) {
                        mCallBack.onError();
                    }
                    return;
                }
                if (isStopping) return;
                if (userData == null) {
                    mCallBack.onFailure();
                    return;
                }
                mCallBack.onUserDataLoaded(userData);
            }
        };
        profileThread.start();
    }

    public void getProfilePhoto(long userId, UserEditData data, int id) {
        // Returns without creating a task when the data or its image list is missing or id is out
        // of range; for example with three images, id 3 returns here.
        if (data == null || data.getBackendImages() == null || data.getBackendImages().size() <= id) return;

        photoThread = new CancellableThread() {
            @Override
            public void run() {
                BackendImage bi = data.getBackendImage(id);
                if (bi == null) return;
                // The loading flag is set before the request and cleared on both the success and
                // IOException paths before any callback.
                bi.setLoadingImage(true);
                String guid = bi.getGuid();
                Bitmap image;
                try {
                    image = ImageApi.getPhotoFromServer(userId, guid);
                    bi.setLoadingImage(false);
                } catch (IOException e) {
                    bi.setLoadingImage(false);
                    mCallBack.onImageLoaded(id, false);
                    e.printStackTrace();
                    return;
                }
                // A null image or a stop request ends silently with no callback, whereas an
                // IOException above still reports failure even while stopping.
                if (image == null || isStopping) {
                    return;
                }
                bi.setBitmap(image);
                mCallBack.onImageLoaded(id, true);
            }
        };
        // The task is only queued while an image executor exists and is not shut down; otherwise
        // it is created and discarded.
        if (imageExecutor != null && !imageExecutor.isShutdown()) {
            photoThreads.add(photoThread);
            imageExecutor.execute(photoThread);
        }
    }

    public void getUserReferenceData(UserEditData userData) {
        refThread = new CancellableThread() {
            @Override
            public void run() {
                JSONObject jso;
                try {
                    jso = UserApi.getUserRefDataSync();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!isStopping) {
                        mCallBack.onError();
                    }
                    return;
                }
                if (isStopping) return;
                if (jso == null) {
                    mCallBack.onFailure();
                    return;
                }
                // Reference JSON is converted into the caller's UserEditData before onRefsLoaded,
                // so listeners read the updated object.
                userData.convertReferenceData(jso);
                mCallBack.onRefsLoaded();
            }
        };
        refThread.start();
    }

    public void getUserPhotoIds(UserEditData userData) {
        idsThread = new CancellableThread() {
            @Override
            public void run() {
                JSONArray jsa;
                try {
                    jsa = UserApi.getUserDataPhotoIds();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!isStopping) {
                        mCallBack.onError();
                    }
                    return;
                }
                if (isStopping) return;
                // A null id array still reports onImageIdsLoaded but leaves imageExecutor unset,
                // so photo requests after it do nothing.
                if (jsa != null) {
                    userData.convertPhotoData(jsa);
                    imageExecutor = Executors.newSingleThreadExecutor();
                }
                mCallBack.onImageIdsLoaded();
            }
        };
        idsThread.start();
    }

    public void getUserInterestsData(UserEditData userData) {
        // Stored in idsThread as well, so stopLoader flags whichever of the photo-id or interests
        // threads was started last.
        idsThread = new CancellableThread() {
            @Override
            public void run() {
                JSONObject jso;
                try {
                    jso = UserApi.getUserSettingsEditDataSync();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!isStopping) {
                        if (mCallBack != null) mCallBack.onError();
                    }
                    return;
                }
                if (isStopping || mCallBack == null) return;

                // A null settings object still triggers onInterestsLoaded, with the interests left
                // unchanged.
                if (jso != null) {
                    userData.convertInterestsData(jso);
                }
                mCallBack.onInterestsLoaded();
            }
        };
        idsThread.start();
    }

    public void loadProfilePreviewWithImages(final int amount, final SearchParams params, final ProfileFragmentLoader.ProfilePreviewListener callback) {
        // shutdown does not interrupt tasks already submitted to the previous pool; it only stops
        // new ones being accepted.
        if (onlineExecutor != null) {
            onlineExecutor.shutdown();
        }
        onlineExecutor = Executors.newFixedThreadPool(2);
        onlineThread = new CancellableThread() {
            @Override
            public void run() {
                final ConcurrentLinkedQueue<ProfilePreview> queue;
                try {
                    // Search uses offset 0 and the requested amount; results are copied into a
                    // concurrent queue that the pool workers poll.
                    queue = new ConcurrentLinkedQueue<>(ProfileApi.getSearchProfilesSync(amount, 0, params));
                } catch (IOException e) {
                    callback.onError();
                    e.printStackTrace();
                    return;
                }
                if (isStopping) return;
                // Decided once before the workers start, so if the map was empty at that point,
                // entries added during this load are not consulted.
                final boolean cacheUsed = itemsMap.size() > 0;
                // The same runnable is submitted amount times and each run polls one preview; with
                // amount 5 and three results, three runs deliver and two find the queue empty and
                // return. isStopping here is the enclosing onlineThread's flag.
                final Thread uiThread = new Thread(() -> {
                    if (isStopping) return;
                    ProfilePreview pp = queue.poll();
                    if (pp == null) return;
                    // A cache hit delivers the cached preview, which already carries its
                    // thumbnail, without downloading.
                    if (cacheUsed) {
                        ProfilePreview ppCache = itemsMap.get(pp.getPublicId());
                        if (ppCache != null) {
                            callback.onLoaded(ppCache);
                            return;
                        }
                    }
                    if (isStopping) return;

                    final Bitmap thumb;
                    try {
                        thumb = ImageApi.getThumbFromServer(pp.getUserId(), pp.getPhotoId(), true);
                    } catch (IOException e) {
                        callback.onError();
                        return;
                    }
                    // A null thumbnail means the preview is neither cached nor delivered, and no
                    // error is reported.
                    if (thumb != null) {
                        pp.setImage(thumb);
                        itemsMap.put(pp.getPublicId(), pp);
                        callback.onLoaded(pp);
                    }
                });
                // If stopLoader shuts the pool down during the loop, the
                // RejectedExecutionException ends the remaining submissions quietly.
                if (onlineExecutor != null && !onlineExecutor.isShutdown()) {
                    try {
                        for (int j = 0; j < amount; j++) {
                            onlineExecutor.execute(uiThread);
                        }
                    } catch (RejectedExecutionException ignored){}
                }
            }
        };
        onlineThread.start();
    }

    /**
     * Executor shutdown lets running tasks finish; it is their stop flags that keep most of them
     * from calling back.
     */
    public void stopLoader() {
        if (profileThread != null) {
            profileThread.setStoppingFlag();
        }
        if (refThread != null) {
            refThread.setStoppingFlag();
        }
        if (idsThread != null) {
            idsThread.setStoppingFlag();
        }
        if (photoThread != null) {
            photoThread.setStoppingFlag();
        }
        CancellableThread pendingPhotoThread;
        while ((pendingPhotoThread = photoThreads.poll()) != null) {
            pendingPhotoThread.setStoppingFlag();
        }
        if (onlineThread != null) {
            onlineThread.setStoppingFlag();
        }
        if (onlineExecutor != null) {
            onlineExecutor.shutdown();
        }
        if (imageExecutor != null) {
            imageExecutor.shutdown();
        }
    }

    /**
     * The single internal callback that all worker threads report to; it forwards each event to
     * every registered listener.
     */
    private void initCallback() {
        mCallBack = new UserDataListener() {
            @Override
            public void onUserDataLoaded(UserEditData userData) {
                // With no listeners the user data is parked; with listeners, a value already
                // parked is delivered in preference to the new one, and the slot is then cleared.
                if (listeners.size() == 0) {
                    mStoredData = userData;
                } else {
                    if (mStoredData == null) {
                        mStoredData = userData;
                    }
                    for (UserDataListener listener : listeners) {
                        listener.onUserDataLoaded(mStoredData);
                    }
                    mStoredData = null;
                }
            }

            @Override
            public void onImageIdsLoaded() {
                // Unlike user data, these events are dropped when no listener is registered.
                if (listeners.size() == 0)  return;
                for (UserDataListener listener : listeners) {
                    listener.onImageIdsLoaded();
                }
            }

            @Override
            public void onImageLoaded(int id, boolean success) {
                if (listeners.size() == 0)  return;
                for (UserDataListener listener : listeners) {
                    listener.onImageLoaded(id, success);
                }
            }

            @Override
            public void onRefsLoaded() {
                if (listeners.size() == 0)  return;
                for (UserDataListener listener : listeners) {
                    listener.onRefsLoaded();
                }
            }

            @Override
            public void onInterestsLoaded() {
                if (listeners.size() == 0) return;
                for (UserDataListener listener : listeners) {
                    listener.onInterestsLoaded();
                }
            }

            @Override
            public void onFailure() {
                if (listeners.size() == 0) return;
                for (UserDataListener listener : listeners) {
                    listener.onFailure();
                }
            }

            @Override
            public void onError() {
                if (listeners.size() == 0) return;
                for (UserDataListener listener : listeners) {
                    listener.onError();
                }
            }

        };
    }

    /**
     * In this loader every method is invoked from a worker or executor thread, so implementations
     * must move UI work to the main thread themselves.
     */
    public interface UserDataListener {
        void onUserDataLoaded(UserEditData data);
        void onImageIdsLoaded();
        void onImageLoaded(int id, boolean success);
        void onRefsLoaded();
        void onInterestsLoaded();
        void onFailure();
        void onError();
    }
}
