/*
 * Turns an open HTTP connection into a parsed result object and may throw IOException.
 */
package app.account;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface ResponseParser {
    Object parseResponse(HttpURLConnection connection) throws IOException;
}
