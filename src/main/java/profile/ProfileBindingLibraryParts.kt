/*
 * Fills untyped slots with colour scan parts in the variant 2 constructor and assembles them on
 * demand. buildExtractor casts the scan config, scan context, colour config and pixel extractor
 * back out of their slots to make a ScanWatchdog. buildDescriptor makes an AdContext from the
 * config's ranges and pairs it with the extractor in a LoadRepository. The builders only read the
 * slots, so repeated calls see the objects the constructor stored.
 */
package profile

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
import contexts.ContextMerger
import deeplink.DeeplinkHandler
import app.icons.ComponentHolder
import jobs.JobFactory
import probes.JavaProbes
import repository.LoadRepository
import slots.ContextSlot
import strategy.StrategyWorkerFactory

/**
 * The colour scan members that the shrinker merged into ProfileBinding (an ad SDK's blank-screen
 * detector: pixel extractor, scan watchdog, colour bounds and strategy workers built over
 * ralrafen.* and app.ralrafen.*). Their types exist in no jar and no file of this tree, and no app
 * code builds the variant 2 or calls buildExtractor or buildDescriptor, so they stay out of the
 * build (build-excluded.txt).
 */
class ProfileBindingLibraryParts {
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

    constructor(variant: Int) {
        when (variant) {
            2 -> {
                // The scan context is stored in loaderThread and later extended with the same
                // first component when the watchdog is built.
                val scanContext = ContextMerger.merge(JobFactory.create(), ComponentHolder.DEFAULT.getFirst())
                val config = ScanConfig()
                // The slots are filled by position in this branch, not by their names:
                // loaderThread takes the scan context and profileDataTask the scan config, and the
                // builders cast them back.
                this.loaderThread = scanContext
                this.profileDataTask = config
                // ServiceFactory is given this object before bitmapCache, lastProfileData and
                // priorityQueue are assigned, so those slots are still unset while it is
                // constructed.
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
                // One PixelsExtractor is made here and handed to every watchdog and load
                // repository that the builders return, so they all share it.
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
                // A second DeeplinkHandler is made with the same bound instead of reusing handler,
                // so the arguments and the colour config each hold their own.
                this.priorityQueue = ColorConfig(
                    DeeplinkHandler(f)
                )
            }
        }
    }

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
        // Each call returns a new watchdog, but its colour config and pixel extractor are the
        // objects stored once in the constructor, so repeated calls share them.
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
        // The context takes value, the largest dimension, and the low and high ends of the sample
        // step range: value 3, with dimensions up to 200 and steps 2 to 8, gives AdContext(3, 200,
        // 2, 8).
        val descriptorParse = AdContext(
            value!!, config.dimensionsRangePx.max,
            sampleStepRange.min,
            sampleStepRange.max
        )
        val extractor = this.bitmapCache as PixelsExtractor
        // Each call builds a new repository over the shared extractor.
        return LoadRepository(
            descriptorParse,
            extractor
        )
    }
}
