/*
 * Builds a JSON body from id and hot, POSTs it to url synchronously on the calling thread, then
 * reads the reply's boolean success to pick onSuccess or onError on the listener.
 */
package app.network;

import app.account.HttpRequest;

import com.dalralin.android.ActionListener;

import org.json.JSONObject;

/**
 * Sends one hot-or-not vote ({@code id}, {@code isHot}) to the brivofen endpoint on the thread it
 * runs on and reports the server's "success" to the callback; any failure reaches onError.
 */
public final class QueueRunnable implements Runnable {
    public final String id;
    public final boolean hot;
    public final String url;
    public final ActionListener callback;
    public final int kind;

    public QueueRunnable(String id, boolean hot, String url, ActionListener callback, int kind) {
        this.id = id;
        this.hot = hot;
        this.url = url;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            JSONObject body = new JSONObject();
            // putOpt skips a null id, as the older AttitudeApi did.
            body.putOpt("id", id).putOpt("isHot", hot);
            HttpRequest request = new HttpRequest(url);
            request.method = "POST";
            request.setJsonBody(body);
            request.logTag = "brivofen";
            // A reply that is not a JSON object, or that lacks a boolean success, throws here and
            // is reported through the catch below.
            if (new JSONObject(request.execute().readBody()).getBoolean("success")) {
                callback.onSuccess();
            } else {
                callback.onError("Error, can't get success result");
            }
        } catch (Exception e) {
            // Exceptions from building, sending or parsing all end here, and a null message is
            // joined in as the text null.
            callback.onError("Error, can't rate the cupid (" + e.getMessage() + ")");
        }
    }
}
