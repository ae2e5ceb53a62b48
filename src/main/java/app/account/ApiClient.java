/*
 * Static calls to the account web service: a header probe, login token, registration and password
 * recovery. Each call builds a URL from CuApplication's apiHost or webHost plus query parameters
 * encoded by Uri.Builder. It then creates an HttpRequest, replaces the default session Cookie
 * header with clientInfoCookie, sets a log tag and runs execute(). Most calls return the raw
 * response body. getLoginToken parses JSON and turns failures into exceptions, and fetchHeaders
 * returns the header map.
 */
package app.account;

import android.net.Uri;

import app.log.Logger2;
import app.text.CommonHelpers;

import com.dalralin.android.CuApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiClient {

    /**
     * Fixed cookie that every call here sends in place of the session cookies HttpRequest puts in
     * by default.
     */
    public static final String clientInfoCookie = "CLIENT_INFO=1-8.9.13.206;";


    /**
     * Opens the path with two prepared connections, connects, and returns the response header map.
     * The response is closed in finally, even when connect throws.
     */
    public static Map<String, java.util.List<String>> fetchHeaders(String path) throws IOException {
        HttpRequest request = new HttpRequest(path);
        request.retries = 2;
        String cookie = clientInfoCookie;
        request.headers.put("Cookie", cookie);
        request.logTag = "entrance";
        HttpResponse handler = request.execute();
        try {
            ((HttpURLConnection) handler.connection).connect();
            return ((HttpURLConnection) handler.connection).getHeaderFields();
        } finally {
            handler.close();
        }
    }

    /**
     * Asks the API for a login token and returns the response's url string on success. A JSON
     * error text of exactly "Incorrect login or password" becomes IncorrectCredentialsException.
     * Any other error text, a missing error key, or a logged I/O or JSON failure ends in
     * LoginException.
     */
    public static String getLoginToken(String login, String password) throws LoginException, IncorrectCredentialsException {
        String url = CommonHelpers.appendTwoStrings(new StringBuilder("https://"), CuApplication.apiHost, "/Api.svc/getLoginToken");
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("login", login);
        builder.appendQueryParameter("pass", password);
        builder.appendQueryParameter("brand", CuApplication.brandGuid);
        // Uri.Builder percent-encodes each value, so a password such as a&b=c arrives as
        // a%26b%3Dc, one parameter, instead of splitting the query.
        String fullUrl = url + "?" + builder.build().getEncodedQuery();
        try {
            if (false) {
                throw (IOException) null;
            }
            HttpRequest request = new HttpRequest(fullUrl);
            String cookie = clientInfoCookie;
            request.headers.put("Cookie", cookie);
            request.retries = 2;
            request.logTag = "getLoginToken";
            String responseBody = request.execute().readBody();
            JSONObject object = new JSONObject(responseBody);
            if (object.getBoolean("success")) {
                return object.getString("url");
            }
            if (object.getString("error").equals("Incorrect login or password")) {
                throw new IncorrectCredentialsException();
            }
        } catch (IOException | JSONException e) {
            Logger2.log(e);
        }
        throw new LoginException();
    }

    /**
     * Posts the registration form to webHost/reg.aspx with 15-second connect and read timeouts. It
     * returns the raw response body; nothing here parses it or checks the status.
     */
    public static String register(boolean isMale, String email, String password, String referrer, String areferrer, int age) {
        String regUrl = CommonHelpers.appendTwoStrings(new StringBuilder("https://"), CuApplication.webHost, "/reg.aspx");
        String referralUrl = CommonHelpers.appendTwoStrings(new StringBuilder("https://"), CuApplication.webHost, "?c=1&a=1&f=120&s1=web&s2=t");
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("e", email);
        String gender = isMale ? "male" : "female";
        builder.appendQueryParameter("g", gender);
        builder.appendQueryParameter("p", password);
        // Gender is sent as male or female, and age as its decimal text, so 27 becomes "27".
        builder.appendQueryParameter("a", String.valueOf(age));
        builder.appendQueryParameter("c", "1");
        builder.appendQueryParameter("aid", "1");
        builder.appendQueryParameter("rf", referralUrl);
        builder.appendQueryParameter("referrer", referrer);
        builder.appendQueryParameter("areferrer", areferrer);
        Locale locale = Locale.getDefault();
        String tag = locale.toLanguageTag();
        // browser_language is the BCP 47 tag of the device default locale, for example en-US.
        builder.appendQueryParameter("browser_language", tag);
        String encodedQuery = builder.build().getEncodedQuery();
        Object[] os = new Object[0];
        // The form holds the password, so only the fact of sending it is logged.
        Logger2.logger.debug("formData prepared", os);

        HttpRequest request = new HttpRequest(regUrl);
        String cookie = clientInfoCookie;
        request.headers.put("Cookie", cookie);
        request.method = "POST";
        // The encoded form goes into the cookies field, which openConnection2 writes out as the
        // request body, not as a header.
        request.cookies = encodedQuery;
        request.connectTimeout = 15000;
        request.readTimeout = 15000;
        request.logTag = "reg";
        return request.execute().readBody();
    }

    /**
     * Sends the email and brand id with the default method and returns the raw body unparsed.
     */
    public static String requestPasswordRecovery(String email) {
        String url = CommonHelpers.appendTwoStrings(new StringBuilder("https://"), CuApplication.apiHost, "/Api.svc/PasswordRecovery");
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("email", email);
        builder.appendQueryParameter("brandGuid", CuApplication.brandGuid);
        String fullUrl = url + "?" + builder.build().getEncodedQuery();
        HttpRequest request = new HttpRequest(fullUrl);
        String cookie = clientInfoCookie;
        request.headers.put("Cookie", cookie);
        request.logTag = "PasswordRecovery";
        return request.execute().readBody();
    }
}
