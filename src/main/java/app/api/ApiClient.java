package app.api;

import app.account.HttpRequest;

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
        request.logTag = url.substring(url.lastIndexOf('/') + 1);
        return api.ApiClient.parseProfiles(request.execute().readBody());
    }
}
