/*
 * Single-method contract that yields a version string for a given Context.
 */
package app.versions;

import android.content.Context;

public interface VersionProvider {
    String getVersion(Context context);
}
