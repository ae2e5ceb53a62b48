/*
 * Static wrappers around newer Android platform APIs, each making one platform call with fixed
 * arguments and keeping no state. They cover back-invocation callback registration, package
 * lookups by fixed name, flag and builder creation, and BoringLayout measuring and building.
 * Callers supply the platform objects.
 */
package app.dispatch;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import app.belverix.BackInvokeDispatcher;
import app.backcallback.FallbackBackCallback;

public abstract class PlatformCompat {
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackInvokeDispatcher backInvokeDispatcher) {
        // Priority 0 is the dispatcher's default priority; registerDefaultBackCallback makes the
        // same call.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backInvokeDispatcher);
    }

    public static void registerAppCompatBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, androidx.appcompat.app.b_2 appCompat) {
        // Priority 1000000 is higher than the 0 used by the other registrations, and the
        // dispatcher hands the back event to higher-priority callbacks first.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, appCompat);
    }

    public static void registerFallbackBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, FallbackBackCallback fallbackBackCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, fallbackBackCallback);
    }

    /**
     * Call this before asBackInvokedCallback, because that cast throws ClassCastException for any
     * other type.
     */
    public static boolean isOnBackInvokedCallback(Object obj) {
        return obj instanceof OnBackInvokedCallback;
    }

    public static OnBackInvokedCallback asBackInvokedCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static void registerDefaultBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackInvokeDispatcher backInvokeDispatcher) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backInvokeDispatcher);
    }

    public static PackageInfo getAndroidPackageInfo(PackageManager packageManager, PackageManager.PackageInfoFlags packageInfoFlags) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException instead of returning null when the package is not found.
        return packageManager.getPackageInfo("android", packageInfoFlags);
    }

    public static PackageManager.ResolveInfoFlags createResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(131072L);
    }

    public static EditorBoundsInfo.Builder createEditorBoundsInfoBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static BoringLayout.Metrics getBoringMetrics(CharSequence charSequence, TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic) {
        // Fallback line spacing is on and no Metrics object is given for reuse, so a new Metrics
        // is returned for boring text and null otherwise.
        return BoringLayout.isBoring(charSequence, textPaint, textDirectionHeuristic, true, null);
    }

    public static PackageInfo getGooglePlayPackageInfo(PackageManager packageManager, PackageManager.PackageInfoFlags packageInfoFlags) throws PackageManager.NameNotFoundException {
        // Same lookup as above but with a fixed store package name; it throws if that package is
        // not installed.
        return packageManager.getPackageInfo("com.android.vending", packageInfoFlags);
    }

    public static BoringLayout createBoringLayout(CharSequence charSequence, TextPaint textPaint, int outerWidth, Layout.Alignment alignment, BoringLayout.Metrics metrics, boolean includePad, TextUtils.TruncateAt truncateAt, int ellipsizedWidth) {
        // A multiplier of 1.0 and an extra of 0 keep the font's natural line spacing. The final
        // true turns on fallback line spacing, matching getBoringMetrics, so metrics from that
        // method fit here.
        return new BoringLayout(charSequence, textPaint, outerWidth, alignment, 1.0f, 0.0f, metrics, includePad, truncateAt, ellipsizedWidth, true);
    }
}
