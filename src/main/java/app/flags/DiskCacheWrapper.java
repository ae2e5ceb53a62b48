/*
 * Serves as a disk-backed file cache. Through the same untyped fields, it also drives a video
 * sink's timing state, batches measurement events by hour and size, and records an upload time in
 * shared preferences. Which role applies depends on what the constructor or caller stored in
 * target, items, values, keys and totalSize, and each method casts those fields to the types it
 * expects. For the cache, get3 and put2 turn a key into a safe string name and open the LRU cache
 * lazily on first use. put2 also serializes writers of one key through a per-key lock taken from a
 * shared pool.
 */
package app.flags;

import cache.CacheKeyGenerator;
import cache.FileCache;
import cache.KeyLock;
import disk.LruDiskCache;
import editing.CacheEditor;
import encode.CacheKey;
import encode.DataEncoder;
import encode.EncodeOptions;
import frames.FrameListener;
import frames.FrameReleaseControl;
import frames.FrameRenderControl;
import frames.FrameTimingHelper;
import frames.SinkException;
import frames.TimestampTracker;
import frames.VideoSinkProvider;
import io.bidmachine.media3.common.b_2;
import io.bidmachine.u0_2;
import media.ClockSource;
import media.ConfirmedEmailEvent;
import media.OutputSize;
import media.Platform;
import media.TaskHandler;
import media.TimestampQueue;
import app.misc.DeleteAccountRequest;
import app.photos.ReferrerHolder;
import store.CacheEntry;
import tasks.ApplicationTaskRunnable;
import video.ColorSpec;
import video.FormatBuilder;
import video.FrameProcessingException;
import video.FrameSize;

