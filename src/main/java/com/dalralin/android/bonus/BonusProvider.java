/*
 * Holds daily bonus items parsed from JSON and hands out one per streak day, cycling through them
 * by index. The same items field serves as a listener set for the Lifecycle methods: the
 * no-argument constructor makes it a weakly keyed set, while the int constructor leaves it to the
 * caller, which BonusManager fills with a list before parseBonuses. loaded and destroyed pick the
 * callback a newly added listener receives.
 */
package com.dalralin.android.bonus;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.dalralin.android.R;

public final class BonusProvider implements Lifecycle {
    public boolean loaded;
    public boolean destroyed;
    public Collection items;

    public BonusProvider() {
        this.items = Collections.newSetFromMap(new WeakHashMap());
    }

    public BonusProvider(int unused) {
    }

    public final PurchasableBonus getBonusAt(int index) {
        // Wraps the index, e.g. 3 items and index 7 give item 1; a negative index or an empty list
        // gives null. items must be a list here.
        if (index >= 0 && !((ArrayList) this.items).isEmpty()) {
            return (PurchasableBonus) ((ArrayList) this.items).get(index % ((ArrayList) this.items).size());
        }
        return null;
    }

    public final void parseBonuses(String json) {
        if (json != null) {
            try {
                JSONObject root = new JSONObject(json);
                // A missing top-level columns value throws and ends the parse with loaded
                // unchanged; the value itself is not kept.
                root.getInt("columns");
                JSONArray entries = root.getJSONArray("bonuses");
                this.items = new ArrayList();
                int position = 0;
                while (position < entries.length()) {
                    JSONObject entry = entries.getJSONObject(position++);
                    PurchasableBonus bonus = new PurchasableBonus(2, entry.getInt("price"), R.drawable.ic_calendar_rounded, R.string.purchase_dailyAccess_title);
                    bonus.product = BonusSize.Small;
                    bonus.selected = false;
                    bonus.rankOverride = 0;
                    // position has already been incremented, so quantity is 1-based: the first
                    // entry gets 1.
                    bonus.quantity = position;
                    bonus.rankOverride = entry.getInt("columns");
                    // subtype 1 selects Big, any other value Small.
                    bonus.product = entry.getInt("subtype") != 1 ? BonusSize.Small : BonusSize.Big;
                    ((ArrayList) this.items).add(bonus);
                }

                this.loaded = true;
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        } else {
            this.items = new ArrayList();
            this.loaded = false;
        }
    }

    public final void destroyAll() {
        this.destroyed = true;
        // A snapshot copy is iterated so listeners may unregister themselves during onDestroy.
        for (LifecycleListener listener : Util.getSnapshot((Set<LifecycleListener>) this.items)) {
            listener.onDestroy();
        }
    }

    @Override
    public final void removeListener(LifecycleListener listener) {
        ((Set) this.items).remove(listener);
    }

    @Override
    public final void addListener(LifecycleListener listener) {
        ((Set) this.items).add(listener);
        // A listener added late is told the current state at once: destroyed takes precedence over
        // loaded, and neither gives onStop.
        if (this.destroyed) {
            listener.onDestroy();
            return;
        }

        if (this.loaded) {
            listener.onStart();
            return;
        }

        listener.onStop();
    }
}
