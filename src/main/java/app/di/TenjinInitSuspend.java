/*
 * A coroutine block that applies install-tracking data once it arrives, and returns at once if
 * that data is null. It first hands the tenjin handle from Tracker's install manager, or null when
 * there is none, to PurchaseTracker and logs the init step. It then stores the install guid,
 * source id and install parameters on the application, and may start a source-report task. Next it
 * records the audience in AppConfig, with optional per-audience overrides. Finally it shares the
 * install details with AdManager and writes the guid as custom_user_id through O6.b_2.a.
 */
package app.di;

import android.content.SharedPreferences;

import app.ads2.AnalyticsHub;
import app.ads3.AdManager;
import app.ads4.AppLovinAdManager;
import app.ads5.TrackerInfo;
import app.chat.model.Profile;
import app.tracker2.Tracker;
import app.tracker2.TrackerData;
import app.stats.DebugLog;
import app.stats.InitStep;
import app.ads2.PurchaseTracker;
import app.tasks.ApplicationTask;

import com.dalralin.android.CuApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class TenjinInitSuspend extends ob.i implements wb.n {
      public final CuApplication application;
      public Object data;

      public TenjinInitSuspend(CuApplication cuApplication, mb.d_2 continuation) {
            super(2, continuation);
            this.application = cuApplication;
      }

      @Override
      public final mb.d_2 create(Object obj, mb.d_2 continuation) {
            TenjinInitSuspend tenjinInitSuspend = new TenjinInitSuspend(this.application, continuation);
            // create keeps its first argument, the TrackerData, in data for invokeSuspend to read.
            tenjinInitSuspend.data = obj;
            return tenjinInitSuspend;
      }

      @Override
      public final Object invoke(Object obj, Object obj2) {
            TenjinInitSuspend tenjinInitSuspend = (TenjinInitSuspend) create((TrackerData) obj, (mb.d_2) obj2);
            ib.E_2 unit = ib.E_2.INSTANCE;
            return tenjinInitSuspend.invokeSuspend(unit);
      }

      @Override
      public final Object invokeSuspend(Object obj) {
            TrackerData trackerData = (TrackerData) this.data;
            nb.a_2 coroutineSingletons = nb.a_2.COROUTINE_SUSPENDED;
            io.bidmachine.u0_2.V(obj);
            if (trackerData == null) {
                  return ib.E_2.INSTANCE;
            }
            Tracker tracker = Tracker.INSTANCE;
            T6.h_2 tenjin;
            // The install manager is checked for null first, so PurchaseTracker.tenjin may end up
            // null.
            if (Tracker.installManager != null) {
                  tracker.getClass();
                  tenjin = (T6.h_2) Tracker.getInstallManager().tenjin;
            } else {
                  tracker.getClass();
                  tenjin = null;
            }
            AnalyticsHub analyticsHub = AnalyticsHub.INSTANCE;
            PurchaseTracker.INSTANCE.getClass();
            PurchaseTracker.tenjin = tenjin;
            DebugLog debugLog = DebugLog.INSTANCE;
            String message = "init tenjin, tenjin=" + tenjin;
            debugLog.getClass();
            DebugLog.log(message);
            PurchaseTracker.logStep(InitStep.INIT_TENJIN);
            String str = trackerData.guid;
            CuApplication cuApplication = this.application;
            // installGuid is overwritten on every run, so a null guid here also skips the whole
            // partner step further down.
            cuApplication.installGuid = str;
            cuApplication.sourceId = trackerData.sourceId;
            int campaignId = trackerData.campaignId;
            StringBuilder reportInstallParamsSb = androidx.compose.ui.a_2.M("install_guid=", str, "&source_id=", cuApplication.sourceId, "&campaign_d=");
            reportInstallParamsSb.append(campaignId);
            cuApplication.installParams = reportInstallParamsSb.toString();

            // Zero and negative source ids never trigger a report. For example, source id 5 with
            // sentSourceId already 5 starts nothing, while a missing sentSourceId (-1) with a
            // loaded profile starts ApplicationTask kind 6 on a new thread.
            if (cuApplication.sourceId > 0) {
                  if (cuApplication.sourceId != cuApplication.getPrefs().getInt("sentSourceId", -1) &&
                          (Profile) SessionStore.getInstance().profile != null) {
                        new Thread(new ApplicationTask(cuApplication, 6)).start();
                  }
            }

            AppConfig appConfig = AppConfig.INSTANCE;
            String audience = trackerData.audience;
            appConfig.getClass();
            AppConfig.audience = audience;

            // Overrides are looked up in AppConfig under the audience name itself; a null or empty
            // string leaves the settings unchanged.
            if (AppConfig.audienceSettingsEnabled && audience != null) {
                  String jsonString = AppConfig.getString(audience, null);
                  if (jsonString != null && jsonString.length() != 0) {
                        JSONObject overrides = null;
                        try {
                              overrides = new JSONObject(jsonString);
                        } catch (JSONException jsonException) {
                              od.d_2.a.b(jsonException);
                        }
                        if (overrides != null) {
                              // Only successfully parsed JSON replaces AppConfig.jsonOverrides,
                              // and remote settings are reloaded after it.
                              AppConfig.jsonOverrides = overrides;
                              AppConfig.loadRemoteSettings();
                        }
                  }
            }

            String str2 = cuApplication.installGuid;
            if (str2 != null) {
                  // The TrackerInfo combines the stored guid and source id with the data's
                  // campaign id and audience.
                  TrackerInfo configPartner = new TrackerInfo(
                          str2,
                          cuApplication.sourceId,
                          trackerData.campaignId,
                          trackerData.audience);

                  AdManager adManager = AdManager.INSTANCE;
                  adManager.getClass();
                  AdManager.configPartner = configPartner;

                  AppLovinAdManager appLovinAdManagerAdapter = AdManager.adapter;
                  // Without an adapter only AdManager.configPartner is set. With one, its user
                  // info is replaced and applied, and then ads are loaded again, in that order.
                  if (appLovinAdManagerAdapter != null) {
                        appLovinAdManagerAdapter.userInfo = configPartner;
                        appLovinAdManagerAdapter.applyUserInfo();
                        appLovinAdManagerAdapter.loadAds();
                  }

                  String str3 = cuApplication.installGuid;
                  P6.X_2 sdk = O6.b_2.a;
                  try {
                        // When O6.b_2.b() is false, the id is not written and P6.X_2.a is called
                        // with e53 instead.
                        if (O6.b_2.b()) {
                              P6.X_2 sdkInstance = O6.b_2.a;
                              SharedPreferences.Editor editorEdit = sdkInstance.c().edit();
                              editorEdit.putString("custom_user_id", str3);
                              // commit writes the preference synchronously on this coroutine's
                              // thread rather than in the background.
                              editorEdit.commit();
                              P6.A_2 sdkSession = sdkInstance.f;
                              if (sdkSession != null) {
                                    sdkSession.D = str3;
                              }
                        } else {
                              P6.X_2.a("e53");
                        }
                  } catch (Throwable th) {
                        P6.X_2.a("e81");
                        P6.d0_2.c(th);
                  }
            }

            return ib.E_2.INSTANCE;
      }
}
