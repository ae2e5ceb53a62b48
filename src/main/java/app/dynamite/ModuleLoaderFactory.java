/*
 * Declares creating a ModuleSelection for a named module from a parent loader.
 */
package app.dynamite;

import android.content.Context;

import modules.ModuleSelection;

public interface ModuleLoaderFactory {
  ModuleSelection createLoader(Context context, String name, ModuleLoader parent);
}
