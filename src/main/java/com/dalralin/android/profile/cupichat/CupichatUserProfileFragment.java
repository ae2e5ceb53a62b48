/*
 * Shows the signed-in user's own profile screen: avatar, name with age, location and coin balance,
 * plus controls that open settings, info editing, photo adding, purchases and a safety screen. A
 * UserDataLoader fetches the edit data in stages. Once the main data arrives, the listener
 * requests reference data, photo ids and interests, and the screen switches to its loaded state
 * only when all three report loaded; a failure shows the error overlay. Sub-screens go into a
 * child container through openSubfragment, and showRootFragment, goBack and the sub-fragment
 * listener bring the profile back, with the account screen returning to settings first. Balance
 * and loader listeners are attached in onStart and removed in onStop, and each loader callback
 * moves to the UI thread and is dropped once the fragment is no longer added.
 */
package com.dalralin.android.profile.cupichat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralin.android.CuApplication;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.UserAuth;
import com.dalralin.android.balance.Balance;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.debug.DebugManager;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.BackendImage;
import app.chat.model.UserProfile;
import com.dalralin.android.profile.FullscreenPhotoActivity;
import com.dalralin.android.profile.UserAccountFragment;
import com.dalralin.android.profile.UserDataLoader;
import com.dalralin.android.profile.UserEditData;
import com.dalralin.android.profile.UserInfoFragment;
import com.dalralin.android.profile.UserSettingsFragment;
import com.dalralin.android.profile.UserSubFragmentListener;
import com.dalralin.android.profile.safety.SafetyActivity;
import com.safedk.android.utils.Logger;

/**
 * Acts as a host section: through SectionInterface the host sets the purchase callback, starts
 * preloading, requests refreshes, forwards back presses and asks whether initial content is
 * loaded.
 */
public class CupichatUserProfileFragment extends MyFragment implements SectionInterface {

    private ConstraintLayout mClUserProfile;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvLocation;
    private View mVSettings;
    private View mVAddCoins;
    private View mVInfo;
    private View mVAddPhoto;
    private TextView mTvCoins;
    private ViewGroup mVgSubFragmentContainer;
    private ViewGroup mVgAllBlockContainer;
    private CardView mCvPolicyCenterSection;
    private SwipeRefreshLayout mSwipeRefresh;

    private Balance.BalanceChangeListener mBalanceListener;
    private UserProfile mProfile;
    private UserEditData mUserData;
    private UserDataLoader mUserLoader;
    private SectionListener mSectionCallback;
    private UserDataLoader.UserDataListener mUserDataListener;
    private UserSubFragmentListener mSubFragmentListener;
    private MyFragment mSubFragment;
    private Bitmap mAvatarBitmap;

    /**
     * State codes for setState; only their distinctness matters, since they are only compared in
     * its switch.
     */
    private final int STATE_LOADED_INFO = 11;
    private final int STATE_LOADING = 12;
    private final int STATE_ERROR_MAIN = 14;
    private final int STATE_ERROR_AVATAR = 15;

    /**
     * Set by onInfoChanged and not reset in this class; while set, leaving a sub-screen redraws
     * name and location from mUserData.
     */
    private boolean mIsInfoChanged = false;
    private boolean mIsImageError = false;
    /**
     * True until the first onStart, so the first start runs a full load and later starts only
     * redraw data that is already present.
     */
    private boolean mIsStart = true;

    public CupichatUserProfileFragment() {
        // The profile is read once, at construction. If it is null, onCreateView returns no view,
        // and the getView() checks in onStart, updateContent and retryIfNetError then make those
        // methods do nothing.
        mProfile = UserAuth.get().getUserProfile();
    }

    public static CupichatUserProfileFragment newInstance() {
        return new CupichatUserProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_user_cupichat, container, false);

        // Returning here leaves every view field null, because no lookup below has run yet.
        if (mProfile == null)
            return null;

        mClUserProfile = v.findViewById(R.id.cl_userProfile);
        mIvAvatar = v.findViewById(R.id.iv_avatar);
        mTvName = v.findViewById(R.id.tv_name);
        mTvLocation = v.findViewById(R.id.tv_location);
        mVSettings = v.findViewById(R.id.iv_settings);
        mVAddCoins = v.findViewById(R.id.tv_addCoins);
        mVInfo = v.findViewById(R.id.iv_info);
        mVAddPhoto = v.findViewById(R.id.iv_addPhoto);
        mTvCoins = v.findViewById(R.id.tv_coins);
        mVgSubFragmentContainer = v.findViewById(R.id.fl_subFragmentContainer);
        mVgAllBlockContainer = v.findViewById(R.id.fl_blockLayout);
        mSwipeRefresh = v.findViewById(R.id.swipeRefresh);
        mCvPolicyCenterSection = v.findViewById(R.id.cv_policyCenterSection);

