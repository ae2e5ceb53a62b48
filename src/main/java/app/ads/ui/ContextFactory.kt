/*
 * Builds context-dependent objects on demand, picked by a kind code. Kinds 0 to 2 return an
 * overlay presenter, a registry built over the renderer cache, and that cache itself, with both
 * cache kinds going through RendererCacheHolder.getOrCreateCache. Kinds 3 and 4 return preferences
 * DataStore files that differ only in their name constant. Kind 5 looks up the device's last known
 * location, and any other kind returns an overlay view with a click handler attached. The location
 * lookup checks permission, then gets the location service, then picks a provider, then falls back
 * to other providers; every failure along the way ends in null.
 */
package app.ads.ui

import ad.support.RendererCacheHolder
import android.content.Context
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import androidx.datastore.preferences.preferencesDataStoreFile
import clicks.ClickHandler
import com.google.firebase.sessions.G_2
import functions.Producer
import kotlin.jvm.internal.Lambda
import overlay.OverlayPresenter
import overlay.OverlayView
import registry.AdRegistry

// Zero-argument function whose result is chosen by [kind] and built from [context].
class ContextFactory(
    val context: Context,
    val kind: Int,
) : Lambda<Any?>(0), Producer<Any?> {

    /**
     * Nothing is stored in this object, so each call builds or fetches its result again.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> OverlayPresenter(context)
        1 -> AdRegistry.create(RendererCacheHolder.getOrCreateCache(context))
        2 -> RendererCacheHolder.getOrCreateCache(context)
        // preferencesDataStoreFile resolves a file named after the constant, with the
        // ".preferences_pb" suffix, under the app's datastore directory.
        3 -> context.preferencesDataStoreFile(
            G_2.b,
        )

        4 -> context.preferencesDataStoreFile(
            G_2.a,
        )

        5 -> {
            // Last known location, or null when permission, service or providers are unavailable.
            var location: Location? = null
            try {
                // checkPermission returns 0 when the permission is granted. If the check throws,
                // granted becomes null, and the test below treats that the same as denied.
                val granted = try {
                    context.checkPermission(
                        "android.permission.ACCESS_COARSE_LOCATION",
                        android.os.Process.myPid(),
                        android.os.Process.myUid(),
                    ) == 0
                } catch (e: Throwable) {
                    null
                }
                if (granted == true) {
                    val manager = try {
                        // The safe cast turns a missing service or an unexpected type into null
                        // instead of an exception.
                        context.getSystemService("location") as? LocationManager
                    } catch (e: Throwable) {
                        null
                    }
                    if (manager != null) {
                        // On API 34 and above the "fused" provider is requested by name. Older
                        // versions ask for the best provider with empty Criteria and enabledOnly
                        // set to false, so a disabled provider may be chosen.
                        val provider = if (Build.VERSION.SDK_INT >= 34) {
                            "fused"
                        } else {
                            manager.getBestProvider(Criteria(), false)
                        }
                        if (provider != null) {
                            var lastKnownLocation = manager.getLastKnownLocation(provider)
                            if (lastKnownLocation == null) {
                                val allProviders = manager.allProviders
                                // The fallback runs only when more than one provider exists. For
                                // example, if the chosen provider is "gps" and returns null, with
                                // providers [gps, network, passive], the loop tries network, then
                                // passive, and stops at the first non-null result.
                                if (allProviders.size > 1) {
                                    for (other in allProviders) {
                                        if (other != null && other != provider) {
                                            lastKnownLocation = manager.getLastKnownLocation(other)
                                            if (lastKnownLocation != null) {
                                                break
                                            }
                                        }
                                    }
                                }
                            }
                            location = lastKnownLocation
                        }
                    }
                }
            } catch (e: Exception) {
                // Lookup failures leave the location unset.
            }
            // The result is null when permission is missing, no service or provider is found, no
            // provider has a fix, or any call throws.
            location
        }

        else -> OverlayView(context).apply { setOnClickListener(ClickHandler(4)) }
    }
}
