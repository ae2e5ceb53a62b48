/*
 * Keeps one shared map of bonus entries keyed by a single-bit type, derives each entry's numeric
 * state from timestamps and counters in the user's SharedPreferences, and decides which entries to
 * show. initialize builds the map and calls updateBonusState per type; activateBonus records a
 * claim in prefs and moves the entry to its next state; getVisibleBonuses then filters and orders
 * the map using type groups and the order cooldown. The daily entry can come from a BonusProvider
 * that cycles through configured PurchasableBonus items, and syncDailyBonus copies the streak into
 * the user profile, from which initialize restores it.
 */
package com.dalralin.android.bonus;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;

import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;

import callbacks.ResultCallback;

import app.account.BonusClient;

import app.di.AppConfig;
import app.di.BonusMode;
import app.di.SessionStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.chat.model.UserProfile;

public final class BonusManager {
    /**
     * Published only after initialize has finished; see getInstance.
     */
    public static volatile BonusManager instance;
    public BonusProvider provider;
    /**
     * Type bits that getVisibleBonuses will show, rebuilt from zero on each call.
     */
    public int visibleFlags;
    /**
     * Type bits whose entries were in neither state 2 nor 32 at the last getVisibleBonuses call;
     * this drives the group gating there.
     */
    public int blockedFlags;
    /**
     * Compared with each entry's value; 0 after getInstance, and bypassed in BY_BONUSES_ONLY mode
     * through getLimit.
     */
    public double limit;
    public int maxAdsPerDay;
    public long orderCooldownMillis;
    public long adCooldownMillis;
    /**
     * Entries keyed by their type bit; the type 2 entry may be swapped for a provider item while
     * running.
     */
    public HashMap bonuses;
    /**
     * Per-user store for every timestamp and counter behind the states; assigned by initialize.
     */
    public SharedPreferences prefs;

