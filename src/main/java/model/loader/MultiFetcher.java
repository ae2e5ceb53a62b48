/*
 * Runs a list of DataFetchers one after another as a single fetcher, acting as the callback for
 * each. loadData starts the fetcher at index. A null result or a failure moves on to the next
 * fetcher, and once the last one also fails the caller receives a LoadException. The exceptions
 * list comes from the ObjectPool in loadData and goes back to it in cleanup, which also cleans up
 * every fetcher.
 */
package model.loader;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import errors.LoadException;
import loading.DataOrigin;
import pools.ObjectPool;
import support.Checks;

public final class MultiFetcher implements DataFetcher, DataFetcher.DataCallback {
    public DataFetcher.DataCallback callback;
    public boolean cancelled;
    public final ArrayList fetchers;
    public int index;
    public List exceptions;
    public final ObjectPool pool;
    public Priority priority;

    public MultiFetcher(ArrayList fetchers, ObjectPool pool) {
        this.pool = pool;
        // An empty list is refused here, so getDataClass and getDataSource can read index 0
        // without a check; they report the first fetcher's values for the whole chain.
        if (fetchers.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        this.fetchers = fetchers;
        this.index = 0;
    }

    @Override
    public final Class getDataClass() {
        return ((DataFetcher) this.fetchers.get(0)).getDataClass();
    }

    @Override
    public final void cleanup() {
        List exceptions = this.exceptions;
        if (exceptions != null) {
            this.pool.release(exceptions);
        }
        this.exceptions = null;
        ArrayList arrayList = this.fetchers;
        for (DataFetcher fetcher : (ArrayList<DataFetcher>) arrayList) {
            fetcher.cleanup();
        }
    }

    @Override
    public final DataOrigin getDataSource() {
        return ((DataFetcher) this.fetchers.get(0)).getDataSource();
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
        ArrayList arrayList = this.fetchers;
        for (DataFetcher fetcher : (ArrayList<DataFetcher>) arrayList) {
            fetcher.cancel();
        }
    }

    @Override
    public final void onLoadFailed(Exception exception) {
        List exceptions = this.exceptions;
        Checks.requireNotNull(exceptions, "Argument must not be null");
        List list = exceptions;
        list.add(exception);
        startNextOrFail();
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        this.priority = priority;
        this.callback = callback;
        List allocate = (List) this.pool.acquire();
        this.exceptions = allocate;
        ((DataFetcher) this.fetchers.get(this.index)).loadData(priority, this);
        // A cancel that arrived while the current fetcher was starting is passed on to every
        // fetcher.
        if (this.cancelled) {
            cancel();
        }
    }

    /**
     * Example with three fetchers: the first fails and the second delivers null, so the third is
     * started, and its data reaches the caller. After cancel nothing more is reported.
     */
    public final void startNextOrFail() {
        if (!this.cancelled) {
            if (this.index < this.fetchers.size() - 1) {
                this.index++;
                loadData(this.priority, this.callback);
                return;
            }
            Checks.requireValue(this.exceptions);
            // The exceptions are copied into a new list, so the pooled list can still be released
            // in cleanup.
            this.callback.onLoadFailed(new LoadException("Fetch failed", new ArrayList(this.exceptions)));
        }
    }

    @Override
    public final void onDataReady(Object data) {
        if (data != null) {
            this.callback.onDataReady(data);
        } else {
            startNextOrFail();
        }
    }
}
