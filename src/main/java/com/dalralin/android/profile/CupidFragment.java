/*
 * Shows one user's profile: a swipeable photo pager with tabs, text details, a grid of other
 * online profiles, favorite, like and message buttons, reporting, and a fullscreen photo view that
 * may be gated by an interstitial or rewarded ad. newInstance stores the public id and gender as
 * arguments, and onCreateView reads them, wires the views and listeners and calls updateContent.
 * updateContent resets the screen to a loading state and asks the ProfileFragmentLoader for the
 * profile info and for online previews. The loader answers through listener fields, which post to
 * the UI thread, fill both pager adapters and call setState. setState keeps the error flags and
 * the visibility of the error layouts and action buttons consistent.
 */
package com.dalralin.android.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.fenlavik.android.common.AdManagerInterface;
import com.fenlavik.android.manager.AdManager;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.EventBus;
import com.dalralin.android.EventIdListener;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.SimpleNetListener;
import com.dalralin.android.UserAuth;
import com.dalralin.android.analytic.AnalyticManager;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.hot_or_not.ProfileResponseListener;
import com.dalralin.android.model.Event;
import com.dalralin.android.model.ProfileBase;
import com.dalralin.android.model.ProfileInfo;
import com.dalralin.android.model.ProfilePreview;
import com.dalralin.android.model.SearchParams;
import com.dalralin.android.profile.report.ReportFragment;
import com.dalralin.android.profile.report.ReportManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.safedk.android.utils.Logger;

/**
 * Besides the fragment lifecycle, the SectionInterface methods at the end let the host push a
 * listener, force a reload, scroll to top or retry after a network error.
 */
public class CupidFragment extends MyFragment implements SectionInterface {

    //Interface
    private SectionListener mSectionCallback;

    //Views
    private SwipeRefreshLayout mSwipeRefresh;
    private NestedScrollView mScrollView;
    /**
     * Its current page is passed to the fullscreen activity as the starting photo index.
     */
    private ViewPager2 mViewPager;
    private TextView mTvAbout, mTvSexuality, mTvStatus, mTvLookingFor, mTvLocation, nTvReportUser,
            mTvAccName, mTvAccDistance;
    private FloatingActionButton mFabFavorite, mFabLike, mFabMessage;
    private ImageView mIvFullScreen, mIvRewardedVideoLabel;
    /**
     * Covers the screen while the whole profile failed to load; retryIfNetError reloads only while
     * it is visible.
     */
    private ViewGroup mFlFullScreenBlockContainer;
    /**
     * mVBlockErrLayout retries the whole profile, while mVOnlineErrLayout retries only the online
     * grid and any failed photo.
     */
    private View mVBlockErrLayout, mVOnlineErrLayout;

    //Fragments
    private ReportFragment mReportFragment;

    //Adapters
    private OnlineAdapter mOnlineAdapter;

    //Listeners
    private ReportManager.ReportListener mReportListener;
    /**
     * These four listeners are created once in initLoaderListeners and handed to mLoader on every
     * request, so they must exist before the first updateContent call.
     */
    private ProfileResponseListener mProfileListener;
    private EventIdListener mImageLoadedListener;
    private ProfileFragmentLoader.ProfilePreviewListener mOnlineLoadedListener;
    private EventBus.EventOccurListener eventListener;

    //ProfileFragmentLoader
    private ProfileFragmentLoader mLoader;

    //Models
    private ProfileInfo mProfile;
    /**
     * Rebuilt at the start of each updateContent; loadOnlineProfiles dereferences it, so the
     * online retry paths rely on updateContent having run first.
     */
    private SearchParams mSearchParams;

    /** Constants */
    //Preference key
    private final String PREF_FULLSCREEN_PHOTO_AMOUNT = "fullscreenPhotoAmount";
    //Fragments TAGs
    private final String FRAGMENT_TAG_REPORT = "reportFragment";
    //Args
    private static final String EXTRA_USER_GUID = "user_guid";
    /**
     * A missing gender argument falls back to 2, the same default used in onCreateView.
     */
    private static final String EXTRA_GENDER = "gender";

    //States
    private final int STATE_LOADED_INFO = 11;
    /**
     * STATE_LOADING and STATE_LOADED_INFO also serve as EventBus event ids: favorite changes are
     * published under STATE_LOADING and like changes under STATE_LOADED_INFO, and onStart
     * subscribes to both.
     */
    private final int STATE_LOADING = 12;
    private final int STATE_ERROR_MAIN = 14;

    //Sub-states
    private final int SUBSTATE_ERROR_IMAGES = 21;
    /**
     * Sub-states change only the error flags, the online error layout and pager item statuses, not
     * the main block layout.
     */
    private final int SUBSTATE_ERROR_ONLINE = 22;
    private final int SUBSTATE_LOADING = 23;

