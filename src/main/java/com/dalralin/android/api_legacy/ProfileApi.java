/*
 * Static helpers that fetch and parse profile data and delete the account, each by sending one
 * request through MyConnection to an endpoint under CuApplication.sBackendDomain. The synchronous
 * methods let IOException from the connection propagate, but they swallow JSON parsing errors, so
 * a malformed response becomes an empty or partial list, or null. Search filters from SearchParams
 * are form-encoded into a query string, while the messages call sends a JSON body. The single
 * asynchronous method runs its synchronous counterpart on a new thread and reports the outcome to
 * an ActionListener on that same background thread.
 */
package com.dalralin.android.api_legacy;

import android.net.Uri;

import com.dalralin.android.ActionListener;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.model.InterlocutorProfile;
import com.dalralin.android.model.Message;
import com.dalralin.android.model.ProfileInfo;
import com.dalralin.android.model.ProfilePreview;
import com.dalralin.android.model.SearchParams;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileApi {
    /**
     * Sends the filters and the requested count, then turns each element of the returned JSON
     * array into a ProfileInfo. With a null searchParams, only "count" is sent. The list is filled
     * inside the try block, so a parsing error keeps whatever was already added. For example, a
     * response of [obj, obj, 5] fails at index 2 and returns two profiles.
     */
    public static ArrayList<ProfileInfo> getProfileInfoListSync(int profilesCount, final SearchParams searchParams) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/data.svc/matchOrNot";

        ArrayList<ProfileInfo> list = new ArrayList<>();

        String postParams = null;
        final Uri.Builder builder = new Uri.Builder();
        if (searchParams != null) {
            // Concatenating with "" turns the boolean into the text "true" or "false", which is
            // how the query carries it.
            builder.appendQueryParameter("men", searchParams.isSearchingMale() + "");
            builder.appendQueryParameter("women", searchParams.isSearchingFemale() + "");
            builder.appendQueryParameter("minAge", searchParams.getMinAge() + "");
            builder.appendQueryParameter("maxAge", searchParams.getMaxAge() + "");
            builder.appendQueryParameter("distance", searchParams.getDistance() + "");
        }
        builder.appendQueryParameter("count", String.valueOf(profilesCount));

        // getEncodedQuery gives the encoded pairs without a leading "?", for example
        // "men=true&women=false&minAge=18&maxAge=30&distance=50&count=10". This string is handed
        // to the builder as the POST parameters.
        postParams = builder.build().getEncodedQuery();

        String response;
        response = new MyConnection.Builder(url, postParams).setSegment("matchOrNot").build().getResponse();

        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                ProfileInfo profileInfo = new ProfileInfo(o);
                list.add(profileInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null when the response is not a JSON object. Network failures still surface as
     * IOException.
     */
    public static ProfileInfo getProfileInfoSync(String publicId) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getprofile";

        String postParams = null;
        final Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("id", publicId);

        postParams = builder.build().getEncodedQuery();

        String response;
        JSONObject jsonObject;
        try {
            response = new MyConnection.Builder(url, postParams).setAttemptsCount(2).setSegment("getprofile").build().getResponse();
            jsonObject = new JSONObject(response);
            return new ProfileInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This is a paged variant of the match query. It adds the "online" filter and an "offset", so
     * a caller fetching pages of 20 passes offsets 0, 20, 40 and so on. The attempts count comes
     * from ConfigManager rather than a literal.
     */
    public static ArrayList<ProfilePreview> getSearchProfilesSync(int profilesCount, int offset, final SearchParams searchParams) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getusers";

        ArrayList<ProfilePreview> list = new ArrayList<>();

        String postParams = null;
        final Uri.Builder builder = new Uri.Builder();
        if (searchParams != null) {
            builder.appendQueryParameter("men", searchParams.isSearchingMale() + "");
            builder.appendQueryParameter("women", searchParams.isSearchingFemale() + "");
            builder.appendQueryParameter("minAge", searchParams.getMinAge() + "");
            builder.appendQueryParameter("maxAge", searchParams.getMaxAge() + "");
            builder.appendQueryParameter("distance", searchParams.getDistance() + "");
            builder.appendQueryParameter("online", searchParams.isSearchingOnline() + "");
        }
        builder.appendQueryParameter("count", String.valueOf(profilesCount));
        builder.appendQueryParameter("offset", String.valueOf(offset));

        postParams = builder.build().getEncodedQuery();

        String response = new MyConnection.Builder(url, postParams)
                .setSegment("getusers")
                .setAttemptsCount(ConfigManager.attemptsCountForGetUsers)
                .build()
                .getResponse();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                ProfilePreview profilePreview = new ProfilePreview(o);
                list.add(profilePreview);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Posts a JSON body and regroups the "interlocutors" and "messages" arrays of the reply into
     * profiles that carry their messages, each given the caller's state. A negative lastDate
     * leaves "lastId" out of the body, and a null conversationId leaves "interlocutorId" out.
     * Profiles are added to the list only after all messages are attached, so any JSON error
     * returns an empty list.
     */
    public static ArrayList<InterlocutorProfile> getInterlocutorsProfileSync(String conversationId, long lastDate, int state, int maxMessageCount) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/messages/get";

        ArrayList<InterlocutorProfile> list = new ArrayList<>();
        JSONObject jsonParams = new JSONObject();
        try {
            if (conversationId != null) {
                jsonParams.put("interlocutorId", conversationId);
            }
            if (lastDate >= 0) {
                jsonParams.put("lastId", lastDate);
            }
            jsonParams.put("maxMessageCount", maxMessageCount);
        } catch (JSONException e) {
        }
        String response = new MyConnection.Builder(url)
                .setMethod("POST")
                .setAttemptsCount(2)
                .setJsonObject(jsonParams)
                .setSegment("messages_get")
                .build()
                .getResponse();
        JSONArray jsonArray;
        JSONArray messagesJsonArray;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            jsonArray = jsonObject.optJSONArray("interlocutors");
            if (jsonArray != null && jsonArray.length() != 0) {
                int arrayLength = jsonArray.length();
                // With exactly one interlocutor, every message is attached to it without checking
                // the message's user id.
                if (jsonArray.length() == 1) {
                    final InterlocutorProfile interlocutorProfile = new InterlocutorProfile(jsonArray.getJSONObject(0));
                    messagesJsonArray = jsonObject.optJSONArray("messages");
                    if (messagesJsonArray != null) {
                        for (int i = 0; i < messagesJsonArray.length(); i++) {
                            interlocutorProfile.addMessage(new Message(messagesJsonArray.getJSONObject(i)));
                        }
                    }
                    interlocutorProfile.setState(state);
                    list.add(interlocutorProfile);
                } else {
                    // The map is keyed by public id, so when two entries share an id, the later
                    // one replaces the earlier.
                    HashMap<String, InterlocutorProfile> interlocutorProfileHashMap = new HashMap<>();
                    for (int i = 0; i < arrayLength; i++) {
                        final InterlocutorProfile interlocutorProfile = new InterlocutorProfile(jsonArray.getJSONObject(i));
                        interlocutorProfile.setState(state);
                        interlocutorProfileHashMap.put(interlocutorProfile.getPublicId(), interlocutorProfile);
                    }

                    messagesJsonArray = jsonObject.optJSONArray("messages");
                    if (messagesJsonArray != null) {
                        for (int i = 0; i < messagesJsonArray.length(); i++) {
                            final Message message = new Message(messagesJsonArray.getJSONObject(i));
                            // Messages are routed by their user id. A message whose user id
                            // matches no listed interlocutor is dropped.
                            InterlocutorProfile interlocutorProfile = interlocutorProfileHashMap.get(message.getUserId());
                            if (interlocutorProfile != null) {
                                interlocutorProfile.addMessage(message);
                            }
                        }
                    }
                    // HashMap iteration order decides the list order, so the response's order of
                    // interlocutors is not kept.
                    list.addAll(interlocutorProfileHashMap.values());
                }
            }
        } catch (JSONException e) {
        }

        return list;
    }

    /**
     * Reports success only for HTTP 200. Any other status returns false, and I/O failures throw.
     */
    public static boolean deleteAccountSync() throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/data.svc/deleteaccount";

        int responseCode = -1;
        responseCode = new MyConnection.Builder(url)
                .setAttemptsCount(2)
                .setSegment("deleteaccount")
                .build()
                .getResponseCode();
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    /**
     * Both callbacks run on the new thread. UI work done in them must be moved to the main thread.
     * An IOException is reported with its message, which may be null.
     */
    public static void deleteAccountAsync(ActionListener actionListener) {
        new Thread(() -> {
            try {
                if (deleteAccountSync()) {
                    actionListener.onSuccess();
                } else {
                    actionListener.onError("error deleting profile");
                }
            } catch (IOException e) {
                actionListener.onError(e.getMessage());
            }
        }).start();
    }
}
