/*
 * Profile screen events: loading start and end, saves, data and value changes, loaded data and
 * refresh requests.
 */
package com.dalralin.android.profile;

public interface ProfileEventListener {
    void onLoadingStarted();
    void onLoadingFinished();
    void onSaved();
    void onDataChanged();
    void onDataLoaded(ProfileData pdata);
    void onValueChanged(int id, boolean value);
    void onRefresh();
}
