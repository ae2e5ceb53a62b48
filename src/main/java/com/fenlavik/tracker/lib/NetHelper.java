/*
 * Performs blocking HTTP requests and returns the response body as one string, optionally together
 * with the status code. getResponse and getNetResponse each open a connection instrumented for
 * Firebase Performance Monitoring, set Content-Type when given, then use GET when content is null
 * and POST with that body otherwise; setBody writes the body and readServerOutput reads the reply.
 * Failures surface as IOException, and on Android the calls must run off the main thread.
 */
package com.fenlavik.tracker.lib;

import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class NetHelper {
    private static final String TAG = "FenlavikTracker-" + NetHelper.class.getSimpleName();

    /**
     * Filled by getNetResponse, which sets code before output is read.
     */
    public static class NetResponse {
        public String output;
        public int code;
    }
    /**
     * Joins lines without their line breaks, so "a\nb" comes back as "ab", and decodes bytes with
     * the platform default charset. getInputStream throws for error statuses such as 404, so error
     * bodies are never returned.
     */
    public static String readServerOutput(HttpURLConnection connection) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }
    /**
     * A null body is a no-op. getOutputStream connects implicitly, so the request method and
     * headers must already be set when this runs.
     */
    public static void setBody(HttpURLConnection connection, String body) throws IOException {
        if (body == null) return;

        OutputStream os = connection.getOutputStream();
        OutputStreamWriter osw;
        // Below API 19 the writer falls back to the platform default charset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // KITKAT = 19
            osw = new OutputStreamWriter(os, StandardCharsets.UTF_8);
        } else {
            osw = new OutputStreamWriter(os);
        }
        BufferedWriter writer = new BufferedWriter(osw);
        writer.write(body);
        writer.flush();
        writer.close();
        os.close();
    }
    public static String getResponse(String address, String content, String contentType) throws IOException {
        // The cast requires an http or https address; any other scheme fails with a
        // ClassCastException.
        HttpURLConnection connection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(address).openConnection());
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        if (content == null) {
            connection.setRequestMethod("GET");
        } else {
            connection.setRequestMethod("POST");
            setBody(connection, content);
        }
        // For POST, setBody has already connected and this call has no effect; for GET the
        // connection opens here.
        connection.connect();
        String output = readServerOutput(connection);
        connection.disconnect();
        return output;
    }
    public static NetResponse getNetResponse(String address, String content, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) (URLConnection) FirebasePerfUrlConnection.instrument(new URL(address).openConnection());
        if (contentType != null) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        if (content == null) {
            connection.setRequestMethod("GET");
        } else {
            connection.setRequestMethod("POST");
            setBody(connection, content);
        }
        connection.connect();
        NetResponse netResponse = new NetResponse();
        // Read before the body: for a status such as 404 the code is stored, readServerOutput then
        // throws, and the caller gets the exception rather than the NetResponse.
        netResponse.code = connection.getResponseCode();
        netResponse.output = readServerOutput(connection);
        connection.disconnect();
        return netResponse;
    }
}
