/*
 * Shows the signed-in user's own profile: a photo pager with page tabs, text rows built from
 * profile data, the coin balance and a grid of online profiles. Settings, info and account screens
 * open as child fragments in a container that replaces the scroll view. onCreateView binds views
 * and builds every listener, and onStart registers the balance and loader listeners before it
 * either starts a full load or re-renders cached data. Loader callbacks each post their work to
 * the UI thread through runOnUiThread. The first callback delivers the edit data and triggers
 * three more requests, and the blocking overlay is hidden only once all three have reported in.
 * setState is the one place that switches overlay and error-view visibility and the two error
 * flags.
 */
package com.dalralin.android.profile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dalralin.android.CuApplication;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.UserAuth;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.balance.Balance;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.debug.DebugManager;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.BackendImage;
import com.dalralin.android.model.ProfilePreview;
import com.dalralin.android.model.SearchParams;
import app.chat.model.UserProfile;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Implements SectionInterface so the host can set a listener, preload, refresh, scroll to top,
 * route back presses and retry after network errors.
 */
public class UserProfileFragment extends MyFragment implements SectionInterface {

    private ViewPager2 mViewPager;
    /**
     * mVgAllBlockContainer is the full-screen overlay shown on a main loading error; its touch
     * listener swallows every touch so the content behind cannot be used.
     */
    private ViewGroup mVgAllBlockContainer, mVgSettings, mVgInfo, mVgSubFragmentContainer;
    private NestedScrollView mScrollView;
    private TextView mTvLocation, mTvAccName, mTvSexuality, mTvStatus, mTvLookingFor, mTvAbout, mTvCoins;
    private View mIvFullScreen;
    private View mVOnlineErrLayout;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Set by the host through setListener and may still be null, so every use is null-checked.
     */
    private SectionListener mSectionCallback;
    /**
     * Holds the fragment most recently passed to openSubfragment; showRootFragment removes it from
     * the manager but leaves this reference, which is why scrollToStart also tests the container's
     * child count.
     */
    private MyFragment mSubFragment;

    /**
     * STATE_ codes mainly drive the blocking overlay and refresh spinner; SUBSTATE_ codes drive
     * the online-error view, the two error flags and pager item statuses.
     */
    private final int STATE_LOADED_INFO=11, STATE_LOADING=12, STATE_ERROR_MAIN=14;
    private final int SUBSTATE_ERROR_IMAGES=21, SUBSTATE_ERROR_ONLINE=22, SUBSTATE_LOADING=23;

    /**
     * Read once when the fragment object is built; if it is null, onCreateView returns no view,
     * and onStart and updateContent then stop at their getView() checks.
     */
    private UserProfile mProfile = UserAuth.get().getUserProfile();

    /**
     * Built lazily on the first loadOnlineProfiles call from the user's stored search params, then
     * reused with online-only searching switched on.
     */
    private SearchParams mSearchParams;

    /**
     * The two pager adapters are kept in step: the first feeds the on-screen ViewPager2, the
     * second is handed to FullscreenPhotoActivity, so each size, item and status change is applied
     * to both.
     */
    private ProfileAdapter mPagerAdapter = new ProfileAdapter();
    private ProfileAdapter2 mPagerAdapter2 = new ProfileAdapter2();
    private OnlineAdapter mOnlineAdapter = new OnlineAdapter();
    /**
     * Created here or in startLoadingData, whichever runs first; the field outlives view
     * recreation, so an earlier preload is reused.
     */
    private UserDataLoader mUserLoader;
    private UserEditData mUserData;

    private UserDataLoader.UserDataListener mUserDataListener;
    private ProfileFragmentLoader.ProfilePreviewListener mOnlineLoadedListener;
    private UserSubFragmentListener mSubFragmentListener;

