/*
 * Two blocking calls over HttpRequest that throw IOException on failure. A getprofile body that is
 * not JSON is also rethrown as IOException, so callers handle one exception type.
 */
package app.api;

import android.net.Uri;

import app.account.HttpRequest;
import app.chat.model.PhotoAlbum;
import com.dalralin.android.CuApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists of users from one endpoint (visitors, likes, matches).
 */
public final class ApiClient {

    public static ArrayList fetchList(String url) throws IOException {
        HttpRequest request = new HttpRequest(url);
        request.method = "POST";
        request.retries = 2;
        // The tag is the text after the last slash, so ".../Data.svc/likes" gives "likes"; a URL
        // with no slash keeps its whole text, because lastIndexOf returns -1.
        request.logTag = url.substring(url.lastIndexOf('/') + 1);
        return api.ApiClient.parseProfiles(request.execute().readBody());
    }

    /** One user by public id (getprofile), as the chat's header takes it. */
    public static PhotoAlbum loadAlbum(String userGuid) throws IOException {
        // The id is URL-encoded, so characters such as spaces or & cannot break the query string.
        HttpRequest request = new HttpRequest("https://" + CuApplication.customDomainMobile + "/Data.svc/getprofile?id=" + Uri.encode(userGuid));
        request.logTag = "getprofile";
        try {
            return new PhotoAlbum(new JSONObject(request.execute().readBody()));
        } catch (JSONException e) {
            throw new IOException("bad getprofile reply", e);
        }
    }
}
