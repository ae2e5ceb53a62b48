/*
 * Holds the identity of the host app and of this library for one snapshot: package name, app
 * version, fixed library version constants and a per-install UUID. fillWithCurrentParameters reads
 * the live values, save and loadSaved move the same six fields to and from a SharedPreferences
 * file named by the caller, and getText formats them together with the static app key. A field
 * that was never set reads as null or -1, and loadSaved yields the same values for keys missing
 * from the file.
 */
package com.pelretec.apdmetrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelretec.apdmetrica.lib.MyLog;

import java.util.UUID;

public class AppIdentifier {

    private static final String TAG = "ApdM-" + AppIdentifier.class.getSimpleName();

    /**
     * Static and shared by every instance; it is null until ApdMetrica.initialize assigns it, and
     * save never writes it.
     */
    public static String sAppKey; // set this field in method ApdMetrica::initialize()

    private final Context mContext;

    private String mPackageName = null;
    private String mAppVersionName = null;
    /**
     * -1 means "not known" for both int codes, matching the defaults loadSaved uses.
     */
    private int mAppVersionCode = -1;
    private String mSdkVersionName = null;
    private int mSdkVersionCode = -1;
    private String mUuid = null;

    public AppIdentifier(Context context) {
        mContext = context;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    public int getAppVersionCode() {
        return mAppVersionCode;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getSdkVersionName() {
        return mSdkVersionName;
    }

    public int getSdkVersionCode() {
        return mSdkVersionCode;
    }

    public void fillWithCurrentParameters() {
        mPackageName = mContext.getPackageName();

        // Reset before the lookup so that a failed getPackageInfo leaves null and -1 instead of
        // values from an earlier fill or load.
        mAppVersionName = null;
        mAppVersionCode = -1;
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e(TAG, "Can't get package info");
        }
        if (packageInfo != null) {
            mAppVersionName = packageInfo.versionName;
            mAppVersionCode = packageInfo.versionCode;
        }

        // Library version constants written into every snapshot; they are not read from the
        // device.
        mSdkVersionName = "1.9";
        mSdkVersionCode = 18;

        // The UUID lives in its own "general" file, apart from the snapshot files passed to save,
        // so every snapshot of this install gets one value that is created once and then reused.
        // apply writes to disk in the background, but later reads in the same process see the new
        // value at once.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "general", Context.MODE_PRIVATE);
        mUuid = sharedPreferences.getString("uuid", null);
        if (mUuid == null) {
            mUuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("uuid", mUuid);
            editor.apply();
            MyLog.i(TAG, "Generated and saved Uuid");
        }

        MyLog.i(TAG, "Set all current parameters");
    }

    /**
     * Leaves the "general" UUID file alone: mUuid comes from the copy stored under prefsName and
     * is null if nothing was ever saved there.
     */
    public void loadSaved(String prefsName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        mPackageName = sharedPreferences.getString("packageName", null);
        mAppVersionName = sharedPreferences.getString("appVersionName", null);
        mAppVersionCode = sharedPreferences.getInt("appVersionCode", -1);
        mSdkVersionName = sharedPreferences.getString("sdkVersionName", null);
        mSdkVersionCode = sharedPreferences.getInt("sdkVersionCode", -1);
        mUuid = sharedPreferences.getString("uuid", null);
        MyLog.i(TAG, "Tried to load the data from SharedPreferences (" + prefsName + ")");
    }

    public void save(String prefsName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("packageName", mPackageName);
        editor.putString("appVersionName", mAppVersionName);
        editor.putInt("appVersionCode", mAppVersionCode);
        editor.putString("sdkVersionName", mSdkVersionName);
        editor.putInt("sdkVersionCode", mSdkVersionCode);
        editor.putString("uuid", mUuid);
        editor.apply();
        MyLog.i(TAG, "Saved the data in SharedPreferences (" + prefsName + ")");
    }

    /**
     * sAppKey is not part of the saved state, so even a loaded snapshot prints the key of the
     * current run.
     */
    public String getText() {
        String s = "";
        s += "app_key = " + sAppKey;
        s += "\npackageName = " + mPackageName;
        s += "\nappVersionName = " + mAppVersionName;
        s += "\nappVersionCode = " + mAppVersionCode;
        s += "\nsdkVersionName = " + mSdkVersionName;
        s += "\nsdkVersionCode = " + mSdkVersionCode;
        s += "\nappUuid = " + mUuid;
        return s;
    }
}
