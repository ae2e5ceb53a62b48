/*
 * Shows a one-to-one chat with a single interlocutor, who is identified by a public id stored in
 * the fragment arguments. onCreateView builds the message list, the input field and the toolbar,
 * and onViewCreated creates the file and chat listeners. The chat listener (six event types) and a
 * balance listener are registered only between onStart and onStop, so ChatManager updates reach
 * the adapter only while the fragment is started. Outgoing text and images are put in the adapter
 * as sending messages before ChatManager.sendMessage is called, and later ChatManager events
 * update those entries, mark them failed or remove them. Profile data comes from ChatManager's
 * cache, and background ProfileApi and ImageApi fetches fill it in when it is missing.
 */
package com.dalralin.android.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.EventBus;
import com.dalralin.android.FileListener;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.SimpleNetListener;
import com.dalralin.android.UserAuth;
import com.dalralin.android.api_legacy.AttitudeApi;
import com.dalralin.android.api_legacy.ImageApi;
import com.dalralin.android.api_legacy.ProfileApi;
import com.dalralin.android.balance.Balance;
import com.dalralin.android.lib.ExtensionsKt;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.lib.ViewExtensionsKt;
import com.dalralin.android.model.Event;
import com.dalralin.android.model.InterlocutorProfile;
import com.dalralin.android.model.Message;
import com.dalralin.android.model.ProfileBase;
import com.dalralin.android.model.ProfileInfo;
import com.dalralin.android.profile.FullscreenPhotoActivity;
import com.dalralin.android.profile.report.ReportFragment;
import com.dalralin.android.profile.report.ReportManager;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives the gallery/camera choice from GalleryBSDialogFragment and acts as a section
 * screen for its host through SectionInterface.
 */
