/*
 * Shows search results one profile at a time as a stack of two reusable cards inside one
 * FrameLayout. The user drags the top card to rotate it, or taps the like and dislike buttons, to
 * rate the profile. A rating is pushed asynchronously, the top card animates out, and
 * switchHotViews sends that card to the back so goRound can refill it from HotProfileInfoLoader. A
 * shared loading or error layout is inserted into the same container, and mErrLayoutId and
 * mWorkingId track child indices that putErrLayout, removeErrLayout, goRound and switchHotViews
 * must keep consistent. Preference counters decide when interstitial or rewarded ads are shown,
 * and a first-run tutorial rocks the card both ways with tooltips.
 */
package com.dalralin.android.hot_or_not;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlavik.android.common.AdManagerInterface;
import com.fenlavik.android.manager.AdManager;
import com.dalralin.android.ActionListener;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.EventBus;
import com.dalralin.android.LoadListener;
import com.dalralin.android.main.MainActivity;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.UserAuth;
import com.dalralin.android.analytic.AnalyticManager;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.api_legacy.AttitudeApi;
import com.dalralin.android.api_legacy.ImageApi;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.Event;
import com.dalralin.android.model.ProfileInfo;
import com.dalralin.android.profile.report.ReportFragment;
import com.dalralin.android.profile.report.ReportManager;
import com.dalralin.android.search.SearchBSDialogFragment;
import com.github.florent37.viewtooltip.ViewTooltip;

/**
 * The protected layout getters and the package-private rotation, angle and looking-for methods can
 * be overridden to change layouts, rotation handling and which swipe direction counts as a like.
 */
public class BrivoFenFragment extends MyFragment implements SectionInterface {

    /**
     * Preference key; the default of -1 means the swipe tutorial has not been completed yet, and
     * the tutorial writes the current time here when it finishes.
     */
    public static final String PREF_FIRST_OPEN_TIME = "brivoFenFirstOpenTime";
    /**
     * Preference counters: likes and dislikes are incremented after each rating animation, and
     * views when a profile is opened; each counter is reset to 0 only when its ad is actually
     * shown.
     */
    private final String PREF_LIKED_PROFILE_AMOUNT = "brivoFenLikedProfileAmount";
    private final String PREF_DISLIKED_PROFILE_AMOUNT = "brivoFenDislikedProfileAmount";
    private final String PREF_VIEWED_PROFILE_AMOUNT = "brivoFenViewedProfileAmount";

    protected final String FRAGMENT_TAG_SEARCH = "searchFragment";
    private final String FRAGMENT_TAG_REPORT = "reportFragment";

    /**
     * Largest card rotation in degrees. Drag angles beyond plus or minus this value are ignored,
     * rated cards fly out at this angle, and it scales the exit animation duration.
     */
    protected float MAX_ANGLE_DEVIATION = 55;
    /**
     * Index in mFlMainContainer of the card that goRound fills or has just filled; after a
     * successful round it equals the index of the top card.
     */
    private int mWorkingId;
    /**
     * Ad mode read once from ConfigManager; checkAd and openProfileSmart branch on its values 1
     * and 2.
     */
    private int mAdType;

    /**
     * Error layout states. The constants are stored in currErrType, where -1 is the initial value
     * and the value restored when a waiting load completes.
     */
    private final int ERR_TYPE_LOADING = 11;
    private final int ERR_TYPE_END = 12;
    private final int ERR_TYPE_NOTHING = 13;
    private final int ERR_TYPE_CONNECTION = 14;

    protected FrameLayout mFlMainContainer;

    protected View mViTopHot;
    protected View mViSecHot;

    protected ProfileInfo mTopProfile;
    protected ProfileInfo mSecProfile;

    protected SearchBSDialogFragment mBottomSheetSearch;

    protected ViewGroup mErrLayout;
    /**
     * Child index of mErrLayout inside mFlMainContainer, or -1 while it is not attached.
     */
    private int mErrLayoutId = -1;

    /**
     * Scroll view of the current top card. Its scroll offset moves and shrinks the like and
     * dislike buttons through mScrollListener.
     */
    protected ScrollView mTrackingScrollView;
    private ImageView mIvLike;
    private ImageView mIvDisLike;
    /**
     * Button scale set by scrolling; buttons return to this scale when a drag ends, and
     * switchHotViews resets it to 1 for the fresh card.
     */
    private float mScrollScale = 1.0f;
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;
    /**
     * Vertical distance the buttons may travel; the scroll distance that drives them over that
     * whole path is twice this, so they move at half the scroll speed.
     */
    private float mLikePathSize;
    private float mLikeScrollPathSize;

    private TextView mTvErrFilter;
    private LinearLayout mLlErrConnection;
    private ProgressBar mPbErrLoading;
    private ViewGroup mVgErrNothing;
    /**
     * Error type shown if the very first card cannot be filled; loader callbacks that arrive while
     * the fragment is detached store their type here instead of touching views.
     */
    private int startErrType = ERR_TYPE_LOADING;
    private int currErrType = -1;
    /**
     * Set to a quarter of the top card's width; on release, the card's corner must pass its side
     * margin by this much to count as a swipe decision.
     */
    float conclusiveDecisionWidth;
    /**
     * Set whenever putErrLayout shows a layout; the next successful load then runs goRound to fill
     * the waiting card instead of only removing the layout.
     */
    private boolean mIsImageWaiting = false;


    private HotProfileInfoLoader mProfileLoader;
    private SectionListener mSectionListener;
    private ReportFragment mReportFragment;
    private ReportManager.ReportListener mReportListener;

    /**
     * The like button's Y before any scroll translation; the rating animation moves both buttons
     * back to this position.
     */
    private float mLikeStartPositionY;
    private boolean mIsShowingAnimationTip = false;
    private ViewTooltip.TooltipView mTipView;
    private boolean mIsInitialContentLoaded = false;
    /**
     * Computed in checkAd: true when the current card's profile view has not been counted yet and
     * enough profile views have accumulated; openProfileSmart uses it to decide whether opening a
     * profile costs an ad.
     */
    private boolean adsAllowedByScreenLogin = false;
    /**
     * True once opening the current card's profile has been counted or paid for; cleared after
     * each rating so the next card counts again.
     */
    private boolean mIsWatchProfileCounted = false;
    private boolean mFirstOpen = false;

    public BrivoFenFragment() {
    }


    public static BrivoFenFragment newInstance() {
        BrivoFenFragment fragment = new BrivoFenFragment();

        return fragment;
    }

    protected int getFragmentLayoutId() {
        return R.layout.fragment_hot_or_not;
    }

    protected int getHotViewLayoutId() {
        return R.layout.hot_layout;
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getFragmentLayoutId(), container, false);

        startBaseCreateLogic(root, inflater, savedInstanceState);

        // Moves both buttons down as the card text scrolls. Example with mLikePathSize 200, so a
        // scroll path of 400: scrollY 100 gives l 0.25, an offset of 50 and a scale of (1 - 50 /
        // 400 * 0.3) * 0.9, about 0.87; at full scroll the offset is 200 and the scale 0.765.
        mScrollListener = () -> {
            float l = Math.min((float) mTrackingScrollView.getScrollY() / mLikeScrollPathSize, 1);
            float calcScrollY = l * mLikePathSize;

            mIvDisLike.setTranslationY(calcScrollY);
            mIvLike.setTranslationY(calcScrollY);

            mScrollScale = (1 - (calcScrollY / mLikeScrollPathSize * 0.3f)) * 0.90f;
            scaleView(mIvDisLike, mScrollScale);
            scaleView(mIvLike, mScrollScale);
        };

        // Card sizes and the button positions are only known after the first layout, so container
        // setup runs once on that pass and the listener then removes itself.
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                initHotContainersAndViews();

