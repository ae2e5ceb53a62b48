/*
 * Shows the chat list screen: a vertical list of interlocutor profiles in ChatAdapter and a
 * horizontal "touches" strip in TouchesAdapter, both fed from the ChatManager singleton.
 * onCreateView finds the views and wires the switch, refresh and report listeners, then
 * onViewCreated builds the adapter, chat and loader listeners and calls updateContent.
 * updateContent either starts ChatManager's initial load, whose end arrives as chat event 4, or
 * pushes the cached profiles into the adapter through setNewData. Favorite changes are flipped
 * optimistically, counted in mFavoriteAmount and shared with other screens through EventBus codes
 * 12 and 13. Listeners are registered in onStart and removed in onStop.
 */
package com.dalralin.android.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralin.android.EventBus;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.SimpleNetListener;
import com.dalralin.android.api.AttitudeApi;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.Event;
import com.dalralin.android.model.InterlocutorProfile;
import com.dalralin.android.model.Message;
import com.dalralin.android.model.ProfileBase;
import com.dalralin.android.profile.report.ReportManager;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

public class ChatFragment extends MyFragment implements SectionInterface {

    /**
     * Created in onAttach on the main thread, so the network and image callbacks post their view
     * updates back to that thread through it.
     */
    private Handler mHandler;
    private EventBus.EventOccurListener eventListener;

    private RecyclerView mRvInterlocutors;
    private TextView mTvChats;
    private ImageView mIvFavorite;

    private ViewGroup mVgTouchesContainer;
    private ViewGroup mVgErrContainer;
    private ViewGroup mVgChatInfoContainer;
    private ViewGroup mVgPreloader;
    private ViewGroup mVgFavorite;

    private TouchesAdapter mTouchesAdapter;
    private ChatAdapter mChatAdapter;
    /**
     * Built with the fragment rather than the view, so the same loader and its listener survive
     * view recreation; it loads row images on bind.
     */
    private ChatLoader mLoader = new ChatLoader();
    private ChatManager.InterlocutorListener mChatListener;
    private ReportManager.ReportListener mReportListener;

    private SectionListener mSectionCallback;

