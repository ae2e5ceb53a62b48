/*
 * Keeps the signed-in user's session on one shared instance: email, password, the cookie string
 * sent with requests, the last fetched UserProfile, and lazily built EventsStat and SearchParams.
 * Login runs on a worker thread. Stored cookies are tried first by fetching the profile. A fresh
 * login runs only when that fetch fails, or when the profile language differs from the one saved
 * at the last login: it gets a login URL, trades it for Set-Cookie headers and fetches the profile
 * again. Email and password live in the app-wide pref, while cookies and cookie language go to a
 * per-user file named from mEmail, so mEmail must be loaded before per-user values are read.
 */
package com.dalralin.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.api_legacy.AuthApi;
import com.dalralin.android.api_legacy.EventApi;
import com.dalralin.android.api_legacy.LogApi;
import com.dalralin.android.api_legacy.MyConnection;
import com.dalralin.android.api_legacy.UserApi;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.SearchParams;
import app.chat.model.UserProfile;
import app.di.SessionStore;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class UserAuth {
    /**
     * Keys for stored values: email, password and the register counter go into mApp.pref, while
     * cookies, cookie language and the deleted flag go into the file from getUserPref().
     */
    private final String PREF_EMAIL = "email";
    private final String PREF_PASSWORD = "password";
    private final String PREF_IS_PROFILE_DELETED = "isProfileDeleted";
    private final String PREF_COOKIE_LANGUAGE = "cookie_language";
    private final String PREF_AGREE_WITH_TERMS = "agreeWithTerms";
    private final String PREF_COOKIES = "cookies";
    private final String PREF_REGISTER_ATTEMPT = "registerAttempt";

    /**
     * Callback for authAsync; onError gets one of the LOGIN_ERROR_* codes. The no-network and
     * deleted cases are reported on the caller's thread, and every other outcome comes from the
     * worker thread.
     */
    public interface LoginListener {
        void onSuccess();
        void onError(int errorReason);
    }
    /**
     * Callback for registerAsync, always invoked from its worker thread; onExist is used when the
     * server reply starts with "exist".
     */
    public interface RegisterListener {
        void onSuccess();
        void onError(String errorText);
        void onExist();
    }

    public final static int LOGIN_ERROR_DELETED = 1; // профиль был удален
    public final static int LOGIN_ERROR_INCORRECT_CREDENTIALS = 2; // неверные данные авторизации
    public final static int LOGIN_ERROR_NO_NETWORK_AVAILABLE = 3; // network not available
    public final static int LOGIN_ERROR_OTHER = 4; // прочее

    // singleton
    static private UserAuth sInstance;
    /**
     * Creates the shared instance on first call; the constructor reads CuApplication.get(), so the
     * application object must exist by then.
     */
    public static UserAuth get() {
        if (sInstance == null) {
            sInstance = new UserAuth();
        }
        return sInstance;
    }
    private CuApplication mApp;

    private UserProfile mUserProfile;
    private String mEmail;
    private String mPassword;
    /**
     * Semicolon-joined name=value pairs built by prepareCookiesForRequest, or restored from the
     * per-user file when authAsync starts.
     */
    private String mCookiesForRequest;
    /**
     * Set by registration, by the login step of authAsync or by authByUrlAsync, and read by
     * getAuthCookiesSync.
     */
    private String mLoginUrl;
    private EventsStat mEventsStat;
    private SearchParams mSearchParams;

    public UserAuth() {
        mApp = CuApplication.get();
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getCookiesForRequest() {
        return mCookiesForRequest;
    }

    public void setCookiesForRequest(String cookieForRequest) {
        this.mCookiesForRequest = cookieForRequest;
    }

    /**
     * A null mPassword is stored as null, which is how logout drops the saved password while
     * keeping the email.
     */
    public void saveLoginData() {
        mApp.pref.edit()
                .putString(PREF_EMAIL, mEmail)
                // The password, encrypted by a key of the Android Keystore (as SessionStore saves it).
                .putString(PREF_PASSWORD, mPassword == null ? null : SessionStore.encrypt(mPassword))
                .apply();
    }

    /**
     * Reverse of saveLoginData: the stored password goes back through SessionStore.decrypt, so
     * mPassword again holds the value that was saved.
     */
    public void loadLoginData() {
        SharedPreferences pref = mApp.pref;
        mEmail = pref.getString(PREF_EMAIL,null);
        mPassword = pref.getString(PREF_PASSWORD, null);
        if (mPassword != null) mPassword = SessionStore.decrypt(mPassword);
    }


    // =============== REGISTER ====================================================================

    public void registerAsync(
            boolean isMarketingAllowed,
            int gender,
            String dateOfBirth,
            String location,
            RegisterListener registerListener) {

        new Thread(() -> {
            try {
                String locInfo = AuthApi.registerSync(mEmail, mPassword, isMarketingAllowed,
                        gender, dateOfBirth, location);
                if (locInfo.startsWith("https://")) {
                    mLoginUrl = locInfo;
                    // Cached events, the bonus instance and search params are dropped so they are
                    // rebuilt for the new account on next use.
                    getEventsStat().resetCachedEvents();
                    BonusManager.clearInstance();
                    mSearchParams = null;
                    logRegisterEvent();
                    registerListener.onSuccess();
                    mApp.getFcmRepo().sendTokenIfNecessary();
                }
                else if (locInfo.startsWith("exist")) {
                    registerListener.onExist();
                }
                else {
                    registerListener.onError("error, response:\n" + locInfo);
                }
            }
            catch (Exception e) {
                registerListener.onError("error, exception: " + e.getMessage());
            }
        }).start();
    }

    private void logRegisterEvent() {
        // Runs only on successful registration and counts across app runs: with 2 stored, it logs
        // segment "3" and saves 3.
        int counter = mApp.pref.getInt(PREF_REGISTER_ATTEMPT, 0) + 1;
        FbManager.logEventSegment("register_attempt", String.valueOf(counter));
        mApp.pref.edit().putInt(PREF_REGISTER_ATTEMPT, counter).apply();
    }


    // =============== INIT (LOGIN, run init) =======================================================

    public void authAsync(boolean isAsyncMode, LoginListener loginListener) {
        // Both checks run on the caller's thread before any worker thread starts.
        if (!MyLib.isNetworkAvailable2(mApp)) {
            loginListener.onError(LOGIN_ERROR_NO_NETWORK_AVAILABLE);
            return;
        }
        if (mApp.isAccountRemoved(mEmail)) {
            loginListener.onError(LOGIN_ERROR_DELETED);
            return;
        }
        new Thread(() -> {
            boolean authRequired = true;
            // Read from the per-user file, so it finds cookies only if mEmail was set before this
            // call.
            mCookiesForRequest = getUserPref().getString(PREF_COOKIES, null);
            if (mCookiesForRequest != null) { // check if cookies still active
                if (getUserProfileSync()) {
                    FbManager.logEvent("general_authorizedByCache");
                    String lastLoggedCookieLanguage = getUserPref().getString(PREF_COOKIE_LANGUAGE, null);
                    // The cached session is accepted only if the profile loaded and either no
                    // cookie language was saved or it matches ignoring case. For example, saved
                    // "en" with profile "EN" skips login, while saved "en" with profile "de"
                    // forces a fresh login.
                    if (lastLoggedCookieLanguage == null || lastLoggedCookieLanguage.equalsIgnoreCase(mUserProfile.language)) {
                        authRequired = false;
                    }
                }
            }
            if (authRequired) {
                // A missing email or password is reported as incorrect credentials without any
                // server call.
                if (mEmail == null) {
                    loginListener.onError(LOGIN_ERROR_INCORRECT_CREDENTIALS);
                    return;
                }
                if (mPassword == null) {
                    loginListener.onError(LOGIN_ERROR_INCORRECT_CREDENTIALS);
                    return;
                }
                // generate login (auth) url
                try {
                    mLoginUrl = AuthApi.getLoginUrlSync(mEmail, mPassword);
                } catch (AuthApi.LoginIncorrectCredentialsException e) {
                    loginListener.onError(LOGIN_ERROR_INCORRECT_CREDENTIALS);
                    return;
                } catch (AuthApi.LoginGeneralException e) {
                    loginListener.onError(LOGIN_ERROR_OTHER);
                    return;
                }
                // Uses the mLoginUrl just set above; the cookies it builds are also persisted.
                if (!getAuthCookiesSync()) {
                    loginListener.onError(LOGIN_ERROR_OTHER);
                    return;
                }
                if (!getUserProfileSync()) {
                    loginListener.onError(LOGIN_ERROR_OTHER);
                    return;
                }
                // Records the language these fresh cookies belong to, for the check made on the
                // next authAsync.
                getUserPref().edit().putString(PREF_COOKIE_LANGUAGE, mUserProfile.language).apply();
                FbManager.logEvent("general_authorizedByLogin");
            }
            mApp.updateMonetizationFlow();
            // Event and bonus caches are reset only when isAsyncMode is false; search params are
            // reset in both modes.
            if (!isAsyncMode) {
                getEventsStat().resetCachedEvents();
                BonusManager.clearInstance();
            }
            mSearchParams = null;
            loginListener.onSuccess();
            mApp.getFcmRepo().sendTokenIfNecessary();
        }).start();
    }

    /**
     * Mirrors the login half of authAsync with a given URL. It has no network or credential
     * checks, records no cookie language and resets only the search params.
     */
    public void authByUrlAsync(String url, ActionListener actionListener) {
        this.mLoginUrl = url;
        new Thread(() -> {
            if (!getAuthCookiesSync()) {
                actionListener.onError("Can't get auth cookies");
                return;
            }
            Timber.i("authByUrlAsync cookies OK");
            if (!getUserProfileSync()) {
                actionListener.onError("Can't get user profile");
                return;
            }
            Timber.i("authByUrlAsync userProfile OK");
            FbManager.logEvent("general_authorizedByUrl");
            mApp.updateMonetizationFlow();
            mSearchParams = null;
            actionListener.onSuccess();
            mApp.getFcmRepo().sendTokenIfNecessary();
        }).start();
    }

    public void resetPassAsync(ActionListener actionListener) {
        AuthApi.resetPassAsync(mEmail, actionListener);
    }

    /**
     * Returns false without a URL. A URL lacking "remember" anywhere gains "&remember=on", so one
     * ending in "?t=abc" becomes "?t=abc&remember=on". Any exception while fetching the headers is
     * logged and yields false.
     */
    public boolean getAuthCookiesSync() {
        if (mLoginUrl == null) {
            return false;
        }
        if (!mLoginUrl.contains("remember")) {
            mLoginUrl += "&remember=on";
        }

        try {
            Map<String, List<String>> authHeaders = AuthApi.getAuthHeaders(mLoginUrl);
            return prepareCookiesForRequest(authHeaders);
        }
        catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Each Set-Cookie header is split with HttpCookie.parse, and each cookie becomes name=value; a
     * header that fails to parse is logged and skipped. Headers "a=1; Path=/" and "b=2" give
     * "a=1;b=2;" followed by WEB_VIEW_FLAG_COOKIE. With no Set-Cookie header it returns false and
     * leaves mCookiesForRequest unchanged.
     */
    private boolean prepareCookiesForRequest(Map<String, List<String>> headerFields) {
        List<String> cookies = headerFields.get("Set-Cookie");
        if (cookies != null && cookies.size() != 0) {
            List<String> cookieList = new ArrayList<>();
            for (String cookie : cookies) {
                try {
                    List<HttpCookie> httpCookies = HttpCookie.parse(cookie);
                    for (HttpCookie hc : httpCookies) {
                        Timber.d("cookies: " + hc.getName());
                        cookieList.add(hc.getName() + "=" + hc.getValue());
                    }
                }
                catch (Exception e) {
                    Timber.e(e);
                }
            }
            // add app cookie param
            cookieList.add(AuthApi.WEB_VIEW_FLAG_COOKIE);
            mCookiesForRequest = TextUtils.join(";", cookieList);
            saveCookies();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes to the file of the current mEmail; a null value removes the saved cookies.
     */
    public void saveCookies() {
        getUserPref().edit().putString(PREF_COOKIES, mCookiesForRequest).apply();
    }

    // =============== LOGOUT =======================================================================

    public void logout() {
        // The email is kept, so the same per-user file is addressed. With password and cookies
        // cleared, isAutoLoginPossible returns false afterwards.
        setPassword(null);
        saveLoginData();
        mCookiesForRequest = null;
        saveCookies();
    }

    public void removeUserData() {
        // remove per-user properties
        getUserPref().edit().clear().apply();
        // remove login data
        mEmail = null;
        mPassword = null;
        saveLoginData();
    }


    // =============== EVENTS =======================================================================

    public EventsStat getEventsStat() {
        // Built and loaded on first use; login and registration later reset this same instance's
        // cached events.
        if (mEventsStat == null) {
            mEventsStat = new EventsStat();
            mEventsStat.loadData();
        }
        return mEventsStat;
    }

    /**
     * synchronized so overlapping updateEventsAsync calls do not interleave fetching and loading.
     * IO and JSON errors propagate to the caller.
     */
    public synchronized void updateEventsSync() throws IOException, JSONException {
        String eventsResponse = EventApi.getEventsSync();
        getEventsStat().setByResponse(eventsResponse);
        getEventsStat().loadThumbPhotos();
    }

    public void updateEventsAsync(ActionListener cb) {
        // Every failure is mapped to one message; cb is called on the worker thread.
        new Thread(() -> {
            try {
                updateEventsSync();
                cb.onSuccess();
            }
            catch (Exception e) {
                cb.onError("can't get events stat");
            }
        }).start();
    }


    // =============== SEARCH PARAMS ================================================================

    public SearchParams getSearchParams() {
        if (mSearchParams == null) {
            mSearchParams = new SearchParams();
        }
        return mSearchParams;
    }

    public void checkSearchParamsSync() {
        SearchParams sp = getSearchParams();
        // Only status 1 triggers a rebuild from the profile; other statuses keep the current
        // values.
        if (sp.getStatus() == 1) {
            updateSearchParamsSync();
        }
    }

    private void updateSearchParamsSync() {
        // Needs mUserProfile; errors, including a missing profile, are only logged and leave the
        // params as they were.
        try {
            getSearchParams().setByUserProperties(
                    4,
                    mUserProfile.age,
                    mUserProfile.isMale()
            );
            getSearchParams().writeToPrefs();
        }
        catch (Exception e) {
            Timber.e(e);
        }
    }

    // =============== OTHER ========================================================================


    public boolean isAutoLoginPossible() {
        // True when the email is known and either a password is held or cookies are saved in that
        // user's file.
        if (mEmail == null) {
            return false;
        }
        if (mPassword != null) {
            return true;
        }
        String entryCookies = getUserPref().getString(PREF_COOKIES, null);
        if (entryCookies != null) {
            return true;
        }
        return false;
    }

    /**
     * Builds a JSON string holding the purchase's original JSON and signature, plus a "country"
     * object with the locale, keyboard and SIM lists.
     */
    public String getDataForVerification(Purchase purchase) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject purchaseInfo = new JSONObject();
        purchaseInfo.put("payload", purchase.getOriginalJson());
        purchaseInfo.put("signature", purchase.getSignature());
        jsonObject.put("com/dalralin/android/purchase", purchaseInfo);
        JSONObject country = new JSONObject();
        country.put("locales", LocaleHelper.getLocales(mApp));
        country.put("keyboards", LocaleHelper.getKeyboardLanguages(mApp));
        country.put("sim", LocaleHelper.getSimCountries(mApp));
        jsonObject.put("country", country);
        return jsonObject.toString();
    }

    /**
     * On a success reply, the cookies from that response replace the current ones and are
     * persisted; PREF_COOKIE_LANGUAGE is not updated here.
     */
    public boolean setLangSync(String lang) throws Exception {
        JSONObject jsonData = new JSONObject();
        jsonData.put("data", new JSONObject().put("language", lang));
        jsonData.put("property", "language");
        MyConnection myCon = UserApi.saveProfileSync(jsonData);
        String response = myCon.getResponse();
        boolean success = new JSONObject(response).getBoolean("success");
        if (success) {
            prepareCookiesForRequest(myCon.getHeaderFieldsAfterConnect());
        }
        return success;
    }

    public void setLangAsync(String newLang, ActionListener actionListener) {
        new Thread(() -> {
            try {
                if (setLangSync(newLang)) {
                    actionListener.onSuccess();
                }
                else {
                    actionListener.onError("Error, can't change language");
                }
            } catch (Exception e) {
                actionListener.onError("Error, can't change language (" + e.getMessage() + ")");
            }
        }).start();
    }

    public void saveFrontendDataJsonAsync(ActionListener actionListener) {
        // Requires a loaded mUserProfile.
        JSONObject data = mUserProfile.getFrontendDataJson();
        UserApi.saveProfileAsync(data, actionListener);
    }

    public void saveFrontendDataJsonSync(ActionListener actionListener) {
        try {
            JSONObject data = mUserProfile.getFrontendDataJson();
            // The response is read but not inspected. Only IOException reaches onError; other
            // exceptions propagate to the caller.
            UserApi.saveProfileSync(data).getResponse();
            actionListener.onSuccess();
        } catch (IOException e) {
            actionListener.onError(e.getMessage());
        }
    }

    /**
     * On success it replaces mUserProfile, and on any failure it sets it to null, so
     * getUserProfile returns null after a failed fetch.
     */
    public boolean getUserProfileSync() {
        try {
            String profileData =
                    UserApi.getProfileDataSync(mApp.installGuid, mApp.sourceId);
            JSONObject jsonObject = new JSONObject(profileData);
            mUserProfile = new UserProfile();
            mUserProfile.convertJsonToProfile(jsonObject);
            return true;
        }
        catch (Exception e) {
            mUserProfile = null;
            Timber.e("Can't get user profile info (" + e.getMessage() + ")");
            return false;
        }
    }

    public void pushLogsToServerAsync(String log, ActionListener actionListener) {
        // actionListener may be null; an exception counts as failure, and an analytics event is
        // logged either way.
        new Thread(() -> {
            boolean logsPushed = false;
            try {
                logsPushed = LogApi.pushLogs(mEmail, log);
            } catch (Exception e) {
                logsPushed = false;
            }
            if (logsPushed) {
                FbManager.logEvent("logs_pushedSuccess");
                if (actionListener != null) {
                    actionListener.onSuccess();
                }
            } else {
                FbManager.logEvent("logs_pushedError");
                if (actionListener != null) {
                    actionListener.onError("error");
                }
            }
        }).start();
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    @Deprecated
    public void setProfileDeleted() {
        getUserPref().edit().putBoolean(PREF_IS_PROFILE_DELETED, true).apply();
    }

    public SharedPreferences getUserPref() {
        // The file name is "user_" plus the email with | ? * < " : > + [ ] / ' replaced by
        // underscores, so "a/b@x" gives "user_a_b@x" and a null email gives "user_".
        String tag = "user_" + (mEmail == null ? "" : mEmail.replaceAll("[|?*<\":>+\\[\\]/']", "_"));
        return mApp.getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    public boolean isAgreeWithTerms() {
        // Reads and writes the per-user file under the literal key "PREF_AGREE_WITH_TERMS".
        return getUserPref().getBoolean("PREF_AGREE_WITH_TERMS", false);
    }

    public void setAgreeWithTerms() {
        getUserPref().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).apply();
    }

}