    //Pager adapters
    private final ProfileAdapter mPagerAdapter = new ProfileAdapter();
    /**
     * Mirrors mPagerAdapter item for item and is the adapter handed to the fullscreen photo
     * activity.
     */
    private final ProfileAdapter2 mPagerAdapter2 = new ProfileAdapter2();

    //Args
    private String mPublicId;
    /**
     * Static, so each newInstance call overwrites it and every instance created later reads the
     * most recently set avatar in onCreateView.
     */
    private static Bitmap sAvatar;
    private int mGender = 2;

    //Flags
    private boolean mIsImageError = false;
    private boolean mIsOnlineError = false;
    /**
     * At most this many online previews are shown; loadOnlineProfiles requests one extra because
     * the viewed profile itself is filtered out.
     */
    private final int ONLINE_SHOWING_LIMIT = 15;
    /**
     * Recomputed by checkRewardedVideo; openFullscreenPhotoWitAds skips any ad while it is false.
     */
    private boolean adsAllowedByScreenLogin = false;
    //Whether the fullscreen photo view has been counted already
    private boolean mIsFullscreenPhotoCounted = false;
    /**
     * Set when this profile is reported; onFragmentSelected consumes it and navigates back.
     */
    private boolean mHideFragmentFromUser = false;
    /**
     * Read from ConfigManager in onCreateView: 2 shows an interstitial after opening the photo,
     * any other value goes through the rewarded flow, and the rewarded label appears only for 1.
     */
    private int mAdType;

