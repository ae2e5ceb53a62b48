/*
 * Wraps one HTTP exchange that may be served by any of several prepared connections, tried in
 * queue order. Asking for the status code is the only step that falls back: each IOException from
 * getResponseCode drops the current connection and takes the next queued one. readBody and
 * readBitmap call that step first and then read the body from whichever connection answered, as
 * UTF-8 text or as a decoded bitmap. close disconnects only the connection held at that moment.
 */
package app.account;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * The answer of an {@link HttpRequest}: the connection that answered (the next prepared one is
 * tried when an attempt fails) and its body.
 */
public final class HttpResponse {
    public Object connection;
    /**
     * Connections still to try, in queue order; the first constructor leaves it empty, so a
     * failure of its single connection is rethrown at once.
     */
    public final ArrayDeque attempts;
    public final String logTag;
    public final HttpRequest request;

    public HttpResponse(HttpURLConnection connection, String logTag, HttpRequest request) {
        this.connection = connection;
        this.attempts = new ArrayDeque();
        this.logTag = logTag;
        this.request = request;
    }

    public HttpResponse(ArrayDeque attempts, String logTag, HttpRequest request) {
        // The first queued connection becomes current and is removed from the queue; an empty
        // deque leaves connection null.
        this.connection = attempts.poll();
        this.attempts = attempts;
        this.logTag = logTag;
        this.request = request;
    }

    public int getStatusCode() throws IOException {
        while (true) {
            try {
                return ((HttpURLConnection) connection).getResponseCode();
            } catch (IOException e) {
                if (attempts.isEmpty()) {
                    throw e;
                }
                // Only getResponseCode failures move on to the next connection, and the exception
                // from the last one tried is the one thrown.
                connection = attempts.poll();
            }
        }
    }

    /** The body of the answer; an error status (4xx, 5xx) throws as HttpURLConnection does. */
    public String readBody() {
        try {
            // The status call settles which connection is used, so the body is read from the one
            // that answered; a failure of getInputStream itself is not retried on later
            // connections.
            getStatusCode();
            InputStream in = ((HttpURLConnection) connection).getInputStream();
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // sneaky rethrows the original IOException without wrapping it, even though readBody
            // declares no checked exception.
            throw HttpResponse.<RuntimeException>sneaky(e);
        }
    }

    /** The body of the answer decoded as an image, null when it is none. */
    public android.graphics.Bitmap readBitmap(android.graphics.BitmapFactory.Options options) throws IOException {
        getStatusCode();
        try (InputStream in = ((HttpURLConnection) connection).getInputStream()) {
            return android.graphics.BitmapFactory.decodeStream(in, null, options);
        }
    }

    public String text() {
        return readBody();
    }

    public void close() {
        ((HttpURLConnection) connection).disconnect();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
