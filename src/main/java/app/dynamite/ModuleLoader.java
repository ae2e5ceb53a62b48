/*
 * Declares two per-name integer queries, one taking a fromLocal flag.
 */
package app.dynamite;

import android.content.Context;

public interface ModuleLoader {
  int getLocalVersion(Context context, String name);

  int loadModule(Context context, String name, boolean fromLocal);
}
