/*
 * Shows one user's profile with a photo pager, profile details, like and message buttons, an
 * inline message field and a report action. Data flows from the static newInstance factory into
 * fragment arguments and a prefilled ProfileInfo. updateContent asks the ProfileFragmentLoader for
 * the full profile, and mProfileListener swaps in the result and fills the views. Pager pages then
 * request photos through mImageLoadedListener, which fills both adapters. setState switches
 * between the loading, loaded and error layouts, and a counter in shared preferences decides
 * whether opening a fullscreen photo goes through an interstitial or a rewarded video first.
 */
package com.dalralin.android.profile.cupichat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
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
import com.dalralin.android.analytic.AnalyticManager;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.balance.Balance;
import com.dalralin.android.chat.ChatManager;
import com.dalralin.android.hot_or_not.ProfileResponseListener;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.Event;
import com.dalralin.android.model.Message;
import com.dalralin.android.model.ProfileBase;
import com.dalralin.android.model.ProfileInfo;
import com.dalralin.android.profile.FullscreenPhotoActivity;
import com.dalralin.android.profile.OnlineAdapter;
import com.dalralin.android.profile.ProfileAdapter;
import com.dalralin.android.profile.ProfileAdapter2;
import com.dalralin.android.profile.ProfileFragmentLoader;
import com.dalralin.android.profile.report.ReportFragment;
import com.dalralin.android.profile.report.ReportManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

public class CupichatCupidFragment extends MyFragment implements SectionInterface {

    /**
     * Argument keys; onCreateView reads them back into mPublicId and mGender.
     */
    private static final String EXTRA_USER_GUID = "user_guid";
    private static final String EXTRA_GENDER = "gender";

    /**
     * Shared-preferences key counting fullscreen photo openings across all instances;
     * openFullscreenPhoto increments it and a completed ad resets it to 0.
     */
    private final String PREF_FULLSCREEN_PHOTO_AMOUNT = "fullscreenPhotoAmount";
    private final String FRAGMENT_TAG_REPORT = "reportFragment";
    // State
    private final int STATE_LOADED_INFO = 11;
    private final int STATE_LOADING = 12;
    private final int STATE_ERROR_MAIN = 14;
    private final int SUBSTATE_ERROR_IMAGES = 21;
    private final int SUBSTATE_LOADING = 23;
    /**
     * Created in the constructor so both adapters exist before onCreateView. mPagerAdapter drives
     * the visible pager, and mPagerAdapter2 gets the same sizes, statuses and bitmaps so it can be
     * handed to the fullscreen photo activity.
     */
    private final ProfileAdapter mPagerAdapter;
    private final ProfileAdapter2 mPagerAdapter2;
    @Nullable
    private ChatManager.InterlocutorListener mMessageListener;
    private ViewGroup mVgAboutContainer;
    // Info
    private TextView mTvAbout;
    private TextView mTvAccDistance;
    private TextView mTvAccName;
    private TextView mTvLocation;
    private TextView mTvLookingFor;
    private TextView mTvReportUser;
    private TextView mTvSexuality;
    private TextView mTvStatus;
    // Layout
    @Nullable
    private ViewGroup mFlFullScreenBlockContainer;
    @Nullable
    private View mVBlockErrLayout;
    private SwipeRefreshLayout mSwipeRefresh;
    @Nullable
    private NestedScrollView mScrollView;
    // Pager
    private ViewPager2 mViewPager;
    @Nullable
    private OnlineAdapter mOnlineAdapter;
    // FAB
    @Nullable
    private FloatingActionButton mFabLike;
    @Nullable
    private FloatingActionButton mFabMessage;
    // Data
    private int mGender = 2;
    /**
     * May be injected through setLoader before the view is created; onCreateView only creates one
     * when none was set.
     */
    private ProfileFragmentLoader mLoader;
    private String mPublicId; //User public id
    private ProfileInfo mProfile; //User info
    // DATA HANDLERS
    @Nullable
    private EventBus.EventOccurListener mEventListener;
    @Nullable
    private ProfileResponseListener mProfileListener;
    @Nullable
    private EventIdListener mImageLoadedListener;
    @Nullable
    private ReportManager.ReportListener mReportListener;
    // Other
    @Nullable
    private ReportFragment mReportFragment;
    private ImageView mIvRewardedVideoLabel;
    private ImageView mIvFullScreen;
    private boolean mIsImageError = false;
    private int mAdType;
    // HELP
    private boolean adsAllowedByScreenLogin = false;
    /**
     * Ensures one fragment instance adds at most one to the stored fullscreen counter, however
     * many times the user opens photos.
     */
    private boolean mIsFullscreenPhotoCounted = false;
    /**
     * Set by the report listener when this profile is reported, and consumed in
     * onFragmentSelected, which then navigates back.
     */
    private boolean mHideFragmentFromUser = false;