    /**
     * Error flags are raised and cleared only through setState and are read by the retry click
     * handlers.
     */
    private boolean mIsImageError = false;
    private boolean mIsOnlineError = false;
    /**
     * Stays true until the first onStart that has a view; after that, onStart re-renders cached
     * data instead of reloading everything.
     */
    private boolean mIsStart = true;
    /**
     * Caps the online grid at 15 items even though loadOnlineProfiles asks for 16 previews.
     */
    private final int ONLINE_SHOWING_LIMIT = 15;
    /**
     * Raised by onInfoChanged and not reset in this class, so after the first edit every return to
     * the root view re-renders the text rows.
     */
    private boolean mIsInfoChanged = false;

    private Balance.BalanceChangeListener mBalanceListener;

    //==============================================================================================
    //  Life cycle methods
    //==============================================================================================
    public UserProfileFragment() {
        // Required empty public constructor
    }


    /**
     * No arguments bundle is used; all profile data comes from UserAuth and the loader.
     */
    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile_user, container, false);

        // The layout is inflated before this check, but returning null leaves the fragment without
        // a view, which the getView() guards elsewhere rely on.
        if (mProfile == null) return null;

        mViewPager = v.findViewById(R.id.viewPager);

        TabLayout tabLayout = v.findViewById(R.id.tabLayout);
        RecyclerView onlineRV = v.findViewById(R.id.rv_online);

        mTvAbout = v.findViewById(R.id.tv_about);
        mTvSexuality = v.findViewById(R.id.tv_sexuality);
        mTvStatus = v.findViewById(R.id.tv_purchaseState);
        mTvLookingFor = v.findViewById(R.id.tv_lookingFor);
        mTvCoins = v.findViewById(R.id.tv_coins);
        mTvLocation = v.findViewById(R.id.tv_location);
        mTvAccName = v.findViewById(R.id.tv_loginAndAge);
        mVgInfo = v.findViewById(R.id.ll_info);
        mVgSettings = v.findViewById(R.id.ll_settings);
        mVgSubFragmentContainer = v.findViewById(R.id.fl_subFragmentContainer);
        mIvFullScreen = v.findViewById(R.id.iv_fullScreen);
        mIvFullScreen.setVisibility(View.GONE);

        mVgAllBlockContainer = v.findViewById(R.id.fl_blockLayout);
        mVOnlineErrLayout = v.findViewById(R.id.v_onlineErrLayout);
        mSwipeRefresh =  v.findViewById(R.id.swipeRefresh);
        mScrollView = v.findViewById(R.id.nestedScrollView);

        // Gender is handed to both adapters before the pager gets its adapter.
        mPagerAdapter.setGender(mProfile.getGenderId());
        mPagerAdapter2.setGender(mProfile.getGenderId());
        mViewPager.setAdapter(mPagerAdapter);
        onlineRV.setAdapter(mOnlineAdapter);
        onlineRV.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // With autoRefresh set to true the mediator rebuilds tabs whenever the adapter's data
        // changes, and this callback runs for each tab. It uses that to show the tab strip only
        // when there is more than one page; INVISIBLE rather than GONE keeps the strip's space in
        // the layout.
        new TabLayoutMediator(tabLayout, mViewPager, true, (tab, position) -> {
            if (mPagerAdapter.getItemCount() > 1) {
                if (tabLayout.getVisibility() == View.INVISIBLE) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            } else     {
                if (tabLayout.getVisibility() == View.VISIBLE) {
                    tabLayout.setVisibility(View.INVISIBLE);
                }
            }
        }).attach();


        // The click lambdas read mSubFragmentListener only when clicked, so they see the instance
        // assigned further down even though it does not exist yet.
        setViewListeners(v);
        initLoaderWithListeners();

        //override an error default distance for SwipeRefreshLayout
        MyLib.increaseDistanceToTrigger(mAct, mSwipeRefresh, 2f);
        // The refresh spinner takes its colours from the hosting activity's primary and background
        // colours.
        mSwipeRefresh.setColorSchemeColors(mAct.primaryColor);
        mSwipeRefresh.setProgressBackgroundColorSchemeColor(mAct.backgroundColor);

        // Starts hidden; the refresh handler checks this visibility to tell whether a sub-fragment
        // is showing.
        mVgSubFragmentContainer.setVisibility(View.GONE);

        mSubFragmentListener = new UserSubFragmentListener() {
            @Override
            public void onExit() {
                // Leaving the account screen goes back to settings rather than the root; any other
                // exit returns to the root and re-renders text rows if info was edited.
                if (mSubFragment instanceof UserAccountFragment) {
                    UserSettingsFragment fragment = UserSettingsFragment.newInstance();
                    fragment.setListener(mSubFragmentListener);
                    openSubfragment(fragment);
                }

                else     {
                    showRootFragment();
                    onFragmentSelected();
                    if(mIsInfoChanged && mUserData != null) {
                        updateViewsVal();
                    }
                }
            }

            @Override
            public void onImageChanged() {
                // With no images left the pager shrinks to one page marked with status 13 and the
                // fullscreen button is hidden. Otherwise both adapters get the bitmaps, and the
                // bonus request id depends on the count: 8 for exactly one image, 16 for two or
                // more.
                if (mUserData.getBackendImages().size() == 0) {
                    mPagerAdapter.setSize(1);
                    mPagerAdapter2.setSize(1);
                    mPagerAdapter.setItemStatus(0, 13);
                    mPagerAdapter2.setItemStatus(0, 13);
                    mIvFullScreen.setVisibility(View.GONE);
                }
                else     {
                    mPagerAdapter.setData(mUserData.getPhotoBitmaps());
                    mPagerAdapter2.setData(mUserData.getPhotoBitmaps());
                    mIvFullScreen.setVisibility(View.VISIBLE);
                    if (mUserData.getBackendImages().size() == 1) {
                        BonusManager.get().getRewardIfGained(8);
                    }   else {
                        BonusManager.get().getRewardIfGained(16);
                    }
                }
            }

            @Override
            public void onInfoChanged() {
                // Only flags the change here; the text rows are re-rendered when the sub-fragment
                // exits. Reward ids 32 and 64 are requested independently, so one edit can trigger
                // both.
                mIsInfoChanged = true;

                if (mUserData.isMainDataFilled())  BonusManager.get().getRewardIfGained(32);
                if (mUserData.isSecDataFilled())  BonusManager.get().getRewardIfGained(64);
            }

            @Override
            public void onAccountClicked() {
                // Opened from a sub-fragment; onExit and goBack later return from it to settings.
                UserAccountFragment fragment = UserAccountFragment.newInstance();
                fragment.setListener(mSubFragmentListener);
                openSubfragment(fragment);
            }
        };

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a view (profile was null) no listeners are registered and no load starts.
        if (getView() == null) return;
        // Double.MIN_VALUE acts as a sentinel and is shown as "?"; the text update is posted to
        // the UI thread because the listener may be called from elsewhere.
        mBalanceListener = b -> {
            String coinsResult;
            if (b == Double.MIN_VALUE) coinsResult = "?";
            else coinsResult = MyLib.convertDoubleToString(b);
            mAct.runOnUiThread(() -> mTvCoins.setText(coinsResult));
        };
        Balance.getInstance().addListener(mBalanceListener);
        // Added on every start and removed in onStop, so loader results are delivered through this
        // listener only while the fragment is started.
        if (mUserLoader != null) mUserLoader.addListener(mUserDataListener);
        // Example: returning from the fullscreen activity, mIsStart is false and mUserData is set,
        // so only the text rows and the online grid reload. On first start, or if data never
        // arrived, innerStart runs the full load instead.
        if (!mIsStart && mUserData != null) {
           updateViewsVal();
           loadOnlineProfiles();
        }
        else     {
            mIsStart = false;
            innerStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Balance.getInstance().removeListener(mBalanceListener);
        if (mUserLoader != null) mUserLoader.removeListener(mUserDataListener);
    }

    //==============================================================================================
    //  Initialization
    //==============================================================================================
    private void setViewListeners(View v) {
        NestedScrollView nestedScrollView = v.findViewById(R.id.nestedScrollView);

        //enable swipeRefresh only if child is scrolled to top
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) ->
                mSwipeRefresh.setEnabled(!view.canScrollVertically(-1) || mSwipeRefresh.isRefreshing()));

        // Taps on the name are passed to DebugManager along with the activity.
        mTvAccName.setOnClickListener(view -> {
            CuApplication.get().registerUserAction();
            DebugManager.INSTANCE.registerSecretViewClick(mAct);

        });

        mVgSettings.setOnClickListener(view -> {
            CuApplication.get().registerUserAction();
            UserSettingsFragment fragment = UserSettingsFragment.newInstance();
            fragment.setListener(mSubFragmentListener);
            openSubfragment(fragment);
        });
        mVgInfo.setOnClickListener(view -> {
            CuApplication.get().registerUserAction();
            // Receives the current mUserData, which is null before the first load finishes, plus
            // the shared loader, so edits go through the same loader this fragment listens to.
            UserInfoFragment fragment = UserInfoFragment.newInstance(mUserData);
            fragment.setListener(mSubFragmentListener);
            fragment.setLoader(mUserLoader);
            openSubfragment(fragment);
        });

        mSwipeRefresh.setOnRefreshListener(() -> {
            // no refresh while a sub-fragment is shown
            CuApplication.get().registerUserAction();
            // Opening a sub-fragment also disables refresh; the scroll listener turns it back on
            // after the root view scrolls.
            if (mVgSubFragmentContainer.getVisibility() == View.VISIBLE) {
                mSwipeRefresh.setEnabled(false);
                mSwipeRefresh.setRefreshing(false);
                return;
            }

            // The spinner is stopped later by setState when loading succeeds (STATE_LOADED_INFO)
            // or fails (STATE_ERROR_MAIN).
            mSwipeRefresh.setRefreshing(true);
            updateContent();
        });
        mVgAllBlockContainer.setOnTouchListener((v1, event) -> {
            // Returning true consumes the touch; a focused child, if any, still gets a click so
            // the overlay's own controls keep working.
            v1 = mVgAllBlockContainer.getFocusedChild();
            if (v1 != null) v1.performClick();
            return true;
        });
        // Tapping the error area on the overlay repeats the full reload done by pull-to-refresh.
        mVgAllBlockContainer.findViewById(R.id.ll_errorContainer).setOnClickListener(v12 -> {
            CuApplication.get().registerUserAction();
            mSwipeRefresh.setRefreshing(true);
            updateContent();
        });
        mVOnlineErrLayout.setOnClickListener(view -> {
            CuApplication.get().registerUserAction();

            // SUBSTATE_LOADING clears both error flags, hides the online-error view and marks
            // unloaded pager items with status 11 before the reload starts.
            setState(SUBSTATE_LOADING);
            loadOnlineProfiles();

            if (mIsImageError) {
                mUserLoader.getProfilePhoto(mProfile.getUserId(), mUserData, 0);
            }
        });
        mOnlineAdapter.setListener((position, flag) -> {
            if (mSectionCallback != null) {
                // getItem may return null for a stale position, in which case the click is
                // ignored.
                ProfilePreview preview = mOnlineAdapter.getItem(position);
                if (preview != null) mSectionCallback.onProfileClicked(preview);
            }
        });
        mPagerAdapter.setErrClickListener((position, flag) -> {
            // Retries the photo for the tapped error page and reloads the online grid when the
            // flag is set.
            setState(SUBSTATE_LOADING);
            mUserLoader.getProfilePhoto(mProfile.getUserId(), mUserData, position);
            if (mIsOnlineError) loadOnlineProfiles();
        });
        // Photos are fetched lazily as pages bind, in either adapter, so the fullscreen activity
        // can request pages the main pager never showed.
        mPagerAdapter.setBindListener((position, flag) -> {
            mUserLoader.getProfilePhoto(mProfile.getUserId(), mUserData, position);
        });
        mPagerAdapter2.setBindListener((position, flag) -> {
            mUserLoader.getProfilePhoto(mProfile.getUserId(), mUserData, position);
        });
        mIvFullScreen.setOnClickListener(view -> {
            FbManager.logEvent("profile_fullscreen_clicked");
            CuApplication.get().registerUserAction();
            // Passes the second adapter and the current page index so the fullscreen view opens on
            // the same photo.
            startActivity(FullscreenPhotoActivity.getStartIntent(mAct, mPagerAdapter2,
                    mViewPager.getCurrentItem()));
        });

        v.findViewById(R.id.ll_viewMore).setOnClickListener(view -> {
            FbManager.logEvent("profile_viewMore_clicked");
            CuApplication.get().registerUserAction();
            if (mSectionCallback != null) mSectionCallback.onMoreProfilesClicked();
        });

        v.findViewById(R.id.v_coins).setOnClickListener(view -> {
            CuApplication.get().registerUserAction();
            if (mSectionCallback != null) mSectionCallback.onPurchaseClicked();
        });
    }

    private void initLoaderWithListeners() {
        // Reuses a loader that startLoadingData may already have created.
        if (mUserLoader == null) mUserLoader = new UserDataLoader();

        mUserDataListener = new UserDataLoader.UserDataListener() {
            @Override
            public void onUserDataLoaded(UserEditData data) {
                // Callbacks after the fragment is detached are dropped before touching mAct; the
                // posted runnable itself does not check again.
                if (!isAdded()) return;
                mAct.runOnUiThread(() -> {
                    // Receiving the edit data starts the reference, photo-id and interests
                    // requests, and each of them reports back through the methods below.
                    mUserData = data;
                    mUserLoader.getUserReferenceData(mUserData);
                    mUserLoader.getUserPhotoIds(mUserData);
                    mUserLoader.getUserInterestsData(mUserData);
                });
            }

            @Override
            public void onImageIdsLoaded() {
                if (!isAdded()) return;
                mAct.runOnUiThread(() -> {
                    checkUserDataLoaded();

                    // A null or empty image list clears page 0 in both adapters and hides the
                    // fullscreen button; otherwise both pagers are resized to the image count and
                    // BonusManager is told that count.
                    if (mUserData.getBackendImages() == null ||mUserData.getBackendImages().size() == 0) {
                        mPagerAdapter.setItem(0, null);
                        mPagerAdapter2.setItem(0, null);
                        mIvFullScreen.setVisibility(View.GONE);
                    }
                    else   {
                        int size = mUserData.getBackendImages().size();
                        mPagerAdapter.setSize(size);
                        mPagerAdapter2.setSize(size);
                        mIvFullScreen.setVisibility(View.VISIBLE);
                        BonusManager.get().setImagesExist(size);
                    }
                });
            }

            @Override
            public void onImageLoaded(int position, boolean isExisted) {
                if (!isAdded()) return;
                mAct.runOnUiThread(() -> {
                    // A failed image marks its page with status 12 in both adapters and raises the
                    // image-error flag.
                    if (isExisted) {
                        BackendImage image = mUserData.getBackendImage(position);
                        // No bitmap exists for this position, so the page is left untouched.
                        if (image == null) return;
                        mPagerAdapter.setItem(position, image.getBitmap());
                        mPagerAdapter2.setItem(position, image.getBitmap());
                    } else {
                        mPagerAdapter.setItemStatus(position, 12);
                        mPagerAdapter2.setItemStatus(position, 12);
                        setState(SUBSTATE_ERROR_IMAGES);
                    }
                });
            }

            @Override
            public void onRefsLoaded() {
                if (!isAdded()) return;
                mAct.runOnUiThread(() -> {
                    // Reference data and interests each re-render the rows as soon as they arrive;
                    // checkUserDataLoaded hides the overlay only after the photo ids, interests
                    // and references have all loaded.
                    updateViewsVal();
                    checkUserDataLoaded();
                });
            }

            @Override
            public void onInterestsLoaded() {
                if (!isAdded()) return;
                mAct.runOnUiThread(() -> {
                    updateViewsVal();
                    checkUserDataLoaded();
                });
            }

            @Override
            public void onFailure() {
                if (!isAdded()) return;
                // Both failure kinds lead to the same blocking error overlay.
                mAct.runOnUiThread(() -> setState(STATE_ERROR_MAIN));
            }

            @Override
            public void onError() {
                if (!isAdded()) return;
                mAct.runOnUiThread(() -> setState(STATE_ERROR_MAIN));
            }
        };


        mOnlineLoadedListener = new ProfileFragmentLoader.ProfilePreviewListener() {
            @Override
            public void onLoaded(ProfilePreview preview) {
                if (!isAdded()) return;
                mAct.runOnUiThread(() -> {
                    // Previews past the limit are dropped; each arrival also calls
                    // setState(STATE_LOADING), which hides the overlay and online-error view and
                    // clears both error flags.
                    if (mOnlineAdapter.getItemCount() < ONLINE_SHOWING_LIMIT) {
                        mOnlineAdapter.addItem(preview);
                    }
                    setState(STATE_LOADING);
                });
            }

            @Override
            public void onError() {
                if (!isAdded()) return;
                // Only the online grid is marked as failed; the rest of the profile stays usable.
                mAct.runOnUiThread(() -> setState(SUBSTATE_ERROR_ONLINE));
            }
        };

    }

    //==============================================================================================
    //  Methods
    //==============================================================================================
    private void loadOnlineProfiles() {
        if (mSearchParams == null) mSearchParams = new SearchParams(UserAuth.get().getSearchParams());
        mSearchParams.setSearchingOnline(true);

        // Asks for 16 previews even though the grid shows at most 15.
        mUserLoader.loadProfilePreviewWithImages(
                16,
                mSearchParams,
                mOnlineLoadedListener);
    }

    private void updateViewsVal() {
        // Guarded because onExit, onStart and goBack can call this before any data has arrived.
        if (mUserData == null) return;

        if (mUserData.getAboutMe().isEmpty()) mTvAbout.setVisibility(View.GONE);
        else {
            mTvAbout.setText(mUserData.getAboutMe());
            mTvAbout.setVisibility(View.VISIBLE);
        }

        mTvAccName.setText(mAct.getString(R.string.brivoFen_nameAge_msg, mUserData.getLogin(), mUserData.getAge()));

        // A -1 id or an empty lookup map hides the whole parent row, not just the text view.
        if (mUserData.getSexualityId() == -1 || mUserData.sexualityMap.size() == 0) {
            setParentVisibility(mTvSexuality, false);
        }
        else     {
            setParentVisibility(mTvSexuality, true);
            mTvSexuality.setText(mUserData.sexualityMap.get(mUserData.getSexualityId()));
        }

        if (mUserData.getRelstatId() == -1 || mUserData.relstatMap.size() == 0) {
            setParentVisibility(mTvStatus, false);
        }   else {
            setParentVisibility(mTvStatus, true);
            mTvStatus.setText(mUserData.relstatMap.get(mUserData.getRelstatId()));
        }

        // Falls back to the profile's country code when no location text is set.
        if (mUserData.getLocation() == null || mUserData.getLocation().isEmpty()) mTvLocation.setText(mProfile.countryCode);
        else mTvLocation.setText(mUserData.getLocation());

        setLookingFor();
    }

    private void setLookingFor() {
        // The row is hidden when either the gender lookup map or the chosen set is empty.
        boolean isNoGenders = mUserData.lookingMap.size() == 0 || mUserData.lookingSet.size() == 0;

        if (isNoGenders) {
            setParentVisibility(mTvLookingFor, false);
            return;
        }

        String gendStr;

        // Two or more genders are joined pairwise through concat_and_msg in the set's iteration
        // order, with each later name lower-cased; for example ids 1 and 2 give the male title
        // joined with the lower-cased female title.
        if (mUserData.lookingSet.size() == 1) {
            gendStr = getGenderStringById(mUserData.lookingSet.iterator().next());
        }   else {
            Integer[] genders = mUserData.lookingSet.toArray(new Integer[0]);
            gendStr = getGenderStringById(genders[0]);
            for (int i = 1; i < genders.length; i++) {
                gendStr = mAct.getString(R.string.concat_and_msg,gendStr, getGenderStringById(genders[i]).toLowerCase());
            }
        }

        // Each bound counts only in 18..99, otherwise it falls back to 18 or 99. Example: min 25
        // and max 120 appends "25-99"; min 18 and max 99, or both out of range, appends no range.
        boolean isUseAges = false;
        String minAge = "18", maxAge = "99";
        if (mUserData.getLookingForMinAge() < 100 && mUserData.getLookingForMinAge() > 17)  {
            minAge = mUserData.getLookingForMinAge() + "";
            isUseAges = true;
        }
        if (mUserData.getLookingForMaxAge() < 100 && mUserData.getLookingForMaxAge() > 17) {
            maxAge = mUserData.getLookingForMaxAge() + "";
            isUseAges = true;
        }
        if (isUseAges    && !(mUserData.getLookingForMaxAge() == 99 && mUserData.getLookingForMinAge() == 18)) {
            String ageStr = minAge + "-" + maxAge;
            gendStr = mAct.getString(R.string.concat_comma_msg, gendStr, ageStr);
        }

        setParentVisibility(mTvLookingFor, true);
        mTvLookingFor.setText(gendStr);
    }

    /**
     * Any id other than 2 gets the male title.
     */
    private String getGenderStringById(int id) {
        // 2 is the female gender id
        if (id == 2) return mAct.getString(R.string.female_lookingFor_title);
        return mAct.getString(R.string.male_lookingFor_title);
    }

    /**
     * The layout must give each of these text views its own parent row, since the row is what gets
     * hidden.
     */
    private void setParentVisibility(View v, boolean isVisible) {
        ((View) v.getParent()).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * There is no default branch, so unknown codes do nothing. STATE_LOADED_INFO is the only
     * success path that stops the refresh spinner.
     */
    private void setState(int state) {
        switch (state) {
            case STATE_LOADED_INFO:
                mVgAllBlockContainer.setVisibility(View.GONE);
                mSwipeRefresh.setRefreshing(false);
                break;

            case STATE_LOADING:
                mVgAllBlockContainer.setVisibility(View.GONE);
                mVOnlineErrLayout.setVisibility(View.GONE);
                mIsImageError = mIsOnlineError = false;
                break;

            case STATE_ERROR_MAIN:
                mSwipeRefresh.setRefreshing(false);
                mVgAllBlockContainer.setVisibility(View.VISIBLE);
                // Asks the hosting activity to check connectivity; retryIfNetError later reloads
                // if the overlay is still showing.
                mAct.checkNetworkAvailability();
                break;

            case SUBSTATE_ERROR_ONLINE:
                mIsOnlineError = true;
                mVOnlineErrLayout.setVisibility(View.VISIBLE);
                break;

            case SUBSTATE_ERROR_IMAGES:
                mIsImageError = true;
                break;

            case SUBSTATE_LOADING:
                mIsOnlineError = false;
                mIsImageError = false;
                // INVISIBLE rather than GONE keeps the error view's space, so the layout does not
                // jump while retrying.
                mVOnlineErrLayout.setVisibility(View.INVISIBLE);
                mPagerAdapter.setAllUnloadItemsStatus(11);
                mPagerAdapter2.setAllUnloadItemsStatus(11);
        }
    }

    @Override
    public void setListener(SectionListener listener) {
        mSectionCallback = listener;
    }

    @Override
    public void startLoadingData() {
        // should be used to start everything from scratch if first time loading from here
        if (getView() == null) {
            if (mUserLoader == null) mUserLoader = new UserDataLoader();
            mUserLoader.getUserEditData();
        }
    }

    @Override
    public void updateContent() {
        if (getView() == null) return;

        // Pending loader work is stopped before the reload. The current first bitmap is kept as an
        // avatar in both adapters so the pager is not blank while photos reload.
        mUserLoader.stopLoader();
        scrollToStart();
        if (mUserData != null) {
            mUserData.clearLoadingStates();
            if (mPagerAdapter.getItemCount() > 0) {
                Bitmap bmp = mPagerAdapter.getItem(0);
                if (bmp != null) {
                    mPagerAdapter.setAvatar(bmp);
                    mPagerAdapter2.setAvatar(bmp);
                }
            }
        }
        setState(STATE_LOADING);
        mUserLoader.getUserEditData();
        // The grid is cleared before reloading so the 15-item cap counts only fresh previews.
        mOnlineAdapter.clear();
        loadOnlineProfiles();
    }

    private void showRootFragment() {
        mScrollView.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of losing the removal if state is restored.
        getChildFragmentManager().beginTransaction().remove(mSubFragment)
                .commitAllowingStateLoss();
        mVgSubFragmentContainer.setVisibility(View.GONE);

        onFragmentSelected();
    }

    private void openSubfragment(MyFragment fragment) {
        // The scroll view and container are swapped in runOnCommit, after the replace is applied,
        // while mSubFragment is assigned straight away.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_subFragmentContainer, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .runOnCommit(() -> {
                    mScrollView.setVisibility(View.GONE);
                    mVgSubFragmentContainer.setVisibility(View.VISIBLE);

                    mSwipeRefresh.setEnabled(false);
                    mSwipeRefresh.setRefreshing(false);
        }).commitAllowingStateLoss();
        mSubFragment = fragment;
    }

    private void checkUserDataLoaded () {
        if (mUserData == null) return;
        // All three flags must be set; any callback that runs before that leaves the overlay as it
        // is.
        if (mUserData.isGuidsLoaded() && mUserData.isInterestsLoaded() && mUserData.isRefsLoaded()) {
            setState(STATE_LOADED_INFO);
        }
    }

    private void innerStart() {
        setState(STATE_LOADING);
        // Both pagers are reset to a single placeholder page before the user data is requested.
        mPagerAdapter.setSize(1);
        mPagerAdapter2.setSize(1);
        mUserLoader.getUserEditData();
        mOnlineAdapter.clear();
        loadOnlineProfiles();
    }

    @Override
    public void scrollToStart() {
        // When a sub-fragment is showing, the scroll request is passed on to it instead of the
        // root scroll view.
        if (mVgSubFragmentContainer != null && mVgSubFragmentContainer.getChildCount() > 0 && mSubFragment != null) {
            mSubFragment.scrollToStart();
        }
        else if (mScrollView != null) mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public boolean goBack() {
        // Returns true when the press is handled here: account goes back to settings, and any
        // other sub-fragment returns to the root. Returns false so the host handles the press when
        // only the root is showing.
        if (mSubFragment instanceof UserAccountFragment) {
            UserSettingsFragment fragment = UserSettingsFragment.newInstance();
            fragment.setListener(mSubFragmentListener);
            openSubfragment(fragment);
            return true;
        }
        else if (mVgSubFragmentContainer != null && mVgSubFragmentContainer.getChildCount() > 0 && mSubFragment != null) {
            showRootFragment();
            if (mIsInfoChanged && mUserData != null) updateViewsVal();
            return true;
        }

        else return false;
    }

    @Override
    public boolean isInitialContentLoaded() {
        // whether the user data has already been loaded
        if (getView() != null  && mUserData != null && mUserData.isDataLoaded()) {
            return true;
        }
        else if (mUserLoader != null && mUserLoader.mStoredData != null && mUserLoader.mStoredData.isDataLoaded()) {
            return true;
        }
        else return false;
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();
        // Reloads only when the fragment is visible and the blocking error overlay is showing, so
        // a reconnect does not restart a load that already succeeded.
        if (isVisible() && getView() != null && mVgAllBlockContainer.getVisibility() == View.VISIBLE) {
            mSwipeRefresh.setRefreshing(true);
            updateContent();
        }
    }
}
