/*
 * Static wrappers around single platform calls: building delegate-last and in-memory dex class
 * loaders, letting an activity show over the lock screen, and showing a Safe Browsing
 * interstitial.
 */
package app.dynamite;

import android.app.Activity;
import android.webkit.SafeBrowsingResponse;

import dalvik.system.DelegateLastClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public abstract class ModuleLoaderUtils {
  public static void doNothing() {}

  public static DelegateLastClassLoader createDelegateLoader(ClassLoader parent, String dexPath) {
    // Argument order flips here, because the platform constructor takes the dex path first and the
    // parent second.
    return new DelegateLastClassLoader(dexPath, parent);
  }

  public static InMemoryDexClassLoader createInMemoryLoader(
      ByteBuffer[] buffers, ClassLoader parent) {
    return new InMemoryDexClassLoader(buffers, parent);
  }

  public static void showOverLockScreen(Activity activity) {
    activity.setShowWhenLocked(true);
  }

  public static void showInterstitial(SafeBrowsingResponse response) {
    response.showInterstitial(true);
  }
}
