/*
 * Static calls for the signed-in user's data, covering edit and settings data, reference lists,
 * photo upload, deletion and avatar choice, profile saving, profile loading and push-token
 * registration. Every call goes through MyConnection to an endpoint under
 * CuApplication.sBackendDomain. The synchronous getters return parsed JSON or null on a parsing
 * error and let IOException propagate. Each Async method starts a new thread and reports the
 * result through its listener on that thread, turning any failure into onError. saveProfileAsync
 * reads the response from the connection that saveProfileSync builds, and getProfileDataSync
 * records the sent source id in CuApplication after a response arrives.
 */
package com.dalralin.android.api_legacy;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalralin.android.ActionListener;
import com.dalralin.android.BackendImageListener;
import com.dalralin.android.CuApplication;
import com.dalralin.android.lib.MediaHelper;
import com.dalralin.android.model.BackendImage;
import com.dalralin.android.profile.UserEditData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UserApi {
    public static UserEditData getUserEditDataSync() throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getusereditdata";

        String response = new MyConnection.Builder(url).setSegment("getusereditdata").build().getResponse();
        try {
            // Yields null instead of throwing when the body is not a JSON object.
            return new UserEditData(new JSONObject(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getUserSettingsEditDataSync() throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getUserSettingsEditData";

        String response = new MyConnection.Builder(url).setSegment("getUserSettingsEditData").build().getResponse();
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getUserRefDataSync() throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/refdata/";

        // The underscore-joined segment is appended straight after the trailing slash of the
        // refdata URL, so the whole name forms a single path segment.
        String response = new MyConnection.Builder(url + "relstat_body_race_sexuality_attr_gender_inter_look_gender").setSegment("refdata").build().getResponse();
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray getUserDataPhotoIds() throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getphotos";

        String response = new MyConnection.Builder(url).setSegment("getphotos").build().getResponse();
        try {
            return new JSONArray(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * onError is called with no detail because uploadPhotoSync collapses encoding, network and
     * response-format failures into one null result.
     */
    public static void uploadPhotoAsync(Bitmap bitmap, BackendImageListener backendImageListener) {
        new Thread(() -> {
            BackendImage backendImage = uploadPhotoSync(bitmap);
            if (backendImage == null) {
                backendImageListener.onError();
            } else {
                backendImageListener.onEvent(backendImage);
            }
        }).start();
    }

    /**
     * Never throws: every failure is logged and returned as null. The read and connect timeouts
     * passed here are 30,000 ms each.
     */
    public static BackendImage uploadPhotoSync(Bitmap profileImage) {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/uploadphoto";

        JSONObject postObject;
        try {
            String base64Bitmap = MediaHelper.convertBitmapToString(profileImage);
            // The base64 text is wrapped in a data URI whose prefix says jpg.
            String imageString = "data:image/jpg;base64," + base64Bitmap;
            postObject = new JSONObject();
            // putOpt skips a null value, so if the conversion gives null the body is sent without
            // "file".
            postObject.putOpt("file", imageString);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        try {
            String response = new MyConnection.Builder(url)
                    .setMethod("POST")
                    .setJsonObject(postObject)
                    .setSegment("uploadphoto")
                    .setCustomTimeouts(1000 * 30, 1000 * 30)
                    .build()
                    .getResponse();
            // the response must be the new photo's UUID; throws otherwise
            UUID.fromString(response.replace("\"", ""));
            // Double quotes are removed, so a JSON-quoted response such as "\"3f2a…\"" becomes the
            // bare id stored in the BackendImage.
            return new BackendImage(response.replace("\"", ""), profileImage);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The URL, body and request are all built on the worker thread. Only HTTP 200 counts as
     * success, and every other outcome calls onError(null).
     */
    public static void deletePhotoAsync(String photoId, ActionListener actionListener) {
        new Thread(() -> {
            final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/deletephoto";

            JSONObject params;
            try {
                params = new JSONObject();
                params.putOpt("file", photoId);
            } catch (JSONException e) {
                e.printStackTrace();
                actionListener.onError(null);
                return;
            }

            try {
                int responseCode = new MyConnection.Builder(url).setMethod("POST").setJsonObject(params).setSegment("deletephoto").build().getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    actionListener.onSuccess();
                } else {
                    actionListener.onError(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                actionListener.onError(null);
            }
        }).start();
    }

    public static void setAsAvatarAsync(String photoId, ActionListener actionListener) {
        new Thread(() -> {
            final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/setavatar";

            JSONObject params;
            try {
                // A null photoId leaves the body as an empty object, because putOpt ignores null
                // values.
                params = new JSONObject().putOpt("file", photoId);
            } catch (JSONException e) {
                e.printStackTrace();
                actionListener.onError(null);
                return;
            }

            String response;
            try {
                response = new MyConnection.Builder(url).setMethod("POST").setJsonObject(params).setSegment("setavatar").build().getResponse();
                // parseBoolean is true only for "true" in any letter case. A null response or a
                // quoted "\"true\"" therefore reports an error.
                if (Boolean.parseBoolean(response)) {
                    actionListener.onSuccess();
                } else {
                    actionListener.onError(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                actionListener.onError(null);
            }
        }).start();
    }

    public static void saveProfileAsync(JSONObject postObject, ActionListener actionListener) {
        new Thread(() -> {
            String response;
            try {
                // Any exception from the connection, including IOException, ends the thread with
                // onError(null) before any parsing happens.
                response = saveProfileSync(postObject).getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                actionListener.onError(null);
                return;
            }

            JSONObject resultJsonObject;
            try {
                resultJsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                actionListener.onError(null);
                return;
            }

            // Success needs both "success": true and "reload": false. A missing "reload" defaults
            // to true and is treated as an error.
            boolean success = resultJsonObject.optBoolean("success", false);
            if (success) {
                if (!resultJsonObject.optBoolean("reload", true)) {
                    actionListener.onSuccess();
                } else {
                    // optString returns an empty string when "errorText" is absent, so the
                    // listener may receive "" rather than null.
                    actionListener.onError(resultJsonObject.optString("errorText"));
                }
            } else {
                actionListener.onError(resultJsonObject.optString("errorText"));
            }
        }).start();
    }

    /**
     * Returns the built connection without reading it. The caller calls getResponse to perform the
     * request.
     */
    public static MyConnection saveProfileSync(JSONObject postObject) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/saveprofile";

        return new MyConnection.Builder(url).setMethod("POST").setJsonObject(postObject).setSegment("saveprofile").build();
    }

    public static String getProfileDataSync(String fcmToken, int sourceId) throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/data.svc/getmyprofile";
        // Without a token, neither installGuid nor sourceId is sent, and the URL stays bare.
        if (fcmToken != null) {
            final Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("installGuid", fcmToken);
            builder.appendQueryParameter("sourceId", String.valueOf(sourceId));
            // The encoded pairs are appended after "?", giving for example
            // ".../getmyprofile?installGuid=abc&sourceId=3".
            url += "?" + builder.build().getEncodedQuery();
        }

        Timber.i("getProfileDataSync resultUrl=%s", url);
        String response = new MyConnection.Builder(url).setAttemptsCount(2).setSegment("getmyprofile").build().getResponse();
        Timber.i("getProfileDataSync response=%s", response);
        // The id is saved only after getResponse returns and only for a positive sourceId. An
        // IOException skips the save, so the id is not marked as sent.
        if (fcmToken != null && sourceId > 0) {
            CuApplication.get().saveSentSourceId(sourceId);
        }
        return response;
    }

    /**
     * The token is passed as an encoded query parameter of a POST request that has no body. The
     * method returns false on any exception, on a non-object reply, or when "success" is missing.
     */
    public static boolean sendFcmTokenSync(String fcmToken) {
        final String resultUrl = new Uri.Builder()
                .scheme("https")
                .authority(CuApplication.sBackendDomain)
                .appendPath("Data.svc")
                .appendPath("saveFirebaseToken")
                .appendQueryParameter("token", fcmToken)
                .build()
                .toString();

        try {
            String response = new MyConnection.Builder(resultUrl)
                    .setMethod("POST")
                    .setSegment("save_fcm_token")
                    .build()
                    .getResponse();
            Timber.i("response=%s", response);
            return new JSONObject(response).optBoolean("success");
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }
}
