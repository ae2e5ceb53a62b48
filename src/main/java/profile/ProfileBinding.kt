/*
 * Holds either the widgets of a profile screen or the state of a profile loader, in the same
 * untyped fields. The load methods start background threads and keep each one in a field, so
 * cancelAll can later flag it and shut down both executors. Photo loads go through
 * imageLoadExecutor only while it is running. resume either hands cached ProfileData to the
 * listener or starts an image loading thread.
 */
package profile

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dalralin.android.profile.ProfileData
import com.dalralin.android.profile.ProfileDataLoadTask
import com.dalralin.android.profile.ProfileEventForwarder
import com.dalralin.android.profile.ProfileImageLoadTask
import com.dalralin.android.profile.ProfileQueueWorker
import app.brivofen.ImageLoadTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import app.search.BackgroundTask
import holders.TaggedHolder

class ProfileBinding : ViewBinding {
    /**
     * Fields are Any? because each constructor stores different kinds of objects in them; readers
     * cast to the type they expect.
     */
    @JvmField val bitmapCache: Any?
    @JvmField val priorityQueue: Any?
    @JvmField val profileListener: Any?
    @JvmField var loaderThread: Any? = null
    @JvmField var profileDataTask: Any? = null
    @JvmField var summaryTask: Any? = null
    @JvmField var photoLoadTask: Any? = null
    @JvmField var imageLoadExecutor: Any? = null
    @JvmField var cacheCleanupExecutor: Any? = null
    @JvmField var queueWorker: Any? = null
    @JvmField var lastProfileData: Any? = null

    // Variant 2 prepares the colour scan state; any other value prepares the profile loader state.
    constructor(variant: Int) {
        when (variant) {
            else -> {
                // The concurrent cache, queue and event forwarder are set up here, while the
                // executors and task fields stay null.
                this.bitmapCache = ConcurrentHashMap<Any, Any>()
                this.priorityQueue = ConcurrentLinkedQueue<Any>()
                this.profileListener = ProfileEventForwarder(this, 0)
            }
        }
    }

    /**
     * Widgets go into fields with unrelated names; getRoot relies on the ScrollView being stored
     * in loaderThread.
     */
    constructor(
        view: ScrollView,
        featureYes: Button,
        featureYesLike: Button,
        featureYesLikeBoth: Button,
        termsCheck: CheckBox,
        errorLayout: TaggedHolder,
        errorText: TextView,
        featureCounter: TextView,
        myButton: TextView,
        db: TextView,
        tvError: TextView
    ) {
        this.loaderThread = view
        this.profileDataTask = featureYes
        this.summaryTask = featureYesLike
        this.photoLoadTask = featureYesLikeBoth
        this.imageLoadExecutor = termsCheck
        this.cacheCleanupExecutor = errorLayout
        this.queueWorker = errorText
        this.profileListener = featureCounter
        this.bitmapCache = myButton
        this.lastProfileData = db
        this.priorityQueue = tvError
    }

    // Root view of the inflated layout.
    override fun getRoot(): View = loaderThread as View

    fun scheduleTask(timestamp: Long, userProfile: ProfileData?, photoIndex: Int) {
        if (userProfile != null) {
            val photos = userProfile.photos
            // Runs only for an existing photo slot: with three photos, index 2 proceeds and index
            // 3 does nothing.
            if (photos != null && photos.size > photoIndex) {
                // The task is recorded even when it is not submitted below, so cancelAll can still
                // flag it.
                this.photoLoadTask = ProfileImageLoadTask(
                    this, userProfile,
                    photoIndex, timestamp
                )
                val executor = this.imageLoadExecutor as ExecutorService?
                if (executor != null && !executor.isShutdown()) {
                    (this.imageLoadExecutor as ExecutorService).execute(this.photoLoadTask as ProfileImageLoadTask)
                }
            }
        }
    }

    fun resume() {
        val dataWrapper = this.lastProfileData as ProfileData?
        if (dataWrapper != null) {
            val listener = this.profileListener as ProfileEventForwarder?
            if (listener != null) {
                listener.onDataLoaded(dataWrapper)
                this.lastProfileData = null
            }
        } else {
            // With nothing cached, a new loader thread starts, and storing it in loaderThread lets
            // cancelAll flag it.
            val thread = ImageLoadTask(this, 2)
            this.loaderThread = thread
            thread.start()
        }
    }

    /**
     * loadDetails and loadPhotos both keep their thread in profileDataTask, so starting one
     * replaces the other's reference and cancelAll then flags only the newer task.
     */
    fun loadDetails(result: ProfileData) {
        val thread = ProfileDataLoadTask(
            this, result,
            2
        )
        this.profileDataTask = thread
        thread.start()
    }

    fun loadPhotos(result: ProfileData) {
        val thread = ProfileDataLoadTask(
            this, result,
            1
        )
        this.profileDataTask = thread
        thread.start()
    }

    fun loadSummary(result: ProfileData) {
        val thread = ProfileDataLoadTask(
            this, result,
            0
        )
        this.summaryTask = thread
        thread.start()
    }

    /**
     * Cancellation is cooperative: each task only has its cancelled flag set, and shutdown lets
     * already submitted executor work finish while refusing new work.
     */
    fun cancelAll() {
        val task: BackgroundTask? = loaderThread as ImageLoadTask?
        task?.cancelled = true
        val task2: BackgroundTask? = summaryTask as ProfileDataLoadTask?
        task2?.cancelled = true
        val task3 = profileDataTask as BackgroundTask?
        task3?.cancelled = true
        val alphaTask: BackgroundTask? = photoLoadTask as ProfileImageLoadTask?
        alphaTask?.cancelled = true
        val d2Task: BackgroundTask? = queueWorker as ProfileQueueWorker?
        d2Task?.cancelled = true
        val executorService = cacheCleanupExecutor as ExecutorService?
        executorService?.shutdown()
        val imageExecutor = imageLoadExecutor as ExecutorService?
        imageExecutor?.shutdown()
    }
}
