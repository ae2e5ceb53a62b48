/*
 * Sends app events to Firebase Analytics and billing errors to Firebase Crashlytics through static
 * helpers. The Crashlytics instance is looked up once, when the class loads. If the component is
 * missing, the class cannot initialize. logPlacementEvent and logSegmentEvent each put one value
 * in a Bundle and go through logEvent. logEvent writes to Timber and then forwards to the
 * FirebaseAnalytics instance held by the analytics singleton.
 */
package app.ads2;

import android.os.Bundle;

import com.dalralin.android.purchase.new_way.BillingError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

public abstract class Analytics {

    public static final FirebaseCrashlytics crashlytics;

    /**
     * Copies each non-null bundle value, as its string form, into a Crashlytics custom key, then
     * records the error. For example, a bundle {code=7, msg=null} sets only key "code" to "7".
     */
    public static void recordBillingError(BillingError billingError, Bundle bundle) {
        HashMap params = new HashMap();
        for (String str : bundle.keySet()) {
            Object obj = bundle.get(str);
            if (obj != null) {
                params.put(str, String.valueOf(obj));
            }
        }
        FirebaseCrashlytics crashlytics = Analytics.crashlytics;
        // Keys are set before recordException so they are in place when this error is recorded.
        for (Object key : params.keySet()) crashlytics.setCustomKey((String) key, (String) params.get(key));
        crashlytics.recordException(billingError);
    }

    static {
        // FirebaseApp.getInstance() needs the default Firebase app to be initialized before this
        // class is first touched.
        FirebaseCrashlytics c_ = (FirebaseCrashlytics) FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        if (c_ == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        crashlytics = c_;
    }

    public static void logPlacementEvent(String str, String str2) {
        Bundle bundle = new Bundle();
        bundle.putString("place", str2);
        logEvent(bundle, str);
    }

    /**
     * The Firebase call is skipped while analytics.Analytics.firebaseAnalytics is null, so events
     * logged before it is set are dropped, not queued.
     */
    public static void logEvent(Bundle bundle, String str) {
        // successful connection events are not written to the log
        if (!str.equals("net_successConnection")) {
            Object[] params = new Object[0];
            timber.log.Timber.d(str, params);
        }
        analytics.Analytics.INSTANCE.getClass();
        FirebaseAnalytics firebaseAnalytics = analytics.Analytics.firebaseAnalytics;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(str, bundle);
        }
    }

    public static void logSegmentEvent(String str, String str2) {
        // A null segment gives a null Bundle, so the event is sent with no parameters.
        Bundle bundle = str2 != null ? androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("segment", str2)) : null;
        logEvent(bundle, str);
    }
}
