/*
 * Records snapshots of the device around the install referrer and reports the outcome through a
 * listener the caller passes in. initialize stores the app key in AppIdentifier.sAppKey and
 * handles the first-launch snapshot (type 2) at once. It then handles the referrer snapshot (type
 * 1): if that is already stored, it is reported immediately through onReferrerLoaded; otherwise it
 * is fetched through the Play install referrer client. Results from that client arrive in
 * callbacks, which may come after initialize has returned. The static isInit flag is set at the
 * end of initialize and gates logInstallData.
 */
package com.pelretec.apdmetrica;

import android.content.Context;
import android.os.RemoteException;

import com.pelretec.apdmetrica.lib.MyLog;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.List;

/**
 * This is the main class of the library. In first launch DeviceState is saved,
 * but before an asynchronous request of the referrer deprived.
 * Then DeviceState updated and sent to server. When referrer is received, it saved too,
 * and the method onReferrerGot of the listener is called.
 *
 */
public class ApdMetrica {

    private static final String TAG = "ApdM-" + ApdMetrica.class.getSimpleName();

    /**
     * onReferrerLoaded reports a referrer snapshot stored in an earlier run, and onReferrerGot
     * reports one fetched and saved in this run; the other methods map the client's failure
     * results and its disconnection.
     */
    public interface ReferrerListener {
        void onReferrerLoaded(InstallReferrer installReferrer);
        void onReferrerGot(InstallReferrer installReferrer);
        void onServiceUnavailable();
        void onNotSupported();
        void onServiceDisconnected();
        void onUnrecognisedResponse();
        void onNullDetails();
    }

    /**
     * Static, so it lasts for the process; while it is false, logInstallData returns without
     * logging.
     */
    private static boolean isInit = false;

    /**
     * Must run before logInstallData. The app key is written first so that AppIdentifier.getText
     * and anything else reading sAppKey sees it. listener is called without a null check on both
     * referrer paths, so it must not be null.
     */
    public static void initialize(Context context, String appKey, ReferrerListener listener) {
        MyLog.i(TAG, "Started initialization, appKey=" + appKey);
        AppIdentifier.sAppKey = appKey;
        checkStateAtFirstLaunch(context);
        checkStateAtGettingReferrer(context, listener);
        isInit = true;
        MyLog.i(TAG, "Finished initialization");
    }

    private static void checkStateAtFirstLaunch(Context context) {
        // state type 2: state at first launch
        DeviceState deviceStateAtFirstLaunch = new DeviceState(context, 2);
        // The snapshot is captured and saved only once; on later launches the stored copy is kept,
        // but sendDataToServerIfNecessary still runs on every initialize and leaves the decision
        // to DeviceState.
        if (!deviceStateAtFirstLaunch.isStored()) {
            MyLog.i(TAG, "It's first launch, so I'll get current configuration and save it");
            deviceStateAtFirstLaunch.updateState();
            deviceStateAtFirstLaunch.save();
        }
        deviceStateAtFirstLaunch.sendDataToServerIfNecessary();
    }

    private static void checkStateAtGettingReferrer(Context context, ReferrerListener listener) {
        final ReferrerListener referrerListener = listener;
        // state type 1: state at getting referrer
        final DeviceState deviceStateAtGettingReferrer = new DeviceState(context, 1);
        // When the referrer snapshot is already stored, no connection to the referrer client is
        // opened and the stored referrer goes straight to onReferrerLoaded.
        if (deviceStateAtGettingReferrer.isStored()) {
            deviceStateAtGettingReferrer.sendDataToServerIfNecessary();
            referrerListener.onReferrerLoaded(deviceStateAtGettingReferrer.getInstallReferrer());
            return;
        }

        final InstallReferrerClient referrerClient =
                InstallReferrerClient.newBuilder(context).build();
        // The anonymous listener runs later, which is why the snapshot, the client and the
        // caller's listener are held in final locals.
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Stays null when getInstallReferrer throws RemoteException, so that
                        // failure ends in the onNullDetails branch below instead of propagating.
                        ReferrerDetails referrerDetails = null;
                        try {
                            referrerDetails = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            MyLog.e(TAG, "Can't get referrer");
                        }
                        if (referrerDetails == null) {
                            MyLog.e(TAG, "ReferrerDetails is null");
                            referrerListener.onNullDetails();
                        } else {
                            MyLog.i(TAG, "Got referrer. Now I will save it and send to server");
                            // The order is updateState with the details, then save, then an
                            // unconditional sendDataToServer, and only then the listener, so the
                            // listener receives the referrer that was just filled in.
                            deviceStateAtGettingReferrer.updateState(referrerDetails);
                            deviceStateAtGettingReferrer.save();
                            deviceStateAtGettingReferrer.sendDataToServer();
                            referrerListener.onReferrerGot(
                                            deviceStateAtGettingReferrer.getInstallReferrer());
                            referrerClient.endConnection();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        MyLog.e(TAG, "responseCode is SERVICE_UNAVAILABLE");
                        referrerListener.onServiceUnavailable();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        MyLog.e(TAG, "responseCode is FEATURE_NOT_SUPPORTED");
                        referrerListener.onNotSupported();
                        break;
                    // Any other code, DEVELOPER_ERROR included, ends in onUnrecognisedResponse;
                    // the extra log lines add detail but never change which callback fires.
                    default:
                        if (responseCode
                                == InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR) {
                            MyLog.e(TAG, "responseCode is DEVELOPER_ERROR");
                        }
                        if (responseCode
                                == InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR
                                || responseCode == -1) {
                            MyLog.e(TAG, "responseCode is SERVICE_DISCONNECTED");
                        }
                        MyLog.e(TAG, "responseCode is unrecognised");
                        referrerListener.onUnrecognisedResponse();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                referrerListener.onServiceDisconnected();
            }
        });
    }

    /**
     * Builds one message from three snapshots: the first-launch (type 2) and referrer (type 1)
     * states, built without updateState, and a current state (type 3) that is updated before
     * printing; save is never called here.
     */
    public static void logInstallData(Context context) {
        if (!isInit) {
            MyLog.i(TAG, "ApdMetrica is not initialized! Debug mode?");
            return;
        }
        String s = "DEVICE STATE AT FIRST LAUNCH:\n"
                + new DeviceState(context, 2).getText();
        s += "DEVICE STATE AT GETTING REFERRER:\n"
                + new DeviceState(context, 1).getText();
        // state type 3: current state
        DeviceState deviceState = new DeviceState(context, 3);
        deviceState.updateState();
        s += "CURRENT DEVICE STATE:\n" + deviceState.getText();

        MyLog.i(TAG, s);
    }

    /**
     * Returns the list object MyLog holds, not a copy, so callers see later entries.
     */
    public static List<String> getLogItems() {
        return MyLog.sLogItems;
    }
}
