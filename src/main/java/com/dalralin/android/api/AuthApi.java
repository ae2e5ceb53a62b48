/*
 * Runs the login, registration, password-recovery and entry-header requests used around sign-in.
 * Every request replaces the session cookie with WEB_VIEW_FLAG_COOKIE, and Uri.Builder URL-encodes
 * all parameters. The login and recovery calls put the parameters in the query string, while
 * registration sends them as a form body to the landing domain. The Sync methods block;
 * resetPassAsync runs resetPassSync on its own thread.
 */
package com.dalralin.android.api;

import android.net.Uri;

import com.dalralin.android.ActionListener;
import com.dalralin.android.CuApplication;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AuthApi {

	/**
	 * Sent as the whole Cookie header by these requests, which overrides the user cookies that
	 * MyConnection.Builder adds by default.
	 */
	public static final String WEB_VIEW_FLAG_COOKIE = "CLIENT_INFO=1-3.1.0.4;";

	public static class LoginIncorrectCredentialsException extends Exception {
	}

	public static class LoginGeneralException extends Exception {
	}

	/**
	 * Returns the "url" field on success. An "error" of exactly "Incorrect login or password"
	 * raises LoginIncorrectCredentialsException. Any other error text, a missing key, unparseable
	 * JSON, or a network failure after both attempts ends in LoginGeneralException.
	 */
	public static String getLoginUrlSync(String login, String password)
			throws LoginGeneralException, LoginIncorrectCredentialsException {

		String url = "https://" + CuApplication.sBackendDomain + "/Api.svc/getLoginToken";

		Uri.Builder b = new Uri.Builder();
		b.appendQueryParameter("login", login);
		b.appendQueryParameter("pass", password);
		b.appendQueryParameter("brand", CuApplication.sBrandId);

		url += "?" + b.build().getEncodedQuery();

		try {
			String resultBody = new MyConnection.Builder(url)
					.setCustomCookie(WEB_VIEW_FLAG_COOKIE)
					.setAttemptsCount(2)
					.setSegment("getLoginToken")
					.build()
					.getResponse();

			JSONObject jsonResult = new JSONObject(resultBody);
			if (jsonResult.getBoolean("success")) {
				return jsonResult.getString("url");
			} else {
				if (jsonResult.getString("error").equals("Incorrect login or password")) {
					throw new LoginIncorrectCredentialsException();

				}
			}
		} catch (IOException | JSONException e) {
			Timber.e(e);
		}

		throw new LoginGeneralException();
	}

	public static String registerSync(String email, String password, boolean isMale, int age,
									  String giftSale, String gitHash) throws IOException {

		String url = "https://" + CuApplication.sLandDomain + "/reg.aspx";
		// Sent as the "rf" parameter inside the form body; Uri.Builder encodes its "?" and "&"
		// characters, so it travels as a single value.
		String refUrl = "https://" + CuApplication.sLandDomain + "?c=1&a=1&f=120&s1=web&s2=t";

		Uri.Builder b = new Uri.Builder();
		b.appendQueryParameter("e", email);
		b.appendQueryParameter("g", isMale ? "male" : "female");
		b.appendQueryParameter("p", password);
		b.appendQueryParameter("a", String.valueOf(age));
		b.appendQueryParameter("c", "1");
		b.appendQueryParameter("aid", "1");

		b.appendQueryParameter("rf", refUrl);
		b.appendQueryParameter("referrer", giftSale);
		b.appendQueryParameter("areferrer", gitHash);

		// getEncodedQuery returns the "e=...&g=...&p=..." string with no leading "?", which is the
		// form a POST body needs.
		String formData = b.build().getEncodedQuery();

		Timber.i("registration request prepared");

		return new MyConnection.Builder(url)
				.setCustomCookie(WEB_VIEW_FLAG_COOKIE)
				.setMethod("POST")
				.setQueryBody(formData)
				.setSegment("reg")
				.build()
				.getResponse();
	}

	public static String resetPassSync(String email) throws IOException {

		String url = "https://" + CuApplication.sBackendDomain + "/Api.svc/PasswordRecovery";
		Uri.Builder b = new Uri.Builder();
		b.appendQueryParameter("email", email);
		b.appendQueryParameter("brandGuid", CuApplication.sBrandId);
		url += "?" + b.build().getEncodedQuery();

		return new MyConnection.Builder(url)
				.setCustomCookie(WEB_VIEW_FLAG_COOKIE)
				.setSegment("PasswordRecovery")
				.build()
				.getResponse();
	}

	/**
	 * A "success" of true calls onSuccess. A value of false calls onError with the server's
	 * "errorText", or an empty string if that is absent. A missing "success" key or any network
	 * error also ends in onError.
	 */
	public static void resetPassAsync(String email, ActionListener listener) {

		new Thread(() -> {

			try {
				String result = resetPassSync(email);
				JSONObject jsonRegResult = new JSONObject(result);
				if (jsonRegResult.getBoolean("success")) {
					listener.onSuccess();
				} else {
					listener.onError("Error, server did not reset pass (" + jsonRegResult.optString("errorText") + ")");
				}

			} catch (Exception e) {
				listener.onError("Error (" + e.getMessage() + ")");
			}
		}).start();
	}

	/**
	 * Requests the given address with two prepared connections and returns the response headers.
	 * MyConnection.getHeaderFields does not go through the retry path, so its first failure
	 * propagates.
	 */
	public static Map<String, List<String>> getAuthHeaders(String cuUrl) throws Exception{
		return new MyConnection.Builder(cuUrl)
				.setAttemptsCount(2)
				.setCustomCookie(WEB_VIEW_FLAG_COOKIE)
				.setSegment("entrance")
				.build()
				.getHeaderFields();
	}



}