    private SwipeRefreshLayout mSrlRefresher;
    private SwitchMaterial mSwFavorite;

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    /**
     * True while the favorite switch is on and the list shows favorites only; the chat listener
     * then drops events for non-favorite profiles, and setFavorite adds or removes rows instead of
     * redrawing them.
     */
    private boolean mIsInFavorite = false;
    /**
     * Running count of favorite profiles that decides whether the favorite switch is shown;
     * setNewData recounts it from scratch, while setFavorite and the chat listener adjust it by
     * one.
     */
    private int mFavoriteAmount = 0;
    /**
     * Lets onResume skip its first call, because onViewCreated has already run updateContent by
     * then.
     */
    private boolean mWasAlreadyCreated = false;
    /**
     * Set by pull-to-refresh and cleared when event 4 arrives; until then single-message chat
     * events are ignored so they cannot mix with the reload.
     */
    private boolean mIsWaitingInit = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mHandler = new Handler();
    }

    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat, container, false);

        RecyclerView rvTouches = v.findViewById(R.id.rv_touches);
        mVgTouchesContainer = v.findViewById(R.id.ll_touchesContainer);
        mVgChatInfoContainer = v.findViewById(R.id.ll_chatInfoContainer);
        mSwFavorite = v.findViewById(R.id.sw_favorite);
        mIvFavorite = v.findViewById(R.id.iv_favorite);
        mSrlRefresher = v.findViewById(R.id.swipeRefresh);
        mRvInterlocutors = v.findViewById(R.id.rv_interlocutors);
        mTvChats = v.findViewById(R.id.tv_chats);
        mVgErrContainer = v.findViewById(R.id.fl_errContainer);
        mVgPreloader = v.findViewById(R.id.ll_preloaderContainer);
        mVgFavorite = v.findViewById(R.id.ll_favoriteContainer);

        MyLib.increaseDistanceToTrigger(mAct, mSrlRefresher, 2);
        mSrlRefresher.setColorSchemeColors(mAct.color_primaryColor);
        mSrlRefresher.setProgressBackgroundColorSchemeColor(mAct.color_background);

        // Everything starts hidden until data arrives; the favorite container is INVISIBLE rather
        // than GONE, so its space stays reserved.
        initViewsVisibility();

        rvTouches.setAdapter(mTouchesAdapter = new TouchesAdapter());
        LinearLayoutManager llm = new LinearLayoutManager(mAct, RecyclerView.HORIZONTAL, false);
        llm.setStackFromEnd(false);
        rvTouches.setLayoutManager(llm);

        // The chat adapter is kept across view recreation and reattached, while the touches
        // adapter is rebuilt empty each time.
        if(mChatAdapter == null) mChatAdapter = new ChatAdapter();
        mRvInterlocutors.setAdapter(mChatAdapter);
        llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRvInterlocutors.setLayoutManager(llm);

        // Tapping the star icon toggles the switch, so the change listener below does all the work
        // for both views.
        mIvFavorite.setOnClickListener((v1) -> mSwFavorite.performClick());
        v.findViewById(R.id.bt_preloader).setOnClickListener((v1) -> mSectionCallback.onMoreProfilesClicked());
        mSwFavorite.setOnCheckedChangeListener((b, isChecked) -> {
            if (isChecked) mIvFavorite.setImageResource(R.drawable.ic_star_action_24dp);
            else mIvFavorite.setImageResource(R.drawable.ic_star_default_24dp);

            // The filter always starts from ChatManager's full profile list, so switching off
            // restores every profile.
            filterProfiles(ChatManager.get().getProfiles(true), isChecked, mChatAdapter);
        });

        // The switch is disabled so the filter cannot run during the reload; the event 4 branch of
        // the chat listener enables it again and stops the spinner.
        mSrlRefresher.setOnRefreshListener(() -> {
            mTouchesAdapter.clear();
            mVgTouchesContainer.setVisibility(View.GONE);
            mSwFavorite.setEnabled(false);
            mIsWaitingInit = true;
            ChatManager.get().initialLoad();
        });

        // Swallows touches so the views under the error container can't be clicked
        mVgErrContainer.setOnTouchListener((v1, event) -> {
            // Clicks are forwarded only to a focused child; the touch is consumed either way.
            View v2 = mVgErrContainer.getFocusedChild();
            if(v2 != null) v2.performClick();
            return true;
        });
        v.findViewById(R.id.v_error).setOnClickListener((v1) -> retryIfNetError());

        // Removes any listener from an earlier view before replacing it, so only one is ever
        // registered.
        if(mReportListener != null) ReportManager.INSTANCE.removeListener(mReportListener);
        mReportListener = profile -> {
            // A reported profile is dropped from the list once the fragment is attached.
            if(!isAdded()) return;
            mChatAdapter.remove(profile);
        };
        // Registered on every view creation, replacing the previous one; the last is removed in onDestroy.
        ReportManager.INSTANCE.addListener(mReportListener);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run after onCreateView has created both adapters and before onStart, which
        // registers the mChatListener built here; updateContent comes last because it may start
        // loading.
        initAdaptersListeners();
        initMessageListeners();
        initLoaderWithListener();
        updateContent();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Built once and reused, so onStop removes the same instance that onStart added.
        if(eventListener == null) eventListener = event -> {
            if(!isAdded()) return;
            // Only profiles that ChatManager knows and the adapter currently shows are updated;
            // others are ignored.
            if (event.getProfile() == null) return;
            InterlocutorProfile profile = ChatManager.get().getProfile(event.getProfile().getPublicId());
            boolean containsAdapterItem = mChatAdapter.getProfileMap().containsKey(event.getProfile().getPublicId());
            if (profile != null && containsAdapterItem) { // Favorite has changed somewhere else but in this fragment
                mAct.runOnUiThread(() -> setFavorite(profile, event.getProfile().isFavorite()));
            }
        };

        // Listens for EventBus codes 12 and 13; this fragment itself posts code 12 from its
        // favorite callbacks, passing this listener to updateData.
        EventBus.get().addListener(eventListener, 12);
        EventBus.get().addListener(eventListener, 13);
        // The chat listener gets codes 1, 2, 16, 32 and 4, all handled in its onEvent.
        ChatManager.get().addListener(mChatListener, 1);
        ChatManager.get().addListener(mChatListener, 2);
        ChatManager.get().addListener(mChatListener, 16);
        ChatManager.get().addListener(mChatListener, 32);
        ChatManager.get().addListener(mChatListener, 4);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onViewCreated, which has already loaded content; later resumes
        // refresh the list.
        if (mWasAlreadyCreated) updateContent(); // Update when it is switching between the fragments

        mWasAlreadyCreated = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Mirrors onStart exactly, so no chat or bus events reach the fragment while it is
        // stopped.
        EventBus.get().removeListener(eventListener, 12);
        EventBus.get().removeListener(eventListener, 13);
        ChatManager.get().removeListener(mChatListener, 1);
        ChatManager.get().removeListener(mChatListener, 2);
        ChatManager.get().removeListener(mChatListener, 16);
        ChatManager.get().removeListener(mChatListener, 32);
        ChatManager.get().removeListener(mChatListener, 4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The report listener is removed only here, so reports keep pruning the list while the
        // fragment is stopped.
        ReportManager.INSTANCE.removeListener(mReportListener);
    }

    private void initViewsVisibility() {
        mVgTouchesContainer.setVisibility(View.GONE);
        mVgErrContainer.setVisibility(View.GONE);
        mVgChatInfoContainer.setVisibility(View.GONE);
        mVgPreloader.setVisibility(View.GONE);
        mVgFavorite.setVisibility(View.INVISIBLE);
    }

    private void initMessageListeners() {
        mChatListener = new ChatManager.InterlocutorListener() {
            @Override
            public String getChatId() {
                return null;
            }

            @Override
            public void onEvent(int event, int infoCode, ArrayList<Message> msgs) {
                // Every event is handled on the UI thread because the handler touches views and
                // the adapter.
                mAct.runOnUiThread(() -> {
                    // Initial load finished
                    if(event == 4) {
                        // Info code 103 on event 4 shows the error overlay and leaves the spinner
                        // and the waiting flag as they were.
                        if(infoCode == 103) {
                            mVgErrContainer.setVisibility(View.VISIBLE);
                        } else {
                            // A full replace from ChatManager; if the favorite filter is on, it is
                            // reapplied at once, after setNewData has counted favorites across the
                            // whole list.
                            setNewData(ChatManager.get().getProfiles(true), mChatAdapter, true);
                            mSwFavorite.setEnabled(true);
                            if(mIsInFavorite) filterProfiles(ChatManager.get().getProfiles(true), true, mChatAdapter);
                            mSrlRefresher.setRefreshing(false);
                            mIsWaitingInit = false;
                        }
                        return;
                    }
                    // After event 4 has been handled, other events are dropped while a refresh is
                    // pending or when they carry info code 103.
                    if(mIsWaitingInit) return;
                    if(infoCode == 103) return;

                    // Only the first message is used; a null result from getProfileOrLoad means
                    // the profile is not available yet, and the event is dropped.
                    if (msgs.size() == 0) return;
                    Message msg = msgs.get(0);
                    InterlocutorProfile p = ChatManager.get().getProfileOrLoad(msg.getUserId());
                    if (p == null) return;
                    if (mIsInFavorite && !p.isFavorite()) return;

                    // Code 1 redraws a row's text; code 16 updates or inserts a row without
                    // scrolling; codes 2 and 32 move the row to the top, or insert it, and then
                    // scroll to the start.
                    switch (event) {
                        case 1: {
                            mChatAdapter.updateText(p);
                            break;
                        }
                        case 16: {
                            if(mChatAdapter.contains(msg.getUserId())) {
                                mChatAdapter.updateItem(p);
                            } else {
                                mChatAdapter.pushItem(p);
                                if(p.isFavorite()) {
                                    // A newly inserted favorite raises the count, which may reveal
                                    // the favorite switch.
                                    mFavoriteAmount++;
                                    updateFavoriteSwitchViews();
                                }
                            }
                            break;
                        }
                        case 2:
                        case 32: {
                            if (mChatAdapter.contains(msg.getUserId())) {
                                mChatAdapter.moveItemToTop(p);
                            } else {
                                mChatAdapter.pushItem(p);
                                if (p.isFavorite()) {
                                    mFavoriteAmount++;
                                    updateFavoriteSwitchViews();
                                }
                            }
                            scrollToStart();
                            break;
                        }

                    }
                });
            }
        };
    }

    private void initAdaptersListeners() {
        // Tapping a touch removes that profile from the strip and hides the strip when it is
        // empty, then opens the profile.
        mTouchesAdapter.setListener(p -> {
            updateTouches(p, true);
            mSectionCallback.onProfileClicked(p);
        });

        mChatAdapter.setListener(new ChatAdapter.ChatListener() {

            @Override
            public void onFavorite(InterlocutorProfile profile) {
                // Ignored during a refresh, because setNewData may be replacing the rows.
                if(mSrlRefresher.isRefreshing()) return;

                AttitudeApi.pushIsFavoriteAsync(profile.getPublicId(), new SimpleNetListener() {
                    // Evaluated when this listener is built, before the optimistic flip below, so
                    // it holds the state to restore on error.
                    final boolean favorite = profile.isFavorite();

                    @Override
                    public void onSuccess() {
                        if(!isAdded()) return;
                        mHandler.post(() -> {
                            setFavorite(profile, true);
                            EventBus.get().updateData(new Event(profile, 12), eventListener);
                        });
                    }

                    @Override
                    public void onFailure() {
                        if(!isAdded()) return;
                        mHandler.post(() -> {
                            setFavorite(profile, false);
                            EventBus.get().updateData(new Event(profile, 12), eventListener);
                        });
                    }

                    @Override
                    public void onError() {
                        if(!isAdded()) return;
                        mHandler.post(() -> {
                            setFavorite(profile, favorite);
                            Toast.makeText(mAct, R.string.error_setFavorite_msg, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
                // Optimistically assume that isFavorite value will change
                setFavorite(profile, !profile.isFavorite());
            }

            @Override
            public void onBind(InterlocutorProfile profile) {
                // Images are requested only for profiles with a positive user id.
                if(profile.getUserId() > 0) mLoader.loadProfileImage(profile);
            }

            @Override
            public void onCLick(InterlocutorProfile profile) {
                if(mSrlRefresher.isRefreshing()) return;
                openInterlocutorFragment(profile);
            }

            @Override
            public void onAmountChanged() {
                if(!isAdded()) return;
                // The preloader with its "more profiles" button appears only when the adapter is
                // empty and ChatManager has no loaded profiles, so an empty favorites filter still
                // shows the info bar.
                if(mChatAdapter.getItemCount() > 0 || ChatManager.get().getLoadedProfilesAmount() > 0) {
                    if(mVgChatInfoContainer.getVisibility() != View.VISIBLE) {
                        mVgChatInfoContainer.setVisibility(View.VISIBLE);
                        updateFavoriteSwitchViews();
                    }
                    if(mVgPreloader.getVisibility() != View.GONE) mVgPreloader.setVisibility(View.GONE);
                } else {
                    mVgChatInfoContainer.setVisibility(View.GONE);
                    mVgPreloader.setVisibility(View.VISIBLE);
                }
                mTvChats.setText(getString(R.string.chat_chats_msg, mChatAdapter.getItemCount()));
            }
        });
    }

    private void initLoaderWithListener() {
        // Only image results matter here; the other callbacks do nothing.
        ChatLoader.ChatLoadListener mLoaderListener = new ChatLoader.ChatLoadListener() {
            @Override
            public void onLoadedImage(InterlocutorProfile profile) {
                if(!isAdded()) return;
                mHandler.post(() -> {
                    mChatAdapter.updateImage(profile);
                });
            }

            @Override
            public void onLoaded(ArrayList<InterlocutorProfile> profiles) {
            }

            @Override
            public void onProfileFailure() {}

            @Override
            public void onError() {}
        };

        mLoader.setListener(mLoaderListener);
    }

    private void openInterlocutorFragment(InterlocutorProfile p){
        mSectionCallback.onMessageClicked(p);
    }

    private void setNewData(ArrayList<InterlocutorProfile> profiles, ChatAdapter chatAdapter, boolean setData){
        mSrlRefresher.setRefreshing(true);
        // The adapter is replaced without a diff when asked to, when it is empty, or when it holds
        // more than 30 rows. For example, 12 rows take the diff path, while 31 rows are replaced
        // outright.
        if(setData || chatAdapter.getItemCount() == 0 || chatAdapter.getItemCount() > 30) {
            mRvInterlocutors.clearAnimation();
            chatAdapter.setData(profiles, true);
            mFavoriteAmount = 0;
            // Favorites are counted in the new list; under the filter that is the whole list.
            for(InterlocutorProfile p : profiles) if(p.isFavorite()) mFavoriteAmount++;
            updateFavoriteSwitchViews();
            mSrlRefresher.setRefreshing(false);
        } else {
            // Both lists are copied so the diff compares fixed snapshots while the adapter's own
            // list is swapped.
            ArrayList<InterlocutorProfile> newProfiles = new ArrayList<>(profiles);
            ArrayList<InterlocutorProfile> oldProfiles = new ArrayList<>(chatAdapter.getItems());
            int favs = 0;
            for(InterlocutorProfile p : newProfiles) if(p.isFavorite()) favs++;
            mFavoriteAmount = favs;

            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ProfileDiffUtilCallback(oldProfiles, newProfiles));
            // If the fragment is detached after the diff, the method returns before touching any
            // views.
            if(!isAdded()) return;
            updateFavoriteSwitchViews();
            // The new data must be in place before the diff is dispatched, so the adapter's counts
            // match the change notifications.
            chatAdapter.setData(newProfiles, false);
            diffResult.dispatchUpdatesTo(chatAdapter);

            // After 500 ms the list scrolls to the top, but only if it still has rows.
            mRvInterlocutors.postDelayed(() -> {
                if(chatAdapter.getItemCount() > 0)
                    mRvInterlocutors.smoothScrollToPosition(0);
            }, 500);

            mSrlRefresher.setRefreshing(false);
        }
    }

    private void filterProfiles(ArrayList<InterlocutorProfile> profiles, boolean favorite, ChatAdapter chatAdapter) {
        mSrlRefresher.setRefreshing(true);
        // The mode is stored before the data changes, so chat events that follow are filtered by
        // the new mode.
        mIsInFavorite = favorite;
        if(favorite) {
            ArrayList<InterlocutorProfile> filteredProfiles = new ArrayList<>();
            for (InterlocutorProfile p : profiles)
                if (p.isFavorite()) filteredProfiles.add(p);
            setNewData(filteredProfiles, chatAdapter, false);
        } else {
            setNewData(profiles, chatAdapter, false);
        }
    }

    /**
     * Adds the profile, or removes it when delete is true; a null profile only re-checks
     * visibility. The strip is hidden when empty and shown when it has items.
     */
    private void updateTouches(ProfileBase profile, boolean delete) {
        if (profile != null) {
            if (delete) mTouchesAdapter.removeItem(profile);
            else mTouchesAdapter.addItem(profile);
        }

        if (mVgTouchesContainer.getVisibility() == View.VISIBLE) {  // Hide layout
            if (mTouchesAdapter.getItemCount() == 0) mVgTouchesContainer.setVisibility(View.GONE);
        } else { // Show layout
            if (mTouchesAdapter.getItemCount() > 0) mVgTouchesContainer.setVisibility(View.VISIBLE);
        }
    }

    void setFavorite(InterlocutorProfile profile, boolean favorite) {
        // The model is updated first. With the filter on, a new favorite is pushed into the list
        // and an unfavored profile is removed; with the filter off, the row is redrawn in place.
        if (favorite != profile.isFavorite()) profile.setFavorite(favorite);
        if (favorite) {
            mFavoriteAmount++;
            updateFavoriteSwitchViews();
            if (mIsInFavorite) mChatAdapter.pushItem(profile);
            else mChatAdapter.updateFavorite(profile);
        } else {
            mFavoriteAmount--;
            if (mIsInFavorite) {
                mChatAdapter.remove(profile);
                updateFavoriteSwitchViews();
            } else {
                updateFavoriteSwitchViews();
                mChatAdapter.updateFavorite(profile);
            }
        }
    }

    private void updateFavoriteSwitchViews() {
        // Once shown, the favorite switch stays visible
        if(mFavoriteAmount == 0 && mVgFavorite.getVisibility() == View.VISIBLE) return;
        if(mFavoriteAmount > 0 && mVgFavorite.getVisibility() != View.VISIBLE) {
            mVgFavorite.setVisibility(View.VISIBLE);
        }
    }

    ////////////////////// Implementing Interface /////////////////////////////
    @Override
    public void setListener(SectionListener listener) {
        // Must be set before the preloader button, a touch or a row is clicked, because those
        // handlers call it without a null check.
        mSectionCallback = listener;
    }

    @Override
    public void updateContent() {
        // Before the initial load finishes, its result arrives later as event 4. After that, a
        // non-empty adapter is diffed and an empty one is filled outright.
        mSrlRefresher.setRefreshing(true);
        if(!ChatManager.get().isInitialLoadFinished()) {
            ChatManager.get().initialLoad();
        } else {
            if(mChatAdapter.getItemCount() > 0) setNewData(ChatManager.get().getProfiles(true), mChatAdapter, false);
            else setNewData(ChatManager.get().getProfiles(true), mChatAdapter, true);
        }
    }

    @Override
    public void scrollToStart() {
        // May be called before the view exists, hence the null check.
        if(mRvInterlocutors != null) mRvInterlocutors.smoothScrollToPosition(0);
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();
        // Retries only when the fragment is visible and the error overlay is showing: it hides the
        // overlay and restarts the initial load, whose result arrives as event 4.
        if(isVisible() && getView() != null) {
            if(mVgErrContainer.getVisibility() == View.VISIBLE) {
                mSrlRefresher.setRefreshing(true);
                mVgErrContainer.setVisibility(View.GONE);
                ChatManager.get().initialLoad();
            }
        }
    }

    @Override
    public void startLoadingData() { }

    @Override
    public boolean goBack() {
        // Returning false leaves back navigation to the caller.
        return false;
    }

    @Override
    public boolean isInitialContentLoaded() {
        // Always reports content as loaded, whatever the state of ChatManager.
        return true;
    }

}
