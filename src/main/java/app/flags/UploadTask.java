/*
 * Decides whether the installed Play Store package is new enough for the Install Referrer check,
 * and logs an error and answers false whenever its version cannot be read.
 */
package app.flags;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

public final class UploadTask {
    public final AppContext app;

    public UploadTask(AppMeasurementImpl measurement) {
        this.app = measurement.appContext;
    }

    public final boolean isPlayStoreCompatible() {
        AppContext context = this.app;
        try {
            PackageManagerWrapper packageManagerWrapper = Wrappers.packageManager(context.applicationContext);
            // A missing package manager wrapper is logged as an error and treated as incompatible.
            if (packageManagerWrapper == null) {
                Logger2 logger = context.logger;
                AppContext.checkInitialized(logger);
                logger.error.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }
            // Accepts version code 80837300 or higher; a lower code gives false, and a missing
            // package or any other failure is caught below and also gives false.
            return packageManagerWrapper.getPackageInfo("com.android.vending", 128).versionCode >= 80837300;
        } catch (Exception e) {
            Logger2 logger = context.logger;
            AppContext.checkInitialized(logger);
            logger.error.logWithValue("Failed to retrieve Play Store version for Install Referrer", e);
            return false;
        }
    }
}
