package com.dalralin.android.profile;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalralin.android.MyActivity;
import com.safedk.android.utils.Logger;

import app.ads2.Analytics;
import app.analytics.AnalyticsManager;
import app.debug.DebugHelper;

public final class ProfileClickListener2 implements View.OnClickListener
{
  /**
   * Stores the id of current case.
   */
  public final int taskId;

  /**
   * Reference to the profile fragment owner.
   */
  public final ProfileFragment owner;

  /**
   * Constructor with the event object that originated this task.
   *
   * @param owner  Instance of current enclosing object
   * @param taskId Type of this object to be identified
   */
  public ProfileClickListener2(ProfileFragment owner, int taskId)
  {
    this.taskId = taskId;
    this.owner = owner;
  }

  /**
   * Handles the click according to the case of this listener.
   *
   * @param originator Clicked view
   */
  @Override
  public final void onClick(View originator)
  {
    switch (taskId)
    {
      case 4:
        AnalyticsManager.getInstance()
            .registerClick();
        // Shows the refresh indicator and reloads the profile.
        owner.refreshLayout.setRefreshing(true);
        owner.reload();
        break;
      case 1:
        AnalyticsManager.getInstance()
            .registerClick();
        DebugHelper.showInputPrompt(owner.activity);
        break;
      case 2:
        owner.openDetails();
        break;
      case 5:
        AnalyticsManager.getInstance()
            .registerClick();
        owner.setActionState(23);
        owner.startLoading();
        // Rates with value 0 only when a rating is pending; the loading state is set in both
        // cases.
        if (owner.pendingRating)
        {
          owner.executor.rate(owner.settings.id, owner.profile, 0);
        }
        break;
      case 3:
        owner.openFullProfile();
        break;
      case 6:
        // Reports the user click.
        Analytics.logEvent(null, "profile_fullscreen_clicked");
        AnalyticsManager.getInstance()
            .registerClick();
        // Opens the full screen photo activity at the current photo.
        final MyActivity activity = owner.activity;
        final int position = owner.photoPager.getCurrentItem();
        // The adapter and start position go through static fields that the photo activity reads
        // when it starts.
        FullscreenPhotoActivity.pagerAdapter = owner.secondaryAdapter;
        FullscreenPhotoActivity.startPosition = position;
        startFragmentActivity(owner,
            new Intent(activity, FullscreenPhotoActivity.class).putExtra("IS_AI_ENABLED", false));
        break;
      case 0:
        AnalyticsManager.getInstance()
            .registerClick();
        if (owner.pendingCallback != null)
        {
          owner.pendingCallback.onPrimaryActionClicked();
        }
        break;
      // Any id not listed, including 7, opens more profiles.
      default:
        // Reports the user click.
        Analytics.logEvent(null, "profile_viewMore_clicked");
        AnalyticsManager.getInstance()
            .registerClick();
        if (owner.pendingCallback != null)
        {
          owner.pendingCallback.onMoreProfilesClicked();
        }
        break;
    }
  }

  /**
   * Logs and starts the given activity from the fragment, ignoring a null intent.
   *
   * @param fragment Fragment starting the activity
   * @param intent Intent of the activity
   */
  public static void startFragmentActivity(Fragment fragment, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
    // A null intent is logged but no activity is started.
    if (intent == null) {
        return;
    }
    fragment.startActivity(intent);
  }
}