    /**
     * For each listed item that hasFlag(25) and is not already in state 8, sets the map's own
     * entry of that type (types 8 to 256 only) to state 8, which runPendingBonus then acts on. The
     * change lands on the instance registered in getInstance's map, not necessarily on the list
     * element.
     */
    public static void hideDisabledBonuses(ArrayList list) {
        for (BonusItem item : (ArrayList<BonusItem>) list) {
            if (item.hasFlag(25) && item.flags != 8) {
                switch (item.type) {
                    case 8:
                    case 16:
                    case 32:
                    case 64:
                    case 128:
                    case 256:
                        BonusItem registered = (BonusItem) getInstance().bonuses.get(item.type);
                        if (registered != null) {
                            registered.flags = 8;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * e.g. matchesMask(7, 2): 7 >= 2 and 7 & 2 = 2, so true; matchesMask(7, 8) fails on 7 >= 8;
     * matchesMask(40, 16) fails because 40 & 16 = 0.
     */
    public static boolean matchesMask(int mask, int flag) {
        return mask >= flag && (mask & flag) != 0;
    }

    /**
     * Double-checked locking on the volatile field: the manager is fully built, initialize
     * included, before it is assigned to instance, so a thread that skips the lock never sees a
     * half-filled map.
     */
    public static BonusManager getInstance() {
        BonusManager current = instance;
        if (current == null) {
            synchronized (BonusManager.class) {
                current = instance;
                if (current == null) {
                    current = new BonusManager();
                    current.visibleFlags = 0;
                    current.blockedFlags = 0;
                    current.limit = 0.0D;
                    current.bonuses = new HashMap();
                    current.initialize();
                    instance = current;
                }
            }
        }
        return current;
    }

    public final double getLimit() {
        // In BY_BONUSES_ONLY mode no finite value is above the limit, so the value checks in
        // getVisibleBonuses do not hide or force any entry.
        if (CuApplication.getInstance().bonusMode == BonusMode.BY_BONUSES_ONLY) {
            return Double.MAX_VALUE;
        }
        return this.limit;
    }

    /**
     * Two passes over the map: the first rebuilds blockedFlags and visibleFlags and applies group
     * gating, the second collects entries whose type bit survived. A new list is returned on each
     * call.
     */
    public final ArrayList getVisibleBonuses() {
        boolean cooling = false;
        this.visibleFlags = 0;
        this.blockedFlags = 0;
        HashMap bonuses = this.bonuses;
        for (Integer key : (Set<Integer>) bonuses.keySet()) {
            int type = key;
            BonusItem item = (BonusItem) bonuses.get(key);
            if (item == null) {
                continue;
            }
            // Types 1, 2 and 4 are the single bits inside 7; such an entry worth more than the
            // limit is forced to state 4 unless it hasFlag(34).
            boolean primary = matchesMask(7, type);
            double value = item.value;
            if (primary && value > getLimit() && !item.hasFlag(34)) {
                item.flags = 4;
            }
            int state = item.flags;
            // An entry still in state 32 adds no bits. State 2 counts as visible without marking
            // blockedFlags; other states do both, except that hasFlag(25) with a value above the
            // limit keeps the type out of visibleFlags.
            if (state != 32) {
                if (state != 2) {
                    this.blockedFlags |= type;
                }
                if (!(value <= getLimit()) && item.hasFlag(25)) {
                    continue;
                }
                this.visibleFlags |= type;
            }
        }

        // Groups unlock in order: while type 8 or 32 (40) is in blockedFlags, bits 16, 64, 128 and
        // 256 (464) are cleared; the x ^= x & m form clears exactly the bits of m that are set.
        if ((this.blockedFlags & 40) != 0) {
            this.visibleFlags ^= this.visibleFlags & 464;
        } else {
            // Within orderCooldownMillis of the time activateBonus stamps when a group is
            // finished, the next group is held back.
            if (System.currentTimeMillis() - this.prefs.getLong("bonus_order_time", 0L) < this.orderCooldownMillis) {
                cooling = true;
            }
            // Type 256 stays hidden while any of 16, 64 or 128 (208) is blocked or the cooldown
            // runs; with both it loses the whole 464 set, and only with neither does nothing get
            // cleared.
            if ((this.blockedFlags & 208) != 0) {
                if (cooling) {
                    this.visibleFlags ^= this.visibleFlags & 464;
                } else {
                    this.visibleFlags ^= this.visibleFlags & 256;
                }
            } else if (cooling) {
                this.visibleFlags ^= this.visibleFlags & 256;
            }
        }

        ArrayList list = new ArrayList();
        for (Integer key : (Set<Integer>) bonuses.keySet()) {
            int type = key;
            BonusItem item = (BonusItem) bonuses.get(key);
            // && binds tighter than ||, so the mode test only drops type 256 in BY_BONUSES_ONLY
            // mode; the remaining tests drop null entries, bits cleared above and state 32.
            if (CuApplication.getInstance().bonusMode == BonusMode.BY_BONUSES_ONLY && item != null && item.type == 256
                    || item == null || !matchesMask(this.visibleFlags, type) || item.flags == 32) {
                continue;
            }
            list.add(item);
        }

        // Only branches 1 and 2 of BonusSwitchMap are sorted, both with BonusComparator; any other
        // mode keeps HashMap iteration order.
        switch (BonusSwitchMap.$SwitchMap$base$BonusMode[CuApplication.getInstance().bonusMode.ordinal()]) {
            case 1:
                Collections.sort(list, new BonusComparator());
                break;
            case 2:
                Collections.sort(list, new BonusComparator());
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Streak counter written by activateBonus for type 2 and restored in initialize; 0 when
     * nothing is stored.
     */
    public final int getDaysCount() {
        return this.prefs.getInt("bonus_days_count", 0);
    }

    /**
     * The int constructor leaves items unset, so a list is supplied here before the first parse.
     */
    public final BonusProvider getProvider() {
        if (this.provider == null) {
            BonusProvider created = new BonusProvider(0);
            created.items = new ArrayList();
            created.loaded = false;
            created.destroyed = false;
            this.provider = created;
            created.parseBonuses(AppConfig.bonusDailyJson);
        }

        BonusProvider current = this.provider;
        // destroyed is reused to carry AppConfig.bonusDailyEnabled on every call, and
        // activateBonus reads it with loaded. When enabled but not yet loaded, the JSON is parsed
        // again and the item for the current day count replaces the map entry of its type.
        boolean enabled = AppConfig.bonusDailyEnabled;
        current.destroyed = enabled;
        if (enabled && !current.loaded) {
            current.parseBonuses(AppConfig.bonusDailyJson);
            PurchasableBonus bonus = this.provider.getBonusAt(getDaysCount());
            if (bonus != null) {
                int type = bonus.type;
                this.bonuses.put(type, bonus);
                updateBonusState(type);
            }
        }

        return this.provider;
    }

    public final void runPendingBonus(int type) {
        BonusItem item = (BonusItem) this.bonuses.get(type);
        // Only an entry in state 8, as set by hideDisabledBonuses, starts a claim, on a new thread
        // per call; absent types and other states are ignored.
        if (item != null && item.flags == 8) {
            new Thread(new BonusClaimTask(this, Boolean.FALSE, item)).start();
        }
    }

    /**
     * Rebuilds the bonus map, loads cooldowns from AppConfig, and restores daily progress from the
     * profile before computing every state. The daily pick and the update calls must come after the
     * restore so they read the restored prefs.
     */
    public final void initialize() {
        this.prefs = SessionStore.getInstance().getUserPreferences();
        // Clearing first lets a repeat call reset entries to fresh AppConfig values; type 2 is
        // added later because its source depends on the daily settings.
        this.bonuses.clear();
        this.bonuses.put(1, new BonusItem(1, AppConfig.bonusAd, R.drawable.ic_ads_rounded, R.string.purchase_adViews_title));
        this.bonuses.put(8, new BonusItem(8, AppConfig.bonusFirstPhoto, R.drawable.ic_image_rounded, R.string.purchase_onePic_title));
        this.bonuses.put(16, new BonusItem(16, AppConfig.bonusSecondPhoto, R.drawable.ic_images_rounded, R.string.purchase_multPic_title));
        this.bonuses.put(32, new BonusItem(32, AppConfig.bonusMainInfo, R.drawable.ic_profile_rounded, R.string.purchase_fillMainInfo_title));
        this.bonuses.put(64, new BonusItem(64, AppConfig.bonusAdditionalInfo, R.drawable.ic_info_rounded, R.string.purchase_fillAddInfo_title));
        this.bonuses.put(128, new BonusItem(128, AppConfig.bonusSearchFilter, R.drawable.ic_settings_rounded, R.string.purchase_search_title));
        this.adCooldownMillis = AppConfig.delayBeforeNewBonusAd;
        this.orderCooldownMillis = AppConfig.delayBeforeNewBonusGroup;
        this.maxAdsPerDay = AppConfig.maxBonusAdsPerDay;
        // Written once; updateBonusState compares the info times of types 32 and 64 against it.
        if (this.prefs.getLong("bonus_init_time", -1L) == -1L) {
            long now = System.currentTimeMillis();
            this.prefs.edit().putLong("bonus_init_time", now).apply();
        }

        // Restore the daily bonus progress saved in the user profile
        UserProfile profile = (UserProfile) SessionStore.getInstance().profile;
        if (profile != null) {
            JSONObject saved = (JSONObject) profile.attributes.get("bonusManager");
            if (saved != null) {
                JSONArray savedBonuses = saved.optJSONArray("bonuses");
                if (savedBonuses != null) {
                    for (int index = 0; index < savedBonuses.length(); index++) {
                        JSONObject entry = savedBonuses.optJSONObject(index);
                        // Keys missing from a saved type 2 entry fall back to the current prefs
                        // values, so a partial entry overwrites only what it carries.
                        if (entry.optInt("type", -1) == 2) {
                            this.prefs.edit()
                                    .putLong("bonus_daily_time",
                                            entry.optLong("time_owned", this.prefs.getLong("bonus_daily_time", 0L)))
                                    .putInt("bonus_days_count", entry.optInt("num_owned", getDaysCount())).apply();
                        }
                    }
                }
            }
        }

        // In BY_BONUSES_ONLY mode the provider item is used even when daily bonuses are off; if
        // the provider has no items the map gets no type 2 entry and updateBonusState(2) returns
        // early.
        if (AppConfig.bonusDailyEnabled || CuApplication.getInstance().bonusMode == BonusMode.BY_BONUSES_ONLY) {
            PurchasableBonus daily = getProvider().getBonusAt(getDaysCount());
            if (daily != null) {
                this.bonuses.put(2, daily);
            }
        } else {
            this.bonuses.put(2, new BonusItem(2, AppConfig.bonusDailyUsing, R.drawable.ic_calendar_rounded, R.string.purchase_dailyAccess_title));
        }

        // Each call returns without effect when its type has no entry, as for type 4 after this
        // method.
        updateBonusState(1);
        updateBonusState(2);
        updateBonusState(4);
        updateBonusState(16);
        updateBonusState(8);
        updateBonusState(128);
        updateBonusState(32);
        updateBonusState(64);
    }

    /**
     * Sets an entry's state from stored prefs; types absent from the map or outside the cases are
     * left alone, and some branches write resets back to prefs.
     */
    public final void updateBonusState(int type) {
        BonusItem bonus = (BonusItem) this.bonuses.get(type);
        if (bonus == null) {
            return;
        }
        long now = System.currentTimeMillis();
        switch (type) {
            case 1: {
                int adsCount = 0;
                long lastAdTime = 0L;
                long adsTime = this.prefs.getLong("bonus_ads_time", 0L);
                // A count from an earlier day is zeroed in prefs and lastAdTime stays 0, so the
                // cooldown is measured from time 0.
                if (!DateUtils.isToday(adsTime)) {
                    this.prefs.edit().putInt("bonus_ads_count", 0).apply();
                } else {
                    adsCount = this.prefs.getInt("bonus_ads_count", 0);
                    lastAdTime = adsTime;
                }
                switch (BonusSwitchMap.$SwitchMap$base$BonusMode[CuApplication.getInstance().bonusMode.ordinal()]) {
                    case 1:
                        // The cap uses >, so with maxAdsPerDay 3 a stored count of 3 still falls
                        // through to the cooldown check and only a count of 4 forces state 4.
                        if (adsCount > this.maxAdsPerDay) {
                            bonus.flags = 4;
                        } else if (now - lastAdTime < this.adCooldownMillis) {
                            bonus.flags = 4;
                        } else {
                            bonus.flags = 1;
                        }
                        break;
                    case 2:
                        bonus.flags = 1;
                        break;
                    default:
                        break;
                }
                break;
            }
            case 2: {
                long dailyTime = this.prefs.getLong("bonus_daily_time", 0L);
                // Claimed today gives state 4; claimed yesterday, where the time plus one day
                // lands on today, keeps the streak open with state 1.
                if (DateUtils.isToday(dailyTime)) {
                    bonus.flags = 4;
                } else if (DateUtils.isToday(dailyTime + 86400000L)) {
                    bonus.flags = 1;
                } else {
                    // the streak was broken: it starts again at the first day's bonus
                    bonus.flags = 1;
                    this.prefs.edit().putInt("bonus_days_count", 0).apply();
                    // Only a provider-backed entry is swapped for the provider's first item; this
                    // reads this.provider directly, so getProvider must have run before.
                    PurchasableBonus first = bonus instanceof PurchasableBonus ? this.provider.getBonusAt(0) : null;
                    if (first != null) {
                        first.flags = 1;
                        this.bonuses.put(2, first);
                    }
                }
                break;
            }
            case 4:
                // State 1 only when the day count modulo 8 is 7, e.g. 7 or 15; claiming type 4
                // resets the count to 0.
                if (this.prefs.getInt("bonus_days_count", 0) % 8 == 7) {
                    bonus.flags = 1;
                } else {
                    bonus.flags = 32;
                }
                break;
            case 8: {
                long photoTime = this.prefs.getLong("bonus_photo_time", 0L);
                // activateBonus stores -1 when it moves an entry to state 32, which reads back as
                // 32 here; a positive claim time gives 2 and an unset 0 gives 1.
                if (photoTime == -1L) {
                    bonus.flags = 32;
                } else if (photoTime > 0L) {
                    bonus.flags = 2;
                } else {
                    bonus.flags = 1;
                }
                break;
            }
            case 16: {
                long photosTime = this.prefs.getLong("bonus_photos_time", 0L);
                if (photosTime == -1L) {
                    bonus.flags = 32;
                } else if (photosTime > 0L) {
                    bonus.flags = 2;
                } else {
                    bonus.flags = 1;
                }
                break;
            }
            case 32: {
                long infoTime = this.prefs.getLong("bonus_infomain_time", 0L);
                long initTime = this.prefs.getLong("bonus_init_time", -1L);
                // With bonus_init_time stored, now is replaced by it, so a claim time written
                // after init reads as state 2 and the -1 written for state 32 reads as 32.
                if (initTime == -1L) {
                    this.prefs.edit().putLong("bonus_init_time", now).apply();
                } else {
                    now = initTime;
                }
                if (infoTime == 0L) {
                    bonus.flags = 1;
                } else if (infoTime < now) {
                    bonus.flags = 32;
                } else {
                    bonus.flags = 2;
                }
                break;
            }
            case 64: {
                long infoTime = this.prefs.getLong("bonus_infosec_time", 0L);
                long initTime = this.prefs.getLong("bonus_init_time", -1L);
                if (initTime == -1L) {
                    this.prefs.edit().putLong("bonus_init_time", now).apply();
                } else {
                    now = initTime;
                }
                if (infoTime == 0L) {
                    bonus.flags = 1;
                } else if (infoTime < now) {
                    bonus.flags = 32;
                } else {
                    bonus.flags = 2;
                }
                break;
            }
            case 128:
                // Any nonzero stored search time gives 2; only 0 gives 1.
                if (this.prefs.getLong("bonus_search_time", 0L) == 0L) {
                    bonus.flags = 1;
                } else {
                    bonus.flags = 2;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false as soon as any entry whose type bit is in mask hasFlag(25); with mask 40 only
     * types 8 and 32 are checked, and no match returns true.
     */
    public final boolean isNotBlocked(int mask) {
        HashMap bonuses = this.bonuses;
        for (Integer key : (Set<Integer>) bonuses.keySet()) {
            if (matchesMask(mask, key)) {
                BonusItem item = (BonusItem) bonuses.get(key);
                if (item != null && item.hasFlag(25)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a payload of the shape initialize reads back, stores it under the profile's
     * bonusManager attribute, then saves the whole serialized profile.
     */
    public final void syncDailyBonus() {
        JSONObject daily = new JSONObject();
        JSONObject payload = null;
        try {
            daily.put("type", 2);
            daily.put("num_owned", getDaysCount());
            daily.put("time_owned", this.prefs.getLong("bonus_daily_time", 0L));
            JSONArray dailyList = new JSONArray().put(daily);
            payload = new JSONObject().put("bonuses", dailyList);
        } catch (Exception e) {
        }
        // A JSON failure leaves payload null, and nothing is stored or sent.
        if (payload == null) {
            return;
        }
        UserProfile profile = (UserProfile) SessionStore.getInstance().profile;
        if (profile == null) {
            return;
        }
        profile.attributes.put("bonusManager", payload);
        ResultCallback resultCallback = new ResultCallback(16);
        // On the main thread the save is posted asynchronously; on any other thread it runs in
        // place through BonusClient and its outcome goes to the same callback.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            com.bumptech.glide.ProfileEditApi.postJsonAsync(((UserProfile) SessionStore.getInstance().profile).serialize(), resultCallback);
        } else {
            SessionStore store = SessionStore.getInstance();
            try {
                // lets the compiler accept the IOException catch below
                if (false) {
                    throw (IOException) null;
                }
                BonusClient.saveProfile(((UserProfile) store.profile).serialize());
                resultCallback.onSuccess();
            } catch (IOException e) {
                resultCallback.onError(e.getMessage());
            }
        }
    }

    public final void onPhotosViewed(int count) {
        if (count <= 0) {
            return;
        }
        BonusItem photos = (BonusItem) this.bonuses.get(16);
        // Acts only while the type 16 entry is in state 1: more than one photo claims 16 and then
        // 8, a single photo claims 8 only.
        if (photos != null && photos.flags == 1) {
            if (count > 1) {
                activateBonus(photos);
            }
            activateBonus((BonusItem) this.bonuses.get(8));
        }
    }

    /**
     * A claim from state 1 or 32 moves to 32 and records time -1; from any other state it moves to
     * 2 with the current time. Types 1, 2 and 4 set state 4 or none instead of using this
     * newState.
     */
    public final void activateBonus(BonusItem bonus) {
        BonusItem target = bonus;
        if (bonus == null) {
            return;
        }
        int state = bonus.flags;
        int newState;
        if (state != 1 && state != 32) {
            newState = 2;
        } else {
            newState = 32;
        }
        long time;
        if (newState == 32) {
            time = -1L;
        } else {
            time = System.currentTimeMillis();
        }

        // Group of the bonus and whether the group had nothing available before activation
        int type = bonus.type;
        int group;
        boolean wasFree;
        // Types 8 and 32 fall in group 40, types 16, 64 and 128 in group 208, other types outside
        // 7 in group 256; e.g. type 64: 40 & 64 = 0, then 208 & 64 = 64.
        if (!matchesMask(7, type)) {
            group = 40;
            if (!matchesMask(40, type)) {
                group = 208;
                if (!matchesMask(208, type)) {
                    group = 256;
                }
            }
            wasFree = isNotBlocked(group);
        } else {
            wasFree = true;
            group = -1;
        }

        if (type == 1) {
            if (CuApplication.getInstance().bonusMode == BonusMode.OLD_COMBINED) {
                bonus.flags = 4;
            }
            int adsCount = this.prefs.getInt("bonus_ads_count", 0) + 1;
            // Counter and time are written together so updateBonusState(1) sees today's count and
            // the new cooldown start.
            this.prefs.edit().putLong("bonus_ads_time", System.currentTimeMillis()).putInt("bonus_ads_count", adsCount).apply();
        } else if (type == 2) {
            long dailyTime = this.prefs.getLong("bonus_daily_time", 0L);
            int daysCount = this.prefs.getInt("bonus_days_count", 0);
            // A claim made yesterday extends the streak, anything older restarts it at 1; e.g.
            // count 3 claimed yesterday becomes 4.
            int newDaysCount = DateUtils.isToday(dailyTime + 86400000L) ? daysCount + 1 : 1;
            this.prefs.edit().putLong("bonus_daily_time", System.currentTimeMillis()).putInt("bonus_days_count", newDaysCount)
                    .apply();
            // getProvider refreshes destroyed from AppConfig; when enabled and loaded, the item at
            // the new count replaces the entry, e.g. 3 items and count 4 pick index 1, and that
            // item gets state 4.
            getProvider();
            BonusProvider current = this.provider;
            if (current.loaded && current.destroyed) {
                PurchasableBonus next = current.getBonusAt(getDaysCount());
                if (next != null) {
                    this.bonuses.put(next.type, next);
                    target = next;
                }
            }
            target.flags = 4;
        } else if (type == 4) {
            bonus.flags = 4;
            // Resetting the count makes updateBonusState(4) give 32 again until the count reaches
            // 7.
            this.prefs.edit().putInt("bonus_days_count", 0).apply();
        } else if (type == 8) {
            if (bonus.hasFlag(34)) {
                return;
            }
            SharedPreferences.Editor editor = this.prefs.edit();
            // A claim from state 8 bumps the photo counter shared with type 16; the time that
            // updateBonusState reads is stored only when hasFlag(25).
            if (state == 8) {
                editor.putInt("bonus_photos_count", this.prefs.getInt("bonus_photos_count", 0) + 1);
            }
            if (bonus.hasFlag(25)) {
                editor.putLong("bonus_photo_time", time);
            }
            editor.apply();
            bonus.flags = newState;
        } else if (type == 16) {
            if (bonus.hasFlag(34)) {
                return;
            }
            SharedPreferences.Editor editor = this.prefs.edit();
            if (state == 8) {
                editor.putInt("bonus_photos_count", this.prefs.getInt("bonus_photos_count", 0) + 1);
            }
            if (bonus.hasFlag(25)) {
                editor.putLong("bonus_photos_time", time);
            }
            editor.apply();
            bonus.flags = newState;
        } else if (type == 32) {
            // Only the first claim stores an info time; later claims change just the in-memory
            // state.
            if (this.prefs.getLong("bonus_infomain_time", 0L) == 0L) {
                this.prefs.edit().putLong("bonus_infomain_time", time).apply();
            }
            bonus.flags = newState;
        } else if (type == 64) {
            bonus.flags = newState;
            if (this.prefs.getLong("bonus_infosec_time", 0L) == 0L) {
                this.prefs.edit().putLong("bonus_infosec_time", time).apply();
            }
        } else if (type == 128) {
            if (bonus.hasFlag(25)) {
                this.prefs.edit().putLong("bonus_search_time", System.currentTimeMillis()).apply();
            }
            bonus.flags = newState;
        }

        // When this claim cleared the last hasFlag(25) entry of its group, the time is stamped so
        // getVisibleBonuses holds back the next group for orderCooldownMillis.
        if (group != -1 && !wasFree && isNotBlocked(group)) {
            this.prefs.edit().putLong("bonus_order_time", System.currentTimeMillis()).apply();
        }
    }
}
