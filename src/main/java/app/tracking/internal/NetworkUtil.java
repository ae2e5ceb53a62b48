/*
 * Reads an HTTP response body line by line and passes it, with the status code, to a
 * ResponseCallback whose boolean result is returned. The connection is opened here, so the caller
 * must set it up beforehand. Lines are joined without separators, so line breaks in the body are
 * lost.
 */
package app.tracking.internal;

import app.common.ImageCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

public abstract class NetworkUtil {
    public static int counter;
    public static final String[] PERSISTED_KEYS;

    static {
        new ImageCallback(NetworkUtil.class.getSimpleName());
        counter = 0;
        // Key names shared with SessionTracker, which stores global properties under the
        // "global_properties" preference key.
        PERSISTED_KEYS = new String[]{"e", "global_properties", "referrer_data"};
    }

    public static boolean readResponse(SessionTracker sessionTracker, ResponseCallback responseCallback, long requestTime, int requestId, HttpURLConnection connection) throws IOException {
        connection.connect();
        int responseCode = connection.getResponseCode();
        StringBuffer responseBuffer = new StringBuffer();
        InputStream inputStream = connection.getInputStream();
        // Gzip is unwrapped only when Content-Encoding is exactly "gzip"; any other encoding is
        // read as plain text in the platform default charset.
        InputStreamReader inputStreamReader = connection.getContentEncoding() != null && connection.getContentEncoding().equals("gzip") ? new InputStreamReader(new GZIPInputStream(inputStream)) : new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        while (true) {
            String line = bufferedReader.readLine();
            if (line != null) {
                responseBuffer.append(line);
            } else {
                connection.disconnect();
                ConfigUtils.clock.currentTimeMillis();
                // On HttpURLConnection, getInputStream throws for error statuses, so the callback
                // is reached only for responses whose body could be opened.
                return responseCallback.onResponse(sessionTracker, responseCode, responseBuffer.toString());
            }
        }
    }
}
