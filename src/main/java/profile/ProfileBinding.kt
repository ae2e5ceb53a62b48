package profile

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.bridge.DelegatingAdapter
import ralrafen.AdContext
import ralrafen.ColorBounds
import app.ralrafen.ColorConfig
import ralrafen.PixelsExtractor
import ralrafen.ProfileDataLoadTaskArguments
import app.ralrafen.ScanConfig
import app.ralrafen.ScanWatchdog
import app.ralrafen.ServiceFactory
import app.ralrafen.TaskManagerFactory
import com.dalralin.android.profile.ProfileData
import com.dalralin.android.profile.ProfileDataLoadTask
import com.dalralin.android.profile.ProfileEventForwarder
import com.dalralin.android.profile.ProfileImageLoadTask
import com.dalralin.android.profile.ProfileQueueWorker
import contexts.ContextMerger
import deeplink.DeeplinkHandler
import app.brivofen.ImageLoadTask
import app.icons.ComponentHolder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import jobs.JobFactory
import probes.JavaProbes
import repository.LoadRepository
import app.search.BackgroundTask
import slots.ContextSlot
import strategy.StrategyWorkerFactory
import holders.TaggedHolder

class ProfileBinding : ViewBinding {
    /**
     * Every slot is untyped because each constructor stores different kinds of objects in it;
     * methods cast back to the type their own constructor stored.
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
            2 -> {
                // The scan context is stored in loaderThread and later extended with the same
                // first component when the watchdog is built.
                val scanContext = ContextMerger.merge(JobFactory.create(), ComponentHolder.DEFAULT.getFirst())
                val config = ScanConfig()
                this.loaderThread = scanContext
                this.profileDataTask = config
                this.summaryTask = JavaProbes
                    .lazyOf(ServiceFactory(this, 2))
                this.photoLoadTask = JavaProbes
                    .lazyOf(TaskManagerFactory.DETECTOR)
                this.imageLoadExecutor = JavaProbes
                    .lazyOf(TaskManagerFactory.AGGREGATOR)
                this.cacheCleanupExecutor = JavaProbes
                    .lazyOf(ServiceFactory(this, 0))
                this.queueWorker = JavaProbes
                    .lazyOf(TaskManagerFactory.PROCESSOR)
                this.profileListener = JavaProbes
                    .lazyOf(ServiceFactory(this, 1))
                this.bitmapCache = PixelsExtractor()
                // The largest dimension feeds both deeplink handlers, so the args builder and the
                // colour config share the same bound.
                val f = config.dimensionsRangePx.max
                val handler = DeeplinkHandler(f)
                val maxOffset = config.maxOffsetPx
                val maxSampleSize = config.maxSampleSizePx
                val argsBuilder = ProfileDataLoadTaskArguments(
                    maxOffset, maxSampleSize,
                    handler
                )
                this.lastProfileData = DelegatingAdapter(argsBuilder, 29)
                this.priorityQueue = ColorConfig(
                    DeeplinkHandler(f)
                )
            }
            else -> {
                // Profile mode needs only thread-safe containers and an event forwarder; task and
                // executor slots start null.
                this.bitmapCache = ConcurrentHashMap<Any, Any>()
                this.priorityQueue = ConcurrentLinkedQueue<Any>()
                this.profileListener = ProfileEventForwarder(this, 0)
            }
        }
    }

    /**
     * View binding mode: each slot holds one inflated view, and getRoot relies on the scroll view
     * being in loaderThread.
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

    /**
     * Only valid after the variant 2 constructor; otherwise the casts of profileDataTask,
     * loaderThread, priorityQueue and bitmapCache throw.
     */
    fun buildExtractor(value: Int?): ScanWatchdog {
        val config = this.profileDataTask as ScanConfig
        val parsing = config.feature1Range
        val pixel = config.feature2Range
        val threshold = config.brightnessThreshold
        val parsingStep = ColorBounds(
            value,
            parsing,
            pixel, threshold
        )
        val strategy =
            StrategyWorkerFactory(parsingStep, 29)
        val context = this.loaderThread as ContextSlot
        val colorConfig = this.priorityQueue as ColorConfig
        val extractor = this.bitmapCache as PixelsExtractor
        val aggregator = ScanWatchdog()
        aggregator.config = colorConfig
        aggregator.strategy = strategy
        aggregator.pixelsExtractor = extractor
        aggregator.coroutineContext = context
            .plus(ComponentHolder.DEFAULT.getFirst())
        return aggregator
    }

    /**
     * Throws NullPointerException on a null value, unlike buildExtractor, which passes null
     * through.
     */
    fun buildDescriptor(value: Int?): LoadRepository {
        val config = this.profileDataTask as ScanConfig
        val sampleStepRange = config.sampleStepRangePx
        val descriptorParse = AdContext(
            value!!, config.dimensionsRangePx.max,
            sampleStepRange.min,
            sampleStepRange.max
        )
        val extractor = this.bitmapCache as PixelsExtractor
        return LoadRepository(
            descriptorParse,
            extractor
        )
    }

    fun scheduleTask(timestamp: Long, userProfile: ProfileData?, photoIndex: Int) {
        if (userProfile != null) {
            val photos = userProfile.photos
            // An index at or past the photo count is ignored silently, and nothing is scheduled
            // without photos.
            if (photos != null && photos.size > photoIndex) {
                this.photoLoadTask = ProfileImageLoadTask(
                    this, userProfile,
                    photoIndex, timestamp
                )
                // Skips execution when the executor is missing or already shut down, for example
                // after cancelAll; the task is still stored so it can be cancelled.
                val executor = this.imageLoadExecutor as ExecutorService?
                if (executor != null && !executor.isShutdown()) {
                    (this.imageLoadExecutor as ExecutorService).execute(this.photoLoadTask as ProfileImageLoadTask)
                }
            }
        }
    }

    fun resume() {
        // Cached data is delivered once and then cleared; it stays cached until a listener is
        // present.
        val dataWrapper = this.lastProfileData as ProfileData?
        if (dataWrapper != null) {
            val listener = this.profileListener as ProfileEventForwarder?
            if (listener != null) {
                listener.onDataLoaded(dataWrapper)
                this.lastProfileData = null
            }
        } else {
            // With nothing cached a fresh loader starts, replacing loaderThread so cancelAll can
            // reach it.
            val thread = ImageLoadTask(this, 2)
            this.loaderThread = thread
            thread.start()
        }
    }

    fun loadDetails(result: ProfileData) {
        val thread = ProfileDataLoadTask(
            this, result,
            2
        )
        // Details and photo loads share the profileDataTask slot, so starting one drops the
        // reference to the other and cancelAll can no longer cancel the older one.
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

    fun cancelAll() {
        // Tasks are cancelled by flag, so running threads stop only when they check it; null slots
        // are skipped.
        val task: BackgroundTask? = loaderThread as ImageLoadTask?
        task?.isCancelled = true
        val task2: BackgroundTask? = summaryTask as ProfileDataLoadTask?
        task2?.isCancelled = true
        val task3 = profileDataTask as BackgroundTask?
        task3?.isCancelled = true
        val alphaTask: BackgroundTask? = photoLoadTask as ProfileImageLoadTask?
        alphaTask?.isCancelled = true
        val d2Task: BackgroundTask? = queueWorker as ProfileQueueWorker?
        d2Task?.isCancelled = true
        // shutdown lets already queued work finish but makes scheduleTask refuse new image loads.
        val executorService = cacheCleanupExecutor as ExecutorService?
        executorService?.shutdown()
        val imageExecutor = imageLoadExecutor as ExecutorService?
        imageExecutor?.shutdown()
    }
}
