/*
 * Wraps HttpURLConnection with optional retries and Firebase event logging. Builder collects the
 * URL, headers, method and body, then build() creates either one connection or a queue of
 * identically configured connections, one per attempt. Each reader method connects and reads. On
 * IOException it asks checkForRetryOnException whether to swap in the next queued connection and
 * call itself again. Its finally block calls disconnect, which logs a success event and releases
 * the connection, so each instance serves a single read.
 */
package com.dalralin.android.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalralin.android.ConfigManager;
import com.dalralin.android.FbManager;
import com.dalralin.android.UserAuth;
import com.dalralin.android.lib.NetHelper;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public class MyConnection {

    /**
     * Label attached to every FbManager event this instance logs.
     */
    private final String mSegment;

	private HttpURLConnection mConnection;
	/** if connection will not works, we can work with another queue */
	private Queue<HttpURLConnection> mConnections;

	/**
	 * Counts failed attempts: checkForRetryOnException increments it and disconnect compares it
	 * with mMaxAttempts.
	 */
	private int mAttempts = 0;
	private int mMaxAttempts = 1;

	private MyConnection(HttpURLConnection connection, String segment) {
		this.mConnection = connection;
        this.mSegment = segment;
	}

	private MyConnection(Queue<HttpURLConnection> connections, String segment) {
		this.mConnections = connections;
		// Read before poll(), so it equals the total number of connections (for example 2 for
		// setAttemptsCount(2)), while the queue keeps only the ones still unused.
		mMaxAttempts = connections.size();

		this.mConnection = connections.poll();
        this.mSegment = segment;
	}

	public String getResponse() throws IOException {
		try {
			mConnection.connect();
			return NetHelper.readServerOutput(mConnection);

		} catch (IOException e) {
			if (checkForRetryOnException(e)) {
				// Retries by recursion on the swapped-in connection; the queue length bounds the
				// depth.
				return getResponse();
			} else {
				throw e;
			}

		} finally {
			disconnect();
		}

	}

	public int getResponseCode() throws IOException {
		try {
			mConnection.connect();
			return mConnection.getResponseCode();

		} catch (IOException e) {
			if (checkForRetryOnException(e)) {
				return getResponseCode();
			} else {
				throw e;
			}

		} finally {
			disconnect();
		}
	}

	public Bitmap getResponseBitmap(BitmapFactory.Options options) throws IOException {
		try {
			mConnection.connect();
			return BitmapFactory.decodeStream(mConnection.getInputStream(), null, options);

		} catch (IOException e) {
			if (checkForRetryOnException(e)) {
				return getResponseBitmap(options);
			} else {
				throw e;
			}

		} finally {
			disconnect();
		}
	}

    public byte[] getByteArray() throws IOException {
        try {
            mConnection.connect();

            InputStream inputStream = mConnection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            // Reads in 16 KB chunks until end of stream and holds the whole body in memory.
            byte[] byteBuffer = new byte[16384];
            while ((nRead = inputStream.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                buffer.write(byteBuffer, 0, nRead);
            }

            return buffer.toByteArray();

        } catch (IOException e) {
            if (checkForRetryOnException(e)) {
                return getByteArray();
            } else {
                throw e;
            }

        } finally {
            disconnect();
        }
    }

	/** Connects and returns all the response headers. */
	public Map<String, List<String>> getHeaderFields() throws IOException {
		try {
			mConnection.connect();
			return mConnection.getHeaderFields();
		} finally {
			disconnect();
		}
	}

	/** Get all the response headers. May be null if the message was not read yet */
	public Map<String, List<String>> getHeaderFieldsAfterConnect() {
		// Does not connect, so it shows only the headers of a connection that an earlier call
		// already opened.
		return mConnection.getHeaderFields();
	}

	/**
	 * @return true if need for retry, false - throws Exception further
	 */
	private boolean checkForRetryOnException(IOException exception) {
		mAttempts++;

		if (exception instanceof SocketTimeoutException) {
			// It looks like that if we have "Connect Timeout" then the Exception
			// contains such a cause that not a SocketTimeoutException.
			Throwable cause = exception.getCause();
			if (cause instanceof SocketTimeoutException) {
				FbManager.logEventPlace("net_readTimeoutError", mSegment);

			} else {
				FbManager.logEventPlace("net_connectTimeoutError", mSegment);
			}

		} else if (exception instanceof ConnectException) {
			FbManager.logEventPlace("net_connectError", mSegment);
		}

		// With no queue (a single connection) or no connections left, the failure is final.
		// Example with 2 attempts: the first failure polls the second connection and the read
		// retries; a second failure finds the queue empty and the exception is rethrown.
		if (mConnections == null || mConnections.size() <= 0) {
			return false; // exception will be thrown further
		}

		mConnection.disconnect(); // disconnect previous connection
		mConnection = mConnections.poll(); // use another connection in the pool

		return true;
	}

	private void disconnect() {
		// Trace with two attempts: no failures logs net_successConnection. One failure then
		// success gives mAttempts 1 < 2 and logs net_successConnectionOnRetry. Two failures give 2
		// and log nothing. A failed single connection (1 against 1) also logs nothing.
		if (mAttempts == 0) {
			FbManager.logEventPlace("net_successConnection", mSegment);
        } else if (mAttempts < mMaxAttempts) {
			FbManager.logEventPlace("net_successConnectionOnRetry", mSegment);
		}

		mConnection.disconnect();
	}

    public static class Builder {

        private HashMap<String, String> mPropertyMap;
        private String mUrl, mQuery, mJson, mMethod;
        private boolean mRedirect = false;
        private int mAttempts = 1;
        private String mSegment;

        public Builder(String url) {
            this.mUrl = url;
            setDefParams();
        }

        public Builder(String url, String query) {
            this.mUrl = url + "?" + query;
            setDefParams();
        }

        /**
         * Every request starts with keep-alive and the signed-in user's cookies. setCustomCookie
         * replaces this cookie entry rather than adding to it.
         */
        private void setDefParams() {
            mPropertyMap = new HashMap<>();
            mPropertyMap.put("Connection", "keep-alive");
            mPropertyMap.put("Cookie", UserAuth.get().getCookiesForRequest());
        }

        public Builder setCustomCookie(String cookie) {
            mPropertyMap.put("Cookie", cookie);
            return this;
        }

        // use for GET|POST|PUT|DELETE
        public Builder setMethod(String method) {
            this.mMethod = method;
            return this;
        }

        /**
         * Sets the special request header to indicate
         * the content type is JSON, the Accept header
         * to indicate that the protocol is expecting
         * JSON responses and body because we are using POST method.
         */
        public Builder setJsonObject(JSONObject jsonObject) {
            mPropertyMap.put("Accept", "application/json");
            mPropertyMap.put("Content-Type", "application/json; encoding=utf-8");
            // The object is serialized at this point, so later changes to jsonObject are not sent.
            mJson = jsonObject.toString();
            return this;
        }

        public Builder setQueryBody(String query) {
            this.mQuery = query;
            return this;
        }

        public Builder setFollowRedirects(boolean follow) {
            this.mRedirect = follow;
            return this;
        }

        public Builder setAttemptsCount(int number) {
            this.mAttempts = number;
            return this;
        }

        public Builder setSegment(String segment) {
            this.mSegment = segment;
            return this;
        }

        public MyConnection build() throws IOException {

            // One attempt skips the queue and leaves mConnections null, so
            // checkForRetryOnException never retries. Counts below 1 give an empty queue and no
            // connection.
            if (mAttempts == 1) {
                return new MyConnection(createConnection(), mSegment);
            }

            // make array of connections for retries
            Queue<HttpURLConnection> connections = new ArrayDeque<>(mAttempts);
            // Creates all connections up front through createConnection with the same headers,
            // timeouts, method and body, so each retry repeats the full request.
            for (int i = 0; i < mAttempts; i++) {
                connections.add(createConnection());
            }
            return new MyConnection(connections, mSegment);
        }

        private HttpURLConnection createConnection() throws IOException {

            // Firebase Performance instruments the connection so its timing is recorded. The cast
            // holds because an https URL opens an HttpURLConnection.
            HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(mUrl).openConnection());

            for (String key : mPropertyMap.keySet()) {
                connection.addRequestProperty(key, mPropertyMap.get(key));
            }

            // Reads the timeouts from ConfigManager when each connection is created, so a
            // connection keeps the values that were current at build time.
            connection.setConnectTimeout(ConfigManager.get().connectTimeout);
            connection.setReadTimeout(ConfigManager.get().readTimeout);
            connection.setInstanceFollowRedirects(mRedirect);

            if (mMethod != null) {
                connection.setRequestMethod(mMethod);
            }
            if (mQuery != null) {
                NetHelper.setBody(connection, mQuery);
            }
            if (mJson != null) {
                NetHelper.setBody(connection, mJson);
            }

            return connection;
        }
    }

}
