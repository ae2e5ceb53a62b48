/*
 * Builds POST requests to the backend's user-search endpoints from a filter's fields, runs them
 * and parses the JSON array replies into item lists. Both searches start from the same filter
 * query and then add their own count, offset or online parameters. Any parse failure becomes an
 * IOException, so callers handle network errors and bad replies in one catch. The static context
 * helpers forward to Hilt's fragment context check.
 */
package api;

import android.content.Context;
import android.net.Uri;

import app.account.HttpRequest;
import app.chat.model.PhotoAlbum;
import app.chat.model.PhotoQueue;
import app.chat.model.ProfileItem;

import com.dalralin.android.CuApplication;

import dagger.hilt.android.flags.FragmentGetContextFix;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Search requests of the current screens: getusers with the session's filter.
 */
public final class ApiClient {

    /** Hilt's switch that keeps a fragment's wrapped context after it is detached. */
    public static boolean isContextFixDisabled(Context context) {
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }

    public static boolean isContextInjected(Context context) {
        return FragmentGetContextFix.isFragmentGetContextFixDisabled(context);
    }

    /** The filter's genders, ages and distance as query parameters. */
    private static Uri.Builder filterQuery(PhotoQueue filter) {
        Uri.Builder builder = new Uri.Builder();
        // A null filter leaves the builder empty, so only the caller's own parameters are sent;
        // each field is written through String.valueOf.
        if (filter != null) {
            builder.appendQueryParameter("men", String.valueOf(filter.man));
            builder.appendQueryParameter("women", String.valueOf(filter.woman));
            builder.appendQueryParameter("minAge", String.valueOf(filter.minAge));
            builder.appendQueryParameter("maxAge", String.valueOf(filter.maxAge));
            builder.appendQueryParameter("distance", String.valueOf(filter.distance));
        }
        return builder;
    }

    /**
     * One page of getusers: count users from offset that match the filter (genders, ages, distance,
     * online only). A reply that is no list counts as a failed request.
     */
    public static ArrayList searchProfiles(int count, int offset, PhotoQueue filter) throws IOException {
        Uri.Builder builder = filterQuery(filter);
        // online belongs to this search only, and with a null filter it is left out along with the
        // rest of the filter.
        if (filter != null) {
            builder.appendQueryParameter("online", String.valueOf(filter.online));
        }
        builder.appendQueryParameter("count", String.valueOf(count));
        // count and offset page through results: count 20 with offset 40 asks for the third page
        // of twenty.
        builder.appendQueryParameter("offset", String.valueOf(offset));
        // For a null filter with count 20 and offset 0, the encoded query handed to the request is
        // count=20&offset=0.
        HttpRequest request = new HttpRequest("https://" + CuApplication.apiHost + "/Data.svc/getusers", builder.build().getEncodedQuery());
        request.method = "POST";
        request.retries = 2;
        request.logTag = "getusers";
        return parseProfiles(request.execute().readBody());
    }

    /**
     * A batch of hot-or-not cards: matchOrNot returns users of the filter not yet voted on.
     */
    public static ArrayList fetchAlbums(int count, PhotoQueue filter) throws IOException {
        Uri.Builder builder = filterQuery(filter);
        builder.appendQueryParameter("count", String.valueOf(count));
        HttpRequest request = new HttpRequest("https://" + CuApplication.apiHost + "/data.svc/matchOrNot", builder.build().getEncodedQuery());
        request.method = "POST";
        request.retries = 2;
        request.logTag = "matchOrNot";
        ArrayList result = new ArrayList();
        // Parsing sits inside the try, so a malformed element ends the whole batch and no partial
        // list is returned.
        try {
            JSONArray array = new JSONArray(request.execute().readBody());
            for (int i = 0; i < array.length(); i++) {
                result.add(new PhotoAlbum(array.getJSONObject(i)));
            }
        } catch (JSONException | NullPointerException e) {
            throw new IOException("bad matchOrNot reply", e);
        }
        return result;
    }

    /**
     * Each array element becomes a ProfileItem in reply order, and an empty array gives an empty
     * list.
     */
    public static ArrayList parseProfiles(String body) throws IOException {
        ArrayList result = new ArrayList();
        try {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                result.add(new ProfileItem(array.getJSONObject(i)));
            }
        } catch (JSONException | NullPointerException e) {
            throw new IOException("bad list reply", e);
        }
        return result;
    }
}
