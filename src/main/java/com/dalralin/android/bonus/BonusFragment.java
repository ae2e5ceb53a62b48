/*
 * Hosts the bonus RecyclerView together with an overlay for loading, error and empty states.
 * onCreateView checks whether any profile-linked bonus (types 32, 64, 8, 16) is in state 1. If one
 * is, a ProfileBinding load runs with a PhotoStateListener while a spinner shows. If none is, the
 * list is filled at once. BonusTask callbacks then set the error state or call refreshIfReady.
 * refreshIfReady builds the list once all four profile parts report loaded. setState switches the
 * overlay between its four states.
 */
package com.dalralin.android.bonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.BaseFragment;

import app.feedback.ClickHandler;

import app.photos.PhotoStateListener;

import touch.TouchHandler;

import com.dalralin.android.R;
import com.dalralin.android.profile.ProfileData;

import profile.ProfileBinding;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BonusFragment extends BaseFragment {
    public RecyclerView list;
    public ProfileBinding loader;
    public ProfileData profile;
    public ProgressBar progressBar;
    public ViewGroup container;
    public TextView emptyText;
    public View retryButton;
    public BonusAdapter adapter;

    /**
     * Does nothing while the profile is null or any of its four loaded flags is false, so each
     * partial load callback can call this and the list is built only on the last one.
     */
    public static void refreshIfReady(BonusFragment bonusFragment) {
        ProfileData profileData = bonusFragment.profile;
        if (profileData != null && profileData.loaded && profileData.detailsLoaded && profileData.photosLoaded && profileData.summaryLoaded) {
            bonusFragment.populateList();
        }
    }

    @Override
    public final void onVisible() {
        super.onVisible();
        BonusAdapter bonusAdapter = this.adapter;
        if (bonusAdapter != null) {
            bonusAdapter.setItems(BonusManager.getInstance().getVisibleBonuses());
        }
    }

    public final void populateList() {
        ArrayList<BonusItem> visibleBonuses = BonusManager.getInstance().getVisibleBonuses();
        BonusManager.hideDisabledBonuses(visibleBonuses);
        BonusAdapter bonusAdapter = new BonusAdapter(this);
        this.adapter = bonusAdapter;
        // Items are set before setAdapter, because getItemCount needs the items array.
        bonusAdapter.setItems(visibleBonuses);
        this.list.setAdapter(this.adapter);
        this.list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // State 3 shows the empty text when no bonus remains. State 4 hides the overlay and
        // reveals the list.
        if (this.adapter.items.length == 0) {
            setState(3);
        } else {
            setState(4);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bonus_list, viewGroup, false);
        this.list = (RecyclerView) view.findViewById(R.id.rv_bonus_list);
        this.container = (ViewGroup) view.findViewById(R.id.fl_bonus_state);
        this.progressBar = (ProgressBar) this.container.findViewById(R.id.pb_progress);
        this.emptyText = (TextView) this.container.findViewById(R.id.tv_empty_text);
        this.retryButton = this.container.findViewById(R.id.ll_retry);
        this.container.setOnTouchListener(new TouchHandler(this, 8));
        this.retryButton.setOnClickListener(new ClickHandler(this, 3));
        // Profile-based bonuses in state 1 need the profile loaded before the list is shown
        BonusItem mainInfoBonus = (BonusItem) BonusManager.getInstance().bonuses.get(32);
        // A missing bonus counts as -1, so only a present bonus with flags 1 forces the profile
        // load. Example: if type 64 has flags 1, the chain stops there and loading starts.
        if ((mainInfoBonus == null ? -1 : mainInfoBonus.flags) != 1) {
            BonusItem additionalInfoBonus = (BonusItem) BonusManager.getInstance().bonuses.get(64);
            if ((additionalInfoBonus == null ? -1 : additionalInfoBonus.flags) != 1) {
                BonusItem firstPhotoBonus = (BonusItem) BonusManager.getInstance().bonuses.get(8);
                if ((firstPhotoBonus == null ? -1 : firstPhotoBonus.flags) != 1) {
                    BonusItem secondPhotoBonus = (BonusItem) BonusManager.getInstance().bonuses.get(16);
                    if ((secondPhotoBonus != null ? secondPhotoBonus.flags : -1) != 1) {
                        populateList();
                        return view;
                    }
                }
            }
        }
        ProfileBinding profileBinding = new ProfileBinding(1);
        this.loader = profileBinding;
        PhotoStateListener photoStateListener = new PhotoStateListener(this, 1);
        ((ConcurrentLinkedQueue) profileBinding.priorityQueue).add(photoStateListener);
        // The queued listener is added before resume, so it sees the load results.
        this.loader.resume();
        setState(1);
        return view;
    }

    public final void setState(int state) {
        // State 1 shows the spinner. State 2 shows the retry view and tells the activity the
        // operation ended. State 3 shows the empty text. State 4 hides the whole overlay. Any
        // other value is ignored.
        if (state == 1) {
            this.container.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.emptyText.setVisibility(View.GONE);
            this.retryButton.setVisibility(View.GONE);
            return;
        }
        if (state == 2) {
            this.container.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.GONE);
            this.retryButton.setVisibility(View.VISIBLE);
            this.mAct.onOperationFinished();
            return;
        }
        if (state != 3) {
            if (state != 4) {
                return;
            }
            this.container.setVisibility(View.GONE);
        } else {
            this.container.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
            this.retryButton.setVisibility(View.GONE);
        }
    }
}
