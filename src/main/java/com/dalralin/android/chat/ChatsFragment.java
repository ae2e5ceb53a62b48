/*
 * Shows the user's chat interlocutors from ChatManager in a vertical RecyclerView, with a
 * horizontal "touches" strip, a favorites-only switch, swipe-to-refresh, an error panel and a
 * preloader panel. Profiles flow from ChatManager.getProfiles(true) through filterProfiles and
 * setNewData into ChatAdapter. Later changes arrive through mChatListener, which is registered
 * with ChatManager in onStart and removed in onStop, and through an EventBus listener for favorite
 * changes. ReportManager removes reported profiles. mIsInFavorite, mFavoriteAmount and
 * mIsWaitingInit are shared by these paths and decide which events reach the list and when the
 * favorites switch becomes visible.
 */
package com.dalralin.android.chat;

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

import com.dalralin.android.CuApplication;
import com.dalralin.android.EventBus;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.SimpleNetListener;
import com.dalralin.android.api_legacy.AttitudeApi;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.Event;
import com.dalralin.android.model.InterlocutorProfile;
import com.dalralin.android.model.Message;
import com.dalralin.android.model.ProfileBase;
import com.dalralin.android.profile.report.ReportManager;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

import timber.log.Timber;

public class ChatsFragment extends MyFragment implements SectionInterface {

    private SectionListener mSectionCallback;

    /**
     * Loads profile images for bound rows; results come back through the listener set in
     * initLoaderWithListener.
     */
    private ChatLoader mLoader = new ChatLoader();
    private SwipeRefreshLayout mSrlRefresher;
    private RecyclerView mRvInterlocutors;
    private ImageView mIvFavorite;
    private SwitchMaterial mSwFavorite;
    private EventBus.EventOccurListener eventListener;
    private Handler mHandler;
    private TextView mTvChats;
    private ViewGroup mVgTouchesContainer;
    private ViewGroup mVgChatInfoContainer;
    private ViewGroup mVgErrContainer;
    private ViewGroup mVgPreloader;
    private ViewGroup mVgFavorite;

    private ChatAdapter mChatAdapter;
    /**
     * Set only by filterProfiles; while true the adapter holds only favorite profiles and incoming
     * events for non-favorite profiles are dropped.
     */
    private boolean mIsInFavorite = false;
    /**
     * Number of favorite profiles, recomputed in setNewData and moved by one in setFavorite and
     * when a favorite profile is pushed as a new row; it drives updateFavoriteSwitchViews.
     */
    private int mFavoriteAmount = 0;

    private TouchesAdapter mTouchesAdapter;
    private ChatManager.InterlocutorListener mChatListener;
    /**
     * Lets onResume skip the first resume, because onViewCreated has already called updateContent
     * by then.
     */
    private boolean mWasAlreadyCreated = false;
    private ReportManager.ReportListener mReportListener;
    /**
     * True from a swipe refresh until mChatListener receives event type 4; while true, other
     * ChatManager events are ignored so they don't land in the list being reloaded.
     */
    private boolean mIsWaitingInit = false;

    public ChatsFragment() {
    }