public class InterlocutorFragment extends MyFragment implements GalleryBSDialogFragment.OnItemSelectedListener,
    SectionInterface
{
    /**
     * Key for the interlocutor id in the arguments bundle; onCreate reads it back, so the id
     * survives fragment re-creation.
     */
    private static final String ARG_USERID = "userid";

    /**
     * Set through setListener and may be null, so every call on it is guarded.
     */
    private SectionListener mSectionCallback;

    /**
     * May be null until ChatManager or ProfileApi supplies a profile; updateProfileData and
     * onEvent replace it.
     */
    private InterlocutorProfile mProfile;

    private InterlocutorAdapter mAdapter;

    private ImageView mIvSend;
    private ImageView mIvUserIcon;
    private ImageView mIvUserOnline;
    private TextView mTvUserName;
    private RecyclerView mRvInterlocutor;
    private TextView mTvUserStatus;
    private ImageView mIvGallery;
    private EditText mEtMessage;
    private TextView mTvCoins;
    private SwipeRefreshLayout mSrlRefresher;
    private ViewGroup mVgErrContainer;
    private ViewGroup mVgPreloaderContainer;

    /**
     * Created in onViewCreated, registered with ChatManager in onStart and removed in onStop.
     */
    private ChatManager.InterlocutorListener mChatListener;
    /**
     * A new instance is made on each onStart, and onStop removes that same instance from Balance.
     */
    private Balance.BalanceChangeListener mBalanceListener;

    private String mUserId;

    /**
     * Handed to mAct.takePicture and mAct.takePhoto; it receives the Uris of the chosen images.
     */
    private FileListener fileListener;

    /**
     * Created in onAttach without a Looper argument, so it binds to the thread running onAttach;
     * the balance listener and the delayed scrolls post through it.
     */
    private Handler mHandler;

    private GalleryBSDialogFragment mGalleryBSDialog;

    /**
     * Set when an incoming photo is opened full screen, and consumed once in onResume.
     */
    private boolean requestRatingOnResume = false;

    //region ### MyFragment lifecycle methods #################################################################################
    public static InterlocutorFragment newInstance(String userId)
    {
        InterlocutorFragment fragment = new InterlocutorFragment();
        // mUserId is set directly here and also stored in the arguments, which onCreate reads
        // back.
        fragment.mUserId = userId;

        Bundle args = new Bundle();
        args.putString(ARG_USERID, userId);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Prefers the profile cached by ChatManager.getProfileOrLoad. With no cached profile it seeds
     * a new InterlocutorProfile from the given ProfileBase and leaves mIsProfileNeedSync true, so
     * the first chat event swaps in ChatManager's copy.
     */
    public static InterlocutorFragment newInstance(ProfileBase profile)
    {
        InterlocutorFragment fragment = new InterlocutorFragment();
        fragment.mUserId = profile.getPublicId();

        fragment.mProfile = ChatManager.get().getProfileOrLoad(profile.getPublicId());

        if (fragment.mProfile == null) {
            fragment.mProfile = new InterlocutorProfile(fragment.mUserId);
            fragment.mProfile.update(profile);
        }
        else {
            // Field initializers have already run at construction, so clearing the flag here
            // holds: a cached profile needs no later sync.
            fragment.mIsProfileNeedSync = false;
        }

        Bundle args = new Bundle();
        args.putString(ARG_USERID, profile.getPublicId());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // onAttach runs on the main thread, so everything posted through mHandler runs on the UI
        // thread.
        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no arguments, mUserId keeps whatever newInstance assigned.
        if (getArguments() == null) {
            return;
        }

        mUserId = getArguments().getString(ARG_USERID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_interlocutor, container, false);

        MaterialToolbar toolbar = rootView.findViewById(R.id.toolbar);

        mRvInterlocutor = rootView.findViewById(R.id.rv_messages);
        mIvSend = rootView.findViewById(R.id.iv_send);
        mIvGallery = rootView.findViewById(R.id.iv_gallery);
        mIvUserIcon = toolbar.findViewById(R.id.iv_image);
        mIvUserOnline = toolbar.findViewById(R.id.iv_online);
        mTvUserName = toolbar.findViewById(R.id.tv_name);
        mTvUserStatus = toolbar.findViewById(R.id.tv_state);
        mEtMessage = rootView.findViewById(R.id.et_message);
        mTvCoins = rootView.findViewById(R.id.tv_coins);
        mVgPreloaderContainer = rootView.findViewById(R.id.fl_preloaderContainer);
        mSrlRefresher = rootView.findViewById(R.id.swipeRefresh);
        mVgErrContainer = rootView.findViewById(R.id.fl_errContainer);


        mVgErrContainer.setVisibility(View.GONE);

        // The refresh spinner takes its colours from the host activity's theme colours.
        mSrlRefresher.setColorSchemeColors(mAct.primaryColor);
        mSrlRefresher.setProgressBackgroundColorSchemeColor(mAct.backgroundColor);

        mAdapter = new InterlocutorAdapter();
        mRvInterlocutor.setAdapter(mAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                                       LinearLayoutManager.VERTICAL, false);

        // Stacking from the end pins the content to the bottom, so a short chat sits just above
        // the input field.
        manager.setStackFromEnd(true);
        mRvInterlocutor.setLayoutManager(manager);

        mRvInterlocutor.addItemDecoration(new InterlocutorDecorator());

        // The typing status line stays hidden until setWriting(true).
        mTvUserStatus.setVisibility(View.GONE);

        // The order matters: these helpers use the views found above, and setToolbarWithListeners
        // calls updateUser, which draws into the toolbar views.
        setInputTextListeners();
        setToolbarWithListeners(toolbar);
        setAdapterListener();
        setClickListeners();

        // A pull-to-refresh requests new messages; the spinner stops when an event of type 16
        // reaches onEvent.
        mSrlRefresher.setOnRefreshListener(() -> {
            CuApplication.get().registerUserAction();
            ChatManager.get().loadNewMessages(mUserId, -1);
        });

        mIvSend.setImageResource(getSendButtonResource());

        // Removes the listener from an earlier onCreateView before creating a new one, so
        // re-creating the view does not leave extra listeners in ReportManager.
        if (mReportListener != null) {
            ReportManager.INSTANCE.removeListener(mReportListener);
        }
        // When this interlocutor is reported, only a flag is set; onFragmentSelected then leaves
        // the screen through onBackPressed.
        mReportListener = reportedProfileId -> {
            if (!isAdded()) {
                return;
            }

            if (reportedProfileId.equals(mUserId)) {
                mHideFragmentFromUser = true;
            }
        };

        ReportManager.INSTANCE.addListener(mReportListener);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // For each Uri it decodes a rotated bitmap and skips Uris that give null. It embeds the
        // image as base64 data-URI text, adds it to the adapter as a sending message and sends it.
        // One scroll to the end is posted 300 ms after the whole loop.
        this.fileListener = new FileListener() {
            @Override
            public void onFilesReceived(List<? extends Uri> uris) {
                // Without a profile there is no recipient id, so the batch is handled like an
                // error, which only re-enables input.
                if (mProfile == null) {
                    onError();
                    return;
                }

                for (Uri uri : uris) {
                    Bitmap bitmap = ExtensionsKt.toRotatedBitmap(uri, mAct.getContentResolver());
                    if (bitmap == null) {
                        continue;
                    }

                    String imageAsBase64 = "data:image/jpg;base64," + ExtensionsKt.encodeToString(bitmap);

                    // Gets a fresh local id from ChatManager and state 12, the same state the text
                    // send path uses; the bitmap travels with its base64 text.
                    Message message = new Message(ChatManager.get().getMaxIdWithIncrement(), mProfile.getPublicId(), imageAsBase64, bitmap, 12);

                    mAdapter.addSendingMessage(message);
                    // Turns the gallery button and the text field back on after an image is
                    // queued.
                    setEnableInput(true);

                    ChatManager.get().sendMessage(message);
                }

                mHandler.postDelayed(() -> smoothScroll(), 300);
            }

            @Override
            public void onError() {
                setEnableInput(true);
            }
        };

        // getChatId returns mUserId, which identifies this chat to ChatManager.
        mChatListener = new ChatManager.InterlocutorListener() {
            @Override
            public String getChatId() {
                return mUserId;
            }


            @Override
            public void onEvent(int eventType, int status, ArrayList<Message> messageArray) {
                // All handling is posted through runOnUiThread, so the adapter and the views are
                // touched only on the UI thread.
                mAct.runOnUiThread(() -> {
                    // Until the sync succeeds, each event tries to take ChatManager's profile;
                    // once one is found it replaces the placeholder, and the flag stops later
                    // events from retrying.
                    if (mIsProfileNeedSync) {
                        InterlocutorProfile profile = ChatManager.get().getProfile(mUserId);

                        if (profile != null) {
                            mProfile = profile;
                            mIsProfileNeedSync = false;
                        }
                    }

                    // Dispatches on status first and then on eventType. Statuses 101 and 103 have
                    // their own branches, and every other status falls to default.
                    switch (status) {
                        case 101: {
                            switch (eventType) {
                                // Adds or updates each message, and scrolls to the end when the
                                // fragment is not visible.
                                case 2: {
                                    for (Message e : messageArray) {
                                        mAdapter.addOrUpdateMessage(e, true);
                                    }

                                    if (!isVisible()) {
                                        scrollToStart();
                                    }
                                } break;

                                // Both types refresh only the row of the first message, so
                                // messageArray must hold at least one element, or get(0) throws.
                                case 8:
                                case 64:
                                    mAdapter.notifyItemChanged(messageArray.get(0));
                                    break;

                                case 128:
                                    mAdapter.removeErrorElement(messageArray.get(0), true);
                                    break;

                                // While the fragment is visible, the messages go through
                                // addWritingMessage; otherwise the adapter's visibility is
                                // cleared, the messages are added as normal rows and the list
                                // scrolls to the end.
                                case 32: {
                                    if (isVisible()) {
                                        for (Message message : messageArray) {
                                            mAdapter.addWritingMessage(message);
                                        }
                                    }
                                    else {
                                        mAdapter.setVisibilityChanged(false);

                                        for (Message message : messageArray) {
                                            mAdapter.addOrUpdateMessage(message, true);
                                        }

                                        scrollToStart();
                                    }
                                } break;

                                // Stops the spinner and re-runs updateProfileData, which calls
                                // loadNewMessages again whenever the profile is null or its state
                                // is not 11.
                                case 16: {
                                    mSrlRefresher.setRefreshing(false);
                                    updateProfileData();
                                } break;
                            }

                        } break;


                        // Under status 103 the affected elements are marked through
                        // setElementErrState with code 5 or 21, and a list load (type 16) shows
                        // the error overlay.
                        case 103: {
                            switch (eventType) {
                                case 2: {
                                    // If the message has no element in the adapter yet, it is
                                    // added first and then marked; otherwise the existing element
                                    // is marked in place.
                                    MessageElement messageElement = mAdapter.getMessageElement(messageArray.get(0));

                                    if (messageElement == null) {
                                        Message message = messageArray.get(0);

                                        mAdapter.addOrUpdateMessage(message, true);
                                        mAdapter.setElementErrState(message, 5);

                                    }

                                    else {
                                        mAdapter.setElementErrState(messageElement, 5);
                                    }
                                } break;

                                case 8:
                                    mAdapter.setElementErrState(messageArray.get(0), 21);
                                    break;

                                case 64:
                                case 128:
                                    mAdapter.setElementErrState(messageArray.get(0), 5);
                                    break;

                                // Shows the error overlay; tapping v_error calls retryIfNetError,
                                // which hides the overlay and reloads.
                                case 16:
                                    mSrlRefresher.setRefreshing(false);
                                    mVgErrContainer.setVisibility(View.VISIBLE);
                                    break;
                            }

                        } break;


                        // For any other status, types 2 and 64 call onNotEnoughCoins with the
                        // current profile (possibly null) and resync. Type 16 stops the spinner
                        // and re-evaluates the preloader.
                        default: {
                            switch (eventType) {
                                case 2: {
                                    if (mSectionCallback != null) {
                                        mSectionCallback.onNotEnoughCoins(mProfile);
                                    }

                                    updateProfileData();
                                } break;

                                case 64: {
                                    if (mSectionCallback != null) {
                                        mSectionCallback.onNotEnoughCoins(mProfile);
                                    }

                                    updateProfileData();

                                } break;

                                case 16: {
                                    mSrlRefresher.setRefreshing(false);
                                    setOrRemovePreloader();
                                } break;

                            }

                        }
                    }

                });
            }
        };

        // The first load is started here, after both listeners exist.
        updateProfileData();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Stores the balance in currBalance, which the input focus listener reads to decide
        // whether typing is allowed.
        mBalanceListener = balance -> {
            currBalance = balance;

            // Double.MIN_VALUE is shown as "?"; any other value goes through
            // MyLib.convertDoubleToString.
            String balanceString = (balance == Double.MIN_VALUE) ? "?" : MyLib.convertDoubleToString(balance);

            // The text is posted through mHandler so the TextView is updated on the UI thread.
            mHandler.post(() -> mTvCoins.setText(balanceString));

            // In the BY_BONUSES_ONLY flow, a balance below one message's cost drops focus and
            // hides the keyboard. For example, with a cost of 1 and a balance of 0.5 the keyboard
            // closes. Double.MIN_VALUE is a tiny positive number, so the "?" balance also counts
            // as below any positive cost.
            if (mApp.getMonetizationFlow() == CuApplication.MonetizationFlow.BY_BONUSES_ONLY) {
                if (currBalance < ConfigManager.oneMessageCost) {
                    mAct.runOnUiThread(() -> {
                        mEtMessage.clearFocus();
                        MyLib.hideKeyboard(mAct);
                    });
                }
            }
        };

        Balance.getInstance().addListener(mBalanceListener);

        // The same listener is registered for six event types; the removals in onStop must match
        // these one for one.
        ChatManager.get().addListener(mChatListener, 2);
        ChatManager.get().addListener(mChatListener, 32);
        ChatManager.get().addListener(mChatListener, 8);
        ChatManager.get().addListener(mChatListener, 16);
        ChatManager.get().addListener(mChatListener, 64);
        ChatManager.get().addListener(mChatListener, 128);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Cleared before the call, so the rating flow starts at most once per photo view.
        if (requestRatingOnResume)
        {
            requestRatingOnResume = false;
            mAct.startRatingFlowAfterViewingPhotoIfNecessary();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Mirrors onStart, so no chat events or balance updates reach the fragment while it is
        // stopped.
        Balance.getInstance().removeListener(mBalanceListener);

        ChatManager.get().removeListener(mChatListener, 2);
        ChatManager.get().removeListener(mChatListener, 32);
        ChatManager.get().removeListener(mChatListener, 8);
        ChatManager.get().removeListener(mChatListener, 16);
        ChatManager.get().removeListener(mChatListener, 64);
        ChatManager.get().removeListener(mChatListener, 128);
    }

    /**
     * Kept so the menu can refuse to open a second report dialog and onDestroy can dismiss an open
     * one.
     */
    private ReportFragment mReportFragment;
    private ReportManager.ReportListener mReportListener;
    /**
     * Tag under which the report dialog is added to the child fragment manager.
     */
    private final String FRAGMENT_TAG_REPORT = "reportFragment";

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Dismisses the report dialog if it is still showing when the fragment is destroyed.
        if (mReportFragment != null && mReportFragment.isVisible()) {
            mReportFragment.dismiss();
        }

        // Unregisters the listener added in onCreateView.
        ReportManager.INSTANCE.removeListener(mReportListener);
    }

    @Override
    public void onFragmentSelected()
    {
        super.onFragmentSelected();

        // A pending hide, set by the report listener, makes the next selection leave the screen
        // instead of restoring the adapter's visibility.
        if (mHideFragmentFromUser) {
            mHideFragmentFromUser = false;
            mAct.onBackPressed();
        }
        else {
            if (mAdapter != null) {
                mAdapter.setVisibilityChanged(true);
            }
        }
    }
    //endregion

    private int getSendButtonResource()
    {
        // The configured variant picks a theme attribute, with 1 and unknown values falling back
        // to the default selector; the attribute is then resolved against the activity theme into
        // a drawable resource id.
        int attrStyle;
        switch (ConfigManager.sendButtonVariant) {
            case 2: attrStyle = R.attr.selector_send_v2_attr; break;
            case 3: attrStyle = R.attr.selector_send_v3_attr; break;
            case 1:
            default: attrStyle = R.attr.selector_send_attr; break;
        }

        return MyLib.getResIdFromAttr(mAct.getTheme(), attrStyle);
    }

    private void updateProfileData()
    {
        // Takes ChatManager's cached profile. The current one is kept when the cache has none, so
        // a placeholder from newInstance or loadProfileBaseAsync is never replaced by null.
        InterlocutorProfile _profile = ChatManager.get().getProfile(mUserId);

        if (mProfile == null || _profile != null) {
            mProfile = _profile;
        }

        // A null profile or a state other than 11 starts the spinner and a message load; state 11
        // binds the profile to the adapter directly. The preloader and the toolbar are refreshed
        // in both cases.
        if (mProfile == null || (mProfile.getState() != 11)) {
            mSrlRefresher.setRefreshing(true);

            ChatManager.get().loadNewMessages(mUserId, -1);
        }
        else {
            mAdapter.setData(mProfile);
        }

        setOrRemovePreloader();
        updateUser();
    }

    private void setInputTextListeners()
    {
        // The initial send-button state comes from any text the field already holds;
        // whitespace-only text counts as empty.
        final boolean visible = !mEtMessage.getText().toString().trim().isEmpty();

        setEditTextBlockState(visible);

        mEtMessage.addTextChangedListener(new TextWatcher()
        {
            // enable mirrors the last applied state, so setEditTextBlockState runs only when
            // emptiness flips. For example, typing "a" into an empty field flips it once, and more
            // letters change nothing.
            boolean enable = visible;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.toString().trim().length() > 0 != enable) {
                    enable = !enable;
                    setEditTextBlockState(enable);
                }
            }
        });

        // In the BY_BONUSES_ONLY flow with currBalance below one message's cost, focus is taken
        // away and the watch-ad dialog opens with the interlocutor's image; otherwise focus is
        // kept.
        mEtMessage.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (mApp.getMonetizationFlow() == CuApplication.MonetizationFlow.BY_BONUSES_ONLY) {
                    if (currBalance < ConfigManager.oneMessageCost) {
                        mEtMessage.clearFocus();
                        MyLib.hideKeyboard(v);

                        mAct.showWatchAdForCoinsDialog(mProfile.getImage());

                        return;
                    }
                }
            }
            else {
                // Losing focus always hides the keyboard.
                MyLib.hideKeyboard(v);
            }
        });
    }

    private void setToolbarWithListeners(MaterialToolbar toolbar)
    {
        toolbar.inflateMenu(R.menu.fragment_interlocutor);
        // Fills the toolbar before any load returns; with no profile yet, updateUser starts
        // loadProfileBaseAsync instead.
        updateUser();

        toolbar.setOnMenuItemClickListener(item -> {
            // Every menu action needs a profile; without one the click is consumed and ignored.
            if (mProfile == null) {
                return true;
            }

            CuApplication.get().registerUserAction();

            switch (item.getItemId()) {
                // Opening the main menu sets the favourite item's title and icon from the current
                // state, so it offers removal when the profile is already a favourite.
                case R.id.menu_main: {
                    MenuItem favoriteItem = toolbar.getMenu().findItem(R.id.menu_favorite);

                    if (mProfile.isFavorite()) {
                        favoriteItem.setTitle(R.string.interlocutor_menu_favoriteRemove);
                        favoriteItem.setIcon(R.drawable.ic_star_action_24dp);
                    }
                    else {
                        favoriteItem.setTitle(R.string.interlocutor_menu_favoriteAdd);
                        favoriteItem.setIcon(R.drawable.ic_star_default_24dp);
                    }
                } break;

                case R.id.menu_refresh:
                    mSrlRefresher.setRefreshing(true);
                    ChatManager.get().loadNewMessages(mUserId, -1);

                    return true;

                case R.id.menu_favorite:
                    // The favourite flag is toggled locally before the server call; onError
                    // restores the pre-toggle value and shows a toast, while onSuccess and
                    // onFailure broadcast the profile through EventBus.
                    boolean isFavorite = mProfile.isFavorite();

                    mProfile.setFavorite(!isFavorite);

                    AttitudeApi.pushIsFavoriteAsync(mProfile.getPublicId(), new SimpleNetListener()
                    {
                        // Holds the flag value from before the toggle, which onError restores.
                        boolean status = isFavorite;

                        @Override
                        public void onSuccess()
                        {
                            // The callback can arrive after the fragment is detached; it then does
                            // nothing.
                            if (!isAdded()) {
                                return;
                            }

                            mAct.runOnUiThread(() -> {
                                EventBus.get().updateData(new Event(mProfile, 12), null);

                                if (mProfile != null && !mProfile.isFavorite()) {
                                    mProfile.setFavorite(true);
                                }
                            });
                        }

                        @Override
                        public void onFailure()
                        {
                            if (!isAdded()) {
                                return;
                            }

                            mAct.runOnUiThread(() -> {
                                EventBus.get().updateData(new Event(mProfile, 12), null);

                                if (mProfile != null && mProfile.isFavorite()) {
                                    mProfile.setFavorite(false);
                                }
                            });
                        }

                        @Override
                        public void onError()
                        {
                            if (!isAdded()) {
                                return;
                            }

                            mAct.runOnUiThread(() -> {
                                if (mProfile != null && mProfile.isFavorite() != status) {
                                    mProfile.setFavorite(status);
                                    Toast.makeText(mAct, R.string.error_setFavorite_msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });

                    break;

                case R.id.menu_report:
                    // A second tap while the report dialog is showing returns false and opens
                    // nothing.
                    if (mReportFragment != null && mReportFragment.isVisible()) {
                        return false;
                    }

                    mReportFragment = ReportFragment.newInstance(mProfile.getPublicId());
                    mReportFragment.setCancelable(true);
                    // After a report-and-close, the chat screen is left through onBackPressed.
                    mReportFragment.setReportAndCloseListener(() -> mAct.onBackPressed());

                    mReportFragment.show(getChildFragmentManager(), FRAGMENT_TAG_REPORT);
                    break;
            }

            return true;
        });

        toolbar.setNavigationOnClickListener(v -> mAct.onBackPressed());

        // Tapping the header passes the current profile, which may still be null, to the section
        // callback.
        toolbar.findViewById(R.id.ll_userInfo).setOnClickListener((v) -> {
            CuApplication.get().registerUserAction();
            if (mSectionCallback != null) {
                mSectionCallback.onProfileClicked(mProfile);
            }
        });

        toolbar.findViewById(R.id.ll_coinView).setOnClickListener((v) -> {
            CuApplication.get().registerUserAction();
            if (mSectionCallback != null) {
                mSectionCallback.onPurchaseClicked();
            }
        });
    }

    private void setClickListeners() {
        // Consumes every touch on the error overlay so the list beneath cannot be reached, and
        // forwards a click to the focused child if there is one.
        mVgErrContainer.setOnTouchListener((v, event) -> {
            View view = mVgErrContainer.getFocusedChild();
            if (view != null) {
                view.performClick();
            }

            return true;
        });

        View view = mVgErrContainer.findViewById(R.id.v_error);
        view.setOnClickListener((v) -> {
            CuApplication.get().registerUserAction();
            retryIfNetError();
        });

        mIvSend.setOnClickListener((v) -> {
            CuApplication.get().registerUserAction();

            // The send button is disabled while the trimmed text is empty, so a click here carries
            // non-blank text.
            String msgText = mEtMessage.getText().toString().trim();

            // In debug mode a leading digit from 1 to 4 is replaced by a test command, so "2abc"
            // becomes "testcommand.photoabc". The replacements all start with "t", so at most one
            // of these checks applies.
            if (CuApplication.sIsDebugMode) {
                if (msgText.startsWith("1")) {
                    msgText = msgText.replaceFirst("1", "testcommand.message");
                }
                if (msgText.startsWith("2")) {
                    msgText = msgText.replaceFirst("2", "testcommand.photo");
                }
                if (msgText.startsWith("3")) {
                    msgText = msgText.replaceFirst("3", "testcommand.like");
                }
                if (msgText.startsWith("4")) {
                    msgText = msgText.replaceFirst("4", "testcommand.visit");
                }
            }

            // Gets a fresh local id and state 12, the same state the resend path sets before
            // sending again.
            final Message message = new Message(ChatManager.get().getMaxIdWithIncrement(), mUserId, msgText, 12);

            mAdapter.addSendingMessage(message);

            // Clearing the field fires afterTextChanged, which disables the send button again.
            mEtMessage.setText(null);

            mHandler.postDelayed(this::smoothScroll, 300);

            ChatManager.get().sendMessage(message);

            // Re-checks the preloader now that the adapter holds a message.
            setOrRemovePreloader();
        });

        // An IllegalStateException thrown while showing the dialog is swallowed, so the tap then
        // does nothing.
        ViewExtensionsKt.setOnSafeClickListener(mIvGallery, view1 -> {
            CuApplication.get().registerUserAction();
            try {
                mGalleryBSDialog = GalleryBSDialogFragment.newInstance();
                mGalleryBSDialog.show(getChildFragmentManager(), "galFrag");
            }
            catch (IllegalStateException ignored) {
            }

            return null;
        });
    }

    /**
     * Touches only the gallery button and the text field; the send button is governed by
     * setEditTextBlockState.
     */
    private void setEnableInput(boolean state)
    {
        mIvGallery.setEnabled(state);
        mEtMessage.setEnabled(state);
    }

    private void setAdapterListener()
    {
        mAdapter.setListener(new InterlocutorAdapter.MessageListener()
        {
            @Override
            public void onRead() {
                // Calls ChatManager only when the profile reports unread messages, and then marks
                // its last message as read.
                if (!mProfile.hasUnreadMessages()) {
                    return;
                }

                ChatManager.get().readMessage(mProfile.getLastMessage());
            }

            @Override
            public void onImageNotExistItem(MessageElement item) {
                // The image belongs to the current user for outgoing messages and to the
                // interlocutor for incoming ones.
                long userId = item.message.isOut() ? UserAuth.get().getUserProfile().getUserId()
                            : mProfile.getUserId();

                ChatManager.get().loadMessageImage(item.message, userId);
            }

            @Override
            public void onResendRequest(MessageElement element) {
                // A hidden message is retried in place through resendMessage. Any other failed
                // message has its error row removed and is re-queued as a new sending message,
                // with a fresh sent date and local id.
                Message msg = element.message;

                if (msg.isHidden()) {
                    msg.setState(12);
                    mAdapter.notifyItemChanged(element);

                    ChatManager.get().resendMessage(msg);
                }
                else {
                    mAdapter.removeErrorElement(element, true);

                    msg.setState(12);
                    msg.initSentDate();
                    msg.setId(ChatManager.get().getMaxIdWithIncrement());

                    mAdapter.addSendingMessage(msg);

                    ChatManager.get().sendMessage(msg);
                }
            }

            @Override
            public void onMessageDeleteRequest(MessageElement element)
            {
                // A hidden message is set back to state 12 and deleted through ChatManager;
                // otherwise only the error row is removed from the adapter.
                if (element.message.isHidden()) {
                    element.message.setState(12);

                    mAdapter.notifyItemChanged(element);

                    ChatManager.get().delMessage(element.message);
                }
                else {
                    mAdapter.removeErrorElement(element, true);
                }
            }

            @Override
            public void onMessageImageClick(MessageElement item) {
                // Collects images from the same side (outgoing or incoming) as the tapped one and
                // opens at the tapped image's index, matched by id. For example, a tapped id found
                // at index 2 opens at 2, and an id not found opens at 0.
                ArrayList<Message> array = mProfile.getInterlocutorChatImages(item.message.isOut());
                int itemMarkerPosition = 0;           // default value if something wrong
                long userId = item.message.isOut() ? UserAuth.get().getUserProfile().getUserId()
                                                   : mProfile.getUserId();

                for (int i = 0; i < array.size(); i++) {
                    Message e = array.get(i);
                    if (e.getId() == item.getId()) {
                        itemMarkerPosition = i;
                        break;
                    }
                }

                Intent intent = FullscreenPhotoActivity.getStartIntent(mAct, userId, array, itemMarkerPosition);
                if (intent != null) {
                    mAct.startActivity(intent);
                }

                // Only incoming photos request the rating flow on the next onResume.
                if (!item.message.isOut()) {
                    requestRatingOnResume = true;
                }
            }

            @Override
            public void onWritingStateChanged(boolean isWriting) {
                setWriting(isWriting);
            }

            @Override
            public void onAdapterSizeChanged() {
                setOrRemovePreloader();
            }
        });
    }

    private void setEditTextBlockState(boolean enable)
    {
        // Enabling turns on only the send button; disabling also makes the gallery button visible.
        if (enable) {
            mIvSend.setEnabled(true);
        }
        else {
            mIvSend.setEnabled(false);
            mIvGallery.setVisibility(View.VISIBLE);
        }
    }

    private void smoothScroll() {
        // Jumps without animation to the last adapter position.
        mRvInterlocutor.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    public void updateUser()
    {
        // Skipped while the fragment is not attached.
        if (!isAdded()) {
            return;
        }

        // With no profile it starts loadProfileBaseAsync, which calls updateUser again once a
        // profile arrives.
        if (mProfile == null) {
            loadProfileBaseAsync(mUserId);
            return;
        }

        // update interlocutor's image
        if (mProfile.getImage() != null) {
            mIvUserIcon.setImageBitmap(mProfile.getImage());
        }
        else {
            // Without an image, a placeholder is chosen by gender id (2 gives ic_profile, anything
            // else gives ic_profile_man), and the thumbnail fetch then calls updateUser again.
            if (mProfile.getGenderId() == 2) {
                mIvUserIcon.setImageResource(R.drawable.ic_profile);
            }
            else {
                mIvUserIcon.setImageResource(R.drawable.ic_profile_man);
            }

            loadProfileImageAsync(mProfile);
        }

        // A null name leaves the previous text in place.
        if (mProfile.getUserName() != null) {
            mTvUserName.setText(mProfile.getUserName());
        }

        if (mProfile.isOnline()) {
            mIvUserOnline.setVisibility(View.VISIBLE);
        }
        else {
            mIvUserOnline.setVisibility(View.GONE);
        }
    }

    public void setWriting(boolean isWriting)
    {
        // While the interlocutor is typing, the name is limited to one line so the status line
        // fits below it; otherwise two lines are allowed.
        if (isWriting) {
            scrollToStart();

            mTvUserName.setMaxLines(1);
            mTvUserStatus.setVisibility(View.VISIBLE);
        }
        else {
            mTvUserName.setMaxLines(2);
            mTvUserStatus.setVisibility(View.GONE);
        }
    }


    //region ### Loading data from the server methods #####################################################
    private boolean mAsyncDataLoading = false;
    /**
     * Cleared in newInstance when a cached profile exists, or in onEvent once ChatManager has one.
     */
    private boolean mIsProfileNeedSync = true;
    /**
     * Set by the report listener and consumed in onFragmentSelected.
     */
    private boolean mHideFragmentFromUser = false;
    /**
     * Stays 0 until the first balance callback, so in the BY_BONUSES_ONLY flow with a positive
     * message cost, typing is refused until a balance arrives.
     */
    private double currBalance = 0;

    /**
     * Shares mAsyncDataLoading with loadProfileBaseAsync, so while one fetch runs, calls to either
     * method return at once.
     */
    public void loadProfileImageAsync(final ProfileBase profile)
    {
        if (mAsyncDataLoading) {
            return;
        }

        mAsyncDataLoading = true;

        new Thread(() -> {
            try {
                Bitmap bitmap = ImageApi.getThumbFromServer(profile.getUserId(), profile.getPhotoId(), true);

                // The flag is cleared right after the fetch, before the UI work is posted.
                mAsyncDataLoading = false;

                mAct.runOnUiThread(() -> {
                        if (!isAdded()) {
                            return;
                        }

                        // The bitmap is stored on the current mProfile rather than the argument,
                        // and updateUser redraws the toolbar with it.
                        if (mProfile != null) {
                            mProfile.setImage(bitmap);
                            updateUser();
                        }
                });
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Fetches the profile on a plain thread and applies it on the UI thread, creating mProfile if
     * it is still null.
     */
    public void loadProfileBaseAsync(final String userId)
    {
        if (mAsyncDataLoading) {
            return;
        }

        mAsyncDataLoading = true;

        new Thread(() -> {
            try {
                ProfileInfo profile = ProfileApi.getProfileInfoSync(userId);

                mAct.runOnUiThread(() -> {
                    if (!isAdded()) {
                        return;
                    }

                    if (profile != null) {
                        if (mProfile == null) {
                            mProfile = new InterlocutorProfile(mUserId);
                        }

                        mProfile.update(profile);
                        // Here the flag is cleared only after a non-null profile has been applied
                        // on the UI thread.
                        mAsyncDataLoading = false;

                        updateUser();
                    }
                });
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
    //endregion

    @Override
    public void scrollToStart()
    {
        super.scrollToStart();

        // Guards against a call before onCreateView has set the list and adapter.
        if (mRvInterlocutor == null || mAdapter == null) {
            return;
        }

        mRvInterlocutor.smoothScrollToPosition(mAdapter.getItemCount());
    };

    private void setOrRemovePreloader()
    {
        // The preloader depends on the interlocutor's gender and language, so nothing happens
        // without a profile.
        if (mProfile == null) {
            return;
        }

        if (mAdapter.getMessageCount() == 0) {
            // An already populated container returns at once, so the preloader is never inflated
            // twice.
            if (mVgPreloaderContainer.getChildCount() > 0) {
                return;
            }

            int interlocutorPreloader = ConfigManager.interlocutorPreloaderType;
            // Type 0, or a gender id other than 2, shows no preloader. Type 1 inflates a static
            // layout, and type 2 inflates tappable phrases.
            if (interlocutorPreloader == 0 || mProfile.getGenderId() != 2) {
                return;
            }

            View preloader = null;
            if (interlocutorPreloader == 1) {
                preloader = getLayoutInflater().inflate(R.layout.partial_preloader_interlocutor, mVgPreloaderContainer, false);
            }

            else if (interlocutorPreloader == 2) {

                preloader = getLayoutInflater().inflate(R.layout.partial_preloader_phrases, mVgPreloaderContainer, false);

                LinearLayout phrasesLayout = preloader.findViewById(R.id.ll_phrases);
                // The phrases are localized to the interlocutor's main language; the layout needs
                // TextViews at child indexes 0 to 5.
                String mainLang = mProfile.getMainLang();

                ((TextView) phrasesLayout.getChildAt(0)).setText(MyLib.getStringByLocale(mAct, R.string.preloader_phrase1_msg, mainLang));
                ((TextView) phrasesLayout.getChildAt(1)).setText(MyLib.getStringByLocale(mAct, R.string.preloader_phrase2_msg, mainLang));
                ((TextView) phrasesLayout.getChildAt(2)).setText(MyLib.getStringByLocale(mAct, R.string.preloader_phrase3_msg, mainLang));
                ((TextView) phrasesLayout.getChildAt(3)).setText(MyLib.getStringByLocale(mAct, R.string.preloader_phrase4_msg, mainLang));
                ((TextView) phrasesLayout.getChildAt(4)).setText(MyLib.getStringByLocale(mAct, R.string.preloader_phrase5_msg, mainLang));
                ((TextView) phrasesLayout.getChildAt(5)).setText(MyLib.getStringByLocale(mAct, R.string.preloader_phrase6_msg, mainLang));

                View.OnClickListener onClickListener = view -> {
                    CuApplication.get().registerUserAction();

                    // A tapped phrase is copied into the input field, which also enables the send
                    // button through the text watcher.
                    mEtMessage.setText(((TextView) view).getText());
                };

                // Every child of the phrases layout gets the listener, not only the six filled
                // above.
                for (int i = 0; i < phrasesLayout.getChildCount(); i++) {
                    phrasesLayout.getChildAt(i).setOnClickListener(onClickListener);
                }
            }

            if (preloader != null) {
                mVgPreloaderContainer.addView(preloader);
            }
            if (mVgPreloaderContainer.getVisibility() != View.VISIBLE) {
                mVgPreloaderContainer.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Once messages exist, the container is hidden but its children are kept.
            if (mVgPreloaderContainer.getVisibility() == View.VISIBLE) {
                mVgPreloaderContainer.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onGallerySelected() {
        // Gallery and camera choices both deliver their images to fileListener.
        mAct.takePicture(fileListener, 5);
    }

    @Override
    public void onCamSelected() {
        mAct.takePhoto(fileListener);
    }

    @Override
    public void setListener(SectionListener callback)
    {
        mSectionCallback = callback;
    }

    @Override
    public void updateContent()
    {
        // Ignored while the fragment is not attached.
        if (!isAdded()) {
            return;
        }

        ChatManager.get().loadNewMessages(mUserId, -1);
    }

    @Override
    public boolean goBack()
    {
        // Starts the general rating flow tagged "chat" and always returns false.
        if(mAct != null) {
            mAct.startGeneralRatingFlowIfNecessary("chat", false);
        }

        return false;
    }

    @Override
    public boolean isInitialContentLoaded() {
        // Always reports loaded content, and startLoadingData does nothing, because loading starts
        // in onViewCreated.
        return true;
    }

    @Override
    public void startLoadingData() {
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();

        // Retries only when the fragment is visible, has a view and is showing the error overlay;
        // it then hides the overlay, starts the spinner and reloads messages.
        if (isVisible() && getView() != null) {
            if (mVgErrContainer.getVisibility() == View.VISIBLE) {
                mSrlRefresher.setRefreshing(true);
                mVgErrContainer.setVisibility(View.GONE);

                ChatManager.get().loadNewMessages(mUserId, -1);
            }
        }
    }

    @Override
    public void onFragmentUnselected() {
        super.onFragmentUnselected();

        // Clears the adapter's visibility state; onFragmentSelected sets it back.
        if (mAdapter != null) {
            mAdapter.setVisibilityChanged(false);
        }
    }
}
