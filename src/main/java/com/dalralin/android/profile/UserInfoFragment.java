/*
 * Shows and edits the current user's profile: a horizontal photo grid, a free-text about field, an
 * age-range slider and eight tap-to-edit field rows. Data arrives in stages through a
 * UserDataLoader listener (main data, then reference lists, interests and photo ids). Each stage
 * refills its rows and recomputes, through updateState and callState, which overlay block (all,
 * data or images) covers the form. Each edit is written into the shared UserEditData first, then
 * only the changed key is sent with UserApi.saveProfileAsync, and failures are reported by toast.
 * Background callbacks return to the UI thread through runOnUiThread and stop once the fragment is
 * no longer added.
 */
package com.dalralin.android.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.ActionListener;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.FileListener;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.UserAuth;
import com.dalralin.android.api_legacy.UserApi;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.chat.GalleryBSDialogFragment;
import com.dalralin.android.lib.ExtensionsKt;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.BackendImage;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;
import java.util.List;

/**
 * Also listens to the gallery bottom sheet, so a child GalleryBSDialogFragment (opened by
 * onViewCreated when auto-open is on) sends its choice back through onGallerySelected or
 * onCamSelected.
 */
public class UserInfoFragment extends MyFragment implements
        GalleryBSDialogFragment.OnItemSelectedListener {
    /**
     * Optional host callback. When it is null, onUserDataLoaded starts the reference, interest and
     * photo-id loads itself.
     */
    private UserSubFragmentListener mCallback;
    /**
     * Shared edit model. Dialogs, the slider and the about field write into it before saving, and
     * onUserDataLoaded replaces it. It is null until newInstance injects it or the first load
     * delivers it.
     */
    private UserEditData mUserData;
    private InfoPhotoAdapter mAdapter;
    /**
     * Built in setAdapter and handed to the activity's photo and picture pickers. It must exist
     * before onReqNew, onGallerySelected or onCamSelected run.
     */
    private FileListener mFileListener;
    private EditText mEtAbout;
    private TextInputLayout mTilAbout;
    private ScrollView mScrollView;
    private RangeSlider mSlider;
    private TextView mTvAgeRange;
    /**
     * Either injected through setLoader or created in initLoaderListener. Its listener is attached
     * only between onStart and onStop.
     */
    private UserDataLoader mLoader;
    private UserDataLoader.UserDataListener mDataListener;
    /**
     * Created in onAttach. It posts the debounced about-text save, so the about listener must not
     * fire before the fragment is attached.
     */
    private Handler mHandler;
    private ViewGroup mVgBlockImg, mVgBlockData, mVgBlockAll;
    private View mVErrData;
    private ProgressBar pbDataLoading;
    /**
     * Last state applied by callState. It starts at 0, which matches no STATE_ constant, so the
     * first callState always applies.
     */
    private int mPrevState;
    private ActionListener mSavingListener;

    // used for dialogs
    private AlertDialog mDialog;
    /**
     * List index picked in the current single-choice dialog, with -1 meaning nothing was picked.
     * It is cleared by showDialog and after each saved change.
     */
    private int mSelectedItem;
    /**
     * Birth date chosen in the date picker, in epoch millis, with -1 meaning none.
     */
    private long mSelectedTime;
    /**
     * Text typed or label picked in the open dialog. It is trimmed and shown in the row when the
     * change is confirmed.
     */
    private String mSelectedString;

    // used for filling
    private View[] views;
    /**
     * Row indices shared by views, stringIds and xmlIds. All three arrays must keep this order,
     * because showDialog and onPositiveButtonClicked switch on the same values.
     */
    private final int TYPE_NICKNAME = 0;
    private final int TYPE_LOCATION = 1;
    private final int TYPE_GENDER = 2;
    private final int TYPE_AGE = 3;
    private final int TYPE_STATUS = 4;
    private final int TYPE_BODY = 5;
    private final int TYPE_SEX = 6;
    private final int TYPE_LOOKING = 7;

    // STATES
    private final int STATE_LOADED = 100;
    /**
     * The values only need to differ from each other and from 0, since callState compares them
     * with mPrevState.
     */
    private final int STATE_ERROR_ALL = 101;
    private final int STATE_LOADING_DATA = 102;
    private final int STATE_ERROR_IMG = 104;
    private final int STATE_ERROR_DATA = 105;

    /**
     * Row titles by TYPE_ index. The looking-for row reuses the gender title, while its dialog
     * switches to the looking-for title in showDialog.
     */
    private int[] stringIds = {
            R.string.profile_infoNickname_title,
            R.string.profile_location_title,
            R.string.profile_infoGender_title,
            R.string.register_age_title,
            R.string.profile_status_title,
            R.string.profile_bodyType_title,
            R.string.profile_sexuality_title,
            R.string.profile_infoGender_title,
    };

    /**
     * Included row layouts by TYPE_ index. Each must contain tv_title, tv_value and iv_icon, which
     * initFieldsTitle and setViewVals look up.
     */
    private int[] xmlIds = {R.id.v_nickname, R.id.v_location,
            R.id.v_gender, R.id.v_age, R.id.v_status,
            R.id.v_body, R.id.v_sex, R.id.v_genderSearch,
    };

    /**
     * Prefilled data lets onCreateView fill the rows at once. Without it, the rows stay empty
     * until the loader delivers data.
     */
    public static UserInfoFragment newInstance(UserEditData userData) {
        UserInfoFragment infoFragment = new UserInfoFragment();
        infoFragment.mUserData = userData;
        return infoFragment;
    }

    public void setListener(UserSubFragmentListener callback) {
        this.mCallback = callback;
    }

    /**
     * Call this before the view is created to share a loader. Otherwise initLoaderListener creates
     * one.
     */
    public void setLoader(UserDataLoader loader) {
        this.mLoader = loader;
    }

    /**
     * Starts with no pending dialog selection. The -1 and null sentinels are what
     * onPositiveButtonClicked checks before saving.
     */
    public UserInfoFragment() {
        mSelectedItem = -1;
        mSelectedTime = -1;
        mSelectedString = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is built without a current profile, because the photo adapter setup and onBind
        // both read that profile.
        if (UserAuth.get().getUserProfile() == null) return null;

        final View view =  inflater.inflate(R.layout.fragment_user_info, container, false);

        MaterialToolbar toolbar = view.findViewById(R.id.toolbar);

        mEtAbout = view.findViewById(R.id.et_about);
        mTilAbout = view.findViewById(R.id.til_about);
        mScrollView = view.findViewById(R.id.scrollView);

        RecyclerView photoList = view.findViewById(R.id.rv_photos);
        mSlider = view.findViewById(R.id.slider);
        mTvAgeRange = view.findViewById(R.id.tv_ageRange);

        mVgBlockImg = view.findViewById(R.id.fl_imageBlockContainer);
        mVgBlockData = view.findViewById(R.id.fl_dataBlockContainer);
        mVgBlockAll = view.findViewById(R.id.fl_blockContainer);
        // Hides all three overlay blocks at the start. mPrevState is still 0 here, so the call
        // takes effect.
        callState(STATE_LOADED);

        toolbar.setNavigationOnClickListener((v) -> {
            if (mCallback != null) mCallback.onExit();
        });

        photoList.setAdapter(mAdapter = new InfoPhotoAdapter());
        // The grid has two horizontal rows. Items the adapter reports as images span both rows of
        // a column, and other cells take one row.
        GridLayoutManager manager = new GridLayoutManager(mAct, 2, RecyclerView.HORIZONTAL, false);
        photoList.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isItemAnImage(position)? 2 : 1;
            }
        });

        mAdapter.setGender(UserAuth.get().getUserProfile().getGenderId());

        // Shared by every single-field save. Errors arrive through a callback, so the toast is
        // posted to the UI thread and skipped once detached. Success needs no action because the
        // model was updated before the request.
        mSavingListener = new ActionListener() {
            @Override
            public void onError(String errText) {
                mAct.runOnUiThread(()->{
                    if (!isAdded()) return;
                    Toast.makeText(mAct, R.string.profile_err_saving, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onSuccess() {}
        };

        // Order matters here. The rows must exist before initUserDataStatus fills them,
        // initLoaderListener must create mLoader before onStart and onBind use it, and
        // initBlockListeners must set pbDataLoading and mVErrData before any callState into the
        // loading or data-error states.
        initFieldsTitle(view);
        setAdapter();
        initLoaderListener();
        initUserDataStatus();
        initBlockListeners();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set through enableAutoOpenGallery before the view is created. The sheet's choice comes
        // back through onGallerySelected or onCamSelected.
        if (mAutoOpenGallery) {
            GalleryBSDialogFragment gal = GalleryBSDialogFragment.newInstance();
            gal.show(getChildFragmentManager(), "galFrag");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached only while the fragment is started, so loader results delivered
        // while stopped are not seen here. mLoader is always set when mDataListener is, since
        // initLoaderListener sets both.
        if (mDataListener != null)
            mLoader.addListener(mDataListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDataListener != null)
            mLoader.removeListener(mDataListener);
    }

    /**
     * Each overlay block consumes every touch so the form beneath can't be used, passing a click
     * only to a focused child. Each block's error container retries through onErrorClick.
     */
    private void initBlockListeners() {
        mVgBlockAll.setOnTouchListener((v, event) -> {
            View focused = mVgBlockAll.getFocusedChild();
            if (focused != null) focused.performClick();
            return true;
        });
        View errContainer = mVgBlockAll.findViewById(R.id.ll_errorContainer);
        errContainer.setOnClickListener((v) -> {
            CuApplication.get().registerUserAction();
            onErrorClick();
        });

        mVgBlockData.setOnTouchListener((v, event) -> {
            View focused = mVgBlockData.getFocusedChild();
            if (focused != null) focused.performClick();
            return true;
        });
        pbDataLoading = mVgBlockData.findViewById(R.id.pb_loading);
        View end = mVgBlockData.findViewById(R.id.tv_end);
        // The end marker inside the data block is hidden because this screen never uses it.
        end.setVisibility(View.GONE);
        mVErrData = mVgBlockData.findViewById(R.id.ll_errorContainer);
        mVErrData.setOnClickListener((v) -> {
            CuApplication.get().registerUserAction();
            onErrorClick();
        });

        mVgBlockImg.setOnTouchListener((v, event) -> {
            View focused = mVgBlockImg.getFocusedChild();
            if (focused != null) focused.performClick();
            return true;
        });
        View errImgContainer = mVgBlockImg.findViewById(R.id.ll_errorContainer);
        errImgContainer.setOnClickListener((v) -> {
            CuApplication.get().registerUserAction();
            onErrorClick();
        });
    }

    /**
     * Fills the screen from data already present when the view is built, such as an injected
     * model.
     */
    private void initUserDataStatus() {
        if (mUserData == null) return;

        // Photos are set only while the adapter is still empty, so images already added to it are
        // not overwritten.
        if (mUserData.isGuidsLoaded() && mAdapter.getRealItemCount() == 0) {
            mAdapter.setImages(mUserData.getBackendImages());
        }

        initItems();
        // fillRefItems also fills the looking-for row, so the interests check below may fill that
        // row a second time.
        if (mUserData.isRefsLoaded()) {
            fillRefItems();
            initItems();
        }
        if (mUserData.isInterestsLoaded()) {
            fillInterestsItems();
        }
    }

    /**
     * Binds the about text and the age-range slider from the model and attaches their save
     * listeners. It returns at once when the main data isn't loaded.
     */
    private void initItems() {
        if (!mUserData.isDataLoaded()) return;

        // The hint animation is switched off while setting the initial text, so the floating label
        // jumps into place instead of animating.
        mTilAbout.setHintAnimationEnabled(false);
        mEtAbout.setText(mUserData.getAboutMe());
        mTilAbout.setHintAnimationEnabled(true);

        mEtAbout.addTextChangedListener(new TextWatcher() {
            int counter = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each change bumps counter and posts a check 500 ms later, and only the
                // post whose count still matches goes on. For example, typing three letters within
                // 500 ms gives counts 1, 2 and 3, and only the third check saves.
                final int curCount = ++counter;
                mHandler.postDelayed(() -> {
                    if (curCount == counter) {
                        // Trimmed text equal to the stored value means nothing changed (for
                        // example, only a trailing space was typed), so no request is sent.
                        if (s.toString().trim().equals(mUserData.getAboutMe())) return;
                        mUserData.setAboutMe(s.toString().trim());
                        UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("aboutMe"), mSavingListener);
                        // Passes 32 to the bonus manager once the main data counts as filled.
                        if (mUserData.isMainDataFilled())
                            BonusManager.get().getRewardIfGained(32);
                        if (mCallback != null) mCallback.onInfoChanged();
                    }
                }, 500);
            }
        });

        mTvAgeRange.setText(getString(R.string.search_ageRangeValue_title,
                mUserData.getLookingForMinAge(), mUserData.getLookingForMaxAge()));

        // RangeSlider takes floats. The two values give two thumbs, min first and max second.
        mSlider.setValues((float)mUserData.getLookingForMinAge(),
                (float)mUserData.getLookingForMaxAge());

        // The label updates live while dragging. Saving waits until the thumb is released.
        mSlider.addOnChangeListener((slider, value, fromUser) -> {
            mTvAgeRange.setText(getString(R.string.search_ageRangeValue_title,
                    slider.getValues().get(0).intValue(),
                    slider.getValues().get(1).intValue()));
        });

        mSlider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(RangeSlider slider) {}

            @Override
            public void onStopTrackingTouch(RangeSlider slider) {
                // intValue truncates the float values, so 25.0 becomes 25. Each bound is saved
                // separately, and only when it differs from the model.
                int min = slider.getValues().get(0).intValue();
                int max = slider.getValues().get(1).intValue();

                if (min != mUserData.getLookingForMinAge()) {
                    mUserData.setLookingForMinAge(min);
                    UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("lookingForMinAge"), mSavingListener);
                }
                if (max != mUserData.getLookingForMaxAge()) {
                    mUserData.setLookingForMaxAge(max);
                    UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("lookingForMaxAge"), mSavingListener);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // work with field items
    //----------------------------------------------------------------------------------------------

    private void initFieldsTitle(View view) {
        // The loop index is the TYPE_ constant. Each row is looked up by xmlIds, titled from
        // stringIds and opens its dialog on tap, so both arrays must have the same length and
        // order.
        views = new View[stringIds.length];
        for (int i = 0; i < stringIds.length; i++) {
            views[i] = view.findViewById(xmlIds[i]);
            TextView titleTv = views[i].findViewById(R.id.tv_title);
            titleTv.setText(stringIds[i]);
            final int num = i;
            views[i].setOnClickListener((v) -> {
                CuApplication.get().registerUserAction();
                showDialog(num);
            });
        }
    }

    /**
     * Labels for gender, status, body and sexuality come from the model's id-to-label maps. An id
     * missing from its map yields null, which leaves the value text empty. The nickname row shows
     * its icon only if the layout already gives it one.
     */
    private void fillRefItems() {
        setViewVals(views[TYPE_NICKNAME], mUserData.getLogin());
        setViewVals(views[TYPE_AGE], String.valueOf(mUserData.getAge()), R.drawable.ic_age_20dp, true);
        setViewVals(views[TYPE_LOCATION], mUserData.getLocation(), R.drawable.ic_location_20dp, true);
        setViewVals(views[TYPE_GENDER], mUserData.genderMap.get(mUserData.getGenderId()), R.drawable.ic_gender_20dp, true);
        setViewVals(views[TYPE_STATUS], mUserData.relstatMap.get(mUserData.getRelstatId()), R.drawable.ic_relation_status_20dp, true);
        setViewVals(views[TYPE_BODY], mUserData.bodyMap.get(mUserData.getBodyId()), R.drawable.ic_body_type_20dp, true);
        setViewVals(views[TYPE_SEX], mUserData.sexualityMap.get(mUserData.getSexualityId()), R.drawable.ic_sex_orientation_20dp, true);

        fillInterestsItems();
    }

    private void fillInterestsItems() {
        setViewVals(views[TYPE_LOOKING], getLookingForString(), R.drawable.ic_gender_looking_22dp, true);
    }

    //----------------------------------------------------------------------------------------------
    // recycler adapter
    //----------------------------------------------------------------------------------------------

    private void setAdapter() {
        // Each picked file is decoded on a worker thread, shown at once as a loading placeholder,
        // then uploaded synchronously. On failure the placeholder is removed with a toast. On
        // success it is swapped for the server image, which is also added to the model. Files are
        // handled one after another, so the second upload starts only after the first returns.
        mFileListener = new FileListener() {
            @Override
            public void onFilesReceived(List<? extends Uri> mResults) {
                new Thread(()->{
                    for (Uri res : mResults) {
                        Bitmap bitmap = ExtensionsKt.toRotatedBitmap(res, mAct.getContentResolver());
                        // Files that can't be decoded are skipped without a message.
                        if (bitmap == null) continue;

                        final BackendImage backendImage = new BackendImage(null, bitmap);
                        backendImage.setLoadingImage(true);
                        mAct.runOnUiThread(()->{
                            mAdapter.addImage(backendImage);
                        });

                        BackendImage newImg = UserApi.uploadPhotoSync(bitmap);
                        // Once the fragment is detached, the remaining files are dropped and no UI
                        // is touched.
                        if (!isAdded()) return;
                        mAct.runOnUiThread(()->{
                            if (newImg == null) {
                                Toast.makeText(mAct, R.string.error_err, Toast.LENGTH_SHORT).show();
                                mAdapter.removeImage(backendImage);
                            } else {
                                mAdapter.replaceImage(backendImage, newImg);
                                if (mUserData != null) mUserData.addBackendImage(newImg);
                                if (mCallback != null) mCallback.onImageChanged();
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError() {

            }
        };

        mAdapter.setClickListener(new InfoPhotoAdapter.InfoAdapterListener() {
            @Override
            public void onDel(int pos) {
                // pos indexes the model's image list. Placeholders are created without a guid, so
                // an image with no guid is ignored here.
                final BackendImage img = mUserData.getBackendImage(pos);
                if (img == null || img.getGuid() == null) return;

                UserApi.deletePhotoAsync(img.getGuid(), new ActionListener() {
                    @Override
                    public void onSuccess() {
                        if (!isAdded()) return;
                        mAct.runOnUiThread(()->{
                            if (mUserData == null) return;
                            // The model and the adapter are changed only after the server confirms
                            // the delete. On error nothing changes locally.
                            mUserData.getBackendImages().remove(img);
                            mAdapter.removeImage(img);
                            if (mCallback != null) mCallback.onImageChanged();
                        });
                    }
                    @Override
                    public void onError(String errText) {
                        if (!isAdded()) return;
                        mAct.runOnUiThread(()->{
                            Toast.makeText(mAct, getString(R.string.profile_err_saving), Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            }

            @Override
            public void onSelect(int pos) {
                final BackendImage img = mUserData.getBackendImage(pos);
                if (img == null || img.getGuid() == null) return;

                UserApi.setAsAvatarAsync(img.getGuid(), new ActionListener() {
                    @Override
                    public void onSuccess() {
                        if (!isAdded()) return;
                        mAct.runOnUiThread(()->{
                            BackendImage mainImg = mUserData.getBackendImage(pos);
                            mUserData.setAvatar(mainImg);
                            // Rebinds every cell after the avatar changes instead of tracking
                            // which cells differ.
                            mAdapter.notifyDataSetChanged();
                            if (mCallback != null) mCallback.onImageChanged();
                        });
                    }
                    @Override
                    public void onError(String errText) {
                        if (!isAdded()) return;
                        mAct.runOnUiThread(()-> {
                            Toast.makeText(mAct, getString(R.string.profile_err_saving), Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            }

            @Override
            public void onReqNew(int pos, int source) {
                // Refuses new photos once the adapter holds ConfigManager.maxProfilePhotos of
                // them.
                if (mAdapter.getRealItemCount() >= ConfigManager.maxProfilePhotos){
                    Toast.makeText(mApp, R.string.profile_tooManyPhotos_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Source 1 goes to the activity's takePhoto. Any other value goes through
                // takePicture, which limits the count.
                if (source == 1) {
                    mAct.takePhoto(mFileListener);
                } else {
                    takePicture();
                }
            }

            @Override
            public void onPhotoClicked(BackendImage img) {
                if (img == null || img.getBitmap() == null) return;
                Intent intent = FullscreenPhotoActivity.getStartIntent(mAct, img.getBitmap());
                if (intent != null) UserInfoFragment.this.startActivity(intent);
            }

            @Override
            public void onBind(int pos) {
                // Each bound cell asks the loader for its photo by position, using the current
                // profile's user id.
                mLoader.getProfilePhoto(UserAuth.get().getUserProfile().getUserId(), mUserData, pos);
            }

            @Override
            public void onImgError() {
                // Passes status 4 to every cell that isn't loaded yet.
                mAdapter.setAllUnloadItemsStatus(4);
            }
        });
    }

    /**
     * Allows the picker only the remaining slots. For example, with a limit of 6 and 4 photos
     * present, the picker may return 2.
     */
    private void takePicture() {
        int count = mAdapter.getRealItemCount();
        mAct.takePicture(mFileListener, ConfigManager.maxProfilePhotos - count);
    }

    //----------------------------------------------------------------------------------------------
    // data loading
    //----------------------------------------------------------------------------------------------

    private void initLoaderListener() {
        // Creates a loader only when setLoader wasn't called.
        if (mLoader == null) mLoader = new UserDataLoader();
        // Every callback hops to the UI thread and first checks isAdded. Most callbacks also need
        // a model to exist.
        mDataListener = new UserDataLoader.UserDataListener() {
            @Override
            public void onUserDataLoaded(UserEditData userData) {
                if (!isAdded()) return;
                mAct.runOnUiThread(()-> {
                    mUserData = userData;
                    initItems();

                    // Without a host callback, this fragment starts the follow-up loads itself.
                    if (mCallback == null) {
                        mLoader.getUserReferenceData(mUserData);
                        mLoader.getUserInterestsData(mUserData);
                        mLoader.getUserPhotoIds(mUserData);
                    }
                    updateState(true);
                });
            }

            @Override
            public void onImageIdsLoaded() {
                if (!isAdded() || mUserData == null) return;
                mAct.runOnUiThread(()->{
                    mAdapter.setImages(mUserData.getBackendImages());
                });
            }

            @Override
            public void onImageLoaded(int pos, boolean isLoaded) {
                if (!isAdded() || mUserData == null) return;
                mAct.runOnUiThread(()->{
                    // A failed image load marks that cell with state 8. A successful one only
                    // rebinds that cell.
                    if (!isLoaded) mAdapter.setState(pos, 8);
                    else mAdapter.notifyItemChanged(pos);
                });
            }

            @Override
            public void onRefsLoaded() {
                if (!isAdded() || mUserData == null) return;
                mAct.runOnUiThread(()->{
                    fillRefItems();
                    updateState(true);
                });
            }

            @Override
            public void onInterestsLoaded() {
                if (!isAdded() || mUserData == null) return;
                mAct.runOnUiThread(()->{
                    fillInterestsItems();
                    updateState(true);
                });
            }

            // Failure and error are handled the same way: updateState(false) decides which error
            // overlay to show.
            @Override
            public void onFailure() {
                if (!isAdded()) return;
                mAct.runOnUiThread(()->{
                    updateState(false);
                });
            }

            @Override
            public void onError() {
                if (!isAdded()) return;
                mAct.runOnUiThread(()->{
                    updateState(false);
                });
            }
        };
    }

    private void setViewVals(View view, String title) {
        setViewVals(view, title, null, false);
    }

    /**
     * With a drawable, the icon is set and its visibility is left as it is. Without one, the icon
     * stays visible only if it already has a drawable and force is false. Otherwise it is hidden.
     */
    private void setViewVals(View view, String title, Integer drawable, boolean force) {
        TextView valTv = view.findViewById(R.id.tv_value);
        valTv.setText(title);

        ImageView icon = view.findViewById(R.id.iv_icon);
        if (drawable == null) {
            if (icon.getDrawable() != null && !force) icon.setVisibility(View.VISIBLE);
            else icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(drawable);
        }
    }

    /**
     * Joins the chosen labels with the concat_and_msg format, lower-casing each label after the
     * first. For example, two keys labelled Men and Women give that format applied to Men and
     * women. The order follows the set's iteration order.
     */
    private String getLookingForString() {
        // An empty selection gives no label text.
        if (mUserData.lookingSet.isEmpty()) return "";

        String res;
        if (mUserData.lookingSet.size() == 1) {
            res = mUserData.lookingMap.get(mUserData.lookingSet.iterator().next());
        } else {
            // After the first key, keys that are null or have no label are skipped.
            Integer[] values = mUserData.lookingSet.toArray(new Integer[0]);
            res = mUserData.lookingMap.get(values[0]);

            for (int i = 1; i < values.length; i++) {
                if (values[i] == null) {
                    continue;
                }

                String genderName = mUserData.lookingMap.get(values[i]);
                if (genderName != null) {
                    res = getString(R.string.concat_and_msg, res, genderName.toLowerCase());
                }
            }
        }

        return res;
    }

    /**
     * Ignores taps before the model exists or while another dialog is showing. The age row opens a
     * date picker instead of a list.
     */
    private void showDialog(final int dialogType) {
        if (mUserData == null) return;
        if (mDialog != null && mDialog.isShowing()) return;
        MyLib.hideKeyboard(mAct);

        if (dialogType == TYPE_AGE) {
            showDateDialog();
            return;
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mAct);
        builder.setTitle(stringIds[dialogType])
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null);


        String[] vals = null;
        int selectedItem = -1;
        // Clears leftovers from an earlier dialog, so a choice made there can't be saved by this
        // one.
        mSelectedItem = -1;
        mSelectedString = null;

        switch (dialogType) {
            case TYPE_NICKNAME:
            case TYPE_LOCATION:
                // Text rows get a padded single-line field prefilled with the current value. Each
                // keystroke copies the text into mSelectedString.
                FrameLayout layout = new FrameLayout(mAct);
                EditText et = new EditText(mAct);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                final int padding = mAct.getResources().getDimensionPixelSize(R.dimen.margin_side_large);
                layout.setLayoutParams(params);
                layout.setPadding(padding, 0, padding, 0);
                layout.addView(et);

                if (dialogType == TYPE_LOCATION) {
                    et.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_place_gray_24dp, 0, 0, 0);
                    mSelectedString = mUserData.getLocation();
                } else {
                    mSelectedString = mUserData.getLogin();
                }

                et.setSingleLine(true);
                et.setText(mSelectedString);

                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mSelectedString = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                builder.setView(layout);
                break;
            case TYPE_GENDER:
                // getVals lists labels in map index order, so the list position chosen later maps
                // back to its id with keyAt.
                vals = getVals(mUserData.genderMap);
                // indexOfKey returns -1 for an id not in the map. The list then opens with nothing
                // checked, and confirming without a pick saves nothing.
                selectedItem = mUserData.genderMap.indexOfKey(mUserData.getGenderId());
                final String[] genderVals = vals;

                builder.setSingleChoiceItems(vals, selectedItem, (dialog, which) -> {
                            mSelectedItem = which;
                            mSelectedString = genderVals[which];
                        }
                );
                break;
            case TYPE_STATUS:
                vals = getVals(mUserData.relstatMap);
                selectedItem = mUserData.relstatMap.indexOfKey(mUserData.getRelstatId());
                final String[] relstatVals = vals;

                builder.setSingleChoiceItems(vals, selectedItem, (dialog, which) -> {
                            mSelectedItem = which;
                            mSelectedString = relstatVals[which];
                        }
                );
                break;
            case TYPE_BODY:
                vals = getVals(mUserData.bodyMap);
                selectedItem = mUserData.bodyMap.indexOfKey(mUserData.getBodyId());
                final String[] bodyVals = vals;

                builder.setSingleChoiceItems(vals, selectedItem, (dialog, which) -> {
                            mSelectedItem = which;
                            mSelectedString = bodyVals[which];
                        }
                );
                break;
            case TYPE_SEX:
                vals = getVals(mUserData.sexualityMap);
                selectedItem = mUserData.sexualityMap.indexOfKey(mUserData.getSexualityId());
                final String[] sexualityVals = vals;

                builder.setSingleChoiceItems(vals, selectedItem, (dialog, which) -> {
                            mSelectedItem = which;
                            mSelectedString = sexualityVals[which];
                        }
                );
                break;
            case TYPE_LOOKING:
                builder.setTitle(R.string.profile_lookingFor_title);
                vals = getVals(mUserData.lookingMap);
                // The checked flags come from lookingSet by map position. Each toggle updates
                // lookingSet at once, mapping the list position back to its key with keyAt.
                boolean[] checked = new boolean[vals.length];
                for (int i = 0; i < vals.length; i++)
                    checked[i] = mUserData.lookingSet.contains(mUserData.lookingMap.keyAt(i));

                builder.setMultiChoiceItems(vals, checked, (dialog, which, isChecked) -> {
                            int key = mUserData.lookingMap.keyAt(which);
                            if (isChecked) mUserData.lookingSet.add(key);
                            else mUserData.lookingSet.remove(key);
                        }
                );
                break;
        }

        // Only the two text types may go on without a list of values.
        if (vals == null && dialogType != TYPE_NICKNAME && dialogType != TYPE_LOCATION)
            return;

        mDialog = builder.create();
        // The OK handler is replaced after the dialog shows, so the dialog stays open when a blank
        // nickname is refused. A builder-level button listener would dismiss the dialog on every
        // click.
        mDialog.setOnShowListener(dialog -> {
            Button btnPos = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btnPos.setOnClickListener(v -> {
                CuApplication.get().registerUserAction();

                // A nickname that is empty after trimming, such as three spaces, is refused with a
                // toast.
                if (dialogType == TYPE_NICKNAME && mSelectedString != null && mSelectedString.trim().equals("")) {
                    Toast.makeText(mAct, R.string.profile_emptyNick_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                onPositiveButtonClicked(dialogType);
                mDialog.dismiss();
            });
        });
        mDialog.show();

        // Dialog buttons exist only after show(), so the grey colour is applied here.
        Button btnNeg = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNeg.setTextColor(mAct.getResources().getColor(R.color.gray_500));
    }

    /**
     * Opens on the stored birth date. The picker's set callback saves directly through
     * onPositiveButtonClicked.
     */
    private void showDateDialog() {
        // check 18
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mUserData.getBirthTime());
        DatePickerDialog.OnDateSetListener callback = (view, year, monthOfYear, dayOfMonth) -> {
            // Only year, month and day change, so the time of day from the stored birth time is
            // kept.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            mSelectedTime = calendar.getTimeInMillis();
            onPositiveButtonClicked(TYPE_AGE);
        };

        DatePickerDialog dialog = new DatePickerDialog(mAct,
                callback,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        // Latest selectable date is today minus 18 years. For example, on 10 March of a given
        // year, the picker stops at 10 March eighteen years earlier.
        Calendar calendar18 = Calendar.getInstance();
        calendar18.add(Calendar.YEAR, -18);
        dialog.getDatePicker().setMaxDate(calendar18.getTimeInMillis());
        dialog.show();

        Button btnNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNeg.setTextColor(mAct.getResources().getColor(R.color.gray_500));
    }

    /**
     * Labels in SparseArray index order, which is ascending key order, so list position i maps
     * back to keyAt(i).
     */
    private String[] getVals(SparseArray<String> genderMap) {
        String[] vals = new String[genderMap.size()];
        for (int i = 0; i < genderMap.size(); i++) {
            vals[i] = genderMap.valueAt(i);
        }
        return vals;
    }

    /**
     * Applies a confirmed dialog: shows the trimmed text in the row, writes the change into the
     * model, saves that one key and notifies the host. Values that are unchanged or unpicked
     * return early, without resetting the selection fields or notifying the host.
     */
    private void onPositiveButtonClicked(int num) {
        if (mSelectedString != null) {
            mSelectedString = mSelectedString.trim();
            setViewVals(views[num], mSelectedString);
        }

        // The nickname is set in the model before saving and uses its own listener. On any error,
        // the previous login is restored in both the model and the row. A taken nickname also
        // reopens the dialog.
        switch (num) {
            case TYPE_NICKNAME:
                if (mUserData.getLogin() != null && mUserData.getLogin().equals(mSelectedString))
                    return;

                // keep the previous login to restore it if saving fails
                final String previousLogin = mUserData.getLogin();
                mUserData.setLogin(mSelectedString);

                UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("login"), new ActionListener() {
                    @Override
                    public void onSuccess() {
                        if (!isAdded()) return;
                        mSelectedString = null;
                        mAct.runOnUiThread(()->{
                            if (mCallback != null) mCallback.onInfoChanged();
                        });
                    }

                    @Override
                    public void onError(String err) {
                        if (!isAdded()) return;
                        mAct.runOnUiThread(()->{
                            // Matches the server's exact error text. Any other message gets the
                            // generic saving toast.
                            if (err != null && err.equals("Nickname already taken")) {
                                Toast.makeText(mAct, R.string.profile_nicknameTaken_error, Toast.LENGTH_SHORT).show();
                                showDialog(TYPE_NICKNAME);
                            } else {
                                Toast.makeText(mAct, R.string.profile_err_saving, Toast.LENGTH_SHORT).show();
                            }

                            mUserData.setLogin(previousLogin);
                            setViewVals(views[num], previousLogin);
                        });

                    }
                });
                // Returns instead of breaking, so the shared reset and onInfoChanged below are
                // skipped. For a nickname, onInfoChanged runs only from the success callback.
                return;

            case TYPE_LOCATION:
                if (mUserData.getLocation() != null && mUserData.getLocation().equals(mSelectedString))
                    return;

                mUserData.setLocation(mSelectedString);
                UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("location"), mSavingListener);
                break;
            case TYPE_GENDER:
                // keyAt turns the list position back into the id, which depends on getVals keeping
                // index order.
                if (mSelectedItem == -1) return;
                mUserData.setGenderId(mUserData.genderMap.keyAt(mSelectedItem));
                UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("gender"), mSavingListener);
                break;
            case TYPE_AGE:
                // The row shows the age recomputed from the new birth date.
                if (mSelectedTime == -1) return;
                mUserData.setBirthDate(mSelectedTime);
                setViewVals(views[num], String.valueOf(mUserData.getAge()));
                UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("birthDate"), mSavingListener);
                break;
            case TYPE_STATUS:
                if (mSelectedItem == -1) return;
                mUserData.setRelstatId(mUserData.relstatMap.keyAt(mSelectedItem));
                UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("relstat"), mSavingListener);
                break;
            case TYPE_BODY:
                if (mSelectedItem == -1) return;
                mUserData.setBodyId(mUserData.bodyMap.keyAt(mSelectedItem));
                UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("body"), mSavingListener);
                break;
            case TYPE_SEX:
                if (mSelectedItem == -1) return;
                mUserData.setSexualityId(mUserData.sexualityMap.keyAt(mSelectedItem));
                UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("sexuality"), mSavingListener);
                break;
            case TYPE_LOOKING:
                // The looking-for dialog has no selection index. The label is rebuilt from
                // lookingSet, which the dialog's toggles have already changed.
                mSelectedString = getLookingForString();
                setViewVals(views[TYPE_LOOKING], mSelectedString);
                UserApi.saveProfileAsync(mUserData.getJsonObjectByKey("lookingFor"), mSavingListener);
                break;
        }

        // Reached only after a real change. Early returns above leave these values for showDialog
        // or the next confirmed change to clear.
        mSelectedItem = -1;
        mSelectedTime = -1;
        mSelectedString = null;
        if (mCallback != null) mCallback.onInfoChanged();
    }

    //----------------------------------------------------------------------------------------------
    // UI: misc
    //----------------------------------------------------------------------------------------------

    private void onErrorClick() {
        // When main data exists, only the missing parts are reloaded. Otherwise the loading
        // overlay is shown and everything is loaded again from the start.
        if (mUserData != null && mUserData.isDataLoaded()) {
            if (!mUserData.isGuidsLoaded()) mLoader.getUserPhotoIds(mUserData);
            if (!mUserData.isRefsLoaded()) mLoader.getUserReferenceData(mUserData);
            if (!mUserData.isInterestsLoaded()) mLoader.getUserInterestsData(mUserData);
            updateState(true);
        } else {
            updateState(true);
            mLoader.getUserEditData();
        }
    }

    /**
     * Online: the loading overlay stays until both refs and interests are in, then no overlay
     * shows. On failure: with no model, the full error shows; missing refs or interests show the
     * data error, or the full error if photo ids are missing too; with only photo ids missing, the
     * image error shows. For example, a failure with interests missing but photo ids loaded gives
     * STATE_ERROR_DATA. With everything loaded, a failure leaves the current state unchanged.
     */
    private void updateState(boolean mayBeOnline) {
        if (mayBeOnline) {
            if (mUserData != null && mUserData.isDataLoaded()) {
                if (!mUserData.isRefsLoaded() || !mUserData.isInterestsLoaded())
                    callState(STATE_LOADING_DATA);
                else
                    callState(STATE_LOADED);
            } else {
                callState(STATE_LOADING_DATA);
            }
        } else {
            if (mUserData == null) {
                callState(STATE_ERROR_ALL);
            } else {
                if (!mUserData.isRefsLoaded() || !mUserData.isInterestsLoaded()) {
                    if (!mUserData.isGuidsLoaded()) callState(STATE_ERROR_ALL);
                    else callState(STATE_ERROR_DATA);
                } else {
                    if (!mUserData.isGuidsLoaded()) callState(STATE_ERROR_IMG);
                }
            }
        }
    }

    /**
     * Repeated calls with the same state do nothing. The image and full error states leave the
     * loading bar and data-error view unchanged, because those views sit inside the data block,
     * which those states hide.
     */
    private void callState(int state) {
        if (mPrevState == state) return;

        switch (state) {
            case STATE_ERROR_IMG:
                mVgBlockAll.setVisibility(View.GONE);
                mVgBlockData.setVisibility(View.GONE);
                mVgBlockImg.setVisibility(View.VISIBLE);
                break;

            case STATE_LOADING_DATA:
                mVgBlockAll.setVisibility(View.GONE);
                mVgBlockImg.setVisibility(View.GONE);
                mVgBlockData.setVisibility(View.VISIBLE);
                pbDataLoading.setVisibility(View.VISIBLE);
                mVErrData.setVisibility(View.GONE);
                break;

            case STATE_ERROR_DATA:
                mVgBlockAll.setVisibility(View.GONE);
                mVgBlockImg.setVisibility(View.GONE);
                mVgBlockData.setVisibility(View.VISIBLE);
                pbDataLoading.setVisibility(View.GONE);
                mVErrData.setVisibility(View.VISIBLE);
                break;

            case STATE_ERROR_ALL:
                mVgBlockAll.setVisibility(View.VISIBLE);
                mVgBlockImg.setVisibility(View.GONE);
                mVgBlockData.setVisibility(View.GONE);
                break;

            case STATE_LOADED:
                mVgBlockAll.setVisibility(View.GONE);
                mVgBlockImg.setVisibility(View.GONE);
                mVgBlockData.setVisibility(View.GONE);
                break;
        }

        mPrevState = state;
    }

    /**
     * mScrollView is null before the view exists. In that case only the base behaviour runs.
     */
    @Override
    public void scrollToStart() {
        super.scrollToStart();
        if (mScrollView != null)
            mScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Read only in onViewCreated, so it must be set before the view is created.
     */
    private boolean mAutoOpenGallery = false;
    public void enableAutoOpenGallery(boolean autoOpen) {
        this.mAutoOpenGallery = autoOpen;
    }

    /**
     * Gallery choices go through takePicture, so the remaining-slot limit applies.
     */
    @Override
    public void onGallerySelected() {
        takePicture();
    }

    /**
     * Camera choices hand the shared file listener to the activity's photo capture.
     */
    @Override
    public void onCamSelected() {
        mAct.takePhoto(mFileListener);
    }
}