                root.removeOnLayoutChangeListener(this);
            }
        });

        // onCreateView runs again when onFragmentSelected detaches and reattaches the fragment, so
        // the previous listener is dropped before a new one is registered.
        if (mReportListener != null)
            ReportManager.INSTANCE.removeListener(mReportListener);

        // Advances past the top card when that profile is reported. It does nothing while this
        // fragment's own report dialog is visible, because that dialog's close listener already
        // calls showNextProfileNoAnimation.
        mReportListener = userId -> {
            if (!isAdded())
                return;

            if (mTopProfile == null)
                return;

            if (mReportFragment == null || !mReportFragment.isVisible()) {
                if (userId.equals(mTopProfile.getPublicId()))
                    showNextProfileNoAnimation();
            }
        };
        ReportManager.INSTANCE.addListener(mReportListener);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the rewarded-video labels, since ad permission and counters may have changed
        // while the screen was paused.
        checkAd();

        // The tutorial starts half a second later, and only if the fragment is still visible and
        // currErrType is still -1.
        if(isVisible()) {
            if (mFirstOpen) {
                mViTopHot.postDelayed(() -> {
                    if (!isVisible())
                        return;

                    if (currErrType == -1)
                        showFistTimeAnimation();
                }, 500);

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hardware layers enabled during drags and animations are released when the screen stops.
        if (mViTopHot != null)
            mViTopHot.setLayerType(View.LAYER_TYPE_NONE, null);
        if (mViSecHot != null)
            mViSecHot.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses an open report dialog and unregisters the singleton listener, which would
        // otherwise keep a reference to this fragment.
        if(mReportFragment!=null && mReportFragment.isVisible())
            mReportFragment.dismiss();

        ReportManager.INSTANCE.removeListener(mReportListener);
    }

    @Override
    public void setListener(SectionListener listener) {
        mSectionListener = listener;
    }

    @Override
    public void updateContent() {
        // Requires startLoadingData to have created the loader. The new search parameters go to
        // the loader, and the loading layout is placed on top of the stack while results are
        // fetched.
        mProfileLoader.onSearchParamsChanged(UserAuth.get().getSearchParams());

        if (getView() != null)
            putErrLayout(ERR_TYPE_LOADING);
    }

    @Override
    public void scrollToStart() {
        if (mTrackingScrollView != null) {
            mTrackingScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public boolean isInitialContentLoaded() {
        return mIsInitialContentLoaded;
    }

    @Override
    public void onFragmentUnselected() {
        super.onFragmentUnselected();

        if (mTipView != null)
            mTipView.setVisibility(View.GONE);
    }

    @Override
    public void startLoadingData() {
        // Runs only once per fragment instance: the loader and its queue survive view recreation,
        // and a second call would start a second load.
        if(mProfileLoader != null)
            return;

        mProfileLoader = new HotProfileInfoLoader();
        mProfileLoader.setSearchParams(UserAuth.get().getSearchParams());
        // Callbacks may arrive on a background thread, so each hands its UI work to runOnUiThread
        // after checking that the fragment is still added.
        mProfileLoader.setListener(new LoadListener() {
            @Override
            public void onLoaded() {
                if(!isAdded())
                    return;

                mAct.runOnUiThread(() -> {
                    // When a layout was put up because a card could not be filled, goRound is
                    // called to fill that card now; otherwise an initial loading layout is simply
                    // removed.
                    if (mIsImageWaiting) {
                        mIsImageWaiting = false;
                        currErrType = -1;
                        goRound();
                    } else if (currErrType == ERR_TYPE_LOADING) {
                        removeErrLayout();

                        if (isVisible()) {
                            if (mFirstOpen) {
                                mViTopHot.postDelayed(() -> {
                                    if (!isVisible())
                                        return;

                                    showFistTimeAnimation();
                                }, 1000);
                            }
                        }
                    }

                    // Notifies the section listener of the first load only once per fragment
                    // instance.
                    if (!mIsInitialContentLoaded) {
                        mIsInitialContentLoaded = true;

                        if (mSectionListener != null)
                            mSectionListener.onInitialContentLoaded();
                    }
                });
            }

            @Override
            public void onError() {
                // While detached, the connection error is kept in startErrType so that
                // initHotContainersAndViews shows it when the view is built.
                if(!isAdded()){
                    startErrType = ERR_TYPE_CONNECTION;
                    return;
                }

                mAct.runOnUiThread(() -> {
                    putErrLayout(ERR_TYPE_CONNECTION);
                    mAct.checkNetworkAvailability();
                });
            }

            @Override
            public void onEnd() {
                // End of results while detached is remembered as ERR_TYPE_NOTHING for the first
                // fill.
                if(!isAdded()){
                    startErrType = ERR_TYPE_NOTHING;
                    return;
                }

                mAct.runOnUiThread(() -> {
                    // With no layout attached, the end layout goes at mWorkingId, the slot of the
                    // next card; an existing layout only switches its content.
                    if (mErrLayoutId < 0) {
                        putErrLayout(mWorkingId, ERR_TYPE_END);
                    } else {
                        updateErrLayoutViews(ERR_TYPE_END);
                    }
                });
            }
        });
        mProfileLoader.loadProfiles();
    }

    protected void startBaseCreateLogic(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        mFlMainContainer = root.findViewById(R.id.fl_hotContainer);

        mIvLike = root.findViewById(R.id.iv_like);
        mIvDisLike = root.findViewById(R.id.iv_disLike);

        // Both cards are inflated from the same layout without being attached;
        // initHotContainersAndViews adds them once the container has been laid out.
        mViTopHot = inflater.inflate(getHotViewLayoutId(), mFlMainContainer, false);
        mViSecHot = inflater.inflate(getHotViewLayoutId(), mFlMainContainer, false);

        // The single loading, error and end layout is reused; putErrLayout moves it between child
        // positions, and the touch listener on it consumes touches so they do not reach cards
        // below.
        mErrLayout = (ViewGroup) inflater.inflate(R.layout.loading_layout, mFlMainContainer, false);

        mLlErrConnection = mErrLayout.findViewById(R.id.ll_error);
        mPbErrLoading = mErrLayout.findViewById(R.id.pb_loading);
        mVgErrNothing = mErrLayout.findViewById(R.id.ll_endContainer);
        mTvErrFilter = mErrLayout.findViewById(R.id.tv_filter);

        // After recreation the search sheet is found again by its tag, so a second instance is not
        // created next to the restored one.
        if (savedInstanceState != null)
            mBottomSheetSearch = (SearchBSDialogFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCH);

        if (mBottomSheetSearch == null)
            mBottomSheetSearch = SearchBSDialogFragment.newInstance(true);

        mBottomSheetSearch.setCancelable(true);
        // A changed filter reloads content, clears the cached thumbnails and informs the section
        // listener.
        mBottomSheetSearch.setOnSearchListener(() -> {
            updateContent();

            ImageApi.sCachedThumbMap.clear();

            if (mSectionListener != null)
                mSectionListener.onFilterChanged();
        });

        mAdType = ConfigManager.adTypeBrivofenGoto;

        setFragmentListeners();

        // The container stays invisible until initHotContainersAndViews has filled the first card.
        mFlMainContainer.setVisibility(View.INVISIBLE);

        startLoadingData();

        // -1 is the default returned when the tutorial has never completed.
        mFirstOpen = mApp.pref.getLong(PREF_FIRST_OPEN_TIME, -1) == -1;
    }

    private void setFragmentListeners() {
        // Consumes every touch on the error layout so the cards under it never receive drags; if a
        // child has focus, it is clicked instead.
        View.OnTouchListener specialOnTouch = (v, event) -> {
            View focusedChild = mErrLayout.getFocusedChild();
            if (focusedChild != null)
                focusedChild.performClick();

            return true;
        };
        mErrLayout.setOnTouchListener(specialOnTouch);

        mTvErrFilter.setOnClickListener(v -> {
            if(!mBottomSheetSearch.isAdded()) {
                mBottomSheetSearch.showNow(getChildFragmentManager(), FRAGMENT_TAG_SEARCH);

                CuApplication.get().registerUserAction();
            }
        });

        // A tapped rating uses angle 0, so getAttitudeAnimDuration returns the full 800 ms exit
        // animation.
        mIvLike.setOnClickListener(v -> {
            FbManager.logEvent("brivoFen_like_clicked");

            CuApplication.get().registerUserAction();

            mIvLike.setImageResource(R.drawable.ic_like_action_24dp);

            makeAttitudeAction(true, 0);
        });
        mIvDisLike.setOnClickListener(v -> {
            FbManager.logEvent("brivoFen_dislike_clicked");

            CuApplication.get().registerUserAction();

            mIvDisLike.setImageResource(R.drawable.ic_dislike_action_24dp);

            makeAttitudeAction(false, 0);
        });

        mLlErrConnection.setOnClickListener(v -> {
            CuApplication.get().registerUserAction();

            updateViewAndRetry();
        });

        // Opening from the name and distance area and from the more-photos section differ only in
        // the analytics event and the reward source passed to the ad flow.
        View.OnClickListener profileClickListener = v -> {
            FbManager.logEvent("brivoFen_profile_clicked");

            CuApplication.get().registerUserAction();

            openProfileSmart("reward_brivofen_profile");
        };
        View.OnClickListener morePhotoClickListener = v -> {
            FbManager.logEvent("brivoFen_morePhotos_clicked");

            CuApplication.get().registerUserAction();

            openProfileSmart("reward_brivofen_photos");
        };

        // Both cards get the same listeners because they swap roles as the top and back card after
        // each rating.
        mViTopHot.findViewById(R.id.container_namedistance).setOnClickListener(profileClickListener);
        mViSecHot.findViewById(R.id.container_namedistance).setOnClickListener(profileClickListener);

        mViTopHot.findViewById(R.id.ll_morePhotosSection).setOnClickListener(morePhotoClickListener);
        mViSecHot.findViewById(R.id.ll_morePhotosSection).setOnClickListener(morePhotoClickListener);
    }

    private void updateViewAndRetry(){
        updateErrLayoutViews(ERR_TYPE_LOADING);

        mProfileLoader.retryOnError();
    }

    protected void initHotContainersAndViews() {
        // The error layout receives match-parent params here so that it fills the container
        // whenever putErrLayout adds it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mErrLayout.setLayoutParams(params);

        // Cards are added only while the container holds at most one child, so a repeated call
        // does not add them twice. The back card goes to index 0 and the top card to index 1,
        // because a FrameLayout draws its last child on top.
        if (mFlMainContainer.getChildCount() <= 1) {
            mFlMainContainer.addView(mViSecHot, 0, params);
            mFlMainContainer.addView(mViTopHot, 1, params);
        }

        // Index 1 is the top card; goRound steps it down to 0 before filling the back card.
        mWorkingId = 1;

        // The back card starts at scale 0 and grows as the top card rotates or leaves.
        scaleView(mViSecHot, 0);

        // Posting waits until the cards have been measured, because the sizes and pivot calculated
        // next depend on their heights.
        mViTopHot.post(() -> {
            mFlMainContainer.setVisibility(View.VISIBLE);

            initImageSizeAndMovement();

            // The top card must be filled and promoted before goRound fills the back card, because
            // both fills write mSecProfile and promotion copies it into mTopProfile.
            if (!fillContainerView(mViTopHot)) {
                putErrLayout(startErrType);
            } else {
                setTopViewReadyToInteract();

                if (isVisible()) {
                    if (mFirstOpen) {
                        mViTopHot.postDelayed(this::showFistTimeAnimation, 500);
                    }
                }

                // With children [back, top] and mWorkingId 1, goRound steps to index 0 and fills
                // the back card; if no profile is ready, it puts the loading layout at index 1,
                // between the two cards.
                goRound();
            }
        });
    }

    private void initImageSizeAndMovement() {
        // Read before any scroll translation is applied, so it is the buttons' resting position.
        mLikeStartPositionY = mIvLike.getY();

        // Example: button Y 100, container bottom 700 and button height 50 give a travel path of
        // 600 - 60 = 540 and a scroll path of 1080.
        mLikePathSize = Math.abs(mLikeStartPositionY - mFlMainContainer.getBottom()) - (mIvLike.getHeight() * 1.2f);
        mLikeScrollPathSize = mLikePathSize * 2;

        //Set the same size for both images and image park
        final int defImageParkHeight = (int) (mViTopHot.getHeight() * 0.8f);
        final View imagePark1 = mViTopHot.findViewById(R.id.iv_topPic);
        imagePark1.getLayoutParams().height = defImageParkHeight;
        imagePark1.setMinimumHeight(defImageParkHeight);

        final View imagePark2 = mViSecHot.findViewById(R.id.iv_topPic);
        imagePark2.getLayoutParams().height = defImageParkHeight;
        imagePark2.setMinimumHeight(defImageParkHeight);

        //Start touch listener
        initMovementTracking(mViTopHot);
        // Both cards get touch tracking because either one can become the top card.
        initMovementTracking(mViSecHot);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();

        if (getView() == null)
            return;

        //Position isn't known yet; reattach the fragment to rebuild its views
        if (Float.isNaN(mIvLike.getY())) {
            // Detaching and reattaching rebuilds the views, and the commit callback runs this
            // method again once the new views exist.
            getFragmentManager()
                    .beginTransaction()
                    .detach(this)
                    .attach(this)
                    .runOnCommit(this::onFragmentSelected)
                    .commit();
            return;
        }

        //Top view hasn't been measured yet
        if (mViTopHot.getHeight() == 0) {
            // Sizes are initialised after the next layout pass; the card is enabled only when
            // currErrType is -1.
            getView().post(() -> {
                initImageSizeAndMovement();

                if (currErrType == -1) {
                    setTopViewReadyToInteract();
                    setAttitudeButtonsEnabled(true);
                }
            });
        }

        if (isVisible()) {
            if (mFirstOpen && currErrType == -1) {
                mViTopHot.postDelayed(() -> {
                    if (!isVisible())
                        return;

                    showFistTimeAnimation();
                }, 500);
            }
        }
    }

    private void initMovementTracking(final View trackView) {
        final ScrollView scroll = trackView.findViewById(R.id.sv_scroll);

        // The scroll view is made at least as tall as the card so touches forwarded to it cover
        // the whole card.
        scroll.setMinimumHeight(trackView.getHeight());

        trackView.setOnTouchListener(new View.OnTouchListener() {
            // Left margin of the card, and the gap between the card's right edge and the root's
            // right edge, captured when the listener is created; they are the margins used in the
            // swipe test on release.
            final int left = trackView.getLeft();
            final int right = trackView.getRootView().getRight() - trackView.getRight();
            // State for one gesture: the pivot in screen coordinates, the touch-down point, the
            // previous event's point, and whether the gesture has been recognised as a rating
            // swipe.
            PointF pivotPoint = new PointF();
            PointF touchPoint = new PointF(0f, 0f);
            PointF prevPoint = new PointF(0f, 0f);

            float angle;
            boolean isOnAttitude = false;
            boolean isLiking;
            boolean isDisLiking;
            double initialAngle;
            boolean onHardware = false;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Until a gesture is recognised as a swipe, every event is also passed to the
                // scroll view so the profile text scrolls; after that, hardware layers are enabled
                // once per gesture.
                if (!isOnAttitude){
                    scroll.dispatchTouchEvent(event);
                } else if(!onHardware){
                    onHardware = true;
                    mViTopHot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    mViSecHot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw minus local coordinates give the view's screen offset, which turns
                        // the local pivot into screen coordinates to match the raw touch points.
                        pivotPoint.x = view.getPivotX() + event.getRawX() - event.getX();
                        pivotPoint.y = view.getPivotY() + event.getRawY() - event.getY();

                        touchPoint.x = event.getRawX();
                        touchPoint.y = event.getRawY();

                        prevPoint.y = touchPoint.y;
                        prevPoint.x = touchPoint.x;

                        isLiking = false;
                        isDisLiking = false;

                        initialAngle = calcAngle(pivotPoint, touchPoint);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currRawY = event.getRawY();
                        float currRawX = event.getRawX();

                        // Distances are measured from the previous event, not from touch-down, so
                        // a gesture counts as a swipe only when a single step moves more sideways
                        // than vertically, more than 3 px across and more than 2 px down or up.
                        float yDist = Math.abs(prevPoint.y - currRawY);
                        float xDist = Math.abs(prevPoint.x - currRawX);

                        //It takes time to determine whether the user trying to scroll the attitude or text
                        if (isOnAttitude || (yDist < xDist && xDist > 3 && yDist > 2)) {
                            // Once set, the gesture stays a swipe until ACTION_UP.
                            isOnAttitude = true;

                            angle = (float) calcMoveAngle(initialAngle, pivotPoint, event);

                            // Beyond the limit the card keeps its last angle, and prevPoint is not
                            // updated.
                            if (angle > MAX_ANGLE_DEVIATION || angle < -MAX_ANGLE_DEVIATION)
                                break;

                            // The back card grows with the rotation, reaching full size at 20
                            // degrees.
                            updateSecViewScaleByTop(angle);

                            makeRotationJob(view, angle);

                            // The highlighted button grows with the angle: 20 degrees gives 1 +
                            // 0.45 = 1.45.
                            float scale = (Math.abs(angle) * 0.0225f) + 1;
                            if (scale > 3)
                                scale = 3;

                            // Images are swapped only when the direction changes, not on every
                            // move event.
                            if (isLikeAngle(angle)) {
                                if (!isLiking) {
                                    mIvDisLike.setImageResource(R.drawable.ic_dislike_default_24dp);
                                    mIvLike.setImageResource(R.drawable.ic_like_action_24dp);

                                    isLiking = true;
                                    isDisLiking = false;
                                }

                                scaleView(mIvLike, scale);
                            } else {
                                if (!isDisLiking) {
                                    isDisLiking = true;
                                    isLiking = false;

                                    mIvDisLike.setImageResource(R.drawable.ic_dislike_action_24dp);
                                    mIvLike.setImageResource(R.drawable.ic_like_default_24dp);
                                }

                                scaleView(mIvDisLike, scale);
                            }

                            // prevPoint is advanced in both branches so the next step is measured
                            // from this event.
                            prevPoint.y = currRawY;
                            prevPoint.x = currRawX;
                        } else {
                            prevPoint.y = currRawY;
                            prevPoint.x = currRawX;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //Return the like and dislike view to original size
                        scaleView(mIvLike, mScrollScale);
                        scaleView(mIvDisLike, mScrollScale);

                        // The angle is recomputed from the release point and only sets the speed
                        // of the exit animation.
                        angle = (float) calcMoveAngle(initialAngle, pivotPoint, event);

                        // Mapping an empty rect through the card's transform gives where its local
                        // origin, the top-left corner, ends up after rotation about the pivot.
                        RectF mvDest = new RectF();
                        view.getMatrix().mapRect(mvDest);

                        // Example: card width 400 gives a threshold of 100; with a left margin of
                        // 16, the swipe is a dislike when the corner ends up left of x = -116.
                        if (left + mvDest.left + conclusiveDecisionWidth < 0) {
                            FbManager.logEvent("brivoFen_dislike_swiped");

                            makeAttitudeAction(false, angle);

                            CuApplication.get().registerUserAction();
                        } else if (right + conclusiveDecisionWidth < mvDest.right) {
                            FbManager.logEvent("brivoFen_like_swiped");

                            makeAttitudeAction(true, angle);

                            CuApplication.get().registerUserAction();
                        } else {
                            // A drag that falls short snaps back. Its duration is 500 ms times the
                            // share of the threshold travelled: 50 px of 100 gives 250 ms, and
                            // anything at or beyond the threshold gives 500 ms.
                            if (isOnAttitude) {
                                float xDelta = Math.abs(event.getRawX() - touchPoint.x);
                                float xMov = Math.min((xDelta / conclusiveDecisionWidth), 1);

                                int animDuration = (int) (500 * xMov);

                                view.animate()
                                        .withStartAction(() ->
                                                view.setLayerType(View.LAYER_TYPE_HARDWARE, null))
                                        .withEndAction(() -> {
                                            view.setLayerType(View.LAYER_TYPE_NONE, null);

                                            makeRotationJob(view, 0);
                                        }).setDuration(animDuration)
                                        .rotation(0)
                                        .start();

                                mIvLike.setImageResource(R.drawable.ic_like_default_24dp);
                                mIvDisLike.setImageResource(R.drawable.ic_dislike_default_24dp);
                            }
                        }

                        // Resets for the next gesture and releases the hardware layers used during
                        // the drag.
                        isOnAttitude = false;

                        mViTopHot.setLayerType(View.LAYER_TYPE_NONE, null);
                        mViSecHot.setLayerType(View.LAYER_TYPE_NONE, null);

                        onHardware = false;
                        break;
                }

                // Touches are consumed only while a swipe is in progress; on release this is
                // false.
                return isOnAttitude;
            }
        });
    }

    /**
     * Hooks for dragged and tutorial rotations; by default both just rotate the view, and
     * subclasses may change them separately.
     */
    void makeRotationJob(View view, float angle) {
        view.setRotation(angle);
    }

    void makeTutorialRotationJob(View view, float angle) {
        view.setRotation(angle);
    }

    /**
     * Decides which sign of angle means like. makeAttitudeAction and the tutorial call it, so
     * overriding it also flips the exit direction and the tutorial order.
     */
    boolean isLikeAngle(float angle) {
        return angle > 0;
    }

    /**
     * Difference of the absolute touch angles around the pivot, in degrees. With the pivot below
     * the finger, straight up is -90 degrees; moving right to -60 gives 90 - 60 = 30 (like), and
     * moving left to -120 gives -30 (dislike).
     */
    double calcMoveAngle(double initialAngle, PointF pivotPoint, MotionEvent event) {
        double currAngle = calcAngle(pivotPoint, event.getRawX(), event.getRawY());

        return Math.toDegrees(Math.abs(initialAngle) - Math.abs(currAngle));
    }

    /**
     * Angle in radians from the pivot to the touch point in screen coordinates, where y grows
     * downward.
     */
    double calcAngle(PointF pivotPoint, PointF touchPoint) {
        return Math.atan2(touchPoint.y - pivotPoint.y, touchPoint.x - pivotPoint.x);
    }

    double calcAngle(PointF pivotPoint, float rawX, float rawY) {
        return Math.atan2(rawY - pivotPoint.y, rawX - pivotPoint.x);
    }

    /**
     * Back card scale is |angle| / 20, capped at 1: 10 degrees gives 0.5. The negated comparison
     * also turns NaN into 1.
     */
    private void updateSecViewScaleByTop(float change) {
        float changeF = Math.abs(change) / 20;
        if (!(changeF < 1))
            changeF = 1;

        mViSecHot.setScaleX(changeF);
        mViSecHot.setScaleY(changeF);
    }

    /**
     * Promotes the profile last filled into a card to the current one, so it must run right after
     * the top card has been filled.
     */
    protected void setTopViewReadyToInteract() {
        mTopProfile = mSecProfile;

        setPivotPointInTopView();

        // Scrolling now drives the buttons from the new top card; switchHotViews removes the
        // listener from the old one before this runs.
        mTrackingScrollView = mViTopHot.findViewById(R.id.sv_scroll);
        mTrackingScrollView.getViewTreeObserver()
                .addOnScrollChangedListener(mScrollListener);

        mViTopHot.setClickable(true);

        mIvLike.setImageResource(R.drawable.ic_like_default_24dp);
        mIvDisLike.setImageResource(R.drawable.ic_dislike_default_24dp);
    }

    /**
     * Pivot at the horizontal centre and near the bottom edge, so drags swing the card like a
     * pendulum around its base.
     */
    protected void setPivotPointInTopView() {
        mViTopHot.setPivotX(mViTopHot.getWidth() / 2f);
        mViTopHot.setPivotY(mViTopHot.getY() + mViTopHot.getHeight() - 1);

        conclusiveDecisionWidth = mViTopHot.getWidth() / 4f;
    }

    /**
     * Returns false without changing the card when the fragment is detached, when the view is null
     * (getChildAt returns null for an index out of range), or when the loader has no profile.
     */
    protected boolean fillContainerView(View view) {
        if (!isAdded())
            return false;

        if (view == null)
            return false;

        ProfileInfo profileInfo = mProfileLoader.getProfile();
        if (profileInfo == null)
            return false;

        // Kept until setTopViewReadyToInteract promotes it; filling the back card overwrites it
        // again.
        mSecProfile = profileInfo;

        // fill in basic profile info
        ImageView imgPro = view.findViewById(R.id.iv_topPic);
        ImageView imgPro2 = view.findViewById(R.id.iv_secPic);
        LinearLayout litePics = view.findViewById(R.id.ll_addPicsContainer);
        ImageView imgPro3 = view.findViewById(R.id.iv_addLeftPic);
        ImageView imgPro4 = view.findViewById(R.id.iv_addRightPic);
        LinearLayout morePhotosSection = view.findViewById(R.id.ll_morePhotosSection);
        TextView tv_addPics = view.findViewById(R.id.tv_addPics);

        TextView tvNameAge = view.findViewById(R.id.tv_accNameAge);

        // Cards are reused, so optional photo views are hidden first and only the ones this
        // profile needs are shown again.
        imgPro2.setVisibility(View.GONE);
        litePics.setVisibility(View.GONE);
        imgPro3.setVisibility(View.GONE);
        imgPro4.setVisibility(View.GONE);
        morePhotosSection.setVisibility(View.GONE);

        view.findViewById(R.id.iv_reportUser).setOnClickListener(v -> {
            CuApplication.get().registerUserAction();

            reportUser();
        });

        imgPro.setImageBitmap(profileInfo.getFullImage());

        Bitmap[] allowedPhotos = profileInfo.photosBitmap;

        // The bitmaps cascade: the second fills the secondary image, the third and fourth fill the
        // row below, and the more-photos section appears when getPhotos has more than four
        // entries.
        if (allowedPhotos.length > 1) {
            imgPro2.setVisibility(View.VISIBLE);
            imgPro2.setImageBitmap(allowedPhotos[1]);

            if (allowedPhotos.length > 2) {
                litePics.setVisibility(View.VISIBLE);

                imgPro3.setVisibility(View.VISIBLE);
                imgPro3.setImageBitmap(allowedPhotos[2]);

                if (allowedPhotos.length > 3) {
                    imgPro4.setVisibility(View.VISIBLE);
                    imgPro4.setImageBitmap(allowedPhotos[3]);

                    if (profileInfo.getPhotos().length > 4) {
                        morePhotosSection.setVisibility(View.VISIBLE);

                        tv_addPics.setText(getString(R.string.brivoFen_morePhotos_msg, allowedPhotos.length - 4));
                    }
                }
            }
        }

        TextView tvAbout = view.findViewById(R.id.tv_about);
        if (profileInfo.getAboutMe() == null || profileInfo.getAboutMe().trim().isEmpty()) {
            tvAbout.setVisibility(View.GONE);
        } else {
            tvAbout.setVisibility(View.VISIBLE);
            tvAbout.setText(profileInfo.getAboutMe());
        }

        // The bold span covers the first name-length characters, which matches the user name only
        // if the formatted string begins with it.
        String name = mAct.getString(R.string.brivoFen_nameAgeCupichat_msg, profileInfo.getUserName(), profileInfo.getAge());
        Spannable word = new SpannableStringBuilder(name);
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, profileInfo.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNameAge.setText(word);

        TextView tvDistance = view.findViewById(R.id.tv_distance);
        tvDistance.setText(mApp.getDistanceString(profileInfo.getDistance(), true, false));

        TextView tv_sexuality = view.findViewById(R.id.tv_sexuality);
        tv_sexuality.setText(profileInfo.getSexuality());

        TextView tvPurchase = view.findViewById(R.id.tv_purchaseState);
        tvPurchase.setText(profileInfo.getRelStatus());

        TextView tvLookingFor = view.findViewById(R.id.tv_lookingFor);
        setLookingForView(profileInfo, tvLookingFor);

        ScrollView scroll = view.findViewById(R.id.sv_scroll);
        scroll.invalidate();
        // The scroll position is reset after a short delay so it applies after the new content has
        // been laid out.
        scroll.postDelayed(() -> {
            scroll.setScrollY(0);
        }, 50);

        return true;
    }

    protected void reportUser() {
        if(mTopProfile == null)
            return;

        // Only one report dialog at a time, and only for the profile currently on top.
        if(mReportFragment != null && mReportFragment.isVisible())
            return;

        FbManager.logEvent("brivoFen_reportUser_clicked");

        mReportFragment = ReportFragment.newInstance(mTopProfile.getPublicId());
        mReportFragment.setCancelable(true);
        // After a report, the reported profile is skipped without a rating or counter updates.
        mReportFragment.setReportAndCloseListener(this::showNextProfileNoAnimation);
        mReportFragment.show(getChildFragmentManager(), FRAGMENT_TAG_REPORT);
    }

    /**
     * Fills the next card, or the card below the error layout, from the loader. It stops for the
     * connection, end and nothing states, which only a retry, a new search or a later load leaves.
     */
    private void goRound() {
        if (currErrType == ERR_TYPE_CONNECTION ||
                currErrType == ERR_TYPE_END ||
                currErrType == ERR_TYPE_NOTHING)
            return;

        if (mErrLayoutId >= 0) {
            // The card to fill is the one directly below the error layout.
            mWorkingId = mErrLayoutId - 1;

            boolean isFilled = fillContainerView(mFlMainContainer.getChildAt(mWorkingId));

            if (isFilled) {
                // If the layout covered the top card, the card just filled becomes the top. For
                // example, [a, b, err] fills b, promotes it and removes the layout, leaving [a,
                // b]; mWorkingId drops to 0 and the recursive call fills a. That call cannot
                // recurse again because mErrLayoutId is now -1.
                if (mErrLayoutId == mFlMainContainer.getChildCount() - 1) {
                    setTopViewReadyToInteract();

                    removeErrLayout();

                    mWorkingId--;

                    goRound();
                } else {
                    // Layout in the middle: [sec, err, top] fills sec, then removing the layout
                    // leaves [sec, top] with mWorkingId 1, the top index.
                    mWorkingId++;

                    removeErrLayout();
                }
            } else {
                // A failed fill here replaces the layout's content with the nothing state.
                putErrLayout(ERR_TYPE_NOTHING);
            }
        } else {
            //mWorkingId must point to last hotView in the container
            //fillContainer(container.getChildAt(mWorkingId)) (returns value false) prevents to switch
            //view when all views filled and shown
            if (mWorkingId == mFlMainContainer.getChildCount() - 1)
                mWorkingId--;

            // A failed fill puts the loading layout just above the empty card so it covers that
            // card; mIsImageWaiting then makes the next load call goRound again.
            boolean isFilled = fillContainerView(mFlMainContainer.getChildAt(mWorkingId));
            if (!isFilled) {
                putErrLayout(mWorkingId + 1, ERR_TYPE_LOADING);
            } else
                mWorkingId++;
        }
    }

    /**
     * Moves the top card to the back so it can be refilled, then works out which children are now
     * the top and back cards.
     */
    private void switchHotViews() {
        // Nothing to switch if error layout attached as last child
        if(mErrLayoutId == mFlMainContainer.getChildCount()-1)
            return;

        // The top card is the last child of the container.
        int topId = mFlMainContainer.getChildCount() - 1;
        View currTopView = mFlMainContainer.getChildAt(topId);

        //The old top view goes to the back and shouldn't be clickable
        currTopView.setClickable(false);

        //The last hotView in container become first but the first view shouldn't be tracked anymore
        mTrackingScrollView.getViewTreeObserver()
                .removeOnScrollChangedListener(mScrollListener);

        // Removing and adding again at index 0 is what moves the card to the back of the
        // FrameLayout stack.
        mFlMainContainer.removeViewAt(topId);

        //Old top view is now at the back
        mFlMainContainer.addView(currTopView, 0);

        // Adding at index 0 moves every other child up by one, including the error layout.
        if (mErrLayoutId >= 0)
            mErrLayoutId++;

        //Assign top and second hotView from container again
        if (topId == mErrLayoutId) {
            // Example: [sec, err, top] becomes [top, sec, err]. The layout is now on top, so the
            // buttons are hidden and the cards below it become the top and back card without
            // promotion; goRound then fills and promotes the new top.
            setAttitudeButtonsGone(true);

            mViTopHot = mFlMainContainer.getChildAt(topId - 1);
            mViSecHot = mFlMainContainer.getChildAt(topId - 2);
        } else {
            mViTopHot = mFlMainContainer.getChildAt(topId);
            mViSecHot = mFlMainContainer.getChildAt(topId - 1);

            setTopViewReadyToInteract();
        }

        // The back card shrinks to scale 0 around its centre, so it grows evenly during the next
        // drag.
        mViSecHot.setPivotX(mViTopHot.getWidth() / 2f);
        mViSecHot.setPivotY(mViTopHot.getHeight() / 2f);
        scaleView(mViSecHot, 0);
        // The new top card starts unscrolled, so the button scale goes back to 1.
        mScrollScale = 1;

        // The card just moved to the back needs a new profile.
        goRound();
    }

    /**
     * Records the rating, pushes it to the server and animates the top card out; isHot true means
     * like.
     */
    private void makeAttitudeAction(boolean isHot, float mvAngle) {
        if (mTopProfile == null)
            return;

        // Buttons stay disabled until the exit animation ends, so a second tap cannot rate the
        // same card twice.
        setAttitudeButtonsEnabled(false);

        mTopProfile.setLiked(isHot);

        // The rated profile is captured because mTopProfile changes when the cards switch, before
        // the async callbacks run.
        final ProfileInfo ratedProfile = mTopProfile;

        AttitudeApi.pushIsHotAsync(ratedProfile.getPublicId(), ratedProfile.isLiked(), new ActionListener() {
            @Override
            public void onSuccess() {
                EventBus.get().updateData(new Event(ratedProfile, 11), null);
            }

            @Override
            public void onError(String error) {
                if (!isAdded())
                    return;

                mAct.runOnUiThread(() -> {
                    Toast.makeText(mAct, R.string.brivoFen_cantRate_error, Toast.LENGTH_SHORT).show();                    });
            }
        });

        // Likes fly out at the angle that isLikeAngle treats as a like, dislikes at the opposite
        // one, so the direction follows any override.
        float angle = isHot == isLikeAngle(MAX_ANGLE_DEVIATION) ? MAX_ANGLE_DEVIATION : -MAX_ANGLE_DEVIATION;
        // Button taps pass 0 for the full duration; a swipe released at a larger angle leaves a
        // shorter remaining animation.
        long animDuration = getAttitudeAnimDuration(mvAngle);

        // Buttons moved by scrolling are animated back to their resting position and size together
        // with the card.
        if(mIvLike.getY() != mLikeStartPositionY) {
            mIvLike.animate()
                    .setDuration(animDuration)
                    .y(mLikeStartPositionY)
                    .scaleX(1)
                    .scaleY(1)
                    .start();
            mIvDisLike.animate()
                    .setDuration(animDuration)
                    .y(mLikeStartPositionY)
                    .scaleX(1)
                    .scaleY(1)
                    .start();
        }

        mViTopHot.animate()
                .setDuration(animDuration)
                .rotation(angle)
                .alpha(0f)
                .withStartAction(() -> mViTopHot.setLayerType(View.LAYER_TYPE_HARDWARE, null))
                .withEndAction(() -> {
                    // If the fragment was detached during the animation, the switch and counter
                    // updates are skipped.
                    if(!isAdded())
                        return;

                    mViTopHot.setLayerType(View.LAYER_TYPE_NONE, null);

                    // Rotation and alpha are reset before the card moves to the back, so it can be
                    // reused.
                    mViTopHot.setRotation(0);
                    mViTopHot.setAlpha(1f);

                    switchHotViews();
                    setAttitudeButtonsEnabled(true);

                    // Each rating increments its own counter before the interstitial check, which
                    // reads the counter from preferences.
                    if (isHot) {
                        int likedAmount = mApp.pref.getInt(PREF_LIKED_PROFILE_AMOUNT, 0);
                        mApp.pref.edit().putInt(PREF_LIKED_PROFILE_AMOUNT, likedAmount + 1).apply();

                        showInterstitialOnLikeIfNecessary();
                    } else {
                        int dislikedAmount = mApp.pref.getInt(PREF_DISLIKED_PROFILE_AMOUNT, 0);
                        mApp.pref.edit().putInt(PREF_DISLIKED_PROFILE_AMOUNT, dislikedAmount + 1).apply();

                        showInterstitialOnDislikeIfNecessary();
                    }

                    // The next card's profile view has not been counted yet; checkAd then updates
                    // the labels to match.
                    mIsWatchProfileCounted = false;
                    checkAd();
                })
                .start();

        // The back card grows to full size while the top card leaves.
        mViSecHot.animate()
                .setDuration(animDuration)
                .scaleX(1)
                .scaleY(1)
                .start();
    }

    /**
     * Switches cards with no visible rotation and no rating or counters; the zero-length animation
     * runs switchHotViews from its end action.
     */
    private void showNextProfileNoAnimation() {
        mViTopHot.animate()
                .setDuration(0)
                .withStartAction(() -> mViTopHot.setLayerType(View.LAYER_TYPE_HARDWARE, null))
                .withEndAction(() -> {
                    mViTopHot.setLayerType(View.LAYER_TYPE_NONE, null);

                    switchHotViews();
                })
                .start();
        mViSecHot.animate()
                .setDuration(0)
                .scaleX(1)
                .scaleY(1)
                .start();
    }

    /**
     * NaN is ignored; for example, before measurement mLikeScrollPathSize is 0 and the scroll
     * formula divides 0 by 0.
     */
    private void scaleView(View view, float scale) {
        if (Float.isNaN(scale))
            return;

        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    long getAttitudeAnimDuration(float angle) {
        // 800 ms scaled by the angle still left: 0 degrees gives 800 ms, 27.5 gives 400 ms, and 55
        // or more gives 0.
        float difMultiplier = 1 - Math.min(Math.abs(angle / MAX_ANGLE_DEVIATION), 1);
        long animDuration = (long) (800 * difMultiplier);

        return animDuration;
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();

        // Retries only while the connection error view is showing.
        if(isVisible() && getView()!=null && mLlErrConnection.getVisibility() == View.VISIBLE) {
            updateViewAndRetry();
        }
    }

    /**
     * Shows the given state and moves the shared layout to child index toPos, but only upward. If
     * it is already at or above toPos, it stays where it is.
     */
    private void putErrLayout(int toPos, int errType) {
        updateErrLayoutViews(errType);

        mErrLayoutId = mFlMainContainer.indexOfChild(mErrLayout);
        // Example: [a, err, b] with toPos 3 removes err to give [a, b], decrements toPos to 2
        // because the removal shifted later indices, and ends as [a, b, err] with mErrLayoutId 2.
        if (toPos > mErrLayoutId) {
            if (mErrLayoutId >= 0) {
                mFlMainContainer.removeViewAt(mErrLayoutId);
                // Drops any disappearing copy of the removed layout so it is not drawn during the
                // re-add.
                mFlMainContainer.clearDisappearingChildren();
                toPos--;
            }

            // Clamps the index so addView never receives a position past the end.
            if (toPos > mFlMainContainer.getChildCount())
                toPos = mFlMainContainer.getChildCount();

            mFlMainContainer.addView(mErrLayout, toPos);

            mErrLayoutId = toPos;
        }

        //Hide attitude buttons when the error layout is on top
        if (mErrLayoutId == mFlMainContainer.getChildCount() - 1)
            setAttitudeButtonsGone(true);

        // The next successful load will call goRound to fill the card that is waiting.
        mIsImageWaiting = true;

        if(currErrType == ERR_TYPE_LOADING){
            mProfileLoader.testQueueIfHasAny();
        }
    }

    /**
     * Puts the layout on top of every card.
     */
    private void putErrLayout(int errType) {
        putErrLayout(mFlMainContainer.getChildCount(), errType);
    }

    /**
     * Exactly one section is visible per known type; END and NOTHING share the same view.
     */
    private void updateErrLayoutViews(int errType) {
        switch (errType) {
            case ERR_TYPE_END:
            case ERR_TYPE_NOTHING:
                mVgErrNothing.setVisibility(View.VISIBLE);

                mLlErrConnection.setVisibility(View.GONE);
                mPbErrLoading.setVisibility(View.GONE);
                break;
            case ERR_TYPE_CONNECTION:
                mLlErrConnection.setVisibility(View.VISIBLE);

                mPbErrLoading.setVisibility(View.GONE);
                mVgErrNothing.setVisibility(View.GONE);
                break;
            case ERR_TYPE_LOADING:
                mPbErrLoading.setVisibility(View.VISIBLE);

                mLlErrConnection.setVisibility(View.GONE);
                mVgErrNothing.setVisibility(View.GONE);
                break;
        }

        // Recorded even for unknown types; goRound reads this value to decide whether to stop.
        currErrType = errType;
    }

    protected void removeErrLayout() {
        if (mErrLayoutId >= 0) {
            mFlMainContainer.removeView(mErrLayout);

            mErrLayoutId = -1;
        }

        // Buttons are shown again even if the layout was not attached.
        setAttitudeButtonsGone(false);
    }

    /**
     * Hiding the buttons also makes the container non-clickable, and showing them reverses both.
     */
    private void setAttitudeButtonsGone(boolean isGoneIt) {
        if (isGoneIt) {
            mIvLike.setVisibility(View.GONE);
            mIvDisLike.setVisibility(View.GONE);

            mFlMainContainer.setClickable(false);
        } else {
            mFlMainContainer.setClickable(true);

            mIvLike.setVisibility(View.VISIBLE);
            mIvDisLike.setVisibility(View.VISIBLE);
        }
    }

    private void setAttitudeButtonsEnabled(boolean isEnabled) {
        mIvLike.setEnabled(isEnabled);
        mIvDisLike.setEnabled(isEnabled);
    }

    /**
     * An interstitial is tried only when ads are allowed and the like counter has reached the
     * configured amount; each skip logs its reason.
     */
    private void showInterstitialOnLikeIfNecessary() {
        if (!AdManager.INSTANCE.getAdsAllowed()) {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.ADS_IS_NOT_ALLOWED, ConfigManager.PLC_INTER_BRIVOFEN_LIKE.getName());
            return;
        }

        int likeAmount = mApp.pref.getInt(PREF_LIKED_PROFILE_AMOUNT, 0);

        if (likeAmount < ConfigManager.likeAmountBeforeAd) {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.COOLDOWN, ConfigManager.PLC_INTER_BRIVOFEN_LIKE.getName());
            return;
        }

        // The counter is reset only when an ad is shown, so if none is shown the next like tries
        // again.
        if (mAct.showInterstitialIfLucky(ConfigManager.PLC_INTER_BRIVOFEN_LIKE))
            mApp.pref.edit().putInt(PREF_LIKED_PROFILE_AMOUNT, 0).apply();
        else
            FbManager.logEvent("ad_inter_noAdForShowing");
    }

    /**
     * Mirrors the like check, using the dislike counter, threshold and placement.
     */
    private void showInterstitialOnDislikeIfNecessary() {
        if (!AdManager.INSTANCE.getAdsAllowed()) {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.ADS_IS_NOT_ALLOWED, ConfigManager.PLC_INTER_BRIVOFEN_DISLIKE.getName());
            return;
        }

        int dislikeAmount = mApp.pref.getInt(PREF_DISLIKED_PROFILE_AMOUNT, 0);

        if (dislikeAmount < ConfigManager.dislikeAmountBeforeAd) {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.COOLDOWN, ConfigManager.PLC_INTER_BRIVOFEN_DISLIKE.getName());
            return;
        }

        if (mAct.showInterstitialIfLucky(ConfigManager.PLC_INTER_BRIVOFEN_DISLIKE))
            mApp.pref.edit().putInt(PREF_DISLIKED_PROFILE_AMOUNT, 0).apply();
        else
            FbManager.logEvent("ad_inter_noAdForShowing");
    }

    /**
     * Shows or hides the rewarded-video labels on both cards, two labels each, to signal that
     * opening the profile will cost an ad; requires the cards to be inflated.
     */
    private void checkAd() {
        int viewedProfileAmount = mApp.pref.getInt(PREF_VIEWED_PROFILE_AMOUNT, 0);

        // Example: a threshold of 3 with 3 counted views and the current card not yet counted
        // gives true; opening this card's profile then leads to an ad.
        adsAllowedByScreenLogin = !mIsWatchProfileCounted
                && viewedProfileAmount >= ConfigManager.brivofenViewProfileAmountBeforeAd;

        // ad type 1 shows the rewarded video label
        boolean showAds = AdManager.INSTANCE.getAdsAllowed()
                && adsAllowedByScreenLogin
                && mAdType == 1;

        int visibility = showAds ? View.VISIBLE : View.GONE;

        initRewardedVideoIcon(mViTopHot, R.id.iv_rewardedVideoLabel, visibility);
        initRewardedVideoIcon(mViTopHot, R.id.iv_rewardedVideoLabel2, visibility);

        initRewardedVideoIcon(mViSecHot, R.id.iv_rewardedVideoLabel, visibility);
        initRewardedVideoIcon(mViSecHot, R.id.iv_rewardedVideoLabel2, visibility);
    }

    /**
     * Sets the icon image on each call as well as its visibility.
     */
    private void initRewardedVideoIcon(View container, int id, int visibility) {
        ImageView rewardVideoIcon = container.findViewById(id);
        rewardVideoIcon.setImageResource(R.drawable.ic_rewarded_video);

        rewardVideoIcon.setVisibility(visibility);
    }

    /**
     * Opens the top profile by one of three paths: directly when ads are off or the threshold is
     * not reached, after an interstitial attempt, or only after a rewarded video is earned.
     */
    private void openProfileSmart(String rewardSource) {
        if (mSectionListener == null)
            return;

        if (!AdManager.INSTANCE.getAdsAllowed()) {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.ADS_IS_NOT_ALLOWED, ConfigManager.PLC_INTER_BRIVOFEN_PROFILE.getName());

            mSectionListener.onProfileClicked(mTopProfile);
            return;
        }

        // Below the threshold, or when this card's view was already counted, the profile opens
        // directly, and only the first opening per card increments the view counter.
        if (!adsAllowedByScreenLogin) {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.COOLDOWN, ConfigManager.PLC_INTER_BRIVOFEN_PROFILE.getName());

            mSectionListener.onProfileClicked(mTopProfile);

            if (!mIsWatchProfileCounted) {
                mIsWatchProfileCounted = true;

                int viewedProfileAmount = mApp.pref.getInt(PREF_VIEWED_PROFILE_AMOUNT, 0);
                mApp.pref.edit().putInt(PREF_VIEWED_PROFILE_AMOUNT, viewedProfileAmount + 1).apply();
            }
            return;
        }

        // ad type 2 shows an interstitial, otherwise a rewarded video
        if (mAdType == 2) {
            // The profile opens whether or not an interstitial is available; the counter is reset
            // only when one is shown.
            mSectionListener.onProfileClicked(mTopProfile);
            mIsWatchProfileCounted = true;

            if (mAct.showInterstitialIfLucky(ConfigManager.PLC_INTER_BRIVOFEN_PROFILE))
                mApp.pref.edit().putInt(PREF_VIEWED_PROFILE_AMOUNT, 0).apply();
        } else {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.REWARD_PRIORITY, ConfigManager.PLC_INTER_BRIVOFEN_PROFILE.getName());

            // In the rewarded path the profile opens only in onEarnedAndClosed; onError does
            // nothing, so the profile stays closed.
            AdManager.INSTANCE.startRewardedFlow(mAct, true, false, rewardSource, new AdManagerInterface.RewardedListener() {
                @Override
                public void onError(String error) {
                }

                @Override
                public void onEarnedAndClosed() {
                    if (!isAdded())
                        return;

                    // After the reward, the view counter is reset and checkAd hides the labels,
                    // because mIsWatchProfileCounted is now true.
                    mSectionListener.onProfileClicked(mTopProfile);
                    mIsWatchProfileCounted = true;

                    mApp.pref.edit().putInt(PREF_VIEWED_PROFILE_AMOUNT, 0).apply();

                    checkAd();
                }
            });
        }
    }

    /**
     * Runs the first-open tutorial once at a time; mIsShowingAnimationTip blocks re-entry, and
     * only a full run clears mFirstOpen and writes the preference.
     */
    protected void showFistTimeAnimation() {
        if (!isAdded() || mIsShowingAnimationTip)
            return;

        if (CuApplication.sIsDebugMode) {
            Toast.makeText(mApp, "Skipped brivoFen swipe tutorial", Toast.LENGTH_SHORT).show();
            return;
        }

        // User input and notifications are suspended for the tutorial; the final step calls
        // resumeUserInteractions.
        mAct.stopUserInteractions(10000);
        if (mAct instanceof MainActivity)
            ((MainActivity) mAct).hideNotifications(10000);
        mIsShowingAnimationTip = true;

        mViTopHot.setEnabled(false);
        setAttitudeButtonsEnabled(false);

        float firstAngle;

        // The tutorial rocks toward the like side first, whichever sign isLikeAngle picks.
        if (isLikeAngle(15)) {
            firstAngle = 15;
        } else {
            firstAngle = -15;
        }

        float secondAngle = firstAngle * -1;

        MyLib.dp2px(5);
        int padding15dp = MyLib.dp2px(15);

        // Two tooltips are built up front: the like tip is shown now, and the dislike tip after
        // the card has come back to 0.
        ViewTooltip likeTipView = ViewTooltip.on(mIvLike)
                .align(ViewTooltip.ALIGN.CENTER)
                .text(mAct.getString(R.string.brivoFen_tooltipLike_msg))
                .color(mAct.getResources().getColor(R.color.tutorialLikeColor))
                .setTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .textColor(mAct.getResources().getColor(R.color.tutorialLikeTextColor))
                .position(ViewTooltip.Position.TOP)
                .textSize(TypedValue.COMPLEX_UNIT_SP, 16)
                .animation(new ViewTooltip.FadeTooltipAnimation())
                .corner(50)
                .arrowWidth(25)
                .arrowHeight(25)
                .duration(2500);

        ViewTooltip dislikeTipView = ViewTooltip.on(mIvDisLike)
                .align(ViewTooltip.ALIGN.CENTER)
                .text(mAct.getString(R.string.brivoFen_tooltipDislike_msg))
                .color(mAct.getResources().getColor(R.color.tutorialDisLikeColor))
                .textColor(mAct.getResources().getColor(R.color.tutorialDisLikeTextColor))
                .setTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                .position(ViewTooltip.Position.TOP)
                .textSize(TypedValue.COMPLEX_UNIT_SP, 16)
                .animation(new ViewTooltip.FadeTooltipAnimation())
                .arrowWidth(25)
                .arrowHeight(25)
                .corner(50)
                .duration(2500);

        mTipView = likeTipView.show();

        View tipChild = mTipView.getChildAt(0);
        // Tip width is three fifths of the card width, using integer division: a card 400 wide
        // gives 400 / 5 * 3 = 240.
        tipChild.getLayoutParams().width = mViTopHot.getWidth() / 5 * 3;
        tipChild.setPadding(0, padding15dp, 0, padding15dp);
        mTipView.refreshDrawableState();


        // One animator is reused for four legs: 0 to first, first to 0, 0 to second and second to
        // 0. The 500 ms start delay and each 1000 ms pause are set before each start.
        ValueAnimator topViewAnim = ValueAnimator.ofFloat(0, firstAngle);
        topViewAnim.setDuration(500);
        topViewAnim.addUpdateListener(animation -> {
            // If the screen is hidden mid-run, the animator is cancelled, both tips are closed and
            // the card is reset; mFirstOpen stays true so the tutorial can run again.
            if (!isVisible()) {
                mIsShowingAnimationTip = false;

                topViewAnim.cancel();
                dislikeTipView.close();
                likeTipView.close();

                makeTutorialRotationJob(mViTopHot, 0);

                return;
            }

            float value = (float) animation.getAnimatedValue();

            makeTutorialRotationJob(mViTopHot, value);

            updateSecViewScaleByTop(value);
        });
        topViewAnim.setStartDelay(500);
        topViewAnim.start();

        topViewAnim.addListener(new Animator.AnimatorListener() {
            // Remembers which side the last leg came from, so reaching 0 can be told apart as the
            // midpoint or the finish.
            float prevPos = 0;

            @Override
            public void onAnimationStart(Animator animator) {
                if (mViTopHot.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    mViTopHot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    mViSecHot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The legs are told apart by exact end values, which relies on the animator
                // finishing exactly on its end value.
                float curr = (float) topViewAnim.getAnimatedValue();
                if (curr == firstAngle) {
                    topViewAnim.setStartDelay(1000);
                    topViewAnim.setFloatValues(firstAngle, 0);
                    topViewAnim.setDuration(500);
                    topViewAnim.start();

                    prevPos = firstAngle;
                } else if (curr == 0) {
                    // Back from the like side: the dislike tip is shown and the swing to the other
                    // side starts.
                    if (prevPos == firstAngle) {
                        mTipView = dislikeTipView.show();

                        View tipChild = mTipView.getChildAt(0);
                        tipChild.getLayoutParams().width = mViTopHot.getWidth() / 5 * 3;
                        tipChild.setPadding(0, padding15dp, 0, padding15dp);
                        mTipView.refreshDrawableState();

                        topViewAnim.setStartDelay(1000);
                        topViewAnim.setFloatValues(0, secondAngle);
                        topViewAnim.setDuration(500);
                        topViewAnim.start();
                    } else if (prevPos == secondAngle) {
                        if (mViTopHot.getLayerType() != View.LAYER_TYPE_NONE) {
                            mViTopHot.setLayerType(View.LAYER_TYPE_NONE, null);
                            mViSecHot.setLayerType(View.LAYER_TYPE_NONE, null);
                        }

                        mViTopHot.setEnabled(true);
                        setAttitudeButtonsEnabled(true);

                        mApp.pref.edit().putLong(PREF_FIRST_OPEN_TIME, System.currentTimeMillis()).apply();

                        mFirstOpen = false;
                        mIsShowingAnimationTip = false;

                        mAct.resumeUserInteractions();
                    }

                    prevPos = 0;
                } else if (curr == secondAngle) {
                    topViewAnim.setStartDelay(1000);
                    topViewAnim.setFloatValues(secondAngle, 0);
                    topViewAnim.setDuration(500);
                    topViewAnim.start();

                    prevPos = secondAngle;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled run also releases the hardware layers set when it started.
                if (mViTopHot.getLayerType() != View.LAYER_TYPE_NONE) {
                    mViTopHot.setLayerType(View.LAYER_TYPE_NONE, null);
                    mViSecHot.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Builds the text for what the profile is looking for, adding an age range only when it says
     * more than the defaults of 18 to 99.
     */
    void setLookingForView(ProfileInfo profileInfo, TextView tvView) {
        String lookingFor;
        // Looking for both gives the male title joined with the lowercased female title; neither
        // flag set falls through to the female title.
        if (profileInfo.isLookingForFemale() && profileInfo.isLookingForMale())
            lookingFor = mAct.getString(R.string.concat_and_msg, mAct.getString(R.string.male_lookingFor_title),
                    mAct.getString(R.string.female_lookingFor_title).toLowerCase());
        else if (profileInfo.isLookingForMale())
            lookingFor = mAct.getString(R.string.male_lookingFor_title);
        else
            lookingFor = mAct.getString(R.string.female_lookingFor_title);

        boolean hasAgeRange = false;
        String maxAge;
        String minAge;

        // A bound outside 18 to 99 is replaced by its default, and any in-range bound marks a
        // range. For example, min 25 and max 150 give 25-99.
        if (profileInfo.getMaxAgeLooking() < 100 && profileInfo.getMaxAgeLooking() > 17) {
            maxAge = profileInfo.getMaxAgeLooking() + "";
            hasAgeRange = true;
        } else
            maxAge = "99";

        if (profileInfo.getMinAgeLooking() < 100 && profileInfo.getMinAgeLooking() > 17) {
            minAge = profileInfo.getMinAgeLooking() + "";
            hasAgeRange = true;
        } else
            minAge = "18";

        // Ranges that are exactly the defaults are left out: min 18 and max 99 are both in range,
        // but the text shows no range.
        if(hasAgeRange &&
                (profileInfo.getMaxAgeLooking()!=99 || profileInfo.getMinAgeLooking()!=18)){
            String ageRange = minAge + "-" + maxAge;
            tvView.setText(mAct.getString(R.string.concat_comma_msg, lookingFor, ageRange));
        } else {
            tvView.setText(lookingFor);
        }
    }
}
