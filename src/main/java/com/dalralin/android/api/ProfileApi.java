/*
 * Wraps the profile-related backend calls: swipe candidates, a single profile, paged user search,
 * message threads with their interlocutors, and account deletion. Each method builds a URL on
 * CuApplication.sBackendDomain and sends its parameters through MyConnection.Builder, either as an
 * encoded form-style body or as a JSON object, then parses the JSON reply into model objects.
 * Parse failures are swallowed, so callers get an empty list or null, while IOException from the
 * connection reaches the caller. The message call also pushes any returned balance into the shared
 * Balance singleton.
 */
package com.dalralin.android.api;

import android.net.Uri;

import com.dalralin.android.ActionListener;
import com.dalralin.android.balance.Balance;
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

    // get list of additional profile infos
    public static ArrayList<ProfileInfo> getProfileInfoListSync(int count, SearchParams searchParams) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/data.svc/matchOrNot";
        ArrayList<ProfileInfo> result = new ArrayList<>();

        // Search filters are added only when searchParams is not null, and booleans and numbers
        // become text by string concatenation, so with null params and count 10 the body is just
        // "count=10".
        Uri.Builder builder = new Uri.Builder();
        if (searchParams != null) {
            builder.appendQueryParameter("men", searchParams.isSearchingMale() + "");
            builder.appendQueryParameter("women", searchParams.isSearchingFemale() + "");
            builder.appendQueryParameter("minAge", searchParams.getMinAge() + "");
            builder.appendQueryParameter("maxAge", searchParams.getMaxAge() + "");
            builder.appendQueryParameter("distance", searchParams.getDistance() + "");
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        // getEncodedQuery yields the percent-encoded pairs without a leading "?", and the result
        // is passed as the second Builder argument rather than appended to the URL.
        String requestBody = builder.build().getEncodedQuery();

        String response = new MyConnection.Builder(url, requestBody)
                .setSegment("matchOrNot")
                .build()
                .getResponse();

        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                result.add(new ProfileInfo(json));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // getEntity for viewing profile other users
    public static ProfileInfo getProfileInfoSync(String userId) throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getprofile";
        String requestBody = (new Uri.Builder()).appendQueryParameter("id", userId)
                .build()
                .getEncodedQuery();
        String response = new MyConnection.Builder(url, requestBody)
                .setAttemptsCount(2)
                .setSegment("getprofile")
                .build()
                .getResponse();

        // Returns null when the reply is not a JSON object, so callers must check for null; a
        // connection failure throws instead.
        try {
            JSONObject json = new JSONObject(response);
            return new ProfileInfo(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // search users
    public static ArrayList<ProfilePreview> getSearchProfilesSync(int count, int offset, SearchParams searchParams) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getusers";

        ArrayList<ProfilePreview> result = new ArrayList<>();
        // The filters match the swipe request plus "online", and "offset" is always sent so that
        // pages can be requested, for example count 20 and offset 40 for the third page of twenty.
        Uri.Builder builder = new Uri.Builder();
        if (searchParams != null) {
            builder.appendQueryParameter("men", searchParams.isSearchingMale() + "");
            builder.appendQueryParameter("women", searchParams.isSearchingFemale() + "");
            builder.appendQueryParameter("minAge", searchParams.getMinAge() + "");
            builder.appendQueryParameter("maxAge", searchParams.getMaxAge() + "");
            builder.appendQueryParameter("distance", searchParams.getDistance() + "");
            builder.appendQueryParameter("online", searchParams.isSearchingOnline() + "");
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        builder.appendQueryParameter("offset", String.valueOf(offset));
        String requestBody = builder.build().getEncodedQuery();

        // The retry count comes from ConfigManager instead of the fixed 2 used by the other calls
        // here.
        String response = new MyConnection.Builder(url, requestBody)
                .setSegment("getusers")
                .setAttemptsCount(ConfigManager.get().attemptsCountForGetUsers)
                .build()
                .getResponse();
        try {
            JSONArray arr = new JSONArray(response);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject json = arr.getJSONObject(i);
                result.add(new ProfilePreview(json));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static ArrayList<InterlocutorProfile> getInterlocutorsProfileSync(String interlocutorId, long lastId, int state, int maxMessageCount) throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/messages/get";

        ArrayList<InterlocutorProfile> result = new ArrayList<>();

        // Optional keys are left out rather than sent as null: a null interlocutorId or a negative
        // lastId omits that key, while maxMessageCount is always included.
        JSONObject json = new JSONObject();
        try {
            if (interlocutorId != null)
                json.put("interlocutorId", interlocutorId);
            if (lastId >= 0)
                json.put("lastId", lastId);
            json.put("maxMessageCount", maxMessageCount);
        } catch (JSONException jex) {
        }
        String response = new MyConnection.Builder(url)
                .setMethod("POST")
                .setAttemptsCount(2)
                .setJsonObject(json)
                .setSegment("messages_get")
                .build()
                .getResponse();

        try {
            JSONObject respObj = new JSONObject(response);
            // Double.MIN_VALUE marks a missing "balance", and only a present value updates the
            // shared Balance. This happens before the interlocutors are parsed, so the update
            // sticks even if later parsing fails.
            double balance = respObj.optDouble("balance", Double.MIN_VALUE);
            if (balance != Double.MIN_VALUE)
                Balance.getInstance().setBalance(balance);

            JSONArray interlocutors = respObj.optJSONArray("interlocutors");
            if (interlocutors == null || interlocutors.length() == 0)
                return result;

            int nInterlocutors = interlocutors.length();
            // With exactly one interlocutor, every message in the reply is attached to that
            // profile without checking its user id.
            if (nInterlocutors == 1) {
                InterlocutorProfile profile = new InterlocutorProfile(interlocutors.getJSONObject(0));

                JSONArray messages = respObj.optJSONArray("messages");
                if (messages != null) {
                    int messCount = messages.length();
                    for (int k = 0; k < messCount; k++) {
                        profile.addMessage(new Message(messages.getJSONObject(k)));
                    }
                }
                profile.setState(state);
                result.add(profile);
                return result;
            } else {
                // With several interlocutors, the profiles are keyed by public id, so a repeated
                // id keeps only the last profile. Each message is routed to the profile whose
                // public id equals the message's user id, and messages with no matching profile
                // are dropped.
                HashMap<String, InterlocutorProfile> interlocutorsMap = new HashMap<>();
                for (int i = 0; i < nInterlocutors; i++) {
                    InterlocutorProfile profile = new InterlocutorProfile(interlocutors.getJSONObject(i));
                    profile.setState(state);
                    interlocutorsMap.put(profile.getPublicId(), profile);
                }

                JSONArray messages = respObj.optJSONArray("messages");
                if (messages != null) {
                    int msgCount = messages.length();
                    for (int j = 0; j < msgCount; j++) {
                        Message msg = new Message(messages.getJSONObject(j));
                        InterlocutorProfile interlocProfile = interlocutorsMap.get(msg.getUserId());
                        if (interlocProfile != null)
                            interlocProfile.addMessage(msg);
                    }
                }
                // The list follows HashMap iteration order, not the order of the reply.
                result.addAll(interlocutorsMap.values());
            }
        } catch (JSONException jex) {
        }

        // A JSONException anywhere in the parse is swallowed and the method returns whatever was
        // added. Both branches add profiles only at their end, so that is an empty list.
        return result;
    }

    public static boolean deleteAccountSync() throws IOException {
        final String url = "https://" + CuApplication.sBackendDomain + "/data.svc/deleteaccount";
        int statusCode = new MyConnection.Builder(url)
                .setAttemptsCount(2)
                .setSegment("deleteaccount")
                .build()
                .getResponseCode();

        // Only HTTP 200 counts as success; any other status, such as 204, returns false.
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    public static void deleteAccountAsync(ActionListener actionListener) {
        // Runs the blocking delete on a new thread, so the listener is called on that background
        // thread, not the caller's. A false result reports a fixed message, and an IOException
        // reports its own message.
        new Thread(() -> {
            try {
                if (deleteAccountSync()) {
                    actionListener.onSuccess();
                } else {
                    actionListener.onError("error deleting profile");
                }
            } catch (IOException ex) {
                actionListener.onError(ex.getMessage());
            }
        }).start();
    }
}