    private SectionListener mSectionCallback;
    /**
     * Static, so each newInstance call replaces the avatar seen by every instance of this
     * fragment; onCreateView passes it to both adapters and the coin dialog shows it.
     */
    private static Bitmap sAvatar;

    /**
     * Only builds the two pager adapters; everything else comes from newInstance or onCreateView.
     */
    public CupichatCupidFragment() {
        // Required empty public constructor
        mPagerAdapter = new ProfileAdapter();
        mPagerAdapter2 = new ProfileAdapter2();
    }

    /**
     * Puts the public id and gender in the arguments and builds a ProfileInfo from the base
     * profile. Name, likes and thumbnail are then usable before the full profile arrives.
     */
    public static CupichatCupidFragment newInstance(ProfileBase profileBase) {
        Bundle args = new Bundle();
        args.putString(EXTRA_USER_GUID, profileBase.getPublicId());
        args.putInt(EXTRA_GENDER, profileBase.getGenderId());

        // Stored statically rather than in the Bundle; onCreateView later hands it to both pager
        // adapters as the first image.
        sAvatar = profileBase.getImage();

        CupichatCupidFragment fragment = new CupichatCupidFragment();
        fragment.setArguments(args);

        //Create profile
        fragment.mProfile = new ProfileInfo();
        fragment.mProfile.update(profileBase);

        return fragment;
    }

    public String getPublicId() {
        return mPublicId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are reread on every view creation, so mPublicId is set before any listener or
        // loader call below uses it.
        View v = inflater.inflate(R.layout.fragment_profile_cupichat, container, false);

        if (getArguments() != null) {
            mPublicId = getArguments().getString(EXTRA_USER_GUID);
            mGender = getArguments().getInt(EXTRA_GENDER, 2);
        }

        //REGION Find views by ID
        mViewPager = v.findViewById(R.id.viewPager);
        TabLayout tabLay = v.findViewById(R.id.tabLayout);
        mTvAbout = v.findViewById(R.id.tv_about);
        mTvSexuality = v.findViewById(R.id.tv_sexuality);
        mTvStatus = v.findViewById(R.id.tv_purchaseState);
        mTvLookingFor = v.findViewById(R.id.tv_lookingFor);
        mTvLocation = v.findViewById(R.id.tv_location);
        mTvReportUser = v.findViewById(R.id.tv_report);
        mTvAccName = v.findViewById(R.id.tv_accNameAge);
        mTvAccDistance = v.findViewById(R.id.tv_distance);
        mIvFullScreen = v.findViewById(R.id.iv_fullScreen);
        mVgAboutContainer = v.findViewById(R.id.ll_aboutContainer);

        EditText messageEt = v.findViewById(R.id.et_message);
        ImageView ivSend = v.findViewById(R.id.iv_send);

        // Sends the trimmed text to the user in mPublicId; whitespace-only input is ignored. After
        // a send, the field is emptied and the keyboard hidden; the result arrives later through
        // mMessageListener.
        ivSend.setOnClickListener(vi -> {
            CuApplication.get().registerUserAction();
            String sms = messageEt.getText().toString().trim();

            if (sms.isEmpty()) {
                return;
            }
            Message smsObj = new Message(0L, mPublicId, sms, 12);
            ChatManager.get().sendMessage(smsObj);

            messageEt.setText("");
            messageEt.clearFocus();
            MyLib.hideKeyboard(mAct);
        });

        // When the app charges only in bonuses and the cached balance is below one message's cost,
        // focus is dropped at once and a watch-ad-for-coins dialog opens instead. Losing focus for
        // any reason hides the keyboard.
        messageEt.setOnFocusChangeListener((v12, hasFocus) -> {
            if (hasFocus) {
                if (mApp.getMonetizationFlow() == CuApplication.MonetizationFlow.BY_BONUSES_ONLY
                        && Balance.getInstance().getCachedBalance() < ConfigManager.oneMessageCost) {
                    messageEt.clearFocus();
                    MyLib.hideKeyboard(v12);
                    mAct.showWatchAdForCoinsDialog(sAvatar);
                }
            } else {
                MyLib.hideKeyboard(v12);
            }
        });

        // Toggles the send button only when emptiness changes. For example, typing "a" into an
        // empty field flips enable to true once, and further letters cause no setEnabled calls.
        messageEt.addTextChangedListener(new TextWatcher() {
            boolean enable = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean notEmpty = s.toString().trim().length() > 0;
                if (notEmpty != enable) {
                    enable = !enable;
                    ivSend.setEnabled(enable);
                }
            }
        });

