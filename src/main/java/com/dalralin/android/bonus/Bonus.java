/*
 * Models one reward entry as a type flag, a price, icon and title resource ids and a state
 * bitmask. Each TYPE_ and STATE_ constant is a single bit, so crossesState can test a bonus
 * against several states in one AND, which isAvailable and isClosed do with the two grouped masks.
 * getActionId and getOrderNum turn the exact type value into a string key and a sort position.
 */
package com.dalralin.android.bonus;

public class Bonus {

    public final static int TYPE_AD = 0b1 ;
    public final static int TYPE_DAILY = 0b10 ;
    public final static int TYPE_WEEKDAILY = 0b100 ;
    public final static int TYPE_PHOTO_FIRST = 0b1000;
    public final static int TYPE_PHOTO_SECOND = 0b10000;
    public final static int TYPE_INFO_MAIN = 0b100000;
    public final static int TYPE_INFO_ADDITIONAL = 0b1000000;
    public final static int TYPE_SEARCH = 0b10000000;
    public final static int TYPE_PURCHASE_FST = 0b100000000;
    public final static int TYPE_PUSH = 0b1000000000;
    public final static int TYPE_BONUS_AD_CHAT = 0b10000000000;//bonus for rewardad design

    public final static int STATE_AVAILABLE = 0b1;
    public final static int STATE_OWNED = 0b10;//already gained reward
    public final static int STATE_UNAVAILABLE = 0b100;//time left before being available
    public final static int STATE_PENDING_JOB = 0b1000;//job started, reward yet to be delivered
    public final static int STATE_PENDING_REWARD = 0b10000;//made criteria, yet to be rewarded
    public final static int STATE_LOST = 0b100000;

    /**
     * These masks group the state bits so that isAvailable and isClosed each check for any of
     * several states at once: STATUS_ALIVE is 0b11001 and STATUS_CLOSED is 0b100010.
     */
    private final static int STATUS_ALIVE = STATE_AVAILABLE | STATE_PENDING_JOB | STATE_PENDING_REWARD;
    private final static int STATUS_CLOSED = STATE_OWNED | STATE_LOST;

    public final int titleResId;
    public final int imgResId;

    private double mPrice;
    private int mType;
    /**
     * Starts at zero, so every crossesState call returns false and the bonus is neither available
     * nor closed until setState is called.
     */
    private int mState = 0b0;

    public Bonus(int type, int price, int iconId, int titleResId) {
        mType = type;
        mPrice = price;
        imgResId = iconId;
        this.titleResId = titleResId;
    }


    /**
     * True when state and mState share any bit, e.g. mState = STATE_PENDING_JOB (0b1000) AND
     * STATUS_ALIVE (0b11001) gives 0b1000, so the result is true.
     */
    public boolean crossesState(int state) {
        return (state & mState) != 0;
    }

    /**
     * Replaces the whole mask rather than adding a bit, so a combined value such as
     * STATE_AVAILABLE | STATE_OWNED makes isAvailable and isClosed both true.
     */
    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public double getPrice() {
        return mPrice;
    }

    public int getBonusType() {
        return mType;
    }

    public boolean isAvailable() { return crossesState(STATUS_ALIVE); }

    public boolean isClosed() { return crossesState(STATUS_CLOSED); }

    public String getActionId() {
        // Matches only exact single-flag values, so a type made of several bits falls through to
        // the default key.
        switch (mType) {
            case TYPE_AD:
                return "ad";
            case TYPE_DAILY:
                return "dailyUsing";
            case TYPE_WEEKDAILY:
                return "weeklyUsing";
            case TYPE_PHOTO_FIRST:
                return "firstPhoto";
            case TYPE_PHOTO_SECOND:
                return "secondPhoto";
            case TYPE_INFO_MAIN:
                return "mainInfo";
            case TYPE_INFO_ADDITIONAL:
                return "additionalInfo";
            case TYPE_SEARCH:
                return "searchFilter";
            case TYPE_PURCHASE_FST:
                return "firstPurchase";
            case TYPE_PUSH:
                return "retention";
            case TYPE_BONUS_AD_CHAT:
                return "bonus_ad_chat";
            default:
                return "TYPE_idk";
        }
    }

    public int getOrderNum() {
        switch (mType) {
            // Listing default first does not change matching, so unknown or combined types get 42
            // and sort after every listed type.
            default:
                return 42;
            case TYPE_AD:
                return 1;
            case TYPE_DAILY:
                return 2;
            case TYPE_WEEKDAILY:
                return 3;
            case TYPE_INFO_MAIN:
                return 4;
            case TYPE_INFO_ADDITIONAL:
                return 5;
            case TYPE_PHOTO_FIRST:
                return 6;
            case TYPE_PHOTO_SECOND:
                return 7;
            case TYPE_PURCHASE_FST:
                return 8;
            case TYPE_SEARCH:
                return 9;
            case TYPE_PUSH:
                return 10;
            case TYPE_BONUS_AD_CHAT:
                return 11;
        }
    }

}
