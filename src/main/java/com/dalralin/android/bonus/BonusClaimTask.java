/*
 * Runs the claim in a fixed order: ask the backend, stop if it refuses or throws, record the bonus
 * under the manager's lock, then sync the streak for type 2. Nothing is done on the manager before
 * the backend says yes.
 */
package com.dalralin.android.bonus;

import app.account.BonusClient;

/**
 * The claim step of a pending bonus (state 8), run on its own thread: the backend turns the
 * bonus into coins (consumeBonuses, which also brings the new balance), then the manager records
 * the claim and, for the daily bonus, saves the streak to the profile. A refused claim changes
 * nothing, so the bonus can be claimed again.
 */
public final class BonusClaimTask implements Runnable {
    public final BonusManager manager;
    public final boolean retry;
    public final BonusItem bonus;

    public BonusClaimTask(BonusManager manager, Boolean retry, BonusItem bonus) {
        this.manager = manager;
        this.retry = retry;
        this.bonus = bonus;
    }

    @Override
    public void run() {
        boolean claimed;
        try {
            claimed = BonusClient.consumeBonuses(bonus.getTypeName(), bonus.value);
        } catch (RuntimeException e) {
            claimed = false;
        }
        if (!claimed) {
            return;
        }
        // Holding the manager's monitor keeps activateBonus from interleaving with other code
        // synchronized on the same manager.
        synchronized (manager) {
            manager.activateBonus(bonus);
        }
        if (bonus.type == 2) {
            manager.syncDailyBonus();
        }
    }
}
