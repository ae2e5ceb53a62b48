/*
 * Holds a repeating daily bonus schedule parsed from a JSON config and maps a count of elapsed
 * days to one entry of it. isReady turns true only after initBonuses has finished a parse and
 * setEnabled(true) has been called, in either order.
 */
package com.dalralin.android.bonus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("All")
public class DailyBonusManager {
    private int columns = 3;

    private ArrayList<BonusDay> bonusList = new ArrayList<>();
    private boolean ready = false;
    private boolean enabled = false;

    /**
     * A null config clears the list and readiness. Otherwise columns is set first, then a new list
     * is built with days numbered from 1 in array order. On a JSONException the stack trace is
     * printed and ready keeps its previous value.
     */
    public void initBonuses(String configStr) {
        if (configStr == null) {
            bonusList = new ArrayList<>();
            ready = false;
            return;
        }
        try {
            JSONObject config = new JSONObject(configStr);
            columns = config.getInt("columns");

            JSONArray jsonDays = config.getJSONArray("bonuses");

            bonusList = new ArrayList<BonusDay>();
            BonusDay bonusDay;
            for (int i = 0; i < jsonDays.length(); i++) {
                JSONObject jsonObj = jsonDays.getJSONObject(i);

                bonusDay = new BonusDay(i + 1, jsonObj.getInt("price"));
                bonusDay.setSpanSize(jsonObj.getInt("columns"));

                bonusDay.setItemDay(BonusSize.get(jsonObj.getInt("subtype")));
                bonusList.add(bonusDay);
            }
            ready = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps around the cycle: with 7 bonus days, daysPassed 9 gives index 9 % 7 = 2, the third
     * day.
     */
    public BonusDay getTodayBonus(int daysPassed) {
        if (daysPassed < 0 || bonusList.isEmpty()) return null;

        return bonusList.get(daysPassed % bonusList.size());
    }

    public int getCycleDay(int daysPassed) {
        if (daysPassed < 0 || bonusList.isEmpty()) return -1;

        return daysPassed % bonusList.size();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ArrayList<BonusDay> getBonusList() {
        return bonusList;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isReady() {
        return ready && enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