        // Spinner colours come from the host activity, so they follow its theme values.
        mSwipeRefresh.setColorSchemeColors(mAct.primaryColor);
        mSwipeRefresh.setProgressBackgroundColorSchemeColor(mAct.backgroundColor);

        setViewListeners();
        initListener();
        // Keeps a loader that startLoadingData may have created before the view existed, so a
        // fetch already started is not lost.
        initLoaderWithListeners();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getView() == null) return;

        // Double.MIN_VALUE marks an unknown balance and is shown as "?". The text is posted to the
        // UI thread because the code does not assume the callback runs there.
        mBalanceListener = value -> {
            String stringVal = "?";
            if (value != Double.MIN_VALUE) {
                stringVal = MyLib.convertDoubleToString(value);
            }

            String finalStringVal = stringVal;
            mAct.runOnUiThread(() ->
                mTvCoins.setText(finalStringVal));
        };
        Balance.getInstance().addListener(mBalanceListener);

        // Reattaches the listener removed in onStop; callbacks fired while the fragment was
        // stopped are not replayed, so the branch below either redraws or reloads.
        if (mUserLoader != null) {
            mUserLoader.addListener(mUserDataListener);
        }

        // Example: on the first start, mIsStart is true, so innerStart loads everything. On a
        // later start with mUserData set, only updateViewsVal runs. On a later start where loading
        // never produced data, innerStart runs again.
        if (!mIsStart && mUserData != null) {
            updateViewsVal();
        } else {
            mIsStart = false;
            innerStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so the balance source stops calling into a
        // stopped fragment.
        Balance.getInstance().removeListener(mBalanceListener);

        if (mUserLoader != null) {
            mUserLoader.removeListener(mUserDataListener);
        }
    }

    @Override
    public void onFragmentUnselected() {
        super.onFragmentUnselected();

        //Return from UserAccountFragment to UserSettingsFragment
        if (mSubFragment instanceof UserAccountFragment) {
            UserSettingsFragment settingsFragment = UserSettingsFragment.newInstance();
            settingsFragment.setListener(mSubFragmentListener);
            openSubfragment(settingsFragment);
        }
    }

    private void initListener() {
        // One listener is shared by every sub-fragment this screen opens; it handles both leaving
        // a sub-screen and the data changes a sub-screen reports.
        mSubFragmentListener = new UserSubFragmentListener() {
            @Override
            public void onExit() {
                // The account screen is opened from settings, so exiting it returns to settings
                // instead of the profile root.
                if (mSubFragment instanceof UserAccountFragment) {
                    //Return to UserSettingsFragment
                    UserSettingsFragment settingsFragment = UserSettingsFragment.newInstance();
                    settingsFragment.setListener(mSubFragmentListener);
                    openSubfragment(settingsFragment);
                } else {
                    showRootFragment();
                    onFragmentSelected();
                    if (mIsInfoChanged && mUserData != null) {
                        updateViewsVal();
                    }
                }
            }

            @Override
            public void onImageChanged() {
                // With no images, the placeholder is shown. Otherwise the avatar's bitmap is used
                // if it has been loaded, and the placeholder if not.
                if (mUserData.getBackendImages() == null || mUserData.getBackendImages().size() == 0) {
                    updateAvatarView(null);
                    return;
                }

                BackendImage avatar = mUserData.getAvatar();
                if (avatar == null || avatar.getBitmap() == null) {
                    updateAvatarView(null);
                } else {
                    updateAvatarView(avatar.getBitmap());
                }

                // Passes 8 to getRewardIfGained when exactly one image exists, and 16 when there
                // are more.
                if (mUserData.getBackendImages().size() == 1) {
                    BonusManager.get().getRewardIfGained(8);
                } else {
                    BonusManager.get().getRewardIfGained(16);
                }
            }

            @Override
            public void onInfoChanged() {
                // Only records the change; the labels are redrawn when the sub-screen is left.
                mIsInfoChanged = true;

                if (mUserData.isMainDataFilled()) {
                    BonusManager.get().getRewardIfGained(32);
                }
                if (mUserData.isSecDataFilled()) {
                    BonusManager.get().getRewardIfGained(64);
                }
            }

            @Override
            public void onAccountClicked() {
                UserAccountFragment fragment = UserAccountFragment.newInstance();
                fragment.setListener(mSubFragmentListener);
                openSubfragment(fragment);
            }
        };
    }

    /**
     * Stores the bitmap so an avatar tap can open it full screen. With null, gender id 1 selects
     * the man placeholder and any other value selects the default one.
     */
    private void updateAvatarView(Bitmap bitmap) {
        mAvatarBitmap = bitmap;
        if (bitmap == null) {
            int resId = mProfile.getGenderId() == 1
                    ? R.drawable.ic_profile_man
                    : R.drawable.ic_profile;
            mIvAvatar.setImageResource(resId);
        } else {
            mIvAvatar.setImageBitmap(bitmap);
        }
    }

    private void setViewListeners() {
        mIvAvatar.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            // With a placeholder showing there is no bitmap to enlarge, so the tap only registers
            // the user action.
            if (mAvatarBitmap == null)
                return;

            Intent intent = FullscreenPhotoActivity.getStartIntent(mAct, mAvatarBitmap);
            safedk_CupichatUserProfileFragment_startActivity_1a991040efbe33e744fc8f7d1bbf6fe5(this, intent);
        });

        mTvName.setOnClickListener(v -> {
            DebugManager debugManager = DebugManager.INSTANCE;
            // Each tap on the name is passed to DebugManager.registerSecretViewClick with the
            // activity.
            debugManager.registerSecretViewClick(mAct);
        });

        mVSettings.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            UserSettingsFragment fragment = UserSettingsFragment.newInstance();
            fragment.setListener(mSubFragmentListener);
            openSubfragment(fragment);
        });

        mVInfo.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            UserInfoFragment fragment = UserInfoFragment.newInstance(mUserData);
            fragment.setListener(mSubFragmentListener);
            fragment.setLoader(mUserLoader);
            openSubfragment(fragment);
        });

        mVAddPhoto.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            UserInfoFragment fragment = UserInfoFragment.newInstance(mUserData);
            fragment.setListener(mSubFragmentListener);
            fragment.setLoader(mUserLoader);
            fragment.enableAutoOpenGallery(true);
            openSubfragment(fragment);
        });

        mSwipeRefresh.setOnRefreshListener(() -> {
            CuApplication.get().registerUserAction();
            // Pulling to refresh while a sub-screen is visible cancels the spinner and disables
            // refresh; showRootFragment turns it back on.
            if (mVgSubFragmentContainer.getVisibility() == View.VISIBLE) {
                mSwipeRefresh.setEnabled(false);
                mSwipeRefresh.setRefreshing(false);
            } else {
                mSwipeRefresh.setRefreshing(true);
                updateContent();
            }
        });

        // Returning true consumes every touch on the overlay, so the content under it cannot
        // react. A focused child still gets the touch as a click.
        mVgAllBlockContainer.setOnTouchListener((v, event) -> {
            View currentFocus = mVgAllBlockContainer.getFocusedChild();
            if (currentFocus != null) {
                //Pass the touch on to the focused child as a click
                currentFocus.performClick();
            }
            return true;
        });

        // Tapping the error area retries the same way a pull-to-refresh does.
        mVgAllBlockContainer.findViewById(R.id.ll_errorContainer).setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            mSwipeRefresh.setRefreshing(true);
            updateContent();
        });

        mVAddCoins.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            // Does nothing until the host has supplied a callback through setListener.
            if (mSectionCallback != null) {
                mSectionCallback.onPurchaseClicked();
            }
        });

        mCvPolicyCenterSection.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();
            Intent intent = SafetyActivity.getStartIntent(mAct);
            safedk_CupichatUserProfileFragment_startActivity_1a991040efbe33e744fc8f7d1bbf6fe5(this, intent);
        });
    }

    private void showRootFragment() {
        mClUserProfile.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss avoids the exception a plain commit throws after state has been
        // saved. Removing the fragment is possible at that point, but showing it is not.
        getChildFragmentManager().beginTransaction()
                .remove(mSubFragment)
                .commitAllowingStateLoss();
        mVgSubFragmentContainer.setVisibility(View.GONE);

        onFragmentSelected();
        mSwipeRefresh.setEnabled(true);
    }

    /**
     * replace drops whatever sub-fragment is in the container. The visibility toggles run in
     * runOnCommit, after the transaction is applied, so the profile is not hidden before the new
     * screen is attached.
     */
    private void openSubfragment(MyFragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_subFragmentContainer, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .runOnCommit(() -> {
                    mClUserProfile.setVisibility(View.GONE);
                    mVgSubFragmentContainer.setVisibility(View.VISIBLE);
                    mSwipeRefresh.setEnabled(false);
                    mSwipeRefresh.setRefreshing(false);
                })
                .commit();

        // Set right away rather than on commit, so goBack and onExit already see the new screen
        // while the transaction is pending.
        mSubFragment = fragment;
    }

    private void initLoaderWithListeners() {
        if (mUserLoader == null) {
            mUserLoader = new UserDataLoader();
        }

        mUserDataListener = new UserDataLoader.UserDataListener() {
            @Override
            public void onUserDataLoaded(UserEditData newProfile) {
                // A late callback after the fragment is detached would touch views and mAct, so it
                // is dropped.
                if (!isAdded())
                    return;

                mAct.runOnUiThread(() -> {
                    // mUserData is written on the UI thread, where every other callback reads it.
                    // The three follow-up requests are the ones innerStart relies on.
                    mUserData = newProfile;
                    mUserLoader.getUserReferenceData(mUserData);
                    mUserLoader.getUserPhotoIds(mUserData);
                    mUserLoader.getUserInterestsData(mUserData);
                });
            }

            @Override
            public void onImageIdsLoaded() {
                if (!isAdded())
                    return;

                mAct.runOnUiThread(() -> {
                    // The photo ids are one of the three parts checkUserDataLoaded waits for, so
                    // this check runs before the early returns.
                    checkUserDataLoaded();
                    if (mUserData.getBackendImages() == null)
                        return;

                    int listSize = mUserData.getBackendImages().size();
                    if (listSize == 0)
                        return;

                    BackendImage avatar = mUserData.getAvatar();
                    // Only the avatar's photo is fetched; indexOf gives -1 when the avatar is null
                    // or not in the list, and then nothing is requested.
                    int photoPos = mUserData.getBackendImages().indexOf(avatar);
                    if (photoPos >= 0) {
                        mUserLoader.getProfilePhoto(mProfile.getUserId(), mUserData, photoPos);
                    }
                    BonusManager.get().setImagesExist(listSize);
                });
            }

            @Override
            public void onImageLoaded(int position, boolean isFrontImage) {
                // Callbacks for images that are not front images are ignored.
                if (!isAdded() || isFrontImage == false)
                    return;

                mAct.runOnUiThread(() -> {
                    BackendImage image = mUserData.getBackendImage(position);
                    if (image == null)
                        return;

                    BackendImage avatar = mUserData.getAvatar();
                    // An object identity check: only a bitmap loaded for the current avatar
                    // instance replaces the shown avatar.
                    if (image != avatar)
                        return;

                    updateAvatarView(image.getBitmap());
                });
            }

            @Override
            public void onRefsLoaded() {
                if (!isAdded())
                    return;

                mAct.runOnUiThread(() -> {
                    updateViewsVal();
                    checkUserDataLoaded();
                });
            }

            @Override
            public void onInterestsLoaded() {
                if (!isAdded())
                    return;

                mAct.runOnUiThread(() -> {
                    updateViewsVal();
                    checkUserDataLoaded();
                });
            }

            @Override
            public void onFailure() {
                if (!isAdded())
                    return;

                // onFailure and onError take the same path: both show the error overlay.
                mAct.runOnUiThread(() ->
                    setState(STATE_ERROR_MAIN));
            }

            @Override
            public void onError() {
                if (!isAdded())
                    return;

                mAct.runOnUiThread(() ->
                    setState(STATE_ERROR_MAIN));
            }
        };
    }

    private void updateViewsVal() {
        if (mUserData == null)
            return;

        //---Name---//
        String name = mAct.getString(R.string.brivoFen_nameAge_msg, mUserData.getLogin(), mUserData.getAge());
        mTvName.setText(name);

        //---Location---//
        if (mUserData.getLocation() == null || mUserData.getLocation().isEmpty()) {
            mTvLocation.setText(mProfile.countryCode);
        } else {
            mTvLocation.setText(mUserData.getLocation());
        }
    }

    /**
     * Start of the loading sequence: show the loading state, then fetch the main data.
     */
    private void innerStart() {
        setState(STATE_LOADING);

        //refsLoaded, interestsLoaded and photoGuid are loaded after userData is loaded.
        //So no need to load them here.
        mUserLoader.getUserEditData();
    }

    /**
     * LOADING hides the overlay and clears the image error flag. LOADED_INFO hides the overlay and
     * stops the spinner. ERROR_MAIN shows the overlay, stops the spinner and asks the activity to
     * check the network. Any other value only changes the flag or is ignored.
     */
    private void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                mVgAllBlockContainer.setVisibility(View.GONE);
                mIsImageError = false;
                break;

            case STATE_LOADED_INFO:
                //main info
                mVgAllBlockContainer.setVisibility(View.GONE);
                mSwipeRefresh.setRefreshing(false);
                break;

            case STATE_ERROR_MAIN:
                //data couldn't be loaded
                mSwipeRefresh.setRefreshing(false);
                mVgAllBlockContainer.setVisibility(View.VISIBLE);
                mAct.checkNetworkAvailability();
                break;

            case STATE_ERROR_AVATAR:
                mIsImageError = true;
                break;
        }
    }

    private void checkUserDataLoaded() {
        if (mUserData == null)
            return;

        // Called after photo ids, references and interests arrive, so the callback that arrives
        // last switches the screen to loaded. Example: refs and interests arrive first, then ids;
        // only that third call sets LOADED_INFO.
        if (mUserData.isGuidsLoaded() && mUserData.isInterestsLoaded()
                && mUserData.isRefsLoaded()) {
            setState(STATE_LOADED_INFO);
        }
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();

        // Retries only when the fragment is visible, has a view and is showing the error overlay.
        if (!isVisible())
            return;

        if (getView() == null)
            return;

        if (mVgAllBlockContainer.getVisibility() == View.VISIBLE) {
            mSwipeRefresh.setRefreshing(true);
            updateContent();
        }
    }

    @Override
    public void setListener(SectionListener listener) {
        mSectionCallback = listener;
    }

    @Override
    public void startLoadingData() {
        // Fetches only while no view exists, letting the host start loading before the screen is
        // created; once the view exists, loading is driven by onStart and updateContent.
        if (getView() != null)
            return;

        if (mUserLoader == null) {
            mUserLoader = new UserDataLoader();
        }
        mUserLoader.getUserEditData();
    }

    @Override
    public void updateContent() {
        if (getView() == null)
            return;

        // Stops the running load and clears the loading flags, so checkUserDataLoaded waits for
        // all three parts of the new load.
        mUserLoader.stopLoader();
        scrollToStart();
        if (mUserData != null) {
            mUserData.clearLoadingStates();
        }

        setState(STATE_LOADING);
        mUserLoader.getUserEditData();
    }

    @Override
    public boolean goBack() {
        // Returns true when the back press was handled. From account it goes to settings; from any
        // other open sub-screen it goes to the profile root. Otherwise it returns false so the
        // host can handle it.
        if (mSubFragment instanceof UserAccountFragment) {
            //Return to UserSettingsFragment
            UserSettingsFragment settingsFragment = UserSettingsFragment.newInstance();
            settingsFragment.setListener(mSubFragmentListener);
            openSubfragment(settingsFragment);
            return true;

        } else if (mVgSubFragmentContainer != null && mVgSubFragmentContainer.getChildCount() > 0
                && mSubFragment != null) {
            showRootFragment();
            if (mIsInfoChanged && mUserData != null) {
                updateViewsVal();
            }
            return true;

        } else {
            return false;
        }
    }

    @Override
    public boolean isInitialContentLoaded() {
        // Data preloaded by the loader counts as loaded even before this fragment has a view or
        // has copied the data.
        boolean isFragmentLoaded = getView() != null && mUserData != null && mUserData.isDataLoaded();
        boolean isLoaderLoaded = mUserLoader != null && mUserLoader.mStoredData != null && mUserLoader.mStoredData.isDataLoaded();

        return isFragmentLoaded || isLoaderLoaded;
    }

    /**
     * Logs the call through the imported Logger, ignores a null intent and otherwise starts the
     * activity from the given fragment.
     */
    public static void safedk_CupichatUserProfileFragment_startActivity_1a991040efbe33e744fc8f7d1bbf6fe5(CupichatUserProfileFragment fragment,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalralin/android/profile/cupichat/CupichatUserProfileFragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
