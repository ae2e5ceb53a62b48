/*
 * Describes the device for one snapshot: OS release and SDK level, brand and model, system locale,
 * screen size in pixels, WebView user agent, whole-hour time-zone offset and mobile network
 * operator name. fillWithCurrentParameters reads these from Build, system services and
 * WebSettings; save and loadSaved copy the eleven fields to and from a SharedPreferences file
 * named by the caller; getText prints them. A value that cannot be read keeps whatever the field
 * held before, which starts as null or -1.
 */
package com.pelretec.apdmetrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.pelretec.apdmetrica.lib.MyLog;

import java.util.TimeZone;

public class DeviceFingerprint {

    private static final String TAG = "ApdM-"
            + DeviceFingerprint.class.getSimpleName();

    private Context mContext;

    public DeviceFingerprint(Context context) {
        mContext = context;
    }

    /**
     * null and -1 mean "not captured"; loadSaved uses the same defaults for missing keys, with the
     * locale as the one exception.
     */
    private String mOs = null;
    private String mOsVersion = null;
    private int mSdkVersion = -1;
    private String mBrand = null;
    private String mModel = null;
    private String mLocale = null;
    private int mScreenWidth = -1;
    private int mScreenHeight = -1;
    private String mUseragent = null;
    private int mTimeZoneOffset = -1;
    private String mOperator = null;

    public String getOs() {
        return mOs;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public int getSdkVersion() {
        return mSdkVersion;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getModel() {
        return mModel;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getUseragent() {
        return mUseragent;
    }

    public int getTimeZoneOffset() {
        return mTimeZoneOffset;
    }

    public String getOperator() {
        return mOperator;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public void fillWithCurrentParameters() {
        mOs = "android";
        mOsVersion = Build.VERSION.RELEASE;
        mSdkVersion = Build.VERSION.SDK_INT;

        mBrand = Build.BRAND;
        mModel = Build.MODEL;

        // Comes from the system resources' configuration rather than the app's, formatted by
        // Locale.toString, for example en_US.
        mLocale = Resources.getSystem().getConfiguration().locale.toString();

        // Width and height are in pixels for the default display in its current orientation; if
        // the service is null, both keep their previous values.
        WindowManager windowManager =
                (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            mScreenWidth = displayMetrics.widthPixels;
            mScreenHeight = displayMetrics.heightPixels;
        }

        // getDefaultUserAgent exists only from JELLY_BEAN_MR1 on, so on older devices, or when the
        // call throws, mUseragent keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                mUseragent = WebSettings.getDefaultUserAgent(mContext);
            } catch (Exception e) {
                MyLog.e(TAG, "Can't get user agent");
            }
        }

        // The raw offset is in milliseconds and leaves out daylight saving; integer division by
        // 1000, 60 and 60 gives whole hours and truncates, so 10800000 ms becomes 3 and 19800000
        // ms (5.5 h) becomes 5.
        mTimeZoneOffset = TimeZone.getDefault().getRawOffset() / 1000 / 60 / 60;
        TelephonyManager mTelephonyManager
                = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            // The name of the network operator the phone is registered on.
            mOperator = mTelephonyManager.getNetworkOperatorName();
        }

        MyLog.i(TAG, "Updated the data");
    }

    public void loadSaved(String prefsName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        mOs = sharedPreferences.getString("os", null);
        mOsVersion = sharedPreferences.getString("osVersion", null);
        mSdkVersion = sharedPreferences.getInt("sdkVersion", -1);
        // The brand key is "mBrand", unlike the other keys; save writes the same key, so any
        // change must be made in both places.
        mBrand = sharedPreferences.getString("mBrand", null);
        mModel = sharedPreferences.getString("model", null);
        // Unlike the other fields, the locale falls back to its current value instead of null when
        // the key is missing.
        mLocale = sharedPreferences.getString("locale", mLocale);
        mScreenWidth = sharedPreferences.getInt("screenWidth", -1);
        mScreenHeight = sharedPreferences.getInt("screenHeight", -1);
        mUseragent = sharedPreferences.getString("useragent", null);
        mTimeZoneOffset = sharedPreferences.getInt("timeZoneOffset", -1);
        mOperator = sharedPreferences.getString("operator", null);
        MyLog.i(TAG, "Tried to load the data from SharedPreferences (" + prefsName + ")");
    }

    /**
     * Writes all eleven fields through one editor and applies them in the background; every key
     * must match loadSaved exactly, or the value is lost on reload.
     */
    public void save(String prefsName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("os", mOs);
        editor.putString("osVersion", mOsVersion);
        editor.putInt("sdkVersion", mSdkVersion);
        editor.putString("mBrand", mBrand);
        editor.putString("model", mModel);
        editor.putString("locale", mLocale);
        editor.putInt("screenWidth", mScreenWidth);
        editor.putInt("screenHeight", mScreenHeight);
        editor.putString("useragent", mUseragent);
        editor.putInt("timeZoneOffset", mTimeZoneOffset);
        editor.putString("operator", mOperator);
        editor.apply();
        MyLog.i(TAG, "Saved data in SharedPreferences (" + prefsName + ")");
    }

    /**
     * One field per line with no trailing newline; timeZoneOffset is printed before useragent,
     * which is not the order of the fields.
     */
    public String getText() {
        String s = "";
        s += "os = " + mOs;
        s += "\nosVersion = " + mOsVersion;
        s += "\nsdkVersion = " + mSdkVersion;
        s += "\nmBrand = " + mBrand;
        s += "\nmodel = " + mModel;
        s += "\nlocale = " + mLocale;
        s += "\nscreenWidth = " + mScreenWidth;
        s += "\nscreenHeight = " + mScreenHeight;
        s += "\ntimeZoneOffset = " + mTimeZoneOffset;
        s += "\nuseragent = " + mUseragent;
        s += "\noperator = " + mOperator;
        return s;
    }

}