import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzhm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DiskCacheWrapper implements FileCache {
    // Marker for a time value that has not been set.
    private static final long TIME_UNSET = -9223372036854775807L;

    /**
     * Holds the object the active role works on: the measurement app, the LruDiskCache once
     * opened, the VideoSinkProvider or a Settings2; getDiskCache treats null as not yet opened.
     */
    public Object target;
    /**
     * The key lock pool in put2, the batched event list in addEvent, or a preference key removed
     * by markUploaded.
     */
    public Object items;
    /**
     * The cache directory in getDiskCache, the event timestamp list in addEvent, the format read
     * by setTrackList, or a preference key removed by markUploaded.
     */
    public Object values;
    /**
     * The CacheKeyGenerator for the cache role, the combined track list in setTrackList, or the
     * preference key that receives the upload time.
     */
    public Object keys;
    /**
     * The size limit passed to LruDiskCache.open, the running byte total in addEvent, or the last
     * output timestamp in the video role, where TIME_UNSET means none yet.
     */
    public long totalSize;

    public DiskCacheWrapper(AppMeasurementImpl app) {
        this.target = app;
    }

    /**
     * Opens the cache on the first call, using totalSize as its limit and values as its directory,
     * and keeps it in target; being synchronized, concurrent first calls open it only once.
     */
    public synchronized LruDiskCache getDiskCache() throws IOException {
        LruDiskCache target = (LruDiskCache) this.target;
        if (target == null) {
            target = LruDiskCache.open(this.totalSize, (File) this.values);
            this.target = target;
        }
        return target;
    }

    @Override
    public final File get3(CacheKey key) {
        // get3 and put2 derive the entry name the same way, so a put and a later get of equal keys
        // reach the same disk entry.
        String safeKey = ((CacheKeyGenerator) this.keys).getSafeKey(key);
        File file = null;
        // Level 2 is Log.VERBOSE, so the message string is only built when verbose logging is on.
        if (Log.isLoggable("DiskLruCacheWrapper", 2)) {
            Log.v("DiskLruCacheWrapper", "Get: Obtained: " + safeKey + " for for Key: " + key);
        }
        try {
            CacheEntry entry = getDiskCache().get(safeKey);
            if (entry != null) {
                // Only the entry's first file is returned; a miss leaves file null.
                file = ((File[]) entry.files)[0];
            }
            return file;
        } catch (IOException e) {
            if (Log.isLoggable("DiskLruCacheWrapper", 5)) {
                Log.w("DiskLruCacheWrapper", "Unable to get from disk cache", e);
            }
            return null;
        }
    }

    public final void reset(boolean resetPosition) {
        // The last output timestamp is forgotten even when the provider is not in state 1 and the
        // rest of the reset is skipped.
        this.totalSize = TIME_UNSET;
        VideoSinkProvider provider = (VideoSinkProvider) this.target;
        if (provider.state != 1) {
            return;
        }
        FrameRenderControl renderControl = provider.renderControl;
        // With resetPosition, frame pacing history and release timestamps are cleared too, and the
        // first-frame state returns to 1.
        if (resetPosition) {
            FrameReleaseControl releaseControl = renderControl.releaseControl;
            FrameTimingHelper timingHelper = releaseControl.timingHelper;
            timingHelper.frameCount = 0L;
            timingHelper.lastAdjustedFrameTimeNs = -1L;
            timingHelper.pendingFrameTimeNs = -1L;
            releaseControl.lastReleaseTimeUs = TIME_UNSET;
            releaseControl.lastPresentationTimeUs = TIME_UNSET;
            releaseControl.setFirstFrameState(1);
            releaseControl.joiningDeadlineUs = TIME_UNSET;
        }
        TimestampTracker tracker = renderControl.timestampTracker;
        ConfirmedEmailEvent frameCounts = tracker.frameCounts;
        frameCounts.first = 0;
        frameCounts.second = 0;
        tracker.lastTimestampUs = TIME_UNSET;
        TimestampQueue offsetQueue = tracker.offsetQueue;
        // Keeps only the newest queued offset and re-adds it under timestamp 0, so it applies from
        // the start; for example, entries at 100 and 200 leave just the 200 entry's value, keyed
        // 0. An empty queue is left alone.
        if (offsetQueue.size() > 0) {
            u0_2.f(offsetQueue.size() > 0);
            while (offsetQueue.size() > 1) {
                offsetQueue.pollFirst();
            }
            Long offset = (Long) offsetQueue.pollFirst();
            offset.getClass();
            offsetQueue.add(0L, offset);
        }
        TimestampQueue sizeQueue = tracker.sizeQueue;
        // The frame size queue is collapsed in the same way, keeping only the latest size.
        if (sizeQueue.size() > 0) {
            u0_2.f(sizeQueue.size() > 0);
            while (sizeQueue.size() > 1) {
                sizeQueue.pollFirst();
            }
            FrameSize frameSize = (FrameSize) sizeQueue.pollFirst();
            frameSize.getClass();
            sizeQueue.add(0L, frameSize);
        }
        renderControl.pendingTimestamps.clear();
        TimestampQueue streamOffsets;
        // Trims the stream offsets down to the newest; if one remains, it is taken out and passed
        // to the render control along with the current position adjustment.
        while (true) {
            streamOffsets = provider.streamOffsets;
            if (streamOffsets.size() <= 1) {
                break;
            }
            streamOffsets.pollFirst();
        }
        if (streamOffsets.size() == 1) {
            Long streamOffset = (Long) streamOffsets.pollFirst();
            streamOffset.getClass();
            renderControl.onStreamOffsetChanged(streamOffset, provider.positionAdjustmentUs);
        }
        provider.lastPositionUs = TIME_UNSET;
        TaskHandler handler = provider.handler;
        u0_2.l(handler);
        // The task is posted to the provider's handler instead of running inline, so it runs on
        // that handler's thread after reset returns.
        handler.post(new ApplicationTaskRunnable(provider));
    }

    public boolean prepare(b_2 format) {
        try {
            VideoSinkProvider provider = (VideoSinkProvider) this.target;
            u0_2.k(provider.state == 0);
            ColorSpec colorSpec = format.B;
            if ((colorSpec == null || !colorSpec.isValid() ? ColorSpec.DEFAULT : colorSpec).colorTransfer == 7
                    && Platform.SDK_INT < 34) {
                Object fallback = ColorSpec.DEFAULT;
            }
            Looper myLooper = Looper.myLooper();
            u0_2.l(myLooper);
            provider.handler = ((ClockSource) provider.clock).createHandler(myLooper, null);
            try {
                if (false) {
                    throw (FrameProcessingException) null;
                }
                provider.frameProcessor.initialize();
            } catch (FrameProcessingException e) {
                throw new SinkException(e, format);
            }
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void setMode(int mode) {
        FrameTimingHelper timingHelper = ((VideoSinkProvider) this.target).renderControl.releaseControl.timingHelper;
        // Only a changed mode updates the timing helper and forces a refresh; setting the same
        // mode again does nothing.
        if (timingHelper.mode != mode) {
            timingHelper.mode = mode;
            timingHelper.refresh(true);
        }
    }

    public void setOutputSurface(Surface surface, OutputSize surfaceSize) {
        VideoSinkProvider provider = (VideoSinkProvider) this.target;
        // When both the surface and the size equal the stored pair, the method returns and the
        // existing pair is kept.
        if (provider.outputSurface != null && ((Surface) provider.outputSurface.first).equals(surface)
                && ((OutputSize) provider.outputSurface.second).equals(surfaceSize)) {
            return;
        }
        provider.outputSurface = Pair.create(surface, surfaceSize);
        int width = surfaceSize.width;
    }

    public void setPlaybackSpeed(float speed) {
        ((VideoSinkProvider) this.target).renderControl.releaseControl.setPlaybackSpeed(speed);
    }

    public void setPositions(long loopingPeriodUs, long minEndPositionUs) {
        VideoSinkProvider provider = (VideoSinkProvider) this.target;
        TimestampQueue streamOffsets = provider.streamOffsets;
        long lastOutputUs = this.totalSize;
        // Queues loopingPeriodUs as a stream offset keyed just after the last output timestamp, or
        // at 0 if nothing was output; with totalSize 5000, the offset is keyed at 5001.
        streamOffsets.add(lastOutputUs == TIME_UNSET ? 0L : lastOutputUs + 1L, Long.valueOf(loopingPeriodUs));
        provider.positionAdjustmentUs = minEndPositionUs;
        // The render control is told of the new adjustment at once, with offset 0.
        provider.renderControl.onStreamOffsetChanged(0L, minEndPositionUs);
    }

    public void setTrackList(List list) {
        // An equal list leaves the stored tracks unchanged.
        if (((com.google.common.collect.m0_2) this.keys).equals(list)) {
            return;
        }
        VideoSinkProvider provider = (VideoSinkProvider) this.target;
        provider.frameProcessor.getClass();
        // Combines the given list and the provider's effects, in that order, and stores the result
        // in keys for the next comparison.
        com.google.common.collect.J_2 builder = new com.google.common.collect.J_2(4);
        builder.e(list);
        builder.e(provider.effects);
        this.keys = builder.h();
        b_2 format = (b_2) this.values;
        if (format == null) {
            return;
        }
        FormatBuilder formatBuilder = format.a();
        ColorSpec colorSpec = format.B;
        formatBuilder.colorSpec = colorSpec == null || !colorSpec.isValid() ? ColorSpec.DEFAULT : colorSpec;
        formatBuilder.build();
        u0_2.l(null);
        throw null;
    }

    public void setListener(FrameListener listener) {
        ((VideoSinkProvider) this.target).renderControl.listener = listener;
    }

    public void checkPendingPosition() {
        long lastOutputUs = this.totalSize;
        VideoSinkProvider provider = (VideoSinkProvider) this.target;
        // Returns early while the provider's last position is still behind the last output
        // timestamp.
        if (provider.lastPositionUs < lastOutputUs) {
            return;
        }
        long lastTimestampUs = provider.renderControl.timestampTracker.lastTimestampUs;
    }

    /**
     * Returns false without adding when the event falls in a different hour than the first batched
     * event, or when it would bring the byte total to the size limit. After adding, it returns
     * false once the count reaches the batch count limit.
     */
    public final boolean addEvent(zzhm event, long measurementProtocolTimestampMillis) {
        AppMeasurementImpl app;
        Preconditions.checkNotNull(event);
        if (((ArrayList) this.items) == null) {
            this.items = new ArrayList();
        }
        if (((ArrayList) this.values) == null) {
            this.values = new ArrayList();
        }
        // Hours come from integer division of zzd() by 3,600,000; values 7,200,000 and 10,799,999
        // both give hour 2 and can share a batch, while 10,800,000 gives hour 3 and is rejected.
        if (!((ArrayList) this.items).isEmpty() && ((zzhm) ((ArrayList) this.items).get(0)).zzd() / 1000 / 60 / 60 != event.zzd() / 1000 / 60 / 60) {
            return false;
        }
        long newSize = this.totalSize + event.zzcf();
        app = (AppMeasurementImpl) this.target;
        // With the size check flag on, the limit applies only once the batch holds an event, so a
        // lone oversized event is still accepted. For example, with a limit of 1000, an event of
        // size 1500 in an empty batch is accepted with the flag on and rejected with it off.
        if (app.getConfig().isEnabled(null, AdType.BATCH_SIZE_CHECK)) {
            if (!((ArrayList) this.items).isEmpty()) {
                app.getConfig();
                if (newSize >= Math.max(0, ((Integer) AdType.MAX_BATCH_SIZE.get(null)).intValue())) {
                    return false;
                }
            }
        } else {
            app.getConfig();
            if (newSize >= Math.max(0, ((Integer) AdType.MAX_BATCH_SIZE.get(null)).intValue())) {
                return false;
            }
        }
        // The total, the event and its timestamp are updated together, so items and values stay
        // index-aligned.
        this.totalSize = newSize;
        ((ArrayList) this.items).add(event);
        ((ArrayList) this.values).add(Long.valueOf(measurementProtocolTimestampMillis));
        int size = ((ArrayList) this.items).size();
        app.getConfig();
        // The count limit is clamped to at least 1; a configured 0 becomes 1, so the batch reports
        // full right after its first event.
        return size < Math.max(1, ((Integer) AdType.MAX_BATCH_COUNT.get(null)).intValue());
    }

    public final void markUploaded() {
        Settings2 settings = (Settings2) this.target;
        // Must run on the worker thread; it removes the two preference keys named by values and
        // items and stores the current time under keys, and apply() writes them in the background.
        settings.checkOnWorkerThread();
        long currentTimeMillis = ((AppContext) settings.app).clock.currentTimeMillis();
        SharedPreferences.Editor edit = settings.getPreferences().edit();
        edit.remove((String) this.values);
        edit.remove((String) this.items);
        edit.putLong((String) this.keys, currentTimeMillis);
        edit.apply();
    }

    @Override
    public void put2(CacheKey key, DataWriter write) {
        // Writes the entry for key unless one already exists; writers of the same safe key are
        // serialized, while different keys proceed in parallel.
        String safeKey = ((CacheKeyGenerator) this.keys).getSafeKey(key);
        DeleteAccountRequest deleteAccountRequest = (DeleteAccountRequest) this.items;
        KeyLock keyLock;
        // Finds or creates the key's lock and raises its hold count while holding the pool's
        // monitor; the finally block releases the key on every path.
        synchronized (deleteAccountRequest) {
            keyLock = (KeyLock) ((HashMap) deleteAccountRequest.primary).get(safeKey);
            if (keyLock == null) {
                keyLock = ((ReferrerHolder) deleteAccountRequest.secondary).obtainBuffer();
                ((HashMap) deleteAccountRequest.primary).put(safeKey, keyLock);
            }
            keyLock.holdCount++;
        }
        // Locking happens outside the pool monitor, so waiting on one key does not stop other keys
        // from getting their locks.
        keyLock.lock.lock();
        try {
            if (Log.isLoggable("DiskLruCacheWrapper", 2)) {
                Log.v("DiskLruCacheWrapper", "Put: Obtained: " + safeKey + " for for Key: " + key);
            }
            try {
                LruDiskCache diskCache = getDiskCache();
                // An existing entry wins: a later put for the same key is skipped rather than
                // overwriting it.
                if (diskCache.get(safeKey) != null) {
                    return;
                }
                // A null editor is raised as IllegalStateException for two simultaneous puts,
                // which the IOException handler below does not catch.
                CacheEditor editor = diskCache.edit(safeKey);
                if (editor != null) {
                    try {
                        File file = editor.getFile();
                        Object data = write.data;
                        EncodeOptions options = (EncodeOptions) write.options;
                        // The edit is committed only if the encoder reports success; when it
                        // returns false, the edit stays uncommitted and is aborted below.
                        if (((DataEncoder) write.encoder).encode(data, file, options)) {
                            LruDiskCache.completeEdit((LruDiskCache) editor.cache, editor, true);
                            editor.committed = true;
                        }
                    } catch (Throwable e) {
                        // On any throwable, an uncommitted edit is aborted, abort failures are
                        // ignored, and the original throwable is rethrown.
                        if (!editor.committed) {
                            try {
                                editor.abort();
                            } catch (IOException ignored) {
                            }
                        }
                        throw e;
                    }
                    // Covers the path where the encoder returned false without throwing.
                    if (!editor.committed) {
                        try {
                            editor.abort();
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    throw new IllegalStateException("Had two simultaneous puts for: ".concat(safeKey));
                }
            } catch (IOException e) {
                // I/O failures are swallowed and logged only when warning logging is enabled; the
                // key is still released in finally.
                if (!Log.isLoggable("DiskLruCacheWrapper", 5)) {
                    return;
                }
                Log.w("DiskLruCacheWrapper", "Unable to put to disk cache", e);
                return;
            }
        } finally {
            ((DeleteAccountRequest) this.items).release(safeKey);
        }
    }

    /**
     * Leaves every reference field null and totalSize at 0 for callers that assign the fields
     * themselves.
     */
    public DiskCacheWrapper() {
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