        // Matches the watcher's initial enable=false so the first non-blank character is seen as a
        // change.
        ivSend.setEnabled(false);

        mIvRewardedVideoLabel = v.findViewById(R.id.iv_rewardedVideoLabel);
        mIvRewardedVideoLabel.setVisibility(View.GONE);
        mFabLike = v.findViewById(R.id.fab_like);
        mFabMessage = v.findViewById(R.id.fab_message);

        mFlFullScreenBlockContainer = v.findViewById(R.id.fl_blockLayout);
        mVBlockErrLayout = v.findViewById(R.id.ll_errorContainer);
        mSwipeRefresh = v.findViewById(R.id.swipeRefresh);
        mScrollView = v.findViewById(R.id.nestedScrollView);

        // Pull-to-refresh is turned off; updateContent and the error block stop any running
        // refresh animation through setState.
        mSwipeRefresh.setEnabled(false);
        //END

        mAdType = ConfigManager.adTypeProfileFullscreen;

        mPagerAdapter.setGender(mGender);
        mPagerAdapter.setAvatar(sAvatar);
        mPagerAdapter2.setGender(mGender);
        mPagerAdapter2.setAvatar(sAvatar);
        // Only mPagerAdapter is attached to the pager; mPagerAdapter2 is kept in step and passed
        // to the fullscreen activity.
        mViewPager.setAdapter(mPagerAdapter);

        mOnlineAdapter = new OnlineAdapter();
        // The tab callback runs per tab whenever the mediator rebuilds tabs. It shows the dot
        // strip only when the pager holds more than one page, so a single-photo profile shows no
        // indicator.
        new TabLayoutMediator(tabLay, mViewPager, true, (tab, position) -> {
            if (mPagerAdapter.getItemCount() > 1) {
                if (tabLay.getVisibility() == View.INVISIBLE) {
                    tabLay.setVisibility(View.VISIBLE);
                }
            } else {
                if (tabLay.getVisibility() == View.VISIBLE) {
                    tabLay.setVisibility(View.INVISIBLE);
                }
            }
        }).attach();

        // Keeps a loader supplied through setLoader; creates a default only when none exists.
        if (mLoader == null) {
            mLoader = new ProfileFragmentLoader();
        }

        // Listeners are set before updateContent because the first load immediately uses
        // mProfileListener and mImageLoadedListener.
        setViewListeners(v);
        initLoaderListeners();
        updateContent();

        mSwipeRefresh.setColorSchemeColors(mAct.primaryColor);
        mSwipeRefresh.setProgressBackgroundColorSchemeColor(mAct.backgroundColor);

        // onCreateView can run again on the same instance when the view is recreated, so the old
        // report listener is removed before a new one is added, keeping a single registration.
        if (mReportListener != null) {
            ReportManager.INSTANCE.removeListener(mReportListener);
        }
        // Only records that this profile was reported; the back navigation waits for
        // onFragmentSelected.
        mReportListener = id -> {
            if (!isAdded()) return;
            if (id.equals(mPublicId)) {
                mHideFragmentFromUser = true;
            }
        };

