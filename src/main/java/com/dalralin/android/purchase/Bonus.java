/*
 * Holds one reward entry: a bit-flag type, a bit-flag state, a price and the resource ids for its
 * icon and title. Types and states are separate powers of two, so crossesState can test a state
 * against a mask of several states at once. isAvailable and isClosed apply two fixed masks through
 * it, and getActionId maps the type to a string key.
 */
package com.dalralin.android.purchase;

public class Bonus {

    //для сравнения с пришедшим событием
    public static final int TYPE_AD = 1;//всегда 1
    public static final int TYPE_DAILY = 2;
    public static final int TYPE_WEEKDAILY = 4;
    public static final int TYPE_PHOTO_FIRST = 8;
    public static final int TYPE_PHOTO_SECOND = 16;
    public static final int TYPE_INFO_MAIN = 32;
    public static final int TYPE_INFO_ADDITIONAL = 64;
    public static final int TYPE_SEARCH = 128;
    public static final int TYPE_PURCHASE_FST = 256;
    public static final int TYPE_PUSH = 512;

    public static final int STATE_AVAILABLE = 1;
    public static final int STATE_OWNED = 2;
    public static final int STATE_UNAVAILABLE = 4;
    public static final int STATE_PENDING_JOB = 8;
    public static final int STATE_PENDING_REWARD = 16;
    public static final int STATE_LOST = 32;

    /**
     * Available, pending-job and pending-reward all count as still open; for example state 8 gives
     * 8 & 25 = 8, so isAvailable returns true.
     */
    private static final int STATUS_ALIVE = (STATE_AVAILABLE | STATE_PENDING_JOB | STATE_PENDING_REWARD);
    /**
     * Owned or lost closes the bonus; STATE_UNAVAILABLE (4) is in neither mask, so such a bonus is
     * neither available nor closed.
     */
    private static final int STATUS_CLOSED = (STATE_OWNED | STATE_LOST);

    final String TAG = "cpdb-" + getClass().getSimpleName();

    private int mType = 0;
    private int mState = 0;
    private double mPrice = 0;
    public final int imgResId;
    public final int titleResId;


    /**
     * The price arrives as an int and is stored as a double; the state starts at 0, which matches
     * no mask until setState is called.
     */
    public Bonus(int type, int price, int imgRes, int titleRes) {
        mType = type;
        mPrice = price;
        this.imgResId = imgRes;
        this.titleResId = titleRes;
    }

    /**
     * True when any bit of the given mask is set in the current state; a zero state or a zero mask
     * always gives false.
     */
    public boolean crossesState(int state) {
        return (state & mState) != 0;
    }

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public double getPrice() {
        return mPrice;
    }

    public int getType() {
        return mType;
    }

    public boolean isAvailable() {
        return crossesState(STATUS_ALIVE);
    }

    public boolean isClosed() {
        return crossesState(STATUS_CLOSED);
    }

    /**
     * Each case matches exactly one flag, so a combined or unknown type value falls to the default
     * key.
     */
    public String getActionId() {
        switch (mType) {
            case Bonus.TYPE_AD:
                return "ad";
            case Bonus.TYPE_PHOTO_FIRST:
                return "firstPhoto";
            case Bonus.TYPE_PHOTO_SECOND:
                return "secondPhoto";
            case Bonus.TYPE_PURCHASE_FST:
                return "firstPurchase";
            case Bonus.TYPE_INFO_MAIN:
                return "mainInfo";
            case Bonus.TYPE_INFO_ADDITIONAL:
                return "additionalInfo";
            case Bonus.TYPE_SEARCH:
                return "searchFilter";
            case Bonus.TYPE_DAILY:
                return "dailyUsing";
            case Bonus.TYPE_WEEKDAILY:
                return "weeklyUsing";
            case Bonus.TYPE_PUSH:
                return "retention";
            default:
                return "TYPE_idk";
        }
    }
}
