package com.dalralin.android.balance;

import com.dalralin.android.ActionListener;
import app.di.SessionStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;

/**
 * Process-wide holder of the last known balance; listeners are told on every distinct value passed
 * to setBalance.
 */
public class Balance {

    private static volatile Balance uniqueInstance;
    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative one, so a balance of 0
     * still counts as a change from the initial value.
     */
    private double mBalance = Double.MIN_VALUE;

    private HashSet<BalanceChangeListener> listeners = new HashSet<>();

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static Balance getInstance() {
        if (uniqueInstance == null) {
            synchronized (Balance.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new Balance();
                }
            }
        }
        return uniqueInstance;
    }

    private Balance(){
    }

    /**
     * Adds a listener which is notified once balance is set or changed thru Balance::setBalance
     * As soon as listener is added, it's onChange is called (synchronously).
     * @param listener not null listener
     */
    public synchronized void addListener(BalanceChangeListener listener){
        listeners.add(listener);
        // Called while holding this instance's lock, so a listener that blocks here holds up other
        // synchronized calls on this instance.
        listener.onChange(mBalance);
    }

    public synchronized void removeListener(BalanceChangeListener listener){
        listeners.remove(listener);
    }

    public void setBalance(double balance) {
        ArrayList<BalanceChangeListener> listenersCopy;
        // Locks on the same instance that addListener and removeListener lock, so changing the
        // listeners and setting the balance exclude each other.
        synchronized (this) {
            // An equal value is dropped, so repeated server responses notify nobody.
            if (balance == mBalance) return;
            mBalance = balance;
            // Listeners are notified from a snapshot outside the lock, so a callback may add or
            // remove listeners without breaking the loop.
            listenersCopy = new ArrayList<>(listeners);
        }
        for (BalanceChangeListener listener : listenersCopy) {
            listener.onChange(balance);
        }
    }

    /**
     * Refreshes the balance by updating user events; it does not call setBalance directly here.
     */
    public void updateBalanceSync() throws IOException, JSONException {
        SessionStore.getInstance().fetchEvents();
    }

    /**
     * The listener runs on the background thread, not the UI thread, and any exception is reported
     * as the same fixed message.
     */
    public void updateBalanceAsync(ActionListener listener) {
        new Thread(() -> {
            try {
                Balance.this.updateBalanceSync();
                if (listener != null) listener.onSuccess();
            } catch (Exception e) {
                if (listener != null) listener.onError("can't get balance");
            }
        }).start();
    }

    /**
     * @return last known Balance::setBalance's value
     */
    public double getCachedBalance(){
        return mBalance;
    }

    public interface BalanceChangeListener {
        void onChange(double newBalance);
    }
}
