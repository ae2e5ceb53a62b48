/*
 * Sends a user's like, favorite, "hot" rating or abuse report to the backend. Each method starts a
 * new background thread that builds a small JSON body, POSTs it through MyConnection and reads the
 * JSON reply. The caller hears back only through the passed listener, and its callbacks run on
 * that worker thread, not on the main thread.
 */
package com.dalralin.android.api;

import com.dalralin.android.ActionListener;
import com.dalralin.android.CuApplication;
import com.dalralin.android.SimpleNetListener;
import com.dalralin.android.model.ProfileBase;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Sends the info about favorite, like or hot\spam to server
 */
public class AttitudeApi
{

	/**
	 * A reply with "success" true and "status" true calls onSuccess. A reply with "success" true
	 * and "status" false calls onFailure. A reply with no "success" key, or with it set to false,
	 * makes no callback at all. Network or JSON parse failures call onError.
	 */
	public static void pushIsLikeAsync(ProfileBase target, SimpleNetListener netListener) {
		final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/like";

		new Thread(() -> {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", target.getPublicId());

				String resultStr = new MyConnection.Builder(url)
						.setMethod("POST")
						.setJsonObject(jsonObject)
						.setSegment("like")
						.build()
						.getResponse();

				JSONObject json = new JSONObject(resultStr);
				if (json.optBoolean("success", false)) {
					boolean status = json.optBoolean("status");

					if (status) {
						netListener.onSuccess();
					} else {
						netListener.onFailure();
					}
				}

			} catch (IOException | JSONException ex) {
				ex.printStackTrace();
				netListener.onError();
			}
		}).start();
	}

	/**
	 * Handles the reply the same way as pushIsLikeAsync, but takes the public id directly and
	 * catches every exception, so any failure inside the thread ends in onError.
	 */
	public static void pushIsFavoriteAsync(String publicId, SimpleNetListener netListener) {
		final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/favorite";

		new Thread(() -> {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", publicId);

				String resultStr = new MyConnection.Builder(url)
						.setMethod("POST")
						.setJsonObject(jsonObject)
						.setSegment("favorite")
						.build()
						.getResponse();

				JSONObject json = new JSONObject(resultStr);
				if (json.optBoolean("success", false)) {
					boolean status = json.optBoolean("status", false);

					if (status) {
						netListener.onSuccess();
					} else {
						netListener.onFailure();
					}
				}

			} catch (Exception ex) {
				netListener.onError();
				ex.printStackTrace();
			}
		}).start();
	}

	/**
	 * The reply must contain "success". A missing key throws inside the try and reaches onError
	 * with the exception text, as network failures do. putOpt skips a null id instead of failing.
	 */
	public static void pushIsHotAsync(String publicId, boolean isHot, ActionListener listener) {

		final String url = "https://" + CuApplication.sBackendDomain + "/data.svc/brivofen";

		new Thread(() -> {
			try {
				JSONObject jSend = new JSONObject();
				jSend.putOpt("id", publicId)
						.putOpt("isHot", isHot);

				String resultStr = new MyConnection.Builder(url)
						.setMethod("POST")
						.setJsonObject(jSend)
						.setSegment("brivofen")
						.build()
						.getResponse();

				JSONObject response = new JSONObject(resultStr);
				if (response.getBoolean("success")) {
					listener.onSuccess();
				} else {
					listener.onError("Error, can't get success result");
				}

			} catch (Exception ex) {
				listener.onError("Error, can't rate the cupid (" + ex.getMessage() + ")");
			}
		}).start();

	}

	/**
	 * Takes no listener, so the caller gets no result; the server reply is only logged and any
	 * failure is only printed.
	 */
	public static void pushReportUserAsync(String publicId, int reportType, String message) {
		final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/userfeedbackreport";

		new Thread(() -> {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("publicId", publicId);
				jsonObject.put("reportType", reportType);
				jsonObject.put("message", message);

				Timber.i("report user json: " + jsonObject);

				String resultStr = new MyConnection.Builder(url)
						.setMethod("POST")
						.setJsonObject(jsonObject)
						.setSegment("userfeedbackreport")
						.build()
						.getResponse();

				Timber.i(resultStr);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}).start();
	}
}
