package com.dalralin.android.profile;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsManager;
import app.chat.model.ProfileItem;
import app.di.ItemChangeListener;
import app.theme3.SelectionListener;

public final class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener, ItemChangeListener,
  SelectionListener, NestedScrollView.OnScrollChangeListener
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
  public ProfileRefreshListener(ProfileFragment owner, int taskId)
  {
    this.taskId = taskId;
    this.owner = owner;
  }

  @Override
  public void onRefresh()
  {
    AnalyticsManager.getInstance()
        .registerClick();

    // A refresh reloads only while the fragment container is hidden; otherwise the gesture is
    // turned off and the spinner stopped.
    if (owner.fragmentContainer.getVisibility() != View.VISIBLE)
    {
      owner.refreshLayout.setRefreshing(true);
      owner.reload();
    }
    // Disables refresh layout while the fragment container is shown.
    else
    {
      owner.refreshLayout.setEnabled(false);
      owner.refreshLayout.setRefreshing(false);
    }
  }

  @Override
  public void onDataLoaded(Object data)
  {
    UserProfileState presentation = (UserProfileState) data;

    owner.spacer.setVisibility(
        presentation.isLocationVisible ? View.VISIBLE : View.GONE);

    owner.gridAdapter.aiVisible = presentation.isAiVisible;

    owner.gridAdapter.notifyDataSetChanged();
  }

  @Override
  public void a(NestedScrollView v, int scrollX, int scrollY)
  {
    // Enables the swipe layout only at the top of the scroll view.
    owner.refreshLayout.setEnabled(
        !v.canScrollVertically(-1) || owner.refreshLayout.c);
  }

  @Override
  public void onSelectionChanged(int position, boolean value)
  {
    switch (taskId)
    {
      case 1:
        // Notifies callback when valid data is given.
        if (owner.pendingCallback != null)
        {
          // Gets the data item from the adapter if position has a mapping.
          ProfileItem item = null;
          // Positions outside the item list are ignored, so no callback fires for the extra tiles.
          if (position >= 0 && position < owner.gridAdapter.items.size())
          {
            item = (ProfileItem) owner.gridAdapter.items.get(position);
          }

          if (item != null)
          {
            owner.pendingCallback.onProfileClicked(item);
          }
        }
        break;
      case 2:
        owner.setActionState(23);

        // Rates the current profile.
        owner.executor.rate(owner.settings.id, owner.profile, position);

        // Case 2 sets action state 23 before rating, and starts loading only when
        // reloadAfterRating is set.
        if (owner.reloadAfterRating)
        {
          owner.startLoading();
        }
        break;
      case 5:
        // Rates the current profile.
        owner.executor.rate(owner.settings.id, owner.profile, position);
        break;
      default:
        // Rates the current profile.
        owner.executor.rate(owner.settings.id, owner.profile, position);
        break;
    }
  }
}
