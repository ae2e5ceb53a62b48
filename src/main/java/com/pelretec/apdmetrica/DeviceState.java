/*
 * Holds one snapshot of what is known about the app and the device (app identity, device
 * identifier, install referrer and device fingerprint) and sends it as JSON to a tracking server.
 * The snapshot lives in its own SharedPreferences file, chosen by the state type. The constructor
 * loads any saved copy from that file. updateState refreshes the parts from the live device, and
 * save writes them back. sendDataToServer posts the JSON on a background thread until the server
 * answers "OK". The successful sending time is shared between that thread and the caller, and it
 * decides whether sendDataToServerIfNecessary sends at all.
 */
package com.pelretec.apdmetrica;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.pelretec.apdmetrica.lib.MyLib;
import com.pelretec.apdmetrica.lib.MyLog;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceState {
    private static final String TAG = "ApdM-" + DeviceState.class.getSimpleName();

    /**
     * Each state type selects its own preference file, so a snapshot taken when the referrer
     * arrived, one taken at first launch and the current one are stored side by side without
     * overwriting each other; any other value falls into the "general" file, like STATE_CURRENT.
     */
    public static final int STATE_AT_GETTING_REFERRER = 1;
    public static final int STATE_AT_FIRST_LAUNCH = 2;
    public static final int STATE_CURRENT = 3;

    private Context mContext;
    private String mPreferencesSectionName;
    /**
     * Milliseconds since the epoch when updateState last ran; -1 means no state has been built or
     * loaded, which is exactly what isStored tests.
     */
    private long mStateTime;
    private int mStateType;
    /**
     * Time of the last reply starting with "OK"; -1 means not yet sent, and the send loop keeps
     * running while it stays -1.
     */
    private long mSuccessfulSendingTime;
    private DeviceIdentifier mDeviceIdentifier;
    private InstallReferrer mInstallReferrer;
    private DeviceFingerprint mDeviceFingerprint;
    private AppIdentifier mAppIdentifier;

    public DeviceState(Context context, int stateType) {
        mContext = context;
        mStateType = stateType;
        switch (stateType) {
            case STATE_AT_GETTING_REFERRER :
                mPreferencesSectionName = "getting_referrer";
                break;
            case STATE_AT_FIRST_LAUNCH:
                mPreferencesSectionName = "first_launch";
                break;
            default:
                mPreferencesSectionName = "general";
        }

        mDeviceIdentifier = new DeviceIdentifier(mContext);
        mInstallReferrer = new InstallReferrer(mContext);
        mDeviceFingerprint = new DeviceFingerprint(mContext);
        mAppIdentifier = new AppIdentifier(mContext);

        // Missing keys read back as -1 here (and as null or -1 inside the parts), so on a fresh
        // install the loaded state is empty and counts as unsent.
        SharedPreferences sp = mContext.getSharedPreferences(mPreferencesSectionName, Context.MODE_PRIVATE);
        mStateTime = sp.getLong("stateTime", -1);
        mSuccessfulSendingTime = sp.getLong("successfulSendingTime", -1);
        mAppIdentifier.loadSaved(mPreferencesSectionName);
        mDeviceIdentifier.loadSaved(mPreferencesSectionName);
        mInstallReferrer.loadSaved(mPreferencesSectionName);
        mDeviceFingerprint.loadSaved(mPreferencesSectionName);
        MyLog.i(TAG, "Initialized the state");
    }

    public boolean isStored() {
        return mStateTime != -1;
    }

    public InstallReferrer getInstallReferrer() {
        return mInstallReferrer;
    }

    public void updateState() {
        mStateTime = System.currentTimeMillis();
        // Clearing the sending time marks the refreshed data as unsent, so the next
        // sendDataToServerIfNecessary posts it and a following save stores it as unsent. The
        // install referrer is not refreshed here; only the overload taking ReferrerDetails fills
        // it.
        mSuccessfulSendingTime = -1;
        mAppIdentifier.fillWithCurrentParameters();
        mDeviceIdentifier.fillWithCurrentParameters();
        mDeviceFingerprint.fillWithCurrentParameters();
        MyLog.i(TAG, "Updated the state");
    }
    public void updateState(ReferrerDetails referrerDetails) {
        updateState();
        mInstallReferrer.fillWithReferrer(referrerDetails);
        MyLog.i(TAG, "Updated the state with referrer");
    }

    public void save() {
        MyLog.i(TAG, "Now I gonna save the state");
        // apply writes asynchronously; the four parts then write their own keys into the same
        // preference file under the same section name.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mPreferencesSectionName, Context.MODE_PRIVATE).edit();
        editor.putLong("stateTime", mStateTime);
        editor.putLong("successfulSendingTime", mSuccessfulSendingTime);
        editor.apply();

        mDeviceIdentifier.save(mPreferencesSectionName);
        mInstallReferrer.save(mPreferencesSectionName);
        mDeviceFingerprint.save(mPreferencesSectionName);
        mAppIdentifier.save(mPreferencesSectionName);

        MyLog.i(TAG, "Saved the state in SharedPreferences (" + mPreferencesSectionName + ")");
    }

    /**
     * Writes only the sending time, so the send thread can record success without rewriting the
     * other parts of the state.
     */
    public void saveSuccessfulSendingTime() {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mPreferencesSectionName, Context.MODE_PRIVATE).edit();
        editor.putLong("successfulSendingTime", mSuccessfulSendingTime);
        editor.apply();
        MyLog.i(TAG, "Saved the successful sending time");
    }

    /**
     * A null string or a -1 number counts as absent and its key is left out, and a group with no
     * keys is left out entirely, so a state that was never filled still gets the general group
     * from its state type but nothing else.
     */
    private JSONObject encodeToJson() throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject subObj;

        subObj = new JSONObject();
        if(mStateType != -1)
            subObj.put("state_type", mStateType);
        if(mStateTime != -1)
            subObj.put("state_time", mStateTime);
        if(subObj.length() > 0)
            result.put("general", subObj);

        subObj = new JSONObject();
        if(AppIdentifier.sAppKey != null)
            subObj.put("app_key", AppIdentifier.sAppKey);
        if(mAppIdentifier.getPackageName() != null)
            subObj.put("package_name", mAppIdentifier.getPackageName());
        if(mAppIdentifier.getAppVersionName() != null)
            subObj.put("app_version_name", mAppIdentifier.getAppVersionName());
        if(mAppIdentifier.getAppVersionCode() != -1)
            subObj.put("app_version_code", mAppIdentifier.getAppVersionCode());
        if(mAppIdentifier.getSdkVersionName() != null)
            subObj.put("sdk_version_name", mAppIdentifier.getSdkVersionName());
        if(mAppIdentifier.getSdkVersionCode() != -1)
            subObj.put("sdk_version_code", mAppIdentifier.getSdkVersionCode());
        if(mAppIdentifier.getUuid() != null)
            subObj.put("app_uuid", mAppIdentifier.getUuid());
        if(subObj.length() > 0)
            result.put("app_identifier", subObj);

        subObj = new JSONObject();
        if(mDeviceIdentifier.getAndroidId() != null)
            subObj.put("android_id", mDeviceIdentifier.getAndroidId());
        if(subObj.length() > 0)
            result.put("device_identifier", subObj);

        subObj = new JSONObject();
        if(mInstallReferrer.getReferrer() != null)
            subObj.put("referrer", mInstallReferrer.getReferrer());
        if(mInstallReferrer.getFixTime() != -1)
            subObj.put("fix_time", mInstallReferrer.getFixTime());
        if(mInstallReferrer.getReferrerClickTimestampSeconds() != -1)
            subObj.put("click_time", mInstallReferrer.getReferrerClickTimestampSeconds() * 1000);
        if(mInstallReferrer.getInstallBeginTimestampSeconds() != -1)
            subObj.put("install_time", mInstallReferrer.getInstallBeginTimestampSeconds() * 1000);
        if(subObj.length() > 0)
            result.put("install_referrer", subObj);

        subObj = new JSONObject();
        if(mDeviceFingerprint.getOs() != null)
            subObj.put("os", mDeviceFingerprint.getOs());
        if(mDeviceFingerprint.getOsVersion() != null)
            subObj.put("os_version", mDeviceFingerprint.getOsVersion());
        if(mDeviceFingerprint.getSdkVersion() != -1)
            subObj.put("sdk_version", mDeviceFingerprint.getSdkVersion());
        if(mDeviceFingerprint.getBrand() != null)
            subObj.put("brand", mDeviceFingerprint.getBrand());
        if(mDeviceFingerprint.getModel() != null)
            subObj.put("model", mDeviceFingerprint.getModel());
        if(mDeviceFingerprint.getLocale() != null)
            subObj.put("locale", mDeviceFingerprint.getLocale());
        if(mDeviceFingerprint.getScreenWidth() != -1)
            subObj.put("screen_width", mDeviceFingerprint.getScreenWidth());
        if(mDeviceFingerprint.getScreenHeight() != -1)
            subObj.put("screen_height", mDeviceFingerprint.getScreenHeight());
        if(mDeviceFingerprint.getTimeZoneOffset() != -1)
            subObj.put("time_zone_offset", mDeviceFingerprint.getTimeZoneOffset());
        if(mDeviceFingerprint.getUseragent() != null)
            subObj.put("useragent", mDeviceFingerprint.getUseragent());
        if(mDeviceFingerprint.getOperator() != null)
            subObj.put("operator", mDeviceFingerprint.getOperator());
        if(subObj.length() > 0)
            result.put("device_fingerprint", subObj);

        return result;
    }

    public void sendDataToServer() {
        MyLog.i(TAG, "Now I will try to send data to server");
        // Reset before starting so the loop below runs at least once even if an earlier send had
        // succeeded.
        mSuccessfulSendingTime = -1;
        Thread t = new Thread(() -> {
            // Retries with a doubling pause until the server answers "OK"
            long duration = 10000;
            // The pause doubles before each sleep, so waits run 20 s, 40 s, 80 s and so on; the
            // JSON is rebuilt on every pass, picking up any fields changed in the meantime.
            while(mSuccessfulSendingTime == -1) {
                try {
                    String data = encodeToJson().toString();
                    MyLog.d(TAG, "Data for sending: " + data);
                    String response = MyLib.doHttpUrlConnectionAction("https://metrics.example/track.aspx", data);
                    if(response != null) {
                        // Only a response beginning with "OK" counts as success; a null response,
                        // any other text or an exception leaves the sending time at -1, and the
                        // loop tries again.
                        if(response.startsWith("OK")) {
                            mSuccessfulSendingTime = System.currentTimeMillis();
                            saveSuccessfulSendingTime();
                            MyLog.i(TAG, "Successfully sent the data!");
                        } else {
                            MyLog.i(TAG, "Could not send the data (response should starts from 'OK')");
                        }
                    } else {
                        MyLog.i(TAG, "Could not send the data (null returned or code is not 200)");
                    }
                } catch (IOException e) {
                    MyLog.i(TAG, "Could not send the data");
                } catch (JSONException e) {
                    MyLog.i(TAG, "Could not encode to json");
                }
                duration *= 2;
                SystemClock.sleep(duration);
            }
        });
        t.start();
    }

    /**
     * Relies on the sending time loaded in the constructor or set by a send, so a state already
     * delivered is not posted again until updateState clears it.
     */
    public void sendDataToServerIfNecessary() {
        if(mSuccessfulSendingTime != -1)
            MyLog.i(TAG, "I will not send anything, because data is already sent");
        else
            sendDataToServer();
    }

    /**
     * Builds a multi-line readable dump of both times and of each part's own getText output,
     * numbering the three matching sections.
     */
    public String getText() {
        String res = "";
        res += "State time: " + mStateTime + " (" + MyLib.getDate(mStateTime) + ")\n";
        res += "Successful sending time: " + mSuccessfulSendingTime + " (" + MyLib.getDate(mSuccessfulSendingTime) + ")\n";
        res += "App Identifier: " + "\n" + mAppIdentifier.getText() + "\n";
        res += "1. Device Identifier Matching" + "\n" + mDeviceIdentifier.getText() + "\n";
        res += "2. Install Referrer" + "\n" + mInstallReferrer.getText() + "\n";
        res += "3. Device Fingerprint Matching" + "\n" + mDeviceFingerprint.getText() + "\n" + "\n";

        return res;
    }

}
