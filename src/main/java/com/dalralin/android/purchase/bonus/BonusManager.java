/*
 * Tracks a fixed set of reward bonuses keyed by single-bit type flags, keeps their claim times and
 * counters in the user's SharedPreferences, and rebuilds each bonus state from those values. get()
 * creates one shared instance that loads the bonus table, merges the daily streak saved on the
 * server profile into prefs, and derives every state through initBonusState. getBonusesToShow runs
 * calc to build masks of shown and unclosed types, which hide later order groups until earlier
 * ones are closed and a cool-down has passed. Claims go through addPendingJob and
 * getRewardIfGained, which consumes the bonus on a background thread, records it with
 * setRewardGainedOrPassed and sends the daily streak back to the server.
 */
package com.dalralin.android.purchase.bonus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.dalralin.android.ActionListener;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.api_legacy.BonusApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BonusManager {

    /**
     * Intent extra key under which getIntent stores a bonus type.
     */
    public static final String EXTRA_BONUS = "bonus_type";

    /**
     * Volatile so the double-checked locking in get() never hands out a half-built instance.
     */
    private static volatile BonusManager uniqueInstance;
    // Bonus types are bit flags, so groups of them can be handled as masks
    HashMap<Integer, Bonus> mBonusMap;

    /**
     * Order masks group the type flags: 7 is 1|2|4, 40 is 8|32, 208 is 16|64|128, and 256 is a
     * single bit with no entry in the table.
     */
    public static final int ORDER_ALWAYS = 0b00000111;
    public static final int ORDER_1 = 0b00101000;
    public static final int ORDER_2 = 0b11010000;
    public static final int ORDER_3 = 0b100000000;

    private final String PREF_BONUS_START = "bonus_init_time";
    private final String PREF_AD_AMOUNT = "bonus_ads_count";
    private final String PREF_AD_TIME = "bonus_ads_time";
    private final String PREF_DAILY_TIME = "bonus_daily_time";
    private final String PREF_DAYS = "bonus_days_count";
    private final String PREF_PHOTOS_AMOUNT = "bonus_photos_count";
    private final String PREF_PHOTO_TIME = "bonus_photo_time";
    private final String PREF_PHOTOS_TIME = "bonus_photos_time";
    private final String PREF_INFO_MAIN_TIME = "bonus_infomain_time";
    private final String PREF_INFO_SEC_TIME = "bonus_infosec_time";
    private final String PREF_SEARCH_TIME = "bonus_search_time";
    private final String PREF_PURCHASE_FST_TIME = "bonus_purchaseFst_time";
    private final String PREF_LAST_ORDER_TIME = "bonus_order_time";

    /**
     * Both masks are rebuilt from scratch on every calc run, so they reflect state as of the last
     * getBonusesToShow call.
     */
    private int mShownTypes = 0;
    private int mNotClosedTypes = 0;
    /**
     * Compared against bonus prices: a bonus counts as affordable only while its price does not
     * exceed this value.
     */
    private double mCurBalance = 0;
    private long mDelayBeforeNewAd;
    private long mDelayBeforeOpeningNewBonusGroup;
    private int mMaxAdsPerDay;

    private SharedPreferences prefs;
    private DailyBonusManager dailyBonusManager;

    /**
     * Runs only through get(); init needs UserAuth to already hold the current user's prefs and
     * profile.
     */
    private BonusManager() {
        mBonusMap = new HashMap<>();

        init();
    }

    /**
     * Reads the mask from the last calc, so the answer can be stale until getBonusesToShow runs
     * again.
     */
    public boolean contains(int type) {
        return contains(mShownTypes, type);
    }

    public boolean crosses(int type) {
        return crosses(type, mShownTypes);
    }

    /**
     * Clears bits only in the current shown mask; the next calc run recomputes it and can bring
     * them back.
     */
    public void remove(int type) {
        mShownTypes = remove(mShownTypes, type);
    }

    public static BonusManager get() {
        if (uniqueInstance == null) {
            synchronized (BonusManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new BonusManager();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Dropping the instance makes the next get() rebuild everything from the prefs of whichever
     * user is current then.
     */
    public synchronized static void clearInstance() {
        uniqueInstance = null;
    }

    private void init() {
        // Must be assigned before getDailyBonusManager runs, because that reads the streak count
        // from prefs.
        prefs = UserAuth.get().getUserPref();
        mBonusMap.put(1, new Bonus(1, ConfigManager.bonusAdCoins, R.drawable.ic_ads_rounded, R.string.purchase_adViews_title));
        // With daily bonuses enabled, type 2 holds today's entry for the current streak length,
        // and it is left out of the table if none exists.
        if (!ConfigManager.bonusesDailyEnabled)
            mBonusMap.put(2, new Bonus(2, ConfigManager.bonusDailyCoins, R.drawable.ic_calendar_rounded, R.string.purchase_dailyAccess_title));
        else {
            BonusDay bonusDay = getDailyBonusManager().getTodayBonus(getDailyBonusDaysOwn());
            if (bonusDay != null) mBonusMap.put(2, bonusDay);
        }
        mBonusMap.put(8, new Bonus(8, ConfigManager.bonusPhotoFstCoins, R.drawable.ic_image_rounded, R.string.purchase_onePic_title));
        mBonusMap.put(16, new Bonus(16, ConfigManager.bonusPhotoSecCoins, R.drawable.ic_images_rounded, R.string.purchase_multPic_title));
        mBonusMap.put(32, new Bonus(32, ConfigManager.bonusInfoMainCoins, R.drawable.ic_profile_rounded, R.string.purchase_fillMainInfo_title));
        mBonusMap.put(64, new Bonus(64, ConfigManager.bonusInfoAddCoins, R.drawable.ic_info_rounded, R.string.purchase_fillAddInfo_title));
        mBonusMap.put(128, new Bonus(128, ConfigManager.bonusSearchFilterCoins, R.drawable.ic_settings_rounded, R.string.purchase_search_title));

        mDelayBeforeNewAd = ConfigManager.delayBeforeNewAd;
        mDelayBeforeOpeningNewBonusGroup = ConfigManager.delayBeforeOpeningNewBonusGroup;
        mMaxAdsPerDay = ConfigManager.maxAdsPerDay;

        // Records the first-run time once; types 32 and 64 compare their claim times against it.
        if (prefs.getLong(PREF_BONUS_START, -1) == -1) {
            long time = System.currentTimeMillis();
            prefs.edit().putLong(PREF_BONUS_START, time).apply();
        }

        // Server-saved streak data is merged into prefs before states are derived, so type 2 sees
        // the restored streak.
        JSONObject daily = UserAuth.get().getUserProfile().getJsonObjectByKey("bonusManager");
        saveJsonDataToPrefs(daily);

        initBonusState(1);
        initBonusState(2);
        // Type 4 has no table entry here, so this call returns early unless the daily manager has
        // added one.
        initBonusState(4);
        initBonusState(16);
        initBonusState(8);
        initBonusState(128);
        initBonusState(32);
        initBonusState(64);
    }

    /**
     * Synchronized write; getBalance reads without the lock.
     */
    public synchronized void setBalance(double balance) {
        if (mCurBalance != balance) {
            mCurBalance = balance;
        }
    }

    public double getBalance() {
        return mCurBalance;
    }

    public Bonus getBonus(int type) {
        return mBonusMap.get(type);
    }

    /**
     * Builds an intent whose only extra is the bonus type under EXTRA_BONUS.
     */
    static Intent getIntent(int type) {
        return new Intent().putExtra(EXTRA_BONUS, type);
    }

    /**
     * Recomputes the shown and not-closed masks from every table entry, then hides later order
     * groups.
     */
    private void calc() {
        mShownTypes = 0;
        mNotClosedTypes = 0;

        for (int i : mBonusMap.keySet()) {
            Bonus bonus = mBonusMap.get(i);
            if (null == bonus) continue;

            // Always-on types (1, 2, 4) priced above the current balance and not closed are forced
            // into state 4.
            if (contains(ORDER_ALWAYS, i) && bonus.getPrice() > mCurBalance && !bonus.isClosed())
                bonus.setState(4);

            // State 32 entries are left out of both masks; state 2 counts as closed but can still
            // be shown.
            if (bonus.getState() != 32) {
                if (bonus.getState() != 2)
                    mNotClosedTypes |= i;
                // A bonus is shown if it is affordable or, when unaffordable, only if it is not
                // available.
                if (bonus.getPrice() <= mCurBalance || !bonus.isAvailable())
                    mShownTypes = mShownTypes | i;
            }
        }

        // True while less than the group delay has elapsed since an order group was last fully
        // closed; with the default of 0 it is false once that delay has passed after the epoch.
        boolean hasTimePassed = System.currentTimeMillis() - prefs.getLong(PREF_LAST_ORDER_TIME, 0) < mDelayBeforeOpeningNewBonusGroup;

        // Example: 8 claimed but 32 still open, so any unclosed ORDER_1 bit hides all of ORDER_2
        // and ORDER_3.
        if (crosses(mNotClosedTypes, ORDER_1)) {
            // Show only the first order bonuses
            mShownTypes = remove(mShownTypes, ORDER_2 | ORDER_3);
        } else if (crosses(mNotClosedTypes, ORDER_2)) {
            // ORDER_1 is fully closed here; ORDER_2 opens only after the delay since a group was
            // last closed.
            if (hasTimePassed) {
                // Hide order 2 and order 3
                mShownTypes = remove(mShownTypes, ORDER_2 | ORDER_3);
            } else {
                // Hide order 3
                mShownTypes = remove(mShownTypes, ORDER_3);
            }
        } else if (hasTimePassed) {
            // Hide all order 3 types
            mShownTypes = remove(mShownTypes, ORDER_3);
        }
    }

    /**
     * Unlike calc, needs both availability and enough balance, and never changes any state.
     */
    public boolean canShowBonus(int bonusType) {
        Bonus bonus = mBonusMap.get(bonusType);
        return bonus != null && bonus.isAvailable() && mCurBalance >= bonus.getPrice();
    }

    public ArrayList<Bonus> getBonusesToShow() {
        // Must run first, since the filter below reads the mask that calc rebuilds.
        calc();

        ArrayList<Bonus> bonuses = new ArrayList<>();
        for (int i : mBonusMap.keySet()) {
            Bonus b = mBonusMap.get(i);
            if (b != null && contains(mShownTypes, i) && b.getState() != 32) {
                bonuses.add(b);
            }
        }

        // Boolean.compare(ba, aa) is negative when only a is true, so true values sort first; the
        // sort is stable, so ties keep the table's key order.
        Collections.sort(bonuses, (a, b) -> {
            boolean aa = a.isAvailable();
            boolean ba = b.isAvailable();
            if(aa == ba) {
                // If availability is the same, show the unclosed first
                aa = !a.isClosed();
                ba = !b.isClosed();
            }
            // Available ones first
            return Boolean.compare(ba, aa);
        });
        return bonuses;
    }

    /**
     * Returns -1 when the type has no table entry.
     */
    public int getState(int id) {
        int state = -1;
        Bonus bonus = getBonus(id);
        if (bonus != null) state = bonus.getState();
        return state;
    }

    /**
     * State 8 marks a pending claim; getRewardIfGained acts only on bonuses in that state.
     */
    public void addPendingJob(int id) {
        Bonus bonus = getBonus(id);
        if (bonus != null) {
            bonus.setState(8);
        }
    }

    public void getRewardIfGained(int id) {
        Bonus bonus = mBonusMap.get(id);
        getRewardIfGained(bonus);
    }

    public void getRewardIfGained(final Bonus bonus) {
        // Ignores anything not pending, so a bonus cannot be consumed again until addPendingJob
        // marks it once more.
        if (null == bonus || bonus.getState() != 8) return;

        new Thread(() -> {
            try {
                // The foreground activity is captured before the blocking network call, and the
                // success and failure callbacks go to it.
                MyActivity currentActivity = CuApplication.get().topForegroundActivity;
                // On success, local state is updated on this background thread, then the UI is
                // notified and the streak is saved; the save uses the synchronous path because
                // this is not the main thread.
                if (BonusApi.consumeBonusesSync(bonus.getActionId(), bonus.getPrice())) {
                    setRewardGainedOrPassed(bonus);

                    if (currentActivity != null)
                        currentActivity.runOnUiThread(() -> currentActivity.onBonusGot(bonus));
                    saveBonusToServer();
                } else {
                    if (null != currentActivity)
                        currentActivity.runOnUiThread(() -> Toast.makeText(CuApplication.get(),
                                "Bonus getting error", Toast.LENGTH_SHORT).show());
                }
            } catch (IOException e) {
                // Re-read after the failed call, so the dialog goes to whatever activity is in
                // front at that moment.
                MyActivity currentActivity = CuApplication.get().topForegroundActivity;
                if (null != currentActivity)
                    currentActivity.runOnUiThread(() -> currentActivity.showBonusErrDialog(bonus));
            }
        }).start();
    }


    /**
     * Acts only while type 16 is in state 1: two or more images also settle 16, and any positive
     * count settles 8.
     */
    public void setImagesExist(int num) {
        if(num <= 0) return;

        Bonus countBonus = getBonus(16);
        if (countBonus != null && countBonus.getState() == 1) {

            if (num > 1) setRewardGainedOrPassed(countBonus);

            setRewardGainedOrPassed(8);
        }
    }

    public void setRewardGainedOrPassed(int itemId) {
        setRewardGainedOrPassed(getBonus(itemId));
    }

    /**
     * Derives one bonus state purely from stored times and counters; unknown or missing types are
     * ignored.
     */
    public void initBonusState(int bonusId) {
        Bonus bonus = mBonusMap.get(bonusId);
        if (bonus == null) return;

        long now = System.currentTimeMillis();
        long lastTime = 0;
        int count = 0;
        switch (bonusId) {
            case 1:
                lastTime = prefs.getLong(PREF_AD_TIME, 0);
                // The daily ad counter resets on the first check of a new day, and lastTime is
                // zeroed so the delay check passes.
                if (!DateUtils.isToday(lastTime)) {
                    prefs.edit().putInt(PREF_AD_AMOUNT,0).apply();
                    lastTime = 0;
                } else count = prefs.getInt(PREF_AD_AMOUNT, 0);

                // Example: delay 30 minutes, last ad 10 minutes ago, count within the limit, so
                // the state is 4 until 20 more minutes pass.
                if (count > mMaxAdsPerDay) {
                    bonus.setState(4);
                } else if (now - lastTime < mDelayBeforeNewAd) {
                    bonus.setState(4);
                } else bonus.setState(1);
                break;
            case 2:
                lastTime = prefs.getLong(PREF_DAILY_TIME, 0);
                // Claimed today gives 4; otherwise the bonus opens, and if the last claim was not
                // yesterday the streak count is reset to 0.
                if (DateUtils.isToday(lastTime))
                    bonus.setState(4);
                else {
                    if (BonusHelper.isYesterday(lastTime)) bonus.setState(1);
                    else {
                        bonus.setState(1);
                        prefs.edit().putInt(PREF_DAYS, 0).apply();
                    }
                }
                break;
            case 4:
                // Opens only on the seventh day of each eight-day cycle: a streak of 15 gives 15 %
                // 8 = 7 and state 1, while 8 gives 0 and state 32.
                count = prefs.getInt(PREF_DAYS, 0) % 8;
                if (count == 7) bonus.setState(1);
                else bonus.setState(32);
                break;
            case 8:
                lastTime = prefs.getLong(PREF_PHOTO_TIME, 0);
                // A stored -1 comes from setRewardGainedOrPassed settling the bonus straight to
                // 32; a positive time means state 2; 0 means never claimed.
                if (lastTime == -1) bonus.setState(32);
                else if (lastTime > 0) bonus.setState(2);
                else bonus.setState(1);
                break;
            case 16:
                lastTime = prefs.getLong(PREF_PHOTOS_TIME, 0);
                if (lastTime == -1) bonus.setState(32);
                else if (lastTime > 0) bonus.setState(2);
                else bonus.setState(1);
                break;
            case 32:
                lastTime = prefs.getLong(PREF_INFO_MAIN_TIME, 0);
                long startTime = prefs.getLong(PREF_BONUS_START, -1);
                // now is replaced by the first-run time, so a stored -1 (below any start time)
                // reads back as 32, and a real claim time after start reads back as 2.
                if (startTime == -1) prefs.edit().putLong(PREF_BONUS_START, now).apply();
                else now = startTime;

                if (lastTime == 0) bonus.setState(1);
                else if (lastTime < now) bonus.setState(32);
                else bonus.setState(2);
                break;
            case 64:
                lastTime = prefs.getLong(PREF_INFO_SEC_TIME, 0);
                startTime = prefs.getLong(PREF_BONUS_START, -1);
                if (startTime == -1) prefs.edit().putLong(PREF_BONUS_START, now).apply();
                else now = startTime;

                if (lastTime == 0) bonus.setState(1);
                else if (lastTime < now) bonus.setState(32);
                else bonus.setState(2);
                break;
            case 128:
                lastTime = prefs.getLong(PREF_SEARCH_TIME, 0);
                // Any stored value other than 0 gives state 2; this type never stores -1.
                if (lastTime == 0) bonus.setState(1);
                else bonus.setState(2);
                break;
        }
    }

    public void setRewardGainedOrPassed(Bonus bonus) {
        if (null == bonus) return;
        // Bonuses in state 1 or 32 settle to 32 with time -1; any other state settles to 2 with
        // the current time.
        int state = ((bonus.getState() == 1 || bonus.getState() == 32))
                ? 32 : 2;

        long time = state == 32 ? -1 : System.currentTimeMillis();
        int orderType = -1;
        boolean wasGroupClosed = true;
        // Type 512 matches neither ORDER_1 nor ORDER_2 and so falls into ORDER_3, which has no
        // entries and always counts as closed.
        if (!contains(ORDER_ALWAYS, bonus.getBonusType())) {
            orderType = contains(ORDER_1, bonus.getBonusType()) ? ORDER_1
                    : contains(ORDER_2, bonus.getBonusType()) ? ORDER_2 : ORDER_3;

            // Captured before the state changes, so the timestamp below is written only when this
            // claim closes the group.
            wasGroupClosed = isGroupClosed(orderType);
        }

        switch (bonus.getBonusType()) {
            case 1:
                bonus.setState(4);
                int count = prefs.getInt(PREF_AD_AMOUNT,0) + 1;
                prefs.edit().putLong(PREF_AD_TIME, System.currentTimeMillis()).putInt(PREF_AD_AMOUNT, count).apply();
                break;
            case 2:
                long lastTime = prefs.getLong(PREF_DAILY_TIME, 0);
                int daysCount = prefs.getInt(PREF_DAYS, 0);
                // The streak grows only if the previous claim was yesterday; otherwise it restarts
                // at 1.
                int days = BonusHelper.isYesterday(lastTime) ? daysCount + 1 : 1;
                prefs.edit().putLong(PREF_DAILY_TIME, System.currentTimeMillis()).putInt(PREF_DAYS, days).apply();
                // The table entry is swapped for today's entry chosen by the new streak length,
                // and that entry is the one marked 4.
                if (getDailyBonusManager().isReady()) {
                    Bonus todayBonus = dailyBonusManager.getTodayBonus(getDailyBonusDaysOwn());
                    if (todayBonus != null) {
                        mBonusMap.put(todayBonus.getBonusType(), todayBonus);
                        bonus = todayBonus;
                    }
                }
                bonus.setState(4);
                break;
            case 4:
                bonus.setState(4);
                // Claiming the cycle bonus resets the streak to 0.
                prefs.edit().putInt(PREF_DAYS, 0).apply();
                break;
            case 8:
                if (bonus.isClosed()) return;
                SharedPreferences.Editor editor = prefs.edit();
                // The shared photo counter grows only when the claim came through the pending
                // state 8.
                if (bonus.getState() == 8) editor.putInt(PREF_PHOTOS_AMOUNT, prefs.getInt(PREF_PHOTOS_AMOUNT, 0) + 1);
                if (bonus.isAvailable()) editor.putLong(PREF_PHOTO_TIME, time);
                editor.apply();
                bonus.setState(state);
                break;
            case 16:
                if (bonus.isClosed()) return;
                editor = prefs.edit();
                if (bonus.getState() == 8) editor.putInt(PREF_PHOTOS_AMOUNT, prefs.getInt(PREF_PHOTOS_AMOUNT, 0) + 1);
                if (bonus.isAvailable()) editor.putLong(PREF_PHOTOS_TIME, time);
                editor.apply();
                bonus.setState(state);
                break;
            case 32:
                // Only the first claim time is kept, so later calls do not move it past the start
                // time.
                if (prefs.getLong(PREF_INFO_MAIN_TIME, 0) == 0) prefs.edit().putLong(PREF_INFO_MAIN_TIME, time).apply();
                bonus.setState(state);
                break;
            case 64:
                bonus.setState(state);
                if (prefs.getLong(PREF_INFO_SEC_TIME, 0) == 0) prefs.edit().putLong(PREF_INFO_SEC_TIME, time).apply();
                break;
            case 128:
                if (bonus.isAvailable()) prefs.edit().putLong(PREF_SEARCH_TIME, System.currentTimeMillis()).apply();
                bonus.setState(state);
                break;
        }

        // Stamps the group close time that calc uses to delay the next group.
        if(orderType != -1 && !wasGroupClosed && isGroupClosed(orderType)) {
            prefs.edit().putLong(PREF_LAST_ORDER_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Returns the first type in state 16 in HashMap key order, or -1 if none.
     */
    public int getRewardWaitingItem() {
        int type = -1;
        ArrayList<Bonus> bonuses = new ArrayList<>();
        for (int i : mBonusMap.keySet()) {
            Bonus b = mBonusMap.get(i);
            if (b != null && b.getState() == 16) {
                return i;
            }
        }
        return type;
    }

    public long getTimeLeft(Bonus bonus) {
        long curTime = System.currentTimeMillis();
        switch (bonus.getBonusType()) {
            case 1:
                // With no stored time the default is now, so the elapsed time is 0.
                long lastTime = prefs.getLong(PREF_AD_TIME, System.currentTimeMillis());
                int count = prefs.getInt(PREF_AD_AMOUNT,0);
                if (!DateUtils.isToday(lastTime)) lastTime = 0;
                lastTime = curTime - lastTime;
                // Example: delay 30 minutes, last ad 10 minutes ago, fewer than the daily maximum
                // and price below balance, so 20 minutes remain; otherwise the wait runs to
                // tomorrow.
                if (lastTime < mDelayBeforeNewAd && count < mMaxAdsPerDay && bonus.getPrice() < mCurBalance)
                    return mDelayBeforeNewAd - lastTime;
                else return BonusHelper.getTimeTillTomorrow();
            case 4:
                int days = getDailyBonusDaysOwn() % 8;
                // A negative stored streak gives a negative remainder, which is mapped to 7.
                if (days < 0) days = 7;
                if (days == 0) return BonusHelper.getTimeTillTomorrow();
                else return BonusHelper.getTimeTillDay(days);
            case 2:
                return BonusHelper.getTimeTillTomorrow();
            default:
                return 0;
        }
    }

    public void updateBalanceSync() throws IOException, JSONException {
        // Delegates to UserAuth and does not write mCurBalance here itself.
        UserAuth.get().updateEventsSync();
    }

    public void updateBalanceAsync(ActionListener actionListener) {
        // The listener runs on this background thread, and any exception becomes onError with a
        // fixed message.
        new Thread(() -> {
            try {
                updateBalanceSync();
                actionListener.onSuccess();
            } catch (Exception e) {
                actionListener.onError("can't get balance");
            }
        }).start();
    }

    /**
     * A group with no entries in the table, such as ORDER_3, counts as closed.
     */
    public boolean isGroupClosed(int orderType) {
        // A group is closed when none of its bonuses is available
        for (int i : mBonusMap.keySet()) {
            if (contains(orderType, i)) {
                Bonus bonus = mBonusMap.get(i);
                if (bonus != null && bonus.isAvailable()) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isPushBonusAvailable() {
        return mCurBalance >= ConfigManager.bonusPushCoins;
    }

    public int getDailyBonusDaysOwn() {
        return prefs.getInt(PREF_DAYS, 0);
    }

    public void getRewardIfGainedForBonus() {
        // A temporary bonus that is not added to the table; pre-setting state 8 lets it pass the
        // pending check in getRewardIfGained.
        Bonus bonus = new Bonus(512, 20, R.drawable.ic_purchase_rounded, R.string.purchase_push_title);
        bonus.setState(8);
        getRewardIfGained(bonus);
    }

    /**
     * Each call re-applies the enabled flag, and if the manager is enabled but not ready it
     * reloads and puts today's entry into the table, so this getter can change mBonusMap.
     */
    public DailyBonusManager getDailyBonusManager() {
        if (null == dailyBonusManager) {
            dailyBonusManager = new DailyBonusManager();
            dailyBonusManager.initBonuses(ConfigManager.bonusesDailyJson);
        }
        dailyBonusManager.setEnabled(ConfigManager.bonusesDailyEnabled);

        if(!dailyBonusManager.isReady() && dailyBonusManager.isEnabled()) {
            dailyBonusManager.initBonuses(ConfigManager.bonusesDailyJson);
            Bonus bonus = dailyBonusManager.getTodayBonus(getDailyBonusDaysOwn());
            if (bonus != null) {
                mBonusMap.put(bonus.getBonusType(), bonus);
                initBonusState(bonus.getBonusType());
            }
        }
        return dailyBonusManager;
    }

    /**
     * Produces {"bonuses":[{"type":2,"num_owned":N,"time_owned":T}]}, the shape
     * saveJsonDataToPrefs reads back, or null on a JSON error.
     */
    private JSONObject createDaiLyBonusJson() {
        JSONObject bonus = new JSONObject();
        try {
            bonus.put("type", 2);
            bonus.put("num_owned", getDailyBonusDaysOwn());
            bonus.put("time_owned", prefs.getLong(PREF_DAILY_TIME, 0));
            JSONArray list = new JSONArray().put(bonus);
            bonus = new JSONObject().put("bonuses", list);
        } catch (Exception e) {
            return null;
        }
        return bonus;
    }

    private void saveJsonDataToPrefs(JSONObject manager) {
        if (manager == null) return;
        JSONArray jsonArray = manager.optJSONArray("bonuses");
        if (jsonArray == null) return;
        // Only type 2 entries are applied; a missing key keeps the current local value as
        // fallback.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            int type = object.optInt("type", -1);
            switch (type) {
                case 2:
                    prefs.edit().putLong(PREF_DAILY_TIME, object.optLong("time_owned", prefs.getLong(PREF_DAILY_TIME, 0))).putInt(PREF_DAYS, object.optInt("num_owned", getDailyBonusDaysOwn())).apply();
                    break;
            }
        }
    }

    private void saveBonusToServer() {
        JSONObject dailyBonusJson = createDaiLyBonusJson();
        if (dailyBonusJson == null) return;
        // Stored under the same key that init reads back from the profile.
        UserAuth.get().getUserProfile().attachToFrontendData("bonusManager", dailyBonusJson);
        ActionListener listener = new ActionListener() {
            @Override
            public void onSuccess() {
                Timber.i("SAVE frontendData SUCCESS");
            }

            @Override
            public void onError(String message) {
                Timber.i("SAVE frontendData ERR: " + message);
            }
        };

        // On the main thread the save runs asynchronously so the UI is not blocked; elsewhere it
        // runs synchronously.
        if (Thread.currentThread() == Looper.getMainLooper().getThread())
            UserAuth.get().saveFrontendDataJsonAsync(listener);
        else UserAuth.get().saveFrontendDataJsonSync(listener);
    }

    public void initDailyBonusTime() {
        // Zero time and streak make initBonusState(2) open the daily bonus with a fresh streak.
        prefs.edit().putLong(PREF_DAILY_TIME, 0).putInt(PREF_DAYS, 0).apply();
        initBonusState(2);
        saveBonusToServer();
        Toast.makeText(CuApplication.get(),"Available Bonuses: " + mCurBalance, Toast.LENGTH_SHORT).show();
    }

    public void minusDayToDailyBonus() {

        // Shifts the last claim back by one day, so a claim made today counts as yesterday and the
        // next claim continues the streak; states are not re-derived here.
        if (prefs.getInt(PREF_DAYS, 0) == 0) return;
        long time = prefs.getLong(PREF_DAILY_TIME, System.currentTimeMillis());
        prefs.edit().putLong(PREF_DAILY_TIME, time - TimeUnit.DAYS.toMillis(1)).apply();
        saveBonusToServer();
    }

    /**
     * For single-bit types this is a plain bit test: contains(40, 8) is true, while contains(7,
     * 512) fails the size check.
     */
    private boolean contains(int bitmask, int type) {
        return (bitmask >= type) && ((bitmask & type) != 0);
    }

    public boolean crosses(int bitmask, int type) {
        return (bitmask & type) != 0;
    }

    /**
     * Clears the bits of type from bitmask: remove(0b1111, 0b0101) gives 0b1010.
     */
    public int remove(int bitmask, int type) {
        return bitmask ^ (type & bitmask);
    }
}
