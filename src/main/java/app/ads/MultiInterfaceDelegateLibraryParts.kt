/*
 * Answers many unrelated callbacks from one object, each member casting the single delegate field
 * to the type it needs. A delegate of another type fails with ClassCastException, and a missing
 * one fails at the first !! or non-null cast. The largest group handles a DASH manifest load:
 * onLoadStarted and onLoadError report events and choose a retry delay. onLoadCompleted checks a
 * live manifest against the current timeline, installs it, updates the manifest URI and starts
 * clock sync before processing. cacheFileName, getNetworkCacheDir and writeCacheFile together put
 * a downloaded file under a temporary name in a cache directory. The rest are a single-segment
 * index with fixed answers, weakly held presenter viewability callbacks, a credential-clearing
 * binder call, track-group assembly once every wrapper is prepared, and small forwarding
 * callbacks.
 */
package app.ads

import app.ads5.AdCallbacks


import android.net.Uri
import android.os.RemoteException
import android.util.Log
import android.view.View

import androidx.viewbinding.ViewBinding

import app.attribution.ReferrerRequestTask

import audio.AudioEventTask
import audio.AudioRenderer

import blockstore.RestoreCallback
import blockstore.RestoreCredentialClient
import blockstore.RestoreCredentialServiceProxy

import cache.CacheDirProvider


import app.chat.ChatManager
import app.chat.ChatsFragment

import classid.ClassIdentifier

import com.google.android.gms.auth.blockstore.restorecredential.ClearRestoreCredentialRequest
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.internal.auth_blockstore.zza
import com.google.android.gms.internal.auth_blockstore.zzc
import com.google.android.gms.tasks.TaskCompletionSource

import dash.IsoTimeParser
import dash.SegmentIndex
import dash.StreamingMediaSource

import datasource.CleartextException
import datasource.DataSourceError

import defaults.DefaultSettingsTransform

import emailstate.ConfirmedEmailState
import emailstate.EmailStateStore

import errors.StaleManifestException

import hls.StreamPeriod
import hls.StreamWrapper

import app.brivofen.BrivoFenFragment

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.locks.ReentrantLock

import loader.LoadCallback
import loader.LoadTask
import loader.ParsingLoadTask
import loader.TaskLoader
import loader.UnexpectedLoadException

import logging.DebugLog

import manifest.RangedSegmentUri
import manifest.StreamManifest

import metadata.MetadataVersion

import app.flags.MraidBridge
import app.flags.ViewState

import app.player.AudioPlayer
import app.player.MediaType

import nativedata.NativeMediaDataImpl

import org.json.JSONException
import org.json.JSONObject

import origin.ReferrerSource


import playback.MediaParserException
import playback.MediaTrackGroup
import playback.ScriptInfo

import app.ads7.AdPresenter

import referrer.ReferrerParams

import reflection.KotlinClassFactory

import mirror.sync.MirrorRepository

import retry.RetryDecision

import settings.SettingsData
import settings.SettingsTransform

import source.ContinueLoadingCallback
import source.LoadEvent
import source.RetryHandler
import source.TrackGroupList

import supply.ComponentSupplier

import support.ClassLoaders
import support.ProvidedComponent

import text2.StringHelper

import time.TimeSource


import tracks.TrackDefaults
import tracks.TrackProvider

import transforms.SettingsJsonTransform

import util.MediaLog
import util.MediaUtil
import util.PreferencesProvider

import vast.VastRequest

import video.VideoLoadListener
import video.VideoLoader

import viewability.ViewabilityListener

import viewinfo.ViewabilityInfo


/**
 * The members of MultiInterfaceDelegate that belong to library code which the shrinker merged into
 * the same class (one untyped field, each member casting it): Media3's DASH/HLS loaders and audio
 * renderer, BidMachine's viewability and VAST video listeners, the Block Store restore call, Lottie's
 * network cache, kotlin-reflect's class lookup, Dagger's provider, plus app callbacks whose types
 * exist nowhere (EmailStateStore, referrer.ReferrerParams, mirror.sync.MirrorRepository). The password
 * reset dialog's onError / onSuccess went back into MultiInterfaceDelegate. Their types exist in no jar and no file of this tree, so they stay
 * out of the build (build-excluded.txt).
 */
