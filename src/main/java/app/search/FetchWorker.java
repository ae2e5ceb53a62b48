/*
 * Runs one page load for a Paginator on its own thread. It first moves any items waiting in the
 * paginator's incoming queue into loaded, and stops there when at least five were waiting.
 * Otherwise it asks ApiClient.searchProfiles for the next searchCacheSize profiles at the
 * paginator's offset. Each moved or fetched item submits one run of the same ChatLoaderThread task
 * to the paginator's executor. Results, failures and exhaustion go back through the paginator's
 * shared atomics, queues and listener.
 */
package app.search;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import api.ApiClient;
import app.chat.ChatLoaderThread;
import app.di.AppConfig;
import app.di.ScreenCallbacks;

public final class FetchWorker extends BackgroundTask {
    public final int pageIndex;
    public final Paginator paginator;

    public FetchWorker(Paginator paginator, int i) {
        super();
        this.paginator = paginator;
        this.pageIndex = i;
    }

    @Override
    public final void run() {
        Paginator paginator = this.paginator;
        int _pageIndex = this.pageIndex;
        paginator.getClass();
        ChatLoaderThread bgTask = new ChatLoaderThread(paginator, _pageIndex, 1);
        int cachedCount = paginator.incoming.size();
        if (cachedCount > 0) {
            paginator.loaded.addAll(paginator.incoming);
            paginator.incoming = new ConcurrentLinkedQueue();
            for (int i = 0; i < cachedCount; i++) {
                paginator.executor.execute(bgTask);
            }
            // Five or more cached items count as a whole page: the pendingCount that startWorker
            // reserved is given back in full, and no request is made.
            if (cachedCount >= 5) {
                paginator.pendingCount.addAndGet(-AppConfig.searchCacheSize);
                return;
            }
        }
        try {
            ArrayList result = ApiClient.searchProfiles(AppConfig.searchCacheSize, paginator.offset, paginator.query);
            // An empty page marks the search exhausted, which turns every later startWorker call
            // into a no-op.
            if (result.size() == 0) {
                paginator.exhausted.set(true);
                ScreenCallbacks _listener = paginator.listener;
                if (_listener != null) {
                    _listener.onStop();
                    return;
                }
                return;
            } else if (this.cancelled) {
                return;
            } else {
                paginator.loaded.addAll(result);
                // Gives back the unfilled part of the reservation; with a cache size of 20 and 12
                // results, pendingCount drops by 8.
                if (result.size() < AppConfig.searchCacheSize) {
                    paginator.pendingCount.addAndGet(result.size() - AppConfig.searchCacheSize);
                }
                // The next request continues right after these results; set before the
                // thumbnails load, since a finished load may start that request.
                paginator.offset += result.size();
                for (int i = 0; i < result.size(); i++) {
                    paginator.executor.execute(bgTask);
                }
                paginator.loading.set(false);
            }
        } catch (IOException e) {
            e.printStackTrace();
            paginator.pendingCount.addAndGet(-AppConfig.searchCacheSize);
            paginator.loading.set(true);
            paginator.started.set(false);
            if (paginator.queue.size() == 0) {
                ScreenCallbacks _listener = paginator.listener;
                if (_listener != null) {
                    _listener.onNoResult();
                }
            }
        }
    }
}
