/*
 * Holds the device's Settings.Secure ANDROID_ID for one snapshot: it is read live by
 * fillWithCurrentParameters, copied to and from a SharedPreferences file named by the caller by
 * save and loadSaved, and printed by getText.
 */
package com.pelretec.apdmetrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.pelretec.apdmetrica.lib.MyLog;

public class DeviceIdentifier {

    private static final String TAG = "ApdM-" + DeviceIdentifier.class.getSimpleName();

    private String mAndroidId = null;
    private Context mContext;

    public DeviceIdentifier(Context context) {
        mContext = context;
    }

    public String getAndroidId() {
        return mAndroidId;
    }

    /**
     * Overwrites mAndroidId with the live value, so calling it after loadSaved replaces the loaded
     * one.
     */
    public void fillWithCurrentParameters() {
        mAndroidId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        MyLog.i(TAG, "Updated the data");
    }

    public void loadSaved(String prefsName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        // null when the file has no androidId key, for example before save was ever called with
        // this prefsName.
        mAndroidId = sharedPreferences.getString("androidId", null);
        MyLog.i(TAG, "Tried to load the data from SharedPreferences (" + prefsName + ")");
    }

    public void save(String prefsName) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("androidId", mAndroidId);
        editor.apply();
        MyLog.i(TAG, "Saved the data in SharedPreferences (" + prefsName + ")");
    }

    public String getText() {
        // String.format prints a null id as the text "null".
        return String.format("androidId=%s", mAndroidId);
    }
}