    /**
     * Besides the arguments, pre-fills mProfile from the preview so the buttons and
     * mProfile-dependent code have data before the full profile arrives; that field is not
     * restored from the arguments if the fragment is recreated.
     */
    public static CupidFragment newInstance(ProfileBase profileBase) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_USER_GUID, profileBase.getPublicId());
        bundle.putInt(EXTRA_GENDER, profileBase.getGenderId());
        sAvatar = profileBase.getImage();

        CupidFragment fragment = new CupidFragment();
        fragment.setArguments(bundle);

        //Create info object
        fragment.mProfile = new ProfileInfo();
        fragment.mProfile.update(profileBase);

        return fragment;
    }

    /**
     * Null until onCreateView has read the arguments.
     */
    public String getPublicId(){
        return mPublicId;
    }

    /** Fragment lifecycle */

    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        //Read arguments
        if(getArguments() != null){
            // The fields keep their defaults when there are no arguments, so mPublicId then stays
            // null and the profile request uses a null id.
            mPublicId = getArguments().getString(EXTRA_USER_GUID);
            mGender = getArguments().getInt(EXTRA_GENDER, 2);
        }

        //Views
        mViewPager = view.findViewById(R.id.viewPager);
        TabLayout mTabLayout = view.findViewById(R.id.tabLayout);
        RecyclerView mRvOnline = view.findViewById(R.id.rv_online);
        mTvAbout = view.findViewById(R.id.tv_about);
        mTvSexuality = view.findViewById(R.id.tv_sexuality);
        mTvStatus = view.findViewById(R.id.tv_purchaseState);
        mTvLookingFor = view.findViewById(R.id.tv_lookingFor);
        mTvLocation = view.findViewById(R.id.tv_location);
        nTvReportUser = view.findViewById(R.id.tv_report);
        mTvAccName = view.findViewById(R.id.tv_accNameAge);
        mTvAccDistance = view.findViewById(R.id.tv_distance);
        mIvFullScreen = view.findViewById(R.id.iv_fullScreen);
        mIvRewardedVideoLabel = view.findViewById(R.id.iv_rewardedVideoLabel);
        // Hidden until checkRewardedVideo decides from the stored counter and the ad type.
        mIvRewardedVideoLabel.setVisibility(View.GONE);
        mFabFavorite = view.findViewById(R.id.fab_favorite);
        mFabLike = view.findViewById(R.id.fab_like);
        mFabMessage = view.findViewById(R.id.fab_message);

        mFlFullScreenBlockContainer = view.findViewById(R.id.fl_blockLayout);
        mVBlockErrLayout = view.findViewById(R.id.ll_errorContainer);
        mVOnlineErrLayout = view.findViewById(R.id.v_onlineErrLayout);
        mSwipeRefresh = view.findViewById(R.id.swipeRefresh);
        mScrollView = view.findViewById(R.id.nestedScrollView);
        // The pull gesture is off; the refresh indicator is still turned on by the refresh
        // listener and off by setState.
        mSwipeRefresh.setEnabled(false);

        mAdType = ConfigManager.adTypeProfileFullscreen;

        // Both adapters get the gender and the preview avatar so the first page has something to
        // draw before any photo is downloaded.
        mPagerAdapter.setGender(mGender);
        mPagerAdapter.setAvatar(sAvatar);

        mPagerAdapter2.setGender(mGender);
        mPagerAdapter2.setAvatar(sAvatar);

        //View pager
        mViewPager.setAdapter(mPagerAdapter);

        //Online
        mOnlineAdapter = new OnlineAdapter();
        mRvOnline.setAdapter(mOnlineAdapter);
        mRvOnline.setLayoutManager(new GridLayoutManager(getContext(), 3));

        //Tabs
        new TabLayoutMediator(mTabLayout, mViewPager, true, (tab, position) -> {
            // Called for each tab when the mediator (re)builds tabs; the strip is visible only
            // when there is more than one page, e.g. 1 photo hides it, 3 photos show it.
            if(mPagerAdapter.getItemCount() > 1){
                if(mTabLayout.getVisibility() == View.INVISIBLE){
                    mTabLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                if(mTabLayout.getVisibility() == View.VISIBLE){
                    mTabLayout.setVisibility(View.INVISIBLE);
                }
            }
        }).attach();

        // A loader injected through setLoader before the view is created is kept; otherwise a
        // default one is made here.
        if(mLoader == null){
            mLoader = new ProfileFragmentLoader();
        }

        // Order matters: the click handlers and loader listeners must exist before updateContent
        // passes mProfileListener and mOnlineLoadedListener to the loader.
        setViewListeners(view);
        initLoaderListeners();
        updateContent();

        mSwipeRefresh.setColorSchemeColors(mAct.primaryColor);
        mSwipeRefresh.setProgressBackgroundColorSchemeColor(mAct.backgroundColor);

        //Report listener
        if(mReportListener != null){
            // On view recreation the previous listener is unregistered first so ReportManager
            // never holds two listeners for this fragment.
            ReportManager.INSTANCE.removeListener(mReportListener);
        }
        // Only marks the fragment; the actual navigation back happens in onFragmentSelected so it
        // runs when the user returns to this screen.
        mReportListener = publicIdReported -> {
            if(!isAdded()){
                return;
            }

            if(publicIdReported.equals(mPublicId)){
                mHideFragmentFromUser = true;
            }
        };
        ReportManager.INSTANCE.addListener(mReportListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-evaluated on each resume because the stored fullscreen counter can change while other
        // screens are shown.
        checkRewardedVideo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created once and reused so that the remove calls in onStop match the add calls here.
        if(eventListener == null){
            eventListener = event -> {
                if(isAdded() && mProfile != null && event.getProfile() != null && event
                        .getProfile().getPublicId().equals(mPublicId)){
                    mAct.runOnUiThread(() -> {
                        mProfile.update(event.getProfile());
                        updateLikedButton();
                        updateFavoriteButton();
                    });
                }
            };
        }
        // Subscribes to both the favorite (STATE_LOADING) and like (STATE_LOADED_INFO) event ids;
        // matching events for this public id copy the flags into mProfile and refresh both
        // buttons.
        EventBus.get().addListener(eventListener, STATE_LOADING);
        EventBus.get().addListener(eventListener, STATE_LOADED_INFO);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart, so updates are received only while the fragment is started.
        EventBus.get().removeListener(eventListener, STATE_LOADING);
        EventBus.get().removeListener(eventListener, STATE_LOADED_INFO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //Report fragment
        if (mReportFragment != null && mReportFragment.isVisible()) {
            // Dismissed only when visible; the report listener below is removed in every case.
            mReportFragment.dismiss();
        }

        ReportManager.INSTANCE.removeListener(mReportListener);
    }

    @Override
    public boolean goBack() {
        // Never consumes the back press.
        return false;
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        // The flag is cleared before navigating so the back navigation happens once per report.
        if(mHideFragmentFromUser){
            mHideFragmentFromUser = false;
            mAct.onBackPressed();
        }
    }

    private void checkRewardedVideo(){
        // The count grows once per fragment in openFullscreenPhoto; ads are allowed only if this
        // fragment has not counted yet and the count has reached the threshold, e.g. threshold 3
        // and stored count 3 allows, count 2 does not.
        int fullscreenPhotoAmount = mApp.pref.getInt(PREF_FULLSCREEN_PHOTO_AMOUNT, 0);
        //Check if ads is allowed only if user hasn't viewed fullscreen photo before
        adsAllowedByScreenLogin =
                !mIsFullscreenPhotoCounted && fullscreenPhotoAmount >= ConfigManager.fullscreenPhotoAmountBeforeAd;
        //Show the label only for rewarded ads when all conditions are met
        boolean isRewardedVideoLabelVisible =
                AdManager.INSTANCE.getAdsAllowed()
                    && adsAllowedByScreenLogin && mAdType == 1;

        mIvRewardedVideoLabel.setVisibility(isRewardedVideoLabelVisible ? View.VISIBLE : View.GONE);
    }

    /** Listeners */

    @SuppressLint("ClickableViewAccessibility")
    private void setViewListeners(View view){
        //Swipe refresh
        mSwipeRefresh.setOnRefreshListener(() -> {
            // Refreshing is set explicitly because updateContent does not; STATE_LOADED_INFO or
            // STATE_ERROR_MAIN turns it off.
            FbManager.logEvent("profile_screen_refreshed");
            CuApplication.get().registerUserAction();
            mSwipeRefresh.setRefreshing(true);
            updateContent();
        });

        //Report
        nTvReportUser.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            // Nothing happens until a profile object exists, and a second dialog is not opened
            // while one is showing.
            if (mProfile == null) {
                return;
            }

            if (mReportFragment != null && mReportFragment.isVisible()) {
                return;
            }

            FbManager.logEvent("profile_reportUser_clicked");
            mReportFragment = ReportFragment.newInstance(mProfile.getPublicId());
            mReportFragment.setCancelable(true);
            // After reporting, the dialog can close this profile screen too.
            mReportFragment.setReportAndCloseListener(() ->
                    mAct.onBackPressed()
            );
            mReportFragment.show(getChildFragmentManager(), FRAGMENT_TAG_REPORT);
        });

        //Block layout
        mFlFullScreenBlockContainer.setOnTouchListener((v, event) -> {
            // Consumes every touch on the block layout so nothing underneath reacts, forwarding it
            // as a click to the focused child if there is one.
            View focusedView = mFlFullScreenBlockContainer.getFocusedChild();
            if(focusedView != null) {
                focusedView.performClick();
            }
            return true;
        });

        //Whole profile refresh in error layout
        mVBlockErrLayout.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            updateContent();
        });

        //Online refresh in error layout
        mVOnlineErrLayout.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            // Resets the error flags and marks unloaded pager items with status 11 before
            // retrying; only photo 0 is re-requested here, other pages reload when bound.
            setState(SUBSTATE_LOADING);
            loadOnlineProfiles();
            if(mIsImageError) {
                mLoader.downloadProfilePhoto(mProfile, 0, mImageLoadedListener);
            }
        });

        // The id is the grid position; clicks are ignored while no section listener is set.
        mOnlineAdapter.setListener((id, action) -> {
            if(mSectionCallback != null){
                ProfilePreview profile = mOnlineAdapter.getItem(id);
                if(profile != null){
                    mSectionCallback.onProfileClicked(profile);
                }
            }
        });

        // Retries the failed photo at the clicked position and, if the online grid also failed,
        // that too.
        mPagerAdapter.setErrClickListener((id, action) -> {
            //Attach loading
            setState(SUBSTATE_LOADING);
            mLoader.downloadProfilePhoto(mProfile, id, mImageLoadedListener);

            if(mIsOnlineError){
                loadOnlineProfiles();
            }
        });

        // Photos are downloaded lazily: binding a page of either adapter requests that photo
        // index.
        mPagerAdapter.setBindListener((id, action) ->
                mLoader.downloadProfilePhoto(mProfile, id, mImageLoadedListener));

        mPagerAdapter2.setBindListener((id, action) ->
                mLoader.downloadProfilePhoto(mProfile, id, mImageLoadedListener));

        mFabFavorite.setOnClickListener(v -> {
            FbManager.logEvent("profile_favorite_clicked");
            CuApplication.get().registerUserAction();

            // The listener fields are initialised when it is constructed, which happens before the
            // toggle below, so favorite holds the value before the click and onError restores it.
            mLoader.setProfileFavorite(mProfile, new SimpleNetListener() {
                boolean favorite = mProfile.isFavorite();
                long id = mProfile.getUserId();

                @Override
                public void onSuccess() {
                    if(!isAdded()){
                        return;
                    }

                    mAct.runOnUiThread(() -> {
                        makeAction(true);
                        EventBus.get().updateData(new Event(mProfile, STATE_LOADING), eventListener);
                    });
                }

                @Override
                public void onFailure() {
                    if(!isAdded()){
                        return;
                    }

                    mAct.runOnUiThread(() -> {
                        makeAction(false);
                        EventBus.get().updateData(new Event(mProfile, STATE_LOADING), eventListener);
                    });
                }

                @Override
                public void onError() {
                    if(!isAdded()){
                        return;
                    }

                    mAct.runOnUiThread(() -> {
                        makeAction(favorite);
                        Toast.makeText(mAct, R.string.error_setFavorite_msg, Toast.LENGTH_SHORT).show();
                    });
                }

                void makeAction(boolean add){
                    // Ignores results that arrive after mProfile was replaced by another user's
                    // profile.
                    if(mProfile.getUserId() != id){
                        return;
                    }
                    mProfile.setFavorite(add);
                    updateFavoriteButton();
                }
            });

            // Optimistic update: the button flips immediately and the network callbacks then set
            // the final state.
            mProfile.setFavorite(!mProfile.isFavorite());
            updateFavoriteButton();
        });

        mFabLike.setOnClickListener(v -> {
            FbManager.logEvent("profile_like_clicked");
            CuApplication.get().registerUserAction();

            mLoader.setProfileLike(mProfile, new SimpleNetListener() {
                // Same scheme as favorite: like captures the pre-click value for onError, success
                // sets liked, failure clears it, and the event goes out under STATE_LOADED_INFO.
                boolean like = mProfile.isLiked();
                long id = mProfile.getUserId();

                @Override
                public void onSuccess() {
                    if(!isAdded()){
                        return;
                    }

                    mAct.runOnUiThread(() -> {
                        makeAction(true);
                        EventBus.get().updateData(new Event(mProfile, STATE_LOADED_INFO), eventListener);
                    });
                }

                @Override
                public void onFailure() {
                    if(!isAdded()){
                        return;
                    }

                    mAct.runOnUiThread(() -> {
                        makeAction(false);
                        EventBus.get().updateData(new Event(mProfile, STATE_LOADED_INFO), eventListener);
                    });
                }

                @Override
                public void onError() {
                    if(!isAdded()){
                        return;
                    }

                    mAct.runOnUiThread(() -> {
                        makeAction(like);
                        Toast.makeText(mAct, R.string.error_setLike_msg, Toast.LENGTH_SHORT).show();
                    });
                }

                void makeAction(boolean add){
                    if(mProfile.getUserId() != id){
                        return;
                    }
                    mProfile.setLiked(add);
                    updateLikedButton();
                }
            });

            // Optimistic toggle, confirmed or reverted by the callbacks above.
            mProfile.setLiked(!mProfile.isLiked());
            updateLikedButton();
        });

        mFabMessage.setOnClickListener(v -> {
            FbManager.logEvent("profile_message_clicked");
            CuApplication.get().registerUserAction();

            if(mSectionCallback != null){
                mSectionCallback.onMessageClicked(mProfile);
            }
        });

        mIvFullScreen.setOnClickListener(v -> {
            FbManager.logEvent("profile_fullscreen_clicked");
            CuApplication.get().registerUserAction();
            openFullscreenPhotoWitAds();
        });

        view.findViewById(R.id.ll_viewMore).setOnClickListener((v) -> {
            FbManager.logEvent("profile_viewMore_clicked");
            CuApplication.get().registerUserAction();
            if(mSectionCallback != null){
                mSectionCallback.onMoreProfilesClicked();
            }
        });

        mScrollView = view.findViewById(R.id.nestedScrollView);
        mScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    boolean isVisible = true;

                    @Override
                    public void onScrollChanged() {
                        // Fades the buttons over the first 255 pixels of scroll, e.g. scrollY 51
                        // gives view alpha 0.8 and image alpha 204; beyond 255 they are hidden.
                        int scrollY = mScrollView.getScrollY();
                        int initialFabTransparency = 255;
                        if(scrollY <= initialFabTransparency) {
                            float transparency = 1 - (float) scrollY / initialFabTransparency;
                            mFabFavorite.setAlpha(transparency);
                            mFabLike.setAlpha(transparency);
                            mFabMessage.setAlpha(transparency);

                            mFabFavorite.setImageAlpha(initialFabTransparency - scrollY);
                            mFabLike.setImageAlpha(initialFabTransparency - scrollY);
                            mFabMessage.setImageAlpha(initialFabTransparency - scrollY);

                            // isVisible tracks the last applied state so visibility changes only
                            // when crossing the 255 boundary; buttons come back only if a profile
                            // exists.
                            if (!isVisible) {
                                isVisible = true;
                                if(mProfile != null) {
                                    setButtonsVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (isVisible) {
                                isVisible = false;
                                setButtonsVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    private void openFullscreenPhotoWitAds() {
        // Each path that skips the ad logs the reason and still opens the photo.
        if (!AdManager.INSTANCE.getAdsAllowed()) {
            AnalyticManager.registerInterMissed(
                    AnalyticManager.MissedInterReason.ADS_IS_NOT_ALLOWED,
                    ConfigManager.PLC_INTER_PROFILE_FULLSCREEN.getName());
            openFullscreenPhoto();
            return;
        }
        if(!adsAllowedByScreenLogin){
            AnalyticManager.registerInterMissed(
                    AnalyticManager.MissedInterReason.COOLDOWN,
                    ConfigManager.PLC_INTER_PROFILE_FULLSCREEN.getName());
            openFullscreenPhoto();
            return;
        }

        // The interstitial is tried after the photo activity starts, and the counter resets only
        // if it was actually shown.
        if(mAdType == 2) {
            openFullscreenPhoto();
            if (mAct.showInterstitialIfLucky(ConfigManager.PLC_INTER_PROFILE_FULLSCREEN)) {
                mApp.pref.edit().putInt(PREF_FULLSCREEN_PHOTO_AMOUNT, 0).apply();
            }
        } else {
            AnalyticManager.registerInterMissed(
                    AnalyticManager.MissedInterReason.REWARD_PRIORITY,
                    ConfigManager.PLC_INTER_PROFILE_FULLSCREEN.getName());
            // Rewarded path: the photo opens only after the reward is earned and the ad closed,
            // which also resets the counter; on error nothing opens.
            AdManager.INSTANCE.startRewardedFlow(mAct, true, false,
                    "reward_profile_fullscreen", new AdManagerInterface.RewardedListener() {
                        @Override
                        public void onEarnedAndClosed() {
                            //Check if fragment is alive before acting
                            if (!isAdded()) {
                                return;
                            }

                            //Act
                            openFullscreenPhoto();
                            mApp.pref.edit().putInt(PREF_FULLSCREEN_PHOTO_AMOUNT, 0).apply();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            //Do nothing
                        }
                    });
        }
    }

    private void openFullscreenPhoto(){
        // Starts the fullscreen activity on the shared adapter at the currently shown page.
        safedk_CupidFragment_startActivity_39f18e66e59087a348d6e75d6d1c5003(this, FullscreenPhotoActivity.getStartIntent(
                mAct, mPagerAdapter2, mViewPager.getCurrentItem()));

        // Counts at most one fullscreen view per fragment instance toward the stored amount.
        if(!mIsFullscreenPhotoCounted) {
            mIsFullscreenPhotoCounted = true;

            int amount = mApp.pref.getInt(PREF_FULLSCREEN_PHOTO_AMOUNT, 0);
            mApp.pref.edit().putInt(PREF_FULLSCREEN_PHOTO_AMOUNT, amount + 1).apply();
        }
    }

    private void setButtonsVisibility(int visibility){
        mFabFavorite.setVisibility(visibility);
        mFabMessage.setVisibility(visibility);
        mFabLike.setVisibility(visibility);
    }

    /** Listeners for event from profile loader */
    private void initLoaderListeners(){
        //Profile
        mProfileListener = new ProfileResponseListener() {
            @Override
            public void onSuccess(ProfileInfo info) {
                if(!isAdded()){
                    return;
                }

                // The loaded info replaces mProfile, keeping the avatar image from the previous
                // object.
                mAct.runOnUiThread(() -> {
                    //Update
                    if(mProfile != null){
                        info.setImage(mProfile.getImage());
                    }
                    mProfile = info;

                    // With photos, both adapters get one page per photo and the fullscreen button
                    // shows; with none, page 0 gets status 13 and the button hides.
                    int count = mProfile.getPhotos().length;
                    if(count > 0){
                        //Prepare item amount for pager
                        mPagerAdapter.setSize(count);
                        mPagerAdapter2.setSize(count);
                        mIvFullScreen.setVisibility(View.VISIBLE);
                    }
                    else {
                        mPagerAdapter.setItemStatus(0, 13);
                        mPagerAdapter2.setItemStatus(0, 13);
                        mIvFullScreen.setVisibility(View.GONE);
                    }

                    //Show data
                    updateViewsVal();

                    //End loading
                    setState(STATE_LOADED_INFO);
                });
            }

            @Override
            public void onFailure() {
                mAct.runOnUiThread(() -> setState(STATE_ERROR_MAIN));
            }

            @Override
            public void onError(String msg) {
                mAct.runOnUiThread(() -> setState(STATE_ERROR_MAIN));
            }
        };

        // action true means photo id finished downloading into mProfile.photosBitmap; false marks
        // the page with status 12 and records the image error.
        mImageLoadedListener = (id, action) -> mAct.runOnUiThread(() -> {
            if(action){
                mPagerAdapter.setItem(id, mProfile.photosBitmap[id]);
                mPagerAdapter2.setItem(id, mProfile.photosBitmap[id]);
            }
            else {
                mPagerAdapter.setItemStatus(id, 12);
                mPagerAdapter2.setItemStatus(id, 12);
                setState(SUBSTATE_ERROR_IMAGES);
            }
        });

        //Online
        mOnlineLoadedListener = new ProfileFragmentLoader.ProfilePreviewListener() {

            @Override
            public void onLoaded(ProfilePreview profile) {
                if(!isAdded()){
                    return;
                }

                mAct.runOnUiThread(() -> {
                    // Skips the viewed profile itself and stops adding once the grid holds
                    // ONLINE_SHOWING_LIMIT items.
                    if(!profile.getPublicId().equals(mPublicId) &&
                            mOnlineAdapter.getItemCount() < ONLINE_SHOWING_LIMIT){
                        mOnlineAdapter.addItem(profile);
                    }
                });
            }

            @Override
            public void onError() {
                if(!isAdded()){
                    return;
                }

                mAct.runOnUiThread(() -> setState(SUBSTATE_ERROR_ONLINE));
            }
        };
    }

    public void setLoader(ProfileFragmentLoader profileFragmentLoader) {
        mLoader = profileFragmentLoader;
    }


    /** Loading */
    private void loadOnlineProfiles() {
        // Switches the shared search params to online-only before requesting 16 previews, one more
        // than the limit to allow for the filtered own profile.
        mSearchParams.setSearchingOnline(true);
        mLoader.loadProfilePreviewWithImages(ONLINE_SHOWING_LIMIT + 1, mSearchParams, mOnlineLoadedListener);
    }

    /** Update view */
    @SuppressLint("DefaultLocale")
    private void updateViewsVal(){
        //About
        if(mProfile.getAboutMe().isEmpty()){
            // An empty about text hides the view instead of leaving a blank gap.
            mTvAbout.setVisibility(View.GONE);
        }
        else {
            mTvAbout.setText(mProfile.getAboutMe());
            mTvAbout.setVisibility(View.VISIBLE);
        }

        //Sexuality
        mTvSexuality.setText(mProfile.getSexuality());

        //Status and location
        mTvStatus.setText(mProfile.getRelStatus());
        mTvLocation.setText(mProfile.getCountryName());

        //Looking for
        String lookingForVal;
        // Both genders give a combined label, e.g. "Male and female"; otherwise male if set, else
        // female.
        if(mProfile.isLookingForFemale() && mProfile.isLookingForMale()){
            lookingForVal = mAct.getString(R.string.concat_and_msg,
                    mAct.getString(R.string.male_lookingFor_title),
                    mAct.getString(R.string.female_lookingFor_title).toLowerCase());
        }
        else {
            lookingForVal = mProfile.isLookingForMale() ? mAct.getString(R.string.male_lookingFor_title) :
                    mAct.getString(R.string.female_lookingFor_title);
        }

        //Use maximal age only if it is within 18..99
        String ageMax = "99";
        // Each bound counts only within 18..99, falling back to 18 or 99; e.g. min 25 and max 0
        // gives "25-99", min 0 and max 40 gives "18-40".
        boolean isAgeRangeSet = false;
        if(mProfile.getMaxAgeLooking() < 100 && mProfile.getMaxAgeLooking() > 17) {
            ageMax = mProfile.getMaxAgeLooking() + "";
            isAgeRangeSet = true;
        }

        //Use minimal age only if it is within 18..99
        String ageMin = "18";
        if(mProfile.getMinAgeLooking() < 100 && mProfile.getMinAgeLooking() > 17) {
            ageMin = mProfile.getMinAgeLooking() + "";
            isAgeRangeSet = true;
        }


        //Adding age range if needs to be added
        if(isAgeRangeSet) {
            //Do not show the age range if it is the full 18-99 range
            if(mProfile.getMaxAgeLooking() != 99
                    || mProfile.getMinAgeLooking() != 18){
                // Skipped when the stored values are exactly 18 and 99, so the full range is never
                // appended.
                String ageString = ageMin + "-" + ageMax;
                lookingForVal = mAct.getString(R.string.concat_comma_msg, lookingForVal, ageString);
            }
        }

        mTvLookingFor.setText(lookingForVal);

        //Distance, name and age
        mTvAccDistance.setText(mApp.getDistanceString(mProfile.getDistance(), true, true));
        // Name and age are formatted by a string resource; the distance string comes from the
        // application helper.
        mTvAccName.setText(mAct.getString(R.string.brivoFen_nameAge_msg, mProfile.getUserName(), mProfile.getAge()));

        //Check AdRewarded visibility
        checkRewardedVideo();

        //Like and add state
        updateFavoriteButton();
        // Buttons are synced here because the new mProfile may carry different favorite and like
        // flags.
        updateLikedButton();
    }

    private void updateFavoriteButton(){
        // Each button shows the action or default icon from the current mProfile flag.
        mFabFavorite.setImageResource(mProfile.isFavorite() ? R.drawable.ic_star_action_24dp : R.drawable.ic_star_default_24dp);
    }

    private void updateLikedButton(){
        mFabLike.setImageResource(mProfile.isLiked() ? R.drawable.ic_like_action_24dp : R.drawable.ic_like_default_24dp);
    }

    /** State configuration */

    private void setState(int state){
        // Unknown values fall through the switch with no effect.
        switch (state){
            case STATE_LOADED_INFO:
                mFlFullScreenBlockContainer.setVisibility(View.GONE);
                mSwipeRefresh.setRefreshing(false);
                setButtonsVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                // Both adapters are reduced to one placeholder page, and the error flags and
                // online error layout are reset, so a fresh load starts from a single page.
                mPagerAdapter.clear();
                mPagerAdapter2.clear();
                mPagerAdapter.setSize(1);
                mPagerAdapter2.setSize(1);

                mFlFullScreenBlockContainer.setVisibility(View.GONE);
                mVOnlineErrLayout.setVisibility(View.GONE);
                setButtonsVisibility(View.GONE);
                mIsOnlineError = false;
                mIsImageError = false;
                break;
            case STATE_ERROR_MAIN:
                // Shows the full-screen error block, stops the refresh indicator and asks the
                // activity to check connectivity.
                mSwipeRefresh.setRefreshing(false);
                mFlFullScreenBlockContainer.setVisibility(View.VISIBLE);
                setButtonsVisibility(View.GONE);
                mAct.checkNetworkAvailability();
                break;
            // Only remembers the failure so the online retry also re-requests photo 0.
            case SUBSTATE_ERROR_IMAGES:
                mIsImageError = true;
                break;
            case SUBSTATE_ERROR_ONLINE:
                mIsOnlineError = true;
                mVOnlineErrLayout.setVisibility(View.VISIBLE);
                break;
            case SUBSTATE_LOADING:
                // Before a partial retry: clears both error flags, hides the online error layout
                // with INVISIBLE so its space stays, and marks unloaded items with status 11.
                mIsOnlineError = false;
                mIsImageError = false;
                mVOnlineErrLayout.setVisibility(View.INVISIBLE);
                mPagerAdapter.setAllUnloadItemsStatus(11);
                mPagerAdapter2.setAllUnloadItemsStatus(11);
                break;
        }
    }

    /** Interface */
    @Override
    public void setListener(SectionListener listener) {
        // Used for profile clicks in the online grid, the message button and "view more"; each
        // call site checks for null.
        mSectionCallback = listener;
    }

    @Override
    public void updateContent() {
        //Set search filter once for all
        mSearchParams = new SearchParams(UserAuth.get().getSearchParams());

        //Firstly, stop loading everything
        mLoader.stopLoader();

        //Scroll to zero point
        scrollToStart();
        //Reuse the first loaded photo as avatar
        if(mPagerAdapter.getItemCount() > 0){
            // Read before setState(STATE_LOADING) clears the adapters, so the first loaded photo
            // survives as the placeholder avatar for the reload.
            Bitmap photo = mPagerAdapter.getItem(0);
            if (photo != null){
                mPagerAdapter.setAvatar(photo);
                mPagerAdapter2.setAvatar(photo);
            }
        }
        // Order: stop running loads, reset the pager, then request the profile info and the online
        // list.
        setState(STATE_LOADING);
        //Load new data
        mLoader.getProfileInfo(mPublicId, mProfileListener);
        // Cleared before reloading so new previews are counted against the limit from zero.
        mOnlineAdapter.clear();
        loadOnlineProfiles();
    }

    @Override
    public void scrollToStart() {
        if(mScrollView != null) {
            // Safe to call before onCreateView since the view may not exist yet.
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public boolean isInitialContentLoaded() {
        // Always true and startLoadingData is empty, because loading is driven from onCreateView
        // and updateContent.
        return true;
    }

    @Override
    public void startLoadingData() {
        //Do nothing
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();
        // Retries only while visible and only if the whole profile had failed, not for partial
        // errors.
        if(!isVisible()){
            return;
        }

        if(mFlFullScreenBlockContainer.getVisibility() == View.VISIBLE){
            updateContent();
        }
    }

    //Starts the activity unless the intent is null
    public static void safedk_CupidFragment_startActivity_39f18e66e59087a348d6e75d6d1c5003(CupidFragment fragment, Intent intent) {
        // Logs the call, then starts the activity only when the intent is non-null.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalralin/android/profile/CupidFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