class MultiInterfaceDelegateLibraryParts(@JvmField var delegate: Any?) :
    ConfirmedEmailState,
    RemoteCall<Any, Any>,
    LoadCallback,
    SegmentIndex,
    ViewBinding,
    AdCallbacks,
    ContinueLoadingCallback,
    ComponentSupplier,
    VideoLoadListener,
    ViewabilityListener {

    /**
     * Only 15 gives a plain Any as the delegate; every other value gives a new EmailStateStore(1).
     */
    constructor(i: Int) : this(
        when (i) {
            // An instance built with 15 holds a plain object, so every member that casts delegate
            // throws and only the fixed answers that ignore it still work. Any other value gives
            // onStateChanged a store to update.
            15 -> Any()
            else -> EmailStateStore(1)
        }
    )

    /**
     * Passes no manager, unlike onViewabilityResult, and logs the event first.
     */
    override fun onViewabilityEvent(viewabilityInfo: ViewabilityInfo?) {
        // The presenter is held weakly, so once it has been collected, viewability callbacks do
        // nothing.
        val weakReference = delegate as WeakReference<AdPresenter?>
        val presenter = weakReference.get()
        if (presenter != null) {
            com.bumptech.glide.f_2.e(presenter.logger, "onViewabilityEvent (%s)", false, viewabilityInfo)
            presenter.handleViewability(viewabilityInfo, null)
        }
    }

    override fun onViewabilityShown() {
        val weakReference = delegate as WeakReference<AdPresenter?>
        val presenter = weakReference.get()
        if (presenter != null) {
            com.bumptech.glide.f_2.e(presenter.logger, "onViewabilityShown", false, *arrayOfNulls<Any>(0))
            // Being shown marks the presenter viewable.
            presenter.setViewable(true)
        }
    }

    override fun onViewOutOfScreen(inView: Boolean) {
        val weakReference = delegate as WeakReference<AdPresenter?>
        val presenter = weakReference.get()
        if (presenter != null) {
            // An inView value of true only clears the viewable flag. The out-of-screen handling
            // runs only when inView is false.
            if (inView) {
                presenter.setViewable(false)
            } else {
                com.bumptech.glide.f_2.e(presenter.logger, "onViewOutOfScreen", false, *arrayOfNulls<Any>(0))
                presenter.onOutOfScreen()
            }
        }
    }

    fun resolveClassMetadata(classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): MraidBridge? {
        // Nested class names use '$' in the JVM binary name, so "Outer.Inner" becomes
        // "Outer$Inner" before loading.
        val baseClassName = StringHelper.replaceChar(classId.relativeName().asString(), '.', '$')
        // Classes in the root package get no package prefix or leading dot.
        val qualifiedName = if (!classId.packageName().isRoot()) classId.packageName().toString() + "." + baseClassName else baseClassName

        // For example, package a.b with relative name Outer.Inner is loaded as a.b.Outer$Inner,
        // and Top in the root package is loaded as Top. delegate is the class loader passed to
        // tryLoadClass.
        val found = ClassLoaders.tryLoadClass(delegate as ClassLoader?, qualifiedName)
        if (found != null) {
            val binaryClass = KotlinClassFactory.create(found)
            if (binaryClass != null) {
                return MraidBridge(binaryClass, 8)
            }
        }
        // Returns null both when the class cannot be loaded and when it has no Kotlin binary
        // metadata.
        return null
    }

    /**
     * Hands the manager on with the info and logs nothing; a presenter that has been collected
     * makes this a no-op.
     */
    override fun onViewabilityResult(info: ViewabilityInfo?, manager: AdManager?) {
        val presenterRef = delegate as WeakReference<AdPresenter?>
        val presenter = presenterRef.get()
        presenter?.handleViewability(info, manager)
    }

    @Throws(RemoteException::class)
    override fun accept(client: Any, completionSource: Any) {
        // The client is used through its BaseGmsClient type to reach the service proxy.
        val gmsClient: BaseGmsClient<*> = client as RestoreCredentialClient
        val source = completionSource as TaskCompletionSource<*>
        // delegate is the clear request and may be null; it is written into the parcel as it is.
        val request = delegate as ClearRestoreCredentialRequest?
        val callback = RestoreCallback(0, source)
        val service: zza = gmsClient.service as RestoreCredentialServiceProxy
        // The parcel starts with the service's interface token, and the request and callback
        // follow it.
        val parcel = service.obtainAndWriteInterfaceToken()
        // The request is written to the parcel before the callback. This order must match what the
        // service reads.
        zzc.zzb(parcel, request)
        zzc.zzc(parcel, callback)
        // 4 is the transaction code of the remote method called here.
        service.transactAndReadExceptionReturnVoid(4, parcel)
    }

    /**
     * The start of a video load needs no action.
     */
    override fun onVideoLoadStarted() {}

    override fun onVideoLoadFailed(loader: VideoLoader?) {
        DebugLog.debug("MediaView video is not loaded")
        // A failed video falls back to image media, and the loading flag is cleared.
        val mediaType = MediaType.Image
        val audioPlayer = delegate as AudioPlayer?
        audioPlayer!!.setMediaType(mediaType)
        audioPlayer.videoLoading = false
    }

    /**
     * The whole period is one segment, so any segmentNum gets the full period duration, e.g.
     * 10000000 µs for a 10 s period.
     */
    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long {
        return periodDurationUs
    }

    /**
     * Every time maps to segment 0, the only segment.
     */
    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long {
        return 0
    }

    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        // This value is Long.MIN_VALUE + 1, which serves as an "unset time" marker. It also
        // appears below for the retry delay and for event times.
        return -9223372036854775807L
    }

    /**
     * This is a single-segment index: one segment, number 0, starting at 0, lasting the whole
     * period, with delegate as its URL.
     */
    override fun getSegmentUrl(segmentNum: Long): RangedSegmentUri? {
        return delegate as RangedSegmentUri?
    }

    /**
     * The single segment starts at time 0, whatever number is asked for.
     */
    override fun getTimeUs(segmentNum: Long): Long {
        return 0
    }

    override fun onContinueLoadingRequested(source: RetryHandler?) {
        // The period forwards itself to its own callback; the source argument is ignored.
        val manager = delegate as StreamPeriod?
        manager!!.callback.onContinueLoadingRequested(manager)
    }

    /**
     * Segment 0 is the first available segment at any time.
     */
    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 0
    }

    /**
     * Count 1 for any period duration; getAvailableSegmentCount gives the same answer.
     */
    override fun getSegmentCount(periodDurationUs: Long): Long {
        return 1
    }

    override fun lock() {
        // lock and unlock act on the same ReentrantLock, so each lock needs a matching unlock from
        // the same thread, or unlock throws IllegalMonitorStateException.
        val lock = delegate as ReentrantLock?
        lock!!.lock()
    }

    override fun onLoadCanceled(loadable: LoadTask, elapsedMs: Long, durationMs: Long, released: Boolean) {
        // Only durationMs is passed on; elapsedMs and released are not used.
        val task = loadable as ParsingLoadTask
        (delegate as StreamingMediaSource).handleLoadCanceled(task, durationMs)
    }

    override fun onVideoLoaded(loader: VideoLoader?, videoFileUri: Uri, vastRequest: VastRequest) {
        DebugLog.debug("MediaView video is loaded")
        val audioPlayer = delegate as AudioPlayer
        // The uri and the VAST request are set only when media data exists, while showContent runs
        // either way.
        val nativeMediaData = audioPlayer.getNativeMediaData()

        if (nativeMediaData != null) {
            (nativeMediaData as NativeMediaDataImpl).videoFileUri = videoFileUri
        }

        val nativeMediaData2 = audioPlayer.getNativeMediaData()
        if (nativeMediaData2 != null) {
            (nativeMediaData2 as NativeMediaDataImpl).vastRequest = vastRequest
        }

        audioPlayer.showContent()
    }

    override fun onLoadError(loadable: LoadTask, elapsedMs: Long, durationMs: Long, error: IOException, errorCount: Int): RetryDecision {
        val task = loadable as ParsingLoadTask
        val manager = delegate as StreamingMediaSource?
        val loadEventInfo = LoadEvent(task.dataSource.responseHeaders, durationMs)

        // Starts as the unset marker, which means no retry unless a delay is computed below.
        var retryDelayMs = -9223372036854775807L
        // Parser errors, missing files, cleartext denials and unexpected loader failures are never
        // retried.
        if (error !is MediaParserException &&
            error !is FileNotFoundException &&
            error !is CleartextException &&
            error !is UnexpectedLoadException
        ) {
            // A position-out-of-range error anywhere in the cause chain is not retried
            var cause: Throwable? = error
            while (cause != null) {
                // Reason 2008 is the data source error checked for in the cause chain. If any
                // cause carries it, cause stays non-null after the loop and no retry is scheduled.
                if (cause is DataSourceError && cause.reason == 2008) {
                    break
                }
                cause = cause.cause
            }
            if (cause == null) {
                // Linear backoff capped at 5 s: errorCount 1 waits 0 ms, 3 waits 2000 ms, and 7 or
                // more waits 5000 ms.
                retryDelayMs = kotlin.math.min((errorCount - 1) * 1000, 5000).toLong()
            }
        }

        // Any computed delay, even 0, becomes a retry, e.g. errorCount 2 retries after 1000 ms;
        // only the untouched marker maps to NO_RETRY.
        val loadErrorAction = if (retryDelayMs == -9223372036854775807L) TaskLoader.NO_RETRY else RetryDecision(retryDelayMs, 0, false)
        // The error is reported as canceled exactly when no retry will follow.
        val wasCanceled = !loadErrorAction.isRetry()

        // The error is reported whether or not a retry follows, before the decision goes back to
        // the loader.
        manager!!.events.loadError(loadEventInfo, task.type, error, wasCanceled)
        return loadErrorAction
    }

    override fun onLoadStarted(loadable: LoadTask, elapsedMs: Long, durationMs: Long, retryCount: Int) {
        val task = loadable as ParsingLoadTask
        // A first attempt reports only the data spec, while a retry reports the response headers
        // and duration.
        val manager = delegate as StreamingMediaSource?
        val loadEventInfo: LoadEvent = if (retryCount == 0) {
            LoadEvent(task.dataSpec)
        } else {
            LoadEvent(task.dataSource.responseHeaders, durationMs)
        }
        manager!!.events.loadStarted(loadEventInfo, task.type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L, retryCount)
    }

    override fun onLoadCompleted(loadable: LoadTask, elapsedMs: Long, durationMs: Long) {
        val task = loadable as ParsingLoadTask
        val manager = delegate as StreamingMediaSource?
        val loadCompleteWrapper = LoadEvent(task.dataSource.responseHeaders, durationMs)

        // Completion is reported before the manifest is checked, so a manifest rejected below
        // still counts as a completed load.
        manager!!.events.loadCompleted(loadCompleteWrapper, task.type, -1, null, 0, null, -9223372036854775807L, -9223372036854775807L)

        // task.result must be a StreamManifest.
        val newManifest = task.result as StreamManifest
        val currentManifest = manager.manifest
        // With no current manifest the count is 0, the loop below does nothing, and insertionIndex
        // stays 0.
        val currentPeriodCount = currentManifest?.periods?.size ?: 0
        // Throws if the new manifest has no periods.
        val newFirstPeriodStart = newManifest.getPeriod(0).startMs

        // Find where the new manifest's timeline aligns with our current one
        var insertionIndex = 0
        // insertionIndex counts the current periods that start before the new first period. Those
        // periods are dropped, and the count is added to periodIdOffset below.
        while (insertionIndex < currentPeriodCount &&
            manager.manifest.getPeriod(insertionIndex).startMs < newFirstPeriodStart) {
            // For example, current periods starting at 0, 10000 and 20000 ms, with a new first
            // period at 10000, stop the loop at 1.
            insertionIndex++
        }

        if (newManifest.live) {
            var accepted = false

            // Validation 1: Reject Backward Jumps
            // If our existing timeline is still longer than the incoming manifest
            val incomingStableCount = newManifest.periods.size
            // This counts the current periods from insertionIndex onward. If that is more than the
            // new manifest holds, the update would move the timeline backwards.
            val totalIncoming = currentPeriodCount - insertionIndex

            // Continuing that example, 2 current periods remain from index 1; a new manifest
            // holding only 1 period gives 2 > 1 and is rejected as out of sync.
            if (totalIncoming > incomingStableCount) {
                MediaLog.warn("DashMediaSource", "Loaded out of sync manifest")
            } else {
                // Validation 2: Reject Stale Manifests
                // If the manifest's publish time is not newer than the expired one
                if (manager.expiredPublishTimeUs != -9223372036854775807L &&
                    newManifest.publishTimeMs * 1000 <= manager.expiredPublishTimeUs
                ) {
                    MediaLog.warn("DashMediaSource", "Loaded stale dynamic manifest: " + newManifest.publishTimeMs + ", " + manager.expiredPublishTimeUs)
                } else {
                    // Reached when expiredPublishTimeUs is unset or older than the publish time
                    // converted from ms to µs (times 1000); the stale counter resets, so later
                    // rejections count from 0.
                    manager.staleReloadAttempt = 0
                    // If we reached here, the manifest is good. Proceed to update timeline.
                    accepted = true
                }
            }

            // If validations failed above, the attempt counter is incremented and we retry or give up
            if (!accepted) {
                // The post-increment compares the old count. With a minimum of 3, attempts 0, 1
                // and 2 retry after 0, 1000 and 2000 ms, and the fourth rejection sets the fatal
                // error.
                if (manager.staleReloadAttempt++ < manager.errorPolicy.minRetryCount(task.type)) {
                    val delay = kotlin.math.min((manager.staleReloadAttempt - 1) * 1000, 5000).toLong()
                    // The refresh is retried after the delay, and the current manifest stays in
                    // place.
                    manager.handler.postDelayed(manager.refreshTask, delay)
                    return
                }
                // The error is stored rather than thrown, and the current manifest is kept.
                manager.fatalError = StaleManifestException()
                return
            }
        }

        // --- STATIC AND ACCEPTED DYNAMIC MANIFESTS REACH HERE ---

        // 1. Apply Updates
        manager.manifest = newManifest
        // A pending load stays set only while the manifest remains live; a static manifest clears
        // it.
        manager.loadPending = manager.loadPending and newManifest.live

        // The load start time is estimated by subtracting the load duration from the current
        // elapsed time.
        manager.loadStartTimeMs = elapsedMs - durationMs
        // loadEndTimeMs is the elapsed time when loading finished, and it serves below as the
        // local side of the clock offset.
        manager.loadEndTimeMs = elapsedMs
        // periodIdOffset grows by the number of dropped leading periods, 1 in the example above.
        manager.periodIdOffset += insertionIndex

        // 2. Update Manifest URI
        synchronized(manager.manifestUriLock) {
            // The comparison is by reference, so the URI is only replaced if no other URI was set
            // while this load ran.
            if (task.dataSpec.uri === manager.manifestUri) {
                // This is read from the manifest just stored, so a Location in the new manifest
                // takes precedence.
                val nextUri = manager.manifest.location
                // If the manifest explicitly provides a 'Location' tag, use it;
                // otherwise, use the URI that was last opened for the request.
                manager.manifestUri = if (nextUri != null) nextUri else task.dataSource.lastUri
            }
        }

        // 3. Start UTC Timing
        val manifest = manager.manifest
        // The clock is synced only once, for live manifests; later loads reuse clockOffsetMs.
        if (manifest.live && manager.clockOffsetMs == -9223372036854775807L) {
            // A live manifest with no UTC timing element falls back to the local clock.
            val timingElement = manifest.utcTiming
            if (timingElement != null) {
                val schemeUri = timingElement.scheme
                // Ensure compatibility across DASH versions (2012/2014)
                if (Objects.equals(schemeUri, "urn:mpeg:dash:utc:direct:2014") ||
                    Objects.equals(schemeUri, "urn:mpeg:dash:utc:direct:2012")
                ) {
                    // For example, a server time that parses to 1000500 with loadEndTimeMs 1000000
                    // gives an offset of 500 ms; processing waits until the offset is known.
                    try {
                        // Calculate delta between server clock and local clock
                        manager.clockOffsetMs = MediaUtil.parseDateTime(timingElement.value) - manager.loadEndTimeMs
                        manager.processManifest(true)
                    } catch (e: MediaParserException) {
                        // A timestamp that cannot be parsed ends in onClockSyncFailed instead of
                        // processing.
                        manager.onClockSyncFailed(e)
                    }
                } else if (Objects.equals(schemeUri, "urn:mpeg:dash:utc:http-iso:2014") ||
                    Objects.equals(schemeUri, "urn:mpeg:dash:utc:http-iso:2012")
                ) {
                    // The HTTP schemes fetch the time with the given parser, so processManifest is
                    // not called from here.
                    manager.loadUtcTiming(timingElement, IsoTimeParser())
                } else if (Objects.equals(schemeUri, "urn:mpeg:dash:utc:http-xsdate:2014") ||
                    Objects.equals(schemeUri, "urn:mpeg:dash:utc:http-xsdate:2012")
                ) {
                    manager.loadUtcTiming(timingElement, com.google.android.material.shape.e_2())
                } else if (Objects.equals(schemeUri, "urn:mpeg:dash:utc:ntp:2014") ||
                    Objects.equals(schemeUri, "urn:mpeg:dash:utc:ntp:2012")
                ) {
                    // The ntp scheme is handled the same way as a missing timing element, by
                    // syncing with the local clock.
                    manager.syncWithLocalClock()
                } else {
                    // Any other scheme is reported as a clock sync failure.
                    manager.onClockSyncFailed(IOException("Unsupported UTC timing scheme"))
                }
            } else {
                manager.syncWithLocalClock()
            }
        } else {
            // Static manifests, or a clock offset that is already known, go straight to processing
            manager.processManifest(true)
        }
    }

    override fun isExplicit(): Boolean {
        return true
    }

    override fun getFirstSegmentNum(): Long {
        return 0
    }

    override fun unlock() {
        val lock = delegate as ReentrantLock?
        lock!!.unlock()
    }

    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 1
    }

    fun onStateChanged(state: Int, enabled: Boolean) {
        val store = delegate as EmailStateStore?
        if (enabled) {
            // Only an enabled change updates the store.
            store!!.update(state)
        } else {
            // When enabled is false, the store is only dereferenced, so a null delegate still
            // throws.
            store!!.javaClass
        }
    }

    override fun supply(): Any {
        // A null component is turned into an explicit NullPointerException, as a non-nullable
        // provider requires.
        val component = (delegate as ComponentSupplier?)!!.supply() as ProvidedComponent?
        if (component == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
        return component
    }

    fun getDefaultTrack(info: ScriptInfo): TrackDefaults {
        // info is ignored; every script gets the same defaults.
        return TrackDefaults.DEFAULT
    }

    suspend fun awaitResult(): Result<Any?> {
        // The repository's result is returned unchanged.
        val repository = delegate as MirrorRepository?
        return repository!!.loadMirrors()
    }

    companion object {
        @JvmStatic
        fun buildProvider(provider: PreferencesProvider): TrackProvider {
            ViewState(19)
            HashMap<Any, Any>()
            // Always throws, so no provider is ever returned.
            throw NullPointerException()
        }

        /**
         * The returned name has no directory part; writeCacheFile places it in the network cache
         * directory.
         */
        @JvmStatic
        fun cacheFileName(name: String, type: CacheFileType, temp: Boolean): String {
            // A temporary name differs from the final one only by .temp before the extension, e.g.
            // lottie_cache_abjson.temp plus the extension against lottie_cache_abjson plus the
            // extension.
            val sb = StringBuilder("lottie_cache_")
            // Every run of non-word characters is stripped from the URL to form a file name, e.g.
            // "a/b.json" becomes "abjson".
            sb.append(name.replace(Regex("\\W+"), ""))
            sb.append(if (temp) ".temp" + type.extension else type.extension)
            return sb.toString()
        }
    }

    fun onAudioSinkError(e: Exception?) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", e)
        // When the dispatcher has no handler, the error is only logged and no event is posted.
        val eventDispatcher = (delegate as AudioRenderer?)!!.eventDispatcher
        val handler = eventDispatcher.handler
        if (handler != null) {
            handler.post(AudioEventTask(eventDispatcher, e, 8))
        }
    }

    fun onReferrerReceived(installTime: Long, clickTime: Long, referrerLink: String?) {
        Log.d("AttributionParams", "Retrieved referral from Play Store - " + referrerLink)

        val requestTask = delegate as ReferrerRequestTask?
        val provider = requestTask!!.paramsHolder
        // The referral is tagged as coming from PlayStore, with both timestamps as they were
        // received.
        val params = ReferrerParams(ReferrerSource.PlayStore, referrerLink, installTime, clickTime)

        // Params are stored and published to the listener before the latch is counted down, so a
        // thread waiting on the latch finds them set.
        provider.params = params
        params.publish(provider.listener)

        // Release the latch so the calling thread can continue
        requestTask.latch.countDown()
    }

    fun rebuildTrackGroups() {
        val manager = delegate as StreamPeriod?
        val remaining = --manager!!.pendingPrepareCount
        if (remaining <= 0) {
            val wrappers: Array<StreamWrapper> = manager.wrappers
            var totalTracks = 0

            // Calculate total number of track groups across all wrappers
            for (wrapper in wrappers) {
                // Every wrapper must already be prepared, and assertPrepared is checked before
                // each access to its groups.
                wrapper.assertPrepared()
                // The first pass sizes the combined array exactly, so the second pass fills every
                // slot and no null remains.
                totalTracks += wrapper.trackGroups.length
            }

            // Populate the unified array
            val combinedArray = arrayOfNulls<MediaTrackGroup>(totalTracks)
            var writeIndex = 0
            for (wrapper in manager.wrappers) {
                wrapper.assertPrepared()
                val trackGroupCount = wrapper.trackGroups.length
                var j = 0
                while (j < trackGroupCount) {
                    wrapper.assertPrepared()
                    // Groups are copied in wrapper order, so each wrapper's groups stay together
                    // in the combined array.
                    combinedArray[writeIndex++] = wrapper.trackGroups.get(j)
                    j++
                }
            }

            // The combined list replaces the previous track groups before the callback is told.
            manager.trackGroups = TrackGroupList(*combinedArray)

            // Notify the callback that preparation is complete
            manager.callback.onPrepared(manager)
        }
    }

    /**
     * Computes the network cache directory path and creates it if it doesn't exist.
     */
    fun getNetworkCacheDir(): File {
        val provider = delegate as CacheDirProvider?
        val context = provider!!.context
        // The directory lives under the app's cache directory, which the system may clear.
        val cacheDir = File(context.cacheDir, "lottie_network_cache")

        // Handle case where a file accidentally exists instead of a directory
        if (cacheDir.isFile) {
            // A plain file with this name would block mkdirs, so it is removed first.
            cacheDir.delete()
        }

        // Missing parent directories are created as well.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return cacheDir
    }

    @Throws(JSONException::class)
    fun parseSettings(obj: JSONObject): SettingsData {
        val settingsJsonTransform: SettingsTransform
        // A missing or non-integer settings_version throws JSONException out of this method.
        val version = obj.getInt("settings_version")
        // Only version 3 has a dedicated transform; any other version falls back to the default
        // values.
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version + ". Using default settings values.",
                null
            )
            settingsJsonTransform = DefaultSettingsTransform(5)
        } else {
            settingsJsonTransform = SettingsJsonTransform(5)
        }

        // delegate is the time source the transform uses while parsing.
        return settingsJsonTransform.parse(delegate as TimeSource?, obj)
    }

    @Throws(IOException::class)
    fun writeCacheFile(url: String, stream: InputStream, type: CacheFileType): File {
        // Use a temporary filename during the write process to prevent partial reads
        val tempFileName = cacheFileName(url, type, temp = true)
        // Getting the directory also creates it if needed, before the file is opened.
        val tempFile = File(getNetworkCacheDir(), tempFileName)

        try {
            FileOutputStream(tempFile).use { output ->
                val buffer = ByteArray(1024)
                var bytesRead: Int

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while (stream.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                output.flush()
            }
        } finally {
            // The input stream is closed even when the write fails. The output is closed by use().
            stream.close()
        }
        // The file keeps its .temp name; moving it to the final name is left to the caller.
        return tempFile
    }
}
