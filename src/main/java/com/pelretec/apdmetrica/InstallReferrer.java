/*
 * Keeps the install referrer string and its click and install-begin times as given by
 * ReferrerDetails, plus the local time they were captured. It stores them under fixed keys in
 * whichever preference file DeviceState names. Values are filled by fillWithReferrer, persisted by
 * save and restored by loadSaved. getParam reads single query-style parameters, such as the
 * campaign, out of the referrer string.
 */
package com.pelretec.apdmetrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.pelretec.apdmetrica.lib.MyLib;
import com.pelretec.apdmetrica.lib.MyLog;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallReferrer {
    private static final String TAG = "ApdM-" + InstallReferrer.class.getSimpleName();

    private Context mContext;
    /**
     * null and -1 mean the value was never filled; DeviceState leaves such fields out of its JSON.
     */
    private String mReferrer = null;
    /**
     * Wall-clock milliseconds when fillWithReferrer ran, unlike the two timestamps below, which
     * are in seconds.
     */
    private long mFixTime = -1;
    private long mReferrerClickTimestampSeconds = -1;
    private long mInstallBeginTimestampSeconds = -1;

    public InstallReferrer(Context context) {
        mContext = context;
    }

    public String getReferrer() {
        return mReferrer;
    }

    public long getFixTime() {
        return mFixTime;
    }

    public long getReferrerClickTimestampSeconds() {
        return mReferrerClickTimestampSeconds;
    }

    public long getInstallBeginTimestampSeconds() {
        return mInstallBeginTimestampSeconds;
    }

    public void loadSaved(String preferencesSectionName) {
        SharedPreferences sp = mContext.getSharedPreferences(preferencesSectionName, Context.MODE_PRIVATE);
        mReferrer = sp.getString("referrer", null);
        mFixTime = sp.getLong("fixTime", -1);
        mReferrerClickTimestampSeconds = sp.getLong("referrerClickTimestampSeconds", -1);
        mInstallBeginTimestampSeconds = sp.getLong("installBeginTimestampSeconds", -1);
        MyLog.i(TAG, "Tried to load the data from SharedPreferences (" + preferencesSectionName + ")");
    }

    public void save(String preferencesSectionName) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(preferencesSectionName, Context.MODE_PRIVATE).edit();
        editor.putString("referrer", mReferrer);
        editor.putLong("fixTime", mFixTime);
        editor.putLong("referrerClickTimestampSeconds", mReferrerClickTimestampSeconds);
        editor.putLong("installBeginTimestampSeconds", mInstallBeginTimestampSeconds);
        editor.apply();
        MyLog.i(TAG, "Saved the data in SharedPreferences (" + preferencesSectionName + ")");
    }

    public String getText() {
        String res = "";
        res += String.format("referrer = %s", mReferrer) + "\n";
        res += String.format("campaign = %s", getCampaign()) + "\n";
        res += String.format("fixTime = %d ms (%s)", mFixTime, MyLib.getDate(mFixTime)) + "\n";
        // Seconds are multiplied by 1000 to match the milliseconds passed to getDate for fixTime.
        res += String.format("referrerClickTimestampSeconds = %d sec (%s)",
                mReferrerClickTimestampSeconds, MyLib.getDate(mReferrerClickTimestampSeconds * 1000)) + "\n";
        res += String.format("installBeginTimestampSeconds = %d sec (%s)",
                mInstallBeginTimestampSeconds, MyLib.getDate(mInstallBeginTimestampSeconds * 1000));
        return res;
    }

    public String getCampaign() {
        return getParam("utm_campaign");
    }
    /**
     * Splits the referrer on "&" and takes the first pair that starts with name plus "=", so
     * "utm_campaign" does not match "utm_campaign_id". For
     * "utm_source=x&utm_campaign=spring%20sale", getParam("utm_campaign") returns "spring sale"
     * after URL decoding. A pair like "utm_campaign=" splits to one element and is skipped, and a
     * blank value returns null.
     */
    public String getParam(String name) {
        if(mReferrer == null) return null;
        for(String pair : TextUtils.split(mReferrer, "&")) {
            if(pair.startsWith(name + "=")) {
                String[] str = pair.split("=");
                if(str.length > 1) {
                    String s = str[1];
                    return s.trim().equals("") ? null : Uri.decode(s);
                }
            }
        }
        return null;
    }

    public void fillWithReferrer(ReferrerDetails referrerDetails) {
        // The local time is taken here, so fixTime marks when the referrer was received, apart
        // from the click and install times that come from the referrer service.
        mFixTime = System.currentTimeMillis();
        mReferrer = referrerDetails.getInstallReferrer();
        mReferrerClickTimestampSeconds = referrerDetails.getReferrerClickTimestampSeconds();
        mInstallBeginTimestampSeconds = referrerDetails.getInstallBeginTimestampSeconds();
    }
}
