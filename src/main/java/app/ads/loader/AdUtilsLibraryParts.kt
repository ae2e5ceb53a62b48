/*
 * Holds two static helpers that Java can call through @JvmStatic. One parses a URL string into a
 * Uri and hands it, with a context and an optional callback, to a loader. The other null-checks a
 * store and a key, then asks the store whether it holds a separate candidate key.
 */
package app.ads.loader

import android.content.Context
import app.codec.ResultCallback
import app.codec.ViewUtils
import app.deeplink.AdLoader
import app.store.EntryStore
import app.store.model.EntryKey
import kotlin.jvm.internal.Intrinsics

/**
 * Helpers that the shrinker merged into AdUtils from library code (a deep link loader's URL load,
 * a checked store lookup): their types (AdLoader, EntryStore, EntryKey) exist in no jar and no file
 * of this tree, and no app code calls them, so they stay out of the build (build-excluded.txt).
 */
object AdUtilsLibraryParts {
  @JvmStatic
  fun loadUrl(adUtils: AdLoader, context: Context, url: String, callback: ResultCallback<*>?) {
    // The callback may be null and is passed on unchanged.
    adUtils.load(context, ViewUtils.parseUri(url), callback)
  }

  // Null-checks the store and key under the given parameter names, then looks up the candidate.
  @JvmStatic
  fun containsChecked(
    store: EntryStore?,
    storeName: String,
    key: EntryKey?,
    keyName: String,
    candidate: EntryKey,
  ): Boolean {
    // The name arguments only label the NullPointerException that Kotlin throws on a null value,
    // so callers choose which parameter name appears in the error.
    Intrinsics.checkNotNullParameter(store, storeName)
    Intrinsics.checkNotNullParameter(key, keyName)
    // The lookup uses candidate, not key; key is only null-checked, and a null store or key fails
    // before the lookup.
    return store!!.contains(candidate)
  }
}