        ReportManager.INSTANCE.addListener(mReportListener);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the rewarded-video badge each time the screen returns, such as after the
        // fullscreen activity closes.
        checkRewardedVideo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are created once per instance and reused, so onStop can remove the same
        // objects that onStart added.
        if (mEventListener == null) {
            mEventListener = event -> {
                if (!isAdded()) {
                    return;
                }
                // Profile updates for other users are ignored; only an event whose profile has
                // this fragment's public id updates the stored profile and the like icon.
                if (mProfile == null || event.getProfile() == null) {
                    return;
                }
                // Check if user id the same
                if (!event.getProfile().getPublicId().equals(mPublicId)) {
                    return;
                }
                // Events may come from other threads, so profile mutation and view updates are
                // posted to the UI thread.
                mAct.runOnUiThread(() -> {
                    mProfile.update(event.getProfile());
                    updateLikedButton();
                });
            };
        }

        // Listens to the chat whose id equals this profile's public id. Results arriving while the
        // fragment is hidden or detached are dropped.
        if (mMessageListener == null) {
            mMessageListener = new ChatManager.InterlocutorListener() {
                @Override
                public String getChatId() {
                    return mPublicId;
                }

                @Override
                public void onEvent(int result, int extra, ArrayList<Message> messages) {
                    if (!isAdded()) return;
                    if (!isVisible()) return;

                    mAct.runOnUiThread(() -> {
                        String msg;

                        // Extra 101 only shows a sent toast. 102 shows the no-coins text and any
                        // other value the generic error; both then hand the profile to the section
                        // callback through onMessageClicked.
                        if (extra == 101) {
                            Toast.makeText(mAct, R.string.cupichatProfile_msgSent_msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (extra == 102) {
                            msg = mAct.getString(R.string.interlocutor_noCoins_msg);
                        } else {
                            msg = mAct.getString(R.string.interlocutor_err_msg);
                        }

                        if (mSectionCallback != null && msg != null) {
                            Toast.makeText(mAct, msg, Toast.LENGTH_SHORT).show();
                            mSectionCallback.onMessageClicked(mProfile);
                        }
                    });
                }
            };
        }

        // Registered in onStart and removed in onStop with the same type codes, so events are
        // received only while the fragment is started.
        EventBus.get().addListener(mEventListener, 11);
        ChatManager.get().addListener(mMessageListener, 2);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.get().removeListener(mEventListener, 11);
        ChatManager.get().removeListener(mMessageListener, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss report fragment
        if (mReportFragment != null && mReportFragment.isVisible()) {
            mReportFragment.dismiss();
        }
        // The report listener outlives onStop on purpose, so a report made from the child dialog
        // still sets mHideFragmentFromUser until the fragment is destroyed.
        ReportManager.INSTANCE.removeListener(mReportListener);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // The flag is cleared before going back, so the back action fires once per report.
        if (mHideFragmentFromUser) {
            mHideFragmentFromUser = false;
            mAct.onBackPressed();
        }
    }

    private void checkRewardedVideo() {
        // Example: with a threshold of 3 and a stored count of 3, a fresh instance gets
        // adsAllowedByScreenLogin true. After this instance opens a photo, the counted flag makes
        // it false on the next resume.
        int photoAmount = mApp.pref.getInt(PREF_FULLSCREEN_PHOTO_AMOUNT, 0);
        long maxAmount = ConfigManager.fullscreenPhotoAmountBeforeAd;

        adsAllowedByScreenLogin = !mIsFullscreenPhotoCounted && photoAmount >= maxAmount;

        // Ad type 1 is the rewarded video
        boolean isVisible = AdManager.INSTANCE.getAdsAllowed() && adsAllowedByScreenLogin
                && mAdType == 1;

        // The badge marks that the next fullscreen tap will start a rewarded video, so it is shown
        // only for ad type 1 when ads are allowed and the counter allows it.
        mIvRewardedVideoLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setViewListeners(View v) {
        //Top panel
        mSwipeRefresh.setOnRefreshListener(() -> {
            FbManager.logEvent("profile_screen_refreshed");
            CuApplication.get().registerUserAction();
            mSwipeRefresh.setRefreshing(true);
            updateContent();
        });

        v.findViewById(R.id.iv_back).setOnClickListener(w -> {
            CuApplication.get().registerUserAction();
            mAct.onBackPressed();
        });
        mTvReportUser.setOnClickListener(w -> {
            CuApplication.get().registerUserAction();
            if (mProfile == null) return;
            // Blocks opening a second report dialog while one is showing.
            if (mReportFragment != null && mReportFragment.isVisible()) return;
            FbManager.logEvent("profile_reportUser_clicked");
            mReportFragment = ReportFragment.newInstance(mProfile.getPublicId());
            mReportFragment.setCancelable(true);
            // When the user reports and closes, the profile screen itself is left as well.
            mReportFragment.setReportAndCloseListener(() -> mAct.onBackPressed());
            mReportFragment.show(getChildFragmentManager(), FRAGMENT_TAG_REPORT);
        });

        //Main block
        mFlFullScreenBlockContainer.setOnTouchListener((view, event) -> {
            View subView = mFlFullScreenBlockContainer.getFocusedChild();
            if (subView != null) {
                subView.performClick();
            }
            return true;
        });
        // Tapping the error layout retries the full profile load.
        mVBlockErrLayout.setOnClickListener(v1 -> {
            CuApplication.get().registerUserAction();
            updateContent();
        });

        //Info block
        mPagerAdapter.setErrClickListener((pos, hasAssociatedPhoto) -> {
            setState(SUBSTATE_LOADING);
            mLoader.downloadProfilePhoto(mProfile, pos, mImageLoadedListener);
        });
        // Both adapters request a photo when they bind a page, so a page shown in either place
        // triggers a download for its position.
        mPagerAdapter.setBindListener((pos, hasAssociatedPhoto) -> mLoader.downloadProfilePhoto(mProfile, pos, mImageLoadedListener));
        mPagerAdapter2.setBindListener((pos, hasAssociatedPhoto) -> mLoader.downloadProfilePhoto(mProfile, pos, mImageLoadedListener));

        //FAB
        mFabLike.setOnClickListener(v1 -> {
            FbManager.logEvent("profile_like_clicked");
            CuApplication.get().registerUserAction();
            // API call
            mLoader.setProfileLike(mProfile, new SimpleNetListener() {
                // The instance initializer runs when the listener is built, before the toggle
                // below, so like holds the state before the tap. Example: not liked, so
                // like=false; the tap shows liked, and onError sets it back to false.
                final boolean like;
                final long id;

                {
                    like = mProfile.isLiked();
                    id = mProfile.getUserId();
                }

                @Override
                public void onSuccess() {
                    if (!isAdded()) return;
                    mAct.runOnUiThread(() -> {
                        makeAction(true);
                        // After a confirmed result, the updated profile is published on the bus
                        // with type 11, and the fragment's own listener is passed along.
                        EventBus.get().updateData(new Event(mProfile, 11), mEventListener);
                    });
                }

                @Override
                public void onFailure() {
                    if (!isAdded()) return;
                    mAct.runOnUiThread(() -> {
                        makeAction(false);
                        EventBus.get().updateData(new Event(mProfile, 11), mEventListener);
                    });
                }

                @Override
                public void onError() {
                    if (!isAdded()) return;
                    mAct.runOnUiThread(() -> {
                        makeAction(like);
                        Toast.makeText(mAct, R.string.error_setLike_msg, Toast.LENGTH_SHORT).show();
                    });
                }

                // Applies a result only if mProfile still belongs to the same user id captured at
                // tap time, because a reload can replace mProfile before the response arrives.
                void makeAction(boolean isLiked) {
                    if (mProfile.getUserId() != id) {
                        return;
                    }
                    mProfile.setLiked(isLiked);
                    updateLikedButton();
                }
            });
            // Fast action
            mProfile.setLiked(!mProfile.isLiked());
            updateLikedButton();
        });
        // Message handling is delegated to the section callback; without one the tap only logs and
        // records user activity.
        mFabMessage.setOnClickListener(v12 -> {
            FbManager.logEvent("profile_message_clicked");
            CuApplication.get().registerUserAction();
            if (mSectionCallback != null) {
                mSectionCallback.onMessageClicked(mProfile);
            }
        });
        //Bottom panel
        mIvFullScreen.setOnClickListener(view -> {
            FbManager.logEvent("profile_fullscreen_clicked");
            CuApplication.get().registerUserAction();
            openFullscreenPhotoWitAds();
        });
    }

    private void openFullscreenPhotoWitAds() {
        // The photo always opens; only whether an ad comes first varies. The first two branches
        // record the reason no ad was shown.
        if (!AdManager.INSTANCE.getAdsAllowed()) {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.ADS_IS_NOT_ALLOWED,
                    ConfigManager.PLC_INTER_PROFILE_FULLSCREEN.getName());
            openFullscreenPhoto();
            return;
        }
        if (!adsAllowedByScreenLogin) {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.COOLDOWN,
                    ConfigManager.PLC_INTER_PROFILE_FULLSCREEN.getName());
            openFullscreenPhoto();
            return;
        } else {
            // Ad type 2 is the interstitial
            if (mAdType == 2) {
                openFullscreenPhoto();
                // Reset
                if (mAct.showInterstitialIfLucky(ConfigManager.PLC_INTER_PROFILE_FULLSCREEN)) {
                    mApp.pref.edit().putInt(PREF_FULLSCREEN_PHOTO_AMOUNT, 0).apply();
                }
            } else {
                AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.REWARD_PRIORITY,
                        ConfigManager.PLC_INTER_PROFILE_FULLSCREEN.getName());
                // Rewarded path: the photo opens only after the reward is earned and the ad
                // closed, and the counter is then reset. The empty onError means a failed flow
                // opens nothing.
                AdManager.INSTANCE.startRewardedFlow(mAct, true, false,
                        "reward_profile_fullscreen", new AdManagerInterface.RewardedListener() {
                            @Override
                            public void onEarnedAndClosed() {
                                if (!isAdded()) return;
                                openFullscreenPhoto();
                                mApp.pref.edit().putInt(PREF_FULLSCREEN_PHOTO_AMOUNT, 0).apply();
                            }

                            @Override
                            public void onError(String message) {
                            }
                        });
            }
        }
    }

