/*
 * Callback for the rewarded video flow: one call once the reward is earned, another with an error
 * message.
 */
package com.dalralin.android;

public interface RewardedVideoListener {
    void onResumedAfterEarned();

    void onError(String errorText);
}
