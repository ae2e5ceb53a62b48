/*
 * Holds request settings and turns them into one or more configured HttpURLConnection objects.
 * Callers set public fields such as method, timeouts, retries, headers, bodies and logTag after
 * construction, then call execute(). execute() copies those settings into each new connection and
 * wraps the result in an HttpResponse. Settings are read only inside openConnection2, so changes
 * made after execute() do not reach connections already opened.
 */
package app.account;

import app.di.AppConfig;
import app.di.SessionStore;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Set;

import net.AdErrorFactory;

import org.json.JSONObject;

public final class HttpRequest {
    public final String url;
    /**
     * Maps header name to value. Both constructors seed keep-alive and the session cookies, and
     * callers may overwrite either.
     */
    public final HashMap headers;
    public boolean enabled;
    public int connectTimeout;
    public int readTimeout;
    public String method;
    /**
     * A value of 1 gives one connection. Any other value opens that many connections up front, and
     * zero or less leaves the deque empty.
     */
    public int retries;
    /**
     * Form body text. When non-null it is written to every connection through
     * AdErrorFactory.writeBody, before body.
     */
    public String cookies;
    public String logTag;
    /**
     * JSON body set by setJsonBody. If cookies is also set, both are written, form text first.
     */
    public String body;

    public HttpRequest(String base, String query) {
        this.retries = 1;
        this.enabled = true;
        this.connectTimeout = AppConfig.netConnectTimeout;
        this.readTimeout = AppConfig.netReadTimeout;
        this.url = base + "?" + query;
        this.headers = new HashMap();
        this.headers.put("Connection", "keep-alive");
        this.headers.put("Cookie", (String) SessionStore.getInstance().cookies);
    }

    public final HttpResponse execute() {
        HttpURLConnection firstConnection;
        HttpResponse handler;
        if (this.retries == 1) {
            firstConnection = openConnection2(this.url);
            handler = new HttpResponse(firstConnection, this.logTag, this);
            return handler;
        } else {
            // One prepared connection per attempt.
            ArrayDeque deque = new ArrayDeque(this.retries);
            // Every connection is opened and has its body written before any response is read.
            for (int attempt = 0; attempt < this.retries; ++attempt) {
                HttpURLConnection connection = openConnection2(this.url);
                deque.add(connection);
            }
            HttpResponse handler2 = new HttpResponse(deque, this.logTag, this);
            return handler2;
        }
    }

    public final HttpURLConnection openConnection2(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            for (String name : (Set<String>) this.headers.keySet()) {
                connection.addRequestProperty(name, (String) this.headers.get(name));
            }
            connection.setConnectTimeout(this.connectTimeout);
            connection.setReadTimeout(this.readTimeout);
            // Redirects are not followed, so a 3xx reply reaches the response handler unchanged.
            connection.setInstanceFollowRedirects(false);
            String requestMethod = this.method;
            if (requestMethod != null) {
                // With no method set, HttpURLConnection keeps its default of GET.
                connection.setRequestMethod(requestMethod);
            }

            String formBody = this.cookies;
            if (formBody != null) {
                AdErrorFactory.writeBody(connection, formBody);
            }

            String jsonBody = this.body;
            if (jsonBody != null) {
                AdErrorFactory.writeBody(connection, jsonBody);
            }

            return connection;
        } catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged. The throw keyword only tells the
            // compiler that the method ends here.
            throw rethrow(throwable);
        }
    }

    /**
     * Must be called before execute(), since headers and body are copied only when the connections
     * open.
     */
    public final void setJsonBody(JSONObject object) {
        this.headers.put("Accept", "application/json");
        this.headers.put("Content-Type", "application/json; encoding=utf-8");
        this.body = object.toString();
    }

    public HttpRequest(String url) {
        this.retries = 1;
        this.enabled = true;
        this.connectTimeout = AppConfig.netConnectTimeout;
        this.readTimeout = AppConfig.netReadTimeout;
        this.url = url;
        this.headers = new HashMap();
        this.headers.put("Connection", "keep-alive");
        this.headers.put("Cookie", (String) SessionStore.getInstance().cookies);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
