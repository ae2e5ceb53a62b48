package com.dalralin.android.api;

import com.dalralin.android.CuApplication;
import com.dalralin.android.model.ProfilePreview;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationsApi {
    public static void resetNotifCountersSync(String counter, String backendDomain) throws IOException {
        // The counter name goes straight after "counters=" as given, and the reply body is read
        // but discarded; a connection failure surfaces as IOException.
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/resetcounters?counters=";
        new MyConnection.Builder(url + counter)
                .setMethod("POST")
                .setSegment("resetcounters")
                .build()
                .getResponse();
    }

    public static ArrayList<ProfilePreview> getNoticeVisitorsSync() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getvisitors";
        return getNoticeProfilesSync(url);
    }

    public static ArrayList<ProfilePreview> getNoticeILikeSync() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getilike";
        return getNoticeProfilesSync(url);
    }

    public static ArrayList<ProfilePreview> getNoticeLikedMeSync() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getliked";
        return getNoticeProfilesSync(url);
    }

    public static ArrayList<ProfilePreview> getNoticeMutualSync() throws IOException {
        String url = "https://" + CuApplication.sBackendDomain + "/Data.svc/getlikedmatched";
        return getNoticeProfilesSync(url);
    }

    /**
     * All four list endpoints share the "getNotifCupids" segment. A reply that is not a JSON
     * array, or that holds a non-object element, is logged and whatever was parsed before the
     * failure is returned, so callers get an empty or partial list instead of an exception;
     * IOException from the connection still propagates.
     */
    public static ArrayList<ProfilePreview> getNoticeProfilesSync(String url) throws IOException {
        ArrayList<ProfilePreview> result = new ArrayList<>();
        String response = new MyConnection.Builder(url)
                .setSegment("getNotifCupids")
                .build()
                .getResponse();
        try {
            JSONArray arr = new JSONArray(response);
            if (arr.length() == 0) {
                return result;
            }
            for (int i = 0; i < arr.length(); i++) {
                result.add(new ProfilePreview(arr.getJSONObject(i)));
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return result;
    }
}
