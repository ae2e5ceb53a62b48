/*
 * Records the outcome of one query-info request in state it shares with sibling callbacks. A
 * success puts the query string into a HashMap under key, a failure stores the error message, and
 * both then count down a shared CharBuffer counter. The callback kept on that buffer runs once the
 * count reaches zero, so many requests can complete as a group. Both state and key must be
 * assigned before a result arrives.
 */
package ads.query;

import app.dispatch2.CharBuffer;

import tasks.Task;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import loading.LoadRepository;

import java.util.HashMap;

public final class QueryInfoCallback extends QueryInfoGenerationCallback {

    public final int mode;

    public LoadRepository state;

    public String key;

    public QueryInfoCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        switch (mode) {
            case 0:
                completeWithQuery(queryInfo);
                break;
            default:
                String token = queryInfo.getQuery();
                LoadRepository out = state;
                String adUnitId = key;
                ((HashMap<String, String>) ((LoadRepository) out.link).data).put(adUnitId, token);
                CharBuffer sync = (CharBuffer) out.data;
                synchronized (sync) {
                    // The decrement and the test share the lock so concurrent results cannot read
                    // the same count. With remaining 2, the first result leaves 1, and the second
                    // leaves 0 and runs the callback. Any further call also finds a value at or
                    // below zero and runs the callback again.
                    if (--sync.remaining <= 0) {
                        Task cb = (Task) sync.callback;
                        if (cb != null) cb.run();
                    }
                }
                break;
        }
    }

    private void completeWithQuery(QueryInfo queryInfo) {
        String token = queryInfo.getQuery();
        LoadRepository out = state;
        String adUnitId = key;
        ((HashMap<String, String>) ((LoadRepository) out.link).data).put(adUnitId, token);
        CharBuffer sync = (CharBuffer) out.data;
        synchronized (sync) {
            if (--sync.remaining <= 0) {
                Task cb = (Task) sync.callback;
                if (cb != null) cb.run();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        switch (mode) {
            case 0:
                finishWithToken(error);
                break;
            default:
                LoadRepository out = state;
                ((LoadRepository) out.link).link = error;
                CharBuffer sync = (CharBuffer) out.data;
                synchronized (sync) {
                    if (--sync.remaining <= 0) {
                        Task cb = (Task) sync.callback;
                        if (cb != null) cb.run();
                    }
                }
                break;
        }
    }

    private void finishWithToken(String error) {
        LoadRepository out = state;
        ((LoadRepository) out.link).link = error;
        CharBuffer sync = (CharBuffer) out.data;
        synchronized (sync) {
            if (--sync.remaining <= 0) {
                Task cb = (Task) sync.callback;
                if (cb != null) cb.run();
            }
        }
    }
}
