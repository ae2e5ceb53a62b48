/*
 * Supplies a value chosen by kind. Kind 0 computes a purchase-related boolean, and any other kind
 * creates a NotificationPermissionHelper for the application.
 */
package app.di;

import com.dalralin.android.CuApplication;

import app.permission.NotificationPermissionHelper;

public final class StartupCheckAction implements wb.a_2 {
      public final int kind;
      public final CuApplication application;

      public StartupCheckAction(CuApplication cuApplication, int i) {
            this.kind = i;
            this.application = cuApplication;
      }

      @Override
      public final Object invoke() {
            CuApplication cuApplication = this.application;
            switch (this.kind) {
                  case 0:
                        CuApplication current = CuApplication.instance;
                        // True when no purchase time is stored (0 or less), when more than
                        // noAdDurationAfterPurchase milliseconds have passed since it, or when
                        // adWithoutBalance is on and the
                        // purchaseSuggestionsAmountAfterLastPurchase count is positive. For
                        // example, a duration of 3600000 with a purchase 1000000 ms ago leaves
                        // only the last test to decide.
                        return Boolean.valueOf(cuApplication.getLastPurchaseTime() <= 0 ||
                                AppConfig.noAdDurationAfterPurchase <
                                        System.currentTimeMillis() - cuApplication.getLastPurchaseTime() ||
                                (AppConfig.adWithoutBalance &&
                                        cuApplication.getPrefs().getInt("purchaseSuggestionsAmountAfterLastPurchase", 0) > 0));
                  default:
                        CuApplication current2 = CuApplication.instance;
                        return new NotificationPermissionHelper(cuApplication);
            }
      }
}
