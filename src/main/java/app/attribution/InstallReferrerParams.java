/*
 * Filters the outgoing parameter map through up to two referrer listeners, gated by a boolean flag
 * read from the preferences store on every call.
 */
package app.attribution;

import ad.support.PrefsStore;
import app.listeners.AttributionListener;
import app.params.processing.ParamsProcessor;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

// Holds the install referrer listeners and applies them to the params
// as long as the install referrer has not been sent yet.

public final class InstallReferrerParams extends ParamsProcessor {

    public final Context context;
    public final PrefsStore prefs;

    public AttributionListener primaryListener;
    public AttributionListener secondaryListener;

    public InstallReferrerParams(Context context, PrefsStore prefs) {
        super();
        this.context = context;
        this.prefs = prefs;
    }

    @Override
    public Map process(HashMap map) {
        boolean referrerSent = false;
        try {
            // A stored value under this key that is not a boolean throws ClassCastException; it is
            // logged and the flag stays false, so the listeners still run.
            referrerSent = this.prefs.preferences.getBoolean("tenjinInstallReferrerSent", false);
        } catch (ClassCastException e) {
            Log.e("Tenjin", "Tried to retrieve value from shared prefs but got " + e.getLocalizedMessage());
        }
        if (referrerSent) {
            return map;
        }
        // Primary runs before secondary on the same map instance, and a null listener is skipped.
        if (this.primaryListener != null) {
            this.primaryListener.apply(map);
        }
        if (this.secondaryListener != null) {
            this.secondaryListener.apply(map);
        }
        return map;
    }

}
