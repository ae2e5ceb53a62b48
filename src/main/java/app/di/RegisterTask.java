package app.di;

import app.account.ApiClient;
import app.ads2.Analytics;
import app.auth.ui.FailureHandler;
import app.auth.ui.RegisterFragment;
import com.dalralin.android.CuApplication;
import com.dalralin.android.bonus.BonusManager;

public final class RegisterTask implements Runnable {
    public final SessionStore f$0;
    public final boolean f$1;
    public final int f$2;
    public final String f$3;
    public final String f$4;
    public final FailureHandler f$5;

    public RegisterTask(SessionStore fallback, boolean z, int i, String str, String str2, FailureHandler failureHandler) {
        this.f$0 = fallback;
        this.f$1 = z;
        this.f$2 = i;
        this.f$3 = str;
        this.f$4 = str2;
        this.f$5 = failureHandler;
    }

    @Override
    public final void run() {
        boolean z = this.f$1;
        int i = this.f$2;
        String str = this.f$3;
        String str2 = this.f$4;
        FailureHandler failureHandler = this.f$5;
        SessionStore sessionStore = this.f$0;
        CuApplication cuApplication = (CuApplication) sessionStore.appContext;
        try {
            // The user id and password come from the session store; the flag, the two strings and
            // the int are the values captured at construction.
            String strRegister = ApiClient.register(z, sessionStore.getUserId(), sessionStore.getPassword(), str, str2, i);
            if (strRegister.startsWith("https://")) {
                // On success the reply is kept as the login query, the counters are reset, the
                // BonusManager singleton is cleared under its class lock, and the cached profile
                // is dropped.
                sessionStore.loginQuery = strRegister;
                sessionStore.getCounters().reset();
                synchronized (BonusManager.class) {
                    BonusManager.instance = null;
                }
                sessionStore.profile = null;
                // Counts attempts in preferences, starting from 0; for example, a stored 2 is
                // logged as "3" and saved as 3.
                int i2 = cuApplication.getPrefs().getInt("registerAttempt", 0) + 1;
                Analytics.logSegmentEvent("register_attempt", String.valueOf(i2));
                cuApplication.getPrefs().edit().putInt("registerAttempt", i2).apply();
                switch (failureHandler.getKind()) {
                    case 0:
                        RegisterFragment.handleRegisterResult(failureHandler.getOwner(), failureHandler.getKeepAlive());
                        break;
                    default:
                        RegisterFragment.handleRegisterResult(failureHandler.getOwner(), failureHandler.getKeepAlive());
                        break;
                }
                cuApplication.getFcmTokenManager().syncToken();
                return;
            }
            if (strRegister.startsWith("exist")) {
                failureHandler.handleFailure();
            } else {
                failureHandler.showError("error, response:\n" + strRegister);
            }
        } catch (Exception e) {
            failureHandler.showError("error, exception: " + e.getMessage());
        }
    }
}