    public static ChatsFragment newInstance() {
        return new ChatsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The default Handler constructor binds to the calling thread's looper, which is the main
        // thread during onAttach; network and image callbacks post through it before touching
        // views.
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.d("msgTag ChatsFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        RecyclerView rvTouches = view.findViewById(R.id.rv_touches);
        mVgTouchesContainer = view.findViewById(R.id.ll_touchesContainer);
        mVgChatInfoContainer = view.findViewById(R.id.ll_chatInfoContainer);
        mSwFavorite = view.findViewById(R.id.sw_favorite);
        mIvFavorite = view.findViewById(R.id.iv_favorite);
        mSrlRefresher = view.findViewById(R.id.swipeRefresh);
        mRvInterlocutors = view.findViewById(R.id.rv_interlocutors);
        mTvChats = view.findViewById(R.id.tv_chats);
        mVgErrContainer = view.findViewById(R.id.fl_errContainer);
        mVgPreloader = view.findViewById(R.id.ll_preloaderContainer);
        mVgFavorite = view.findViewById(R.id.ll_favoriteContainer);

        MyLib.increaseDistanceToTrigger(mAct, mSrlRefresher, 2);
        mSrlRefresher.setColorSchemeColors(mAct.primaryColor);
        mSrlRefresher.setProgressBackgroundColorSchemeColor(mAct.backgroundColor);

        // All panels start hidden, and the favorites row starts invisible, until data, an empty
        // result or an error decides which one shows.
        initViewsVisibility();

        rvTouches.setAdapter(mTouchesAdapter = new TouchesAdapter());
        LinearLayoutManager touchesManager = new LinearLayoutManager(mAct, RecyclerView.HORIZONTAL, false);
        touchesManager.setStackFromEnd(false);
        rvTouches.setLayoutManager(touchesManager);

        // Create adapter
        if (mChatAdapter == null) {
            mChatAdapter = new ChatAdapter();
        }
        mRvInterlocutors.setAdapter(mChatAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRvInterlocutors.setLayoutManager(manager);

        // Tapping the star flips the switch programmatically, so the switch listener sees
        // isPressed false and doesn't register a second user action.
        mIvFavorite.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            mSwFavorite.setChecked(!mSwFavorite.isChecked());
        });

        view.findViewById(R.id.bt_preloader).setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            mSectionCallback.onMoreProfilesClicked();
        });

        mSwFavorite.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed tells a touch on the switch itself apart from programmatic setChecked
            // calls such as the star click.
            if (buttonView.isPressed()) {
                CuApplication.get().registerUserAction();
            }
            changeFavoriteIconAndFilterProfiles();
        });

        mSrlRefresher.setOnRefreshListener(() -> {
            CuApplication.get().registerUserAction();
            // first clear visual data
            mTouchesAdapter.clear();
            mVgTouchesContainer.setVisibility(View.GONE);
            // The switch stays disabled until event type 4 re-enables it, so the filter can't run
            // on a half-reloaded list.
            mSwFavorite.setEnabled(false);
            // Set before initialLoad so that any ChatManager events arriving during the reload are
            // dropped.
            mIsWaitingInit = true;
            ChatManager.get().initialLoad();
        });

        // The error panel consumes every touch and turns it into a click on its focused child, if
        // there is one, so touches don't fall through to the views below.
        mVgErrContainer.setOnTouchListener((v1, event) -> {
            View child = mVgErrContainer.getFocusedChild();
            if (child != null) {
                child.performClick();
            }
            return true;
        });

        view.findViewById(R.id.v_error).setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            retryIfNetError();
        });

        // Drops the listener left by a previous view of this same instance before adding a new
        // one, so at most one is registered.
        if (mReportListener != null) {
            ReportManager.INSTANCE.removeListener(mReportListener);
        }
        // Reported profiles are removed from the adapter; the isAdded check guards callbacks that
        // arrive after the fragment has detached.
        mReportListener = profile -> {
            if (!isAdded()) {
                return;
            }
            mChatAdapter.remove(profile);
        };
        ReportManager.INSTANCE.addListener(mReportListener);

        return view;
    }

    private void changeFavoriteIconAndFilterProfiles() {
        if (mSwFavorite.isChecked()) {
            mIvFavorite.setImageResource(R.drawable.ic_star_action_24dp);
        } else {
            mIvFavorite.setImageResource(R.drawable.ic_star_default_24dp);
        }
        // Each toggle re-filters ChatManager's full profile list rather than the adapter's current
        // items, so switching the filter off restores every profile.
        filterProfiles(ChatManager.get().getProfiles(true), mSwFavorite.isChecked(), mChatAdapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the adapters exist from onCreateView, and mChatListener must be created
        // here before onStart registers it with ChatManager.
        initAdaptersListeners();
        initMessageListeners();
        initLoaderWithListener();

        updateContent();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is built once and reused, so the instance that onStart adds is the same one
        // that onStop removes.
        if (eventListener == null) {
            eventListener = event -> {
                if (!isAdded()) {
                    return;
                }
                if (event.getProfile() == null) {
                    return;
                }
                // An event is applied only when ChatManager knows the profile and the adapter
                // already shows it; the favorite flag is taken from the event's profile.
                InterlocutorProfile profile = ChatManager.get().getProfile(event.getProfile().getPublicId());
                boolean contains = mChatAdapter.getProfileMap().containsKey(event.getProfile().getPublicId());
                if (profile == null) {
                    return;
                }
                if (!contains) {
                    return;
                }
                // setFavorite changes the adapter and views, so it runs on the UI thread.
                mAct.runOnUiThread(() -> setFavorite(profile, event.getProfile().isFavorite()));
            };
        }
        // Registration in onStart and removal in onStop use the same type codes, so updates arrive
        // only while the fragment is started.
        EventBus.get().addListener(eventListener, 12);
        EventBus.get().addListener(eventListener, 13);

        ChatManager.get().addListener(mChatListener, 1);
        ChatManager.get().addListener(mChatListener, 2);
        ChatManager.get().addListener(mChatListener, 16);
        ChatManager.get().addListener(mChatListener, 32);
        ChatManager.get().addListener(mChatListener, 4);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mWasAlreadyCreated) {
            updateContent();
        }
        mWasAlreadyCreated = true;
    }

    @Override
    public void onStop() {
        super.onStop();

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
        // Paired with the addListener in onCreateView, which drops the previous view's listener;
        // the last one is removed only here, so it outlives its view; the isAdded check covers that gap.
        ReportManager.INSTANCE.removeListener(mReportListener);
    }
    /* -------- private methods -------- */

    private void initViewsVisibility() {
        mVgTouchesContainer.setVisibility(View.GONE);
        mVgErrContainer.setVisibility(View.GONE);
        mVgChatInfoContainer.setVisibility(View.GONE);
        mVgPreloader.setVisibility(View.GONE);
        mVgFavorite.setVisibility(View.INVISIBLE);
    }

    private void initMessageListeners() {
        // Every callback hops to the UI thread. Event type 4 reloads the whole list; the other
        // types change a single row, chosen by the first message's user id.
        mChatListener = new ChatManager.InterlocutorListener() {

            @Override
            public void onEvent(int eventType, int statusCode, ArrayList<Message> messages) {
                mAct.runOnUiThread(() -> {
                    // Type 4 is the branch that clears mIsWaitingInit set by swipe refresh; with
                    // status 103 it only shows the error panel and leaves the refresh state
                    // untouched.
                    if (eventType == 4) {
                        if (statusCode == 103) {
                            mVgErrContainer.setVisibility(View.VISIBLE);
                            return;
                        }

                        // useNotify true forces the full-reset path of setNewData; the favorites
                        // filter is then re-applied on top if that mode is on.
                        setNewData(ChatManager.get().getProfiles(true), mChatAdapter, true);
                        mSwFavorite.setEnabled(true);
                        if (mIsInFavorite) {
                            filterProfiles(ChatManager.get().getProfiles(true), true, mChatAdapter);
                        }
                        mSrlRefresher.setRefreshing(false);
                        mIsWaitingInit = false;
                        return;
                    }

                    // During a refresh, events of every other type are dropped until type 4
                    // arrives.
                    if (mIsWaitingInit) {
                        return;
                    }
                    if (statusCode == 103) {
                        return;
                    }

                    if (messages.size() == 0) {
                        return;
                    }
                    Message message = messages.get(0);
                    // A null result from getProfileOrLoad drops the event.
                    InterlocutorProfile profile = ChatManager.get().getProfileOrLoad(message.getUserId());
                    if (profile == null) {
                        return;
                    }

                    // In favorites mode, events for non-favorite profiles are ignored so they
                    // don't enter the filtered list.
                    if (mIsInFavorite && !profile.isFavorite()){
                        return;
                    }

                    switch (eventType) {
                        case 1:
                            mChatAdapter.updateText(profile);
                            break;
                        // Type 16 updates an existing row in place; an unknown sender is pushed as
                        // a new row and, if it is a favorite, raises the favorite count.
                        case 16: {
                            if (mChatAdapter.contains(message.getUserId())) {
                                mChatAdapter.updateItem(profile);
                                break;
                            }

                            mChatAdapter.pushItem(profile);
                            if (profile.isFavorite()) {
                                mFavoriteAmount++;
                                updateFavoriteSwitchViews();
                            }
                            break;
                        }
                        // Types 2 and 32 move an existing row to the top or push a new one, then
                        // scroll to the start so that row is visible.
                        case 2:
                        case 32: {
                            if (mChatAdapter.contains(message.getUserId())) {
                                mChatAdapter.moveItemToTop(profile);
                            } else {
                                mChatAdapter.pushItem(profile);
                                if (profile.isFavorite()) {
                                    mFavoriteAmount++;
                                    updateFavoriteSwitchViews();
                                }
                            }
                            scrollToStart();
                        }
                    }
                });
            }

            @Override
            public String getChatId() {
                return null;
            }
        };
    }

    private void initAdaptersListeners() {
        // Clicking a touch removes it from the strip (isProfileInPast true) before opening the
        // profile.
        mTouchesAdapter.setListener(profile -> {
            updateTouches(profile, true);
            mSectionCallback.onProfileClicked(profile);
        });

        mChatAdapter.setListener(new ChatAdapter.ChatListener() {
            @Override
            public void onFavorite(InterlocutorProfile profile) {
                // Favorite taps are ignored while the list is refreshing.
                if (mSrlRefresher.isRefreshing()) {
                    return;
                }

                AttitudeApi.pushIsFavoriteAsync(profile.getPublicId(), new SimpleNetListener() {
                    // Captured when this listener is built, which happens before the toggle at the
                    // end of onFavorite, so it holds the state before the tap for onError to
                    // restore.
                    private final boolean mWasFavorite = profile.isFavorite();

                    @Override
                    public void onSuccess() {
                        if (!isAdded()) {
                            return;
                        }
                        mHandler.post(() -> {
                            // onSuccess sets the favorite flag to true and onFailure sets it to
                            // false; both then broadcast an event of type 12 with eventListener
                            // passed alongside it.
                            setFavorite(profile, true);
                            EventBus.get().updateData(new Event(profile, 12), eventListener);
                        });
                    }

                    @Override
                    public void onFailure() {
                        if (!isAdded()) {
                            return;
                        }
                        mHandler.post(() -> {
                            setFavorite(profile, false);
                            EventBus.get().updateData(new Event(profile, 12), eventListener);
                        });
                    }

                    @Override
                    public void onError() {
                        if (!isAdded()) {
                            return;
                        }
                        mHandler.post(() -> {
                            setFavorite(profile, mWasFavorite);
                            Toast.makeText(mAct, R.string.error_setFavorite_msg, Toast.LENGTH_SHORT).show();
                        });
                    }
                });

                // The star flips at once, before the request returns; the callbacks above set the
                // final state later.
                setFavorite(profile, !profile.isFavorite());
            }

            @Override
            public void onBind(InterlocutorProfile profile) {
                // Only profiles with a positive user id request an image.
                if (profile.getUserId() > 0) {
                    mLoader.loadProfileImage(profile);
                }
            }

            @Override
            public void onCLick(InterlocutorProfile profile) {
                if (mSrlRefresher.isRefreshing()) {
                    return;
                }
                openInterlocutorFragment(profile);
            }

            @Override
            public void onAmountChanged() {
                if (!isAdded()) {
                    return;
                }
                // The preloader shows only when both the adapter and ChatManager have no profiles;
                // otherwise the info panel shows, and the favorite views are refreshed the first
                // time it appears.
                if (mChatAdapter.getItemCount() <= 0 &&
                        ChatManager.get().getLoadedProfilesAmount() <= 0) {
                    mVgChatInfoContainer.setVisibility(View.GONE);
                    mVgPreloader.setVisibility(View.VISIBLE);
                } else {
                    if (mVgChatInfoContainer.getVisibility() != View.VISIBLE) {
                        mVgChatInfoContainer.setVisibility(View.VISIBLE);
                        updateFavoriteSwitchViews();
                    }
                    if (mVgPreloader.getVisibility() != View.GONE) {
                        mVgPreloader.setVisibility(View.GONE);
                    }
                }
                // The chats counter always shows the adapter's current row count, which is the
                // filtered count in favorites mode.
                mTvChats.setText(getString(R.string.chat_chats_msg, mChatAdapter.getItemCount()));
            }
        });
    }

    private void initLoaderWithListener() {
        // Only onLoadedImage acts; the other callbacks are left empty.
        ChatLoader.ChatLoadListener loadProfileListener = new ChatLoader.ChatLoadListener() {
            @Override
            public void onLoaded(ArrayList<InterlocutorProfile> profiles) {
            }

            @Override
            public void onLoadedImage(InterlocutorProfile interlocutor) {
                if (!isAdded()) {
                    return;
                }
                // Posted through mHandler so that the adapter update runs on the main thread.
                mHandler.post(() -> mChatAdapter.updateImage(interlocutor));
            }

            @Override
            public void onError() {
            }

            @Override
            public void onProfileFailure() {
            }
        };
        mLoader.setListener(loadProfileListener);
    }

    private void openInterlocutorFragment(InterlocutorProfile interlocutor) {
        mSectionCallback.onMessageClicked(interlocutor);
    }

    /**
     * Two paths: with 1 to 30 rows already shown and useNotify false, the list is diffed so only
     * changed rows animate; otherwise the data is replaced outright. For example, 12 shown rows
     * with useNotify false take the diff path, while 40 rows or an empty adapter take the full
     * reset. The refresh indicator stays on while this runs.
     */
    private void setNewData(ArrayList<InterlocutorProfile> msgList, ChatAdapter adapter, boolean useNotify) {
        mSrlRefresher.setRefreshing(true);
        if (adapter.getItemCount() != 0 && adapter.getItemCount() <= 30 && !useNotify) {
            ArrayList<InterlocutorProfile> newList = new ArrayList<>(msgList);
            ArrayList<InterlocutorProfile> oldList = new ArrayList<>(adapter.getItems());

            // count amount of favorite ppl as if we isn't in a favorite subsection
            int counter = 0;
            for (InterlocutorProfile profile : newList) {
                if (profile.isFavorite()) {
                    counter++;
                }
            }
            mFavoriteAmount = counter;

            // The diff compares copies of the old and new lists using ProfileDiffUtilCallback; if
            // the fragment is no longer added at that point, the result is not applied.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ProfileDiffUtilCallback(oldList, newList));
            if (!isAdded()) {
                return;
            }
            updateFavoriteSwitchViews();

            // The new list is set with false and the computed diff is dispatched afterwards, so
            // row changes reach the adapter from the diff.
            adapter.setData(newList, false);
            result.dispatchUpdatesTo(adapter);
            // After 500 ms, the list scrolls back to the top, but only if it still has rows.
            mRvInterlocutors.postDelayed(() -> {
                if (adapter.getItemCount() > 0) {
                    mRvInterlocutors.smoothScrollToPosition(0);
                }
            }, 500);
        } else {
            // The full path clears running animations and then hands the list to the adapter with
            // true.
            mRvInterlocutors.clearAnimation();
            adapter.setData(msgList, true);
            // count amount of favorite ppl as if we isn't in a favorite subsection
            mFavoriteAmount = 0;
            for (InterlocutorProfile profile : msgList) {
                if (profile.isFavorite()) {
                    mFavoriteAmount++;
                }
            }
            updateFavoriteSwitchViews();
        }
        mSrlRefresher.setRefreshing(false);
    }

    /**
     * Records the mode in mIsInFavorite, then passes either the favorites-only subset or the whole
     * list to setNewData with useNotify false, so small lists are diffed.
     */
    private void filterProfiles(ArrayList<InterlocutorProfile> profiles, boolean isFavorite, ChatAdapter adapter) {
        mSrlRefresher.setRefreshing(true);
        mIsInFavorite = isFavorite;
        if (isFavorite) {
            ArrayList<InterlocutorProfile> filteredProfiles = new ArrayList<>();
            for (InterlocutorProfile profile : profiles) {
                if (profile.isFavorite()) {
                    filteredProfiles.add(profile);
                }
            }
            setNewData(filteredProfiles, adapter, false);
        } else {
            setNewData(profiles, adapter, false);
        }
    }

    /**
     * isProfileInPast true removes the profile from the strip and false adds it; a null profile
     * only re-checks visibility.
     */
    private void updateTouches(ProfileBase profile, boolean isProfileInPast) {
        if (profile != null) {
            if (isProfileInPast) {
                mTouchesAdapter.removeItem(profile);
            } else {
                mTouchesAdapter.addItem(profile);
            }
        }

        // The strip hides when it empties and shows once it has items; visibility changes only
        // when it disagrees with the item count.
        if (mVgTouchesContainer.getVisibility() == View.VISIBLE) {
            if (mTouchesAdapter.getItemCount() == 0) {
                mVgTouchesContainer.setVisibility(View.GONE);
            }
        } else {
            if (mTouchesAdapter.getItemCount() > 0) {
                mVgTouchesContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The counter moves by one on each call based on isFav alone. In favorites mode the row is
     * pushed or removed; otherwise it stays and only its star updates. For example, with
     * mFavoriteAmount 3, unfavoriting in favorites mode gives 2 and removes the row.
     */
    void setFavorite(InterlocutorProfile profile, boolean isFav) {
        if (isFav != profile.isFavorite()) {
            profile.setFavorite(isFav);
        }
        if (isFav) {
            mFavoriteAmount++;
            updateFavoriteSwitchViews();
            if (mIsInFavorite) {
                mChatAdapter.pushItem(profile);
            } else {
                mChatAdapter.updateFavorite(profile);
            }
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

    /**
     * Only ever shows the favorites row, once the count is positive; a count of zero leaves its
     * visibility unchanged. For example, a count of 0 with the row invisible leaves it invisible.
     */
    private void updateFavoriteSwitchViews() {
        if (mFavoriteAmount == 0 && mVgFavorite.getVisibility() == View.VISIBLE) {
            // do nothing
        } else if (mFavoriteAmount > 0 && mVgFavorite.getVisibility() != View.VISIBLE) {
            mVgFavorite.setVisibility(View.VISIBLE);
        }
    }

    /* --------- public methods from com.dalralin.android.SectionInterface -------- */

    @Override
    public boolean isInitialContentLoaded() {
        return true;
    }

    @Override
    public void setListener(SectionListener callback) {
        mSectionCallback = callback;
    }

    @Override
    public void startLoadingData() {

    }

    @Override
    public void updateContent() {
        // If ChatManager hasn't finished its initial load, this starts it and returns, and the
        // list is filled later by event type 4. Otherwise an empty adapter gets a full reset and a
        // non-empty one gets the diff path.
        mSrlRefresher.setRefreshing(true);
        if (!ChatManager.get().isInitialLoadFinished()) {
            ChatManager.get().initialLoad();
            return;
        }
        if (mChatAdapter.getItemCount() > 0) {
            setNewData(ChatManager.get().getProfiles(true), mChatAdapter, false);
        } else {
            setNewData(ChatManager.get().getProfiles(true), mChatAdapter, true);
        }
    }

    @Override
    public void scrollToStart() {
        // mRvInterlocutors is null until onCreateView runs, so calls made before then are ignored.
        if (mRvInterlocutors != null) {
            mRvInterlocutors.smoothScrollToPosition(0);
        }
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();
        // Retries only while the fragment is visible, has a view and is showing the error panel;
        // the panel is hidden and initialLoad is restarted.
        if (isVisible() && getView() != null && mVgErrContainer.getVisibility() == View.VISIBLE) {
            mSrlRefresher.setRefreshing(true);
            mVgErrContainer.setVisibility(View.GONE);
            ChatManager.get().initialLoad();
        }
    }

    @Override
    public boolean goBack() {
        return false;
    }
}
