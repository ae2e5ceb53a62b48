/*
 * Holds the shared state of one paged profile search and starts the FetchWorker threads that fill
 * it. drain is the consumer side: it empties queue, reports an empty poll to the listener while
 * loading is set, and then asks for another page. startWorker reserves searchCacheSize in
 * pendingCount and starts a worker only if none has claimed started yet. Fields are atomics or
 * concurrent queues because the caller's thread, the worker and the executor threads all touch
 * them.
 */
package app.search;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.di.AppConfig;
import app.chat.model.PhotoQueue;
import app.chat.model.ProfileItem;
import app.di.ScreenCallbacks;
import app.di.SessionStore;

import java.util.concurrent.Executors;

public final class Paginator {
    public ScreenCallbacks listener;
    /**
     * Count of profiles already received, used as the offset of the next request.
     */
    public int offset;
    public ConcurrentLinkedQueue queue;
    public PhotoQueue query;
    public AtomicBoolean exhausted;
    public AtomicBoolean loading;
    public AtomicBoolean started;
    /**
     * Profiles still expected: startWorker adds a full page, and FetchWorker subtracts what will
     * not arrive.
     */
    public AtomicInteger pendingCount;
    public AtomicInteger startOffset;
    public ExecutorService executor;
    public ConcurrentLinkedQueue loaded;
    public ConcurrentLinkedQueue incoming;
    public FetchWorker worker;

    /** A fresh search: the session's filter from offset 0, three threads for the thumbnails. */
    public Paginator() {
        this.query = SessionStore.getInstance().searchFilter;
        this.queue = new ConcurrentLinkedQueue();
        this.loaded = new ConcurrentLinkedQueue();
        this.incoming = new ConcurrentLinkedQueue();
        this.exhausted = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
        this.started = new AtomicBoolean(false);
        this.pendingCount = new AtomicInteger(0);
        this.startOffset = new AtomicInteger(0);
        this.executor = Executors.newFixedThreadPool(3);
    }

    public final ArrayList drain() {
        ArrayList<ProfileItem> res = new ArrayList<>();
        for (ProfileItem element = (ProfileItem) this.queue.poll(); element != null; element = (ProfileItem) this.queue.poll()) {
            res.add(element);
        }
        // An empty poll is reported only while loading is set, which FetchWorker does after a
        // failed request. Either way a new fetch is attempted before returning.
        if (res.size() == 0 && this.loading.get()) {
            ScreenCallbacks _listener = this.listener;
            if (_listener != null) {
                _listener.onNoResult();
            }
        }
        startWorker();
        return res;
    }

    public final void startWorker() {
        // getAndSet makes the check and the claim one atomic step, so two concurrent callers
        // cannot both start a worker. Exhaustion blocks new workers for good.
        if (!this.exhausted.get() && !this.started.getAndSet(true)) {
            this.pendingCount.addAndGet(AppConfig.searchCacheSize);
            int startAt = this.startOffset.get();
            FetchWorker fetchWorker = new FetchWorker(this, startAt);
            this.worker = fetchWorker;
            fetchWorker.start();
        }
    }
}
