/*
 * Handles the current user's own data on the backend: loading edit data, settings, reference lists
 * and photo ids; uploading, deleting and choosing photos; saving the profile; and fetching the
 * user's own profile. The synchronous getters return parsed JSON or a model, and return null when
 * the reply cannot be parsed, while IOException propagates. The asynchronous methods each start a
 * new thread, run the request there and report through the supplied listener on that thread,
 * turning request failures into error callbacks instead of throwing.
 */
package com.dalralin.android.api;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserApi {

    public static UserEditData getUserEditDataSync() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getusereditdata";

        String response = new MyConnection.Builder(url)
                .setSegment("getusereditdata")
                .build()
                .getResponse();

        try {
            // Callers get null rather than an exception when the reply is not a JSON object.
            JSONObject obj = new JSONObject(response);
            return new UserEditData(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getUserSettingsEditDataSync() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getUserSettingsEditData";

        String response = new MyConnection.Builder(url)
                .setSegment("getUserSettingsEditData")
                .build()
                .getResponse();

        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getUserRefDataSync() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/refdata/";
        // Despite its name, this fixed text becomes the last path segment of the URL rather than a
        // request body.
        String requestBody = "relstat_body_race_sexuality_attr_gender_inter_look_gender";

        String response = new MyConnection.Builder(url + requestBody)
                .setSegment("refdata")
                .build()
                .getResponse();

        try {
            return new JSONObject(response);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static JSONArray getUserDataPhotoIds() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getphotos";

        String response = new MyConnection.Builder(url)
                .setSegment("getphotos")
                .build()
                .getResponse();

        // Returns null if the reply is not a JSON array.
        try {
            return new JSONArray(response);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void uploadPhotoAsync(Bitmap image, BackendImageListener actionListener) {

        new Thread(() -> {
            String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/uploadphoto";
            // The image is sent as a data URI: the fixed JPEG header followed by the base64 text
            // that MediaHelper produces.
            String bitmapBase64Encoded = "data:image/jpg;base64,"
                    + MediaHelper.convertBitmapToString(image);

            JSONObject uploadPhotoData;
            try {
                uploadPhotoData = new JSONObject();
                uploadPhotoData.putOpt("file", bitmapBase64Encoded);
            } catch (JSONException ex) {
                ex.printStackTrace();
                actionListener.onError();
                return;
            }

            try {
                String response = new MyConnection.Builder(url)
                        .setMethod("POST")
                        .setJsonObject(uploadPhotoData)
                        .setSegment("uploadphoto")
                        .build()
                        .getResponse();
                // The reply is taken as the new file id with every double quote removed, so a JSON
                // string reply such as "\"abc\"" becomes abc. The id and the local bitmap together
                // form the BackendImage given to the listener.
                actionListener.onEvent(new BackendImage(response.replace("\"", ""), image));

            } catch (Exception ex) {
                ex.printStackTrace();
                actionListener.onError();
            }
        }).start();
    }

    public static void deletePhotoAsync(String fileId, ActionListener actionListener) {

        new Thread(() -> {
            String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/deletephoto";

            JSONObject deleteData;
            try {
                deleteData = new JSONObject();
                // putOpt stores nothing when the value is null, so a null fileId sends an empty
                // JSON object; setAsAvatarAsync behaves the same way.
                deleteData.putOpt("file", fileId);
            } catch (JSONException ex) {
                ex.printStackTrace();
                actionListener.onError(null);
                return;
            }
            try {
                int responseCode = new MyConnection.Builder(url)
                        .setMethod("POST")
                        .setJsonObject(deleteData)
                        .setSegment("deletephoto")
                        .build()
                        .getResponseCode();
                // Only HTTP 200 counts as a successful delete; other statuses and any exception
                // all report onError with a null message.
                if (responseCode == HttpURLConnection.HTTP_OK)
                    actionListener.onSuccess();
                else
                    actionListener.onError(null);
            } catch (Exception ex) {
                ex.printStackTrace();
                actionListener.onError(null);
            }
        }).start();
    }

    public static void setAsAvatarAsync(String fileId, ActionListener actionListener) {

        new Thread(() -> {
            String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/setavatar";
            JSONObject setAsAvatarData;
            try {
                setAsAvatarData = new JSONObject().putOpt("file", fileId);
            } catch (JSONException ex) {
                ex.printStackTrace();
                actionListener.onError(null);
                return;
            }
            try {
                String response = new MyConnection.Builder(url)
                        .setMethod("POST")
                        .setJsonObject(setAsAvatarData)
                        .setSegment("setavatar")
                        .build()
                        .getResponse();
                // Boolean.parseBoolean is true only for the text "true", ignoring case, so any
                // other reply, including one still wrapped in quotes, reports an error.
                if (Boolean.parseBoolean(response))
                    actionListener.onSuccess();
                else
                    actionListener.onError(null);
            } catch (Exception ex) {
                ex.printStackTrace();
                actionListener.onError(null);
            }
        }).start();
    }

    public static void saveProfileAsync(JSONObject userData, ActionListener actionListener) {
        new Thread(() -> {
            String response;
            try {
                // The response is read here from the connection that saveProfileSync builds, and
                // any failure while doing so ends with onError(null).
                response = saveProfileSync(userData).getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                actionListener.onError(null);
                return;
            }

            JSONObject json;
            try {
                json = new JSONObject(response);
            } catch (JSONException ex) {
                ex.printStackTrace();
                actionListener.onError(null);
                return;
            }
            // Success needs "success" to be true and "reload" to be explicitly false, because a
            // missing "reload" defaults to true. For example, {"success":true} alone reports
            // onError with errorText, which optString gives as "" when it is absent.
            if (json.optBoolean("success", false)) {
                if (!json.optBoolean("reload", true)) {
                    actionListener.onSuccess();
                } else {
                    actionListener.onError(json.optString("errorText"));
                }
            } else {
                actionListener.onError(json.optString("errorText"));
            }
        }).start();
    }

    /**
     * Returns the built connection without reading its response, leaving that to the caller, as
     * saveProfileAsync does.
     */
    public static MyConnection saveProfileSync(JSONObject profileJson) throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/saveprofile";
        return new MyConnection.Builder(url)
                .setMethod("POST")
                .setJsonObject(profileJson)
                .setSegment("saveprofile")
                .build();
    }

    public static String getProfileDataSync(String gclid, int sourceId) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/data.svc/getmyprofile";
        String fullUrl;
        // The install parameters are added only when gclid is not null; gclid is sent under the
        // name installGuid, together with sourceId.
        if (gclid != null) {
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("installGuid", gclid);
            builder.appendQueryParameter("sourceId", String.valueOf(sourceId));
            fullUrl = url + "?" + builder.build().getEncodedQuery();
        } else {
            fullUrl = url;
        }
        String response = new MyConnection.Builder(fullUrl)
                .setAttemptsCount(2)
                .setSegment("getmyprofile")
                .build()
                .getResponse();
        // The source id is recorded as sent only after the response was read without an exception,
        // and only for a positive id, so a sourceId of 0 is sent but not saved.
        if (gclid != null && sourceId > 0) {
            CuApplication.get().saveSentSourceId(sourceId);
        }

        return response;
    }

}
