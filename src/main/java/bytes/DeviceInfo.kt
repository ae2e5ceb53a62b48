/*
 * Reads the running SDK level on every access; nothing is cached.
 */
package bytes

import android.os.Build

/** The device's Android version, for the formats it can decode. */
object DeviceInfo {
    val sdkVersion: Int get() = Build.VERSION.SDK_INT
}