    /**
     * Passes mPagerAdapter2 and the current page to FullscreenPhotoActivity so the fullscreen view
     * starts on the photo being viewed.
     */
    private void openFullscreenPhoto() {
        safedk_CupichatCupidFragment_startActivity_c82c8fe2cc871144d03b84188b063e39(this,
                FullscreenPhotoActivity.getStartIntent(mAct, mPagerAdapter2, mViewPager.getCurrentItem()));
        // Counts at most one opening per fragment instance. Example: a stored value of 2 becomes 3
        // on the first opening here, and later openings in this instance leave it at 3.
        if (!mIsFullscreenPhotoCounted) {
            mIsFullscreenPhotoCounted = true;
            int amount = mApp.pref.getInt(PREF_FULLSCREEN_PHOTO_AMOUNT, 0);
            mApp.pref.edit().putInt(PREF_FULLSCREEN_PHOTO_AMOUNT, amount + 1).apply();
        }
    }

    //API
    public void setLoader(ProfileFragmentLoader loader) {
        mLoader = loader;
    }

    private void setButtonsVisibility(int visibility) {
        mFabMessage.setVisibility(visibility);
        mFabLike.setVisibility(visibility);
    }

    /**
     * Builds both loader callbacks. The profile callbacks and the image callback post their work
     * to the UI thread before touching views or adapters.
     */
    private void initLoaderListeners() {
        //Profile data
        mProfileListener = new ProfileResponseListener() {
            @Override
            public void onSuccess(ProfileInfo profile) {
                if (!isAdded()) {
                    return;
                }
                mAct.runOnUiThread(() -> {
                    if (mProfile != null) {
                        // The new profile has no thumbnail, so the one from the previous object is
                        // carried over before it is replaced.
                        profile.setImage(mProfile.getImage()); //here is thumb from instance
                    }
                    mProfile = profile; // set new full object
                    // With photos, both adapters get one page per photo and the fullscreen button
                    // appears. With none, page 0 is marked as having no image and fullscreen is
                    // hidden.
                    int size = mProfile.getPhotos().length;
                    if (size > 0) {
                        mPagerAdapter.setSize(size);
                        mPagerAdapter2.setSize(size);
                        mIvFullScreen.setVisibility(View.VISIBLE);
                    } else {
                        // 13: no image
                        mPagerAdapter.setItemStatus(0, 13);
                        mPagerAdapter2.setItemStatus(0, 13);
                        mIvFullScreen.setVisibility(View.GONE);
                    }
                    updateViewsVal();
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

        //Image data
        mImageLoadedListener = (position, result) -> mAct.runOnUiThread(() -> {
            if (result) {
                // Load photo to UI
                mPagerAdapter.setItemSmart(position, mProfile.photosBitmap[position]);
                mPagerAdapter2.setItem(position, mProfile.photosBitmap[position]);
            } else {
                // 12: image error
                mPagerAdapter.setItemStatus(position, 12);
                mPagerAdapter2.setItemStatus(position, 12);
                setState(SUBSTATE_ERROR_IMAGES);
            }
        });
    }

    //Additional
    private void updateViewsVal() {
        ////AboutMe
        if (mProfile.getAboutMe().isEmpty()) {
            mVgAboutContainer.setVisibility(View.GONE);
        } else {
            mTvAbout.setText(mProfile.getAboutMe());
            mVgAboutContainer.setVisibility(View.VISIBLE);
        }
        ////Full info
        mTvSexuality.setText(mProfile.getSexuality());
        mTvStatus.setText(mProfile.getRelStatus());
        mTvLocation.setText(mProfile.getCountryName());

        // Seeking data. Build string
        String seeking; // Looking For
        // Both genders produce the male title joined with the lowercased female title. Male only
        // gives the male title, and every other case, including neither flag, falls back to the
        // female title.
        if (mProfile.isLookingForFemale() && mProfile.isLookingForMale()) {
            seeking = mAct.getString(R.string.concat_and_msg,
                    mAct.getString(R.string.male_lookingFor_title),
                    mAct.getString(R.string.female_lookingFor_title).toLowerCase());
        } else if (mProfile.isLookingForMale()) {
            seeking = mAct.getString(R.string.male_lookingFor_title);
        } else {
            seeking = mAct.getString(R.string.female_lookingFor_title);
        }
        // Prepare ages
        boolean addAges = false;
        String ages;
        String minAge, maxAge;
        // Only ages 18 to 99 count as set; an out-of-range bound is replaced by 18 or 99. Example:
        // min 25 and max 40 append "25-40"; min 25 and max 150 append "25-99"; both out of range
        // append nothing.
        if (mProfile.getMaxAgeLooking() < 100 && mProfile.getMaxAgeLooking() > 17) {
            addAges = true;
            maxAge = mProfile.getMaxAgeLooking() + "";
        } else {
            maxAge = "99";
        }
        if (mProfile.getMinAgeLooking() < 100 && mProfile.getMinAgeLooking() > 17) {
            addAges = true;
            minAge = mProfile.getMinAgeLooking() + "";
        } else {
            minAge = "18";
        }
        if (addAges) {
            // Exactly 18 to 99 is the full range, so no age suffix is added.
            if (mProfile.getMaxAgeLooking() == 99 && mProfile.getMinAgeLooking() == 18) {
                // Ignore
            } else {
                ages = minAge + "-" + maxAge;
                seeking = mAct.getString(R.string.concat_comma_msg, seeking, ages);
            }
        }

        mTvLookingFor.setText(seeking);

        mTvAccDistance.setText(mApp.getDistanceString(mProfile.getDistance(), true, true));

        String nameAge = mAct.getString(R.string.brivoFen_nameAgeCupichat_msg, mProfile.getUserName(), mProfile.getAge());
        Spannable span = new SpannableStringBuilder(nameAge);
        // The bold span covers the first getUserName().length() characters. For a name like "Ann",
        // characters 0 to 3 are bold, so this relies on the formatted text starting with the name.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, mProfile.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAccName.setText(span);

        //FAB
        checkRewardedVideo();
        updateLikedButton();
    }

    /**
     * The icon shows the current liked flag on mProfile; every like change, optimistic or
     * confirmed, ends here.
     */
    private void updateLikedButton() {
        int icon = mProfile.isLiked() ? R.drawable.ic_like_action_24dp : R.drawable.ic_like_default_24dp;
        mFabLike.setImageResource(icon);
    }

    /**
     * Codes outside the five constants do nothing.
     */
    private void setState(int state) {
        switch (state) {

            case STATE_LOADED_INFO:
                mFlFullScreenBlockContainer.setVisibility(View.GONE);
                mSwipeRefresh.setRefreshing(false);
                setButtonsVisibility(View.VISIBLE);
                break;

            // Used before retrying one photo. It resets only the unloaded items, so photos already
            // shown stay in place.
            case SUBSTATE_LOADING:
                mIsImageError = false;
                // 11: loading
                mPagerAdapter.setAllUnloadItemsStatus(11);
                mPagerAdapter2.setAllUnloadItemsStatus(11);
                break;

            // Empties both adapters and leaves one page, which shows the avatar set just before in
            // updateContent. The error block and action buttons are hidden until a result arrives.
            case STATE_LOADING:
                mPagerAdapter.clear();
                mPagerAdapter2.clear();
                mPagerAdapter.setSize(1);
                mPagerAdapter2.setSize(1);
                mFlFullScreenBlockContainer.setVisibility(View.GONE);
                setButtonsVisibility(View.GONE);
                mIsImageError = false;
                break;

            // The error block becomes visible here; retryIfNetError uses that visibility to decide
            // whether to reload.
            case STATE_ERROR_MAIN:
                mSwipeRefresh.setRefreshing(false);
                mFlFullScreenBlockContainer.setVisibility(View.VISIBLE);
                setButtonsVisibility(View.GONE);
                mAct.checkNetworkAvailability();
                break;

            case SUBSTATE_ERROR_IMAGES:
                mIsImageError = true;
                break;
        }
    }

    //Overrides
    @Override
    public void startLoadingData() {
    }

    @Override
    public void setListener(SectionListener callback) {
        mSectionCallback = callback;
    }

    @Override
    public void updateContent() {
        mLoader.stopLoader(); //stop loading and delete previous data

        scrollToStart();
        // Example: after a successful load, item 0 holds the first downloaded photo, so it becomes
        // the placeholder during the reload instead of the older thumbnail.
        if (mPagerAdapter.getItemCount() > 0) {
            // Update avatar before loading cleaning data
            Bitmap avatar = mPagerAdapter.getItem(0); // Get avatar before clean!
            if (avatar != null) {
                mPagerAdapter.setAvatar(avatar);
                mPagerAdapter2.setAvatar(avatar);
            }
        }
        //Show loading for all items
        setState(STATE_LOADING);
        //Load profile info
        mLoader.getProfileInfo(mPublicId, mProfileListener);
        //Other data
        mOnlineAdapter.clear();
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public boolean isInitialContentLoaded() {
        return true;
    }

    @Override
    public void scrollToStart() {
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();
        if (!isVisible()) return;
        if (mFlFullScreenBlockContainer.getVisibility() == View.VISIBLE) {
            updateContent();
        }
    }

    // Logs the call and starts the activity only for a non-null intent
    public static void safedk_CupichatCupidFragment_startActivity_c82c8fe2cc871144d03b84188b063e39(CupichatCupidFragment fragment,
            Intent intent) {
        // Logs a fixed call marker with Logger.d before the null check, so the log entry appears
        // even when no activity is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalralin/android/profile/cupichat/CupichatCupidFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
