/*
 * Shows a user's profile photos in a swipeable pager backed by a second, fullscreen pager,
 * together with album requests, an AI prompt, and controls whose visibility follows a few numbered
 * states. newInstance puts the user's id and gender in the arguments and a preview bitmap in a
 * static field. onCreateView reads these, wires up views and handlers, creates the load holder
 * once, and calls reload. reload cancels earlier loads, empties both adapters through
 * updateState(12) and starts a photo load thread that reports back through loadCallback. Listeners
 * are added and removed in pairs: the chat and state handlers in onStart and onStop, the prompt
 * listener in onCreateView and onDestroy. Fullscreen openings are counted in shared preferences
 * and decide whether an upgrade button appears.
 */
package app.photos;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import kotlinx.coroutines.flow.StateFlow;

import callbacks.FragmentCallback;

import cloudchat.CloudChatUserInfo;

import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.profile.AlbumLoadThread;
import com.dalralin.android.profile.AlbumRequestsAdapter;
import com.dalralin.android.profile.FullscreenPhotoActivity;
import com.dalralin.android.profile.AlternatePhotoAdapter;
import com.dalralin.android.profile.PhotoLoadThread;
import com.dalralin.android.profile.PhotoPageAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.safedk.android.utils.Logger;

import app.di.AppConfig;
import app.chat.ChatManager;
import core.TabPage;

import dialogs.PromptDialog;
import dialogs.PromptEvents;

import app.chat.TaggedPayload;
import app.chat.ChatActionDispatcher;
import events.SendButtonWatcher;
import app.chat.TaggedValue;
import app.di.ListenerRegistry;

import app.util.LifecycleFlows;

import app.ui.actions.ActionClickListener;

import loading.CancellableThread;

import model.ProfileState;
import app.chat.model.ConversationState;

import premium.PremiumManager;

import tabs.TabConfigurator;

import tasks.TaskHolder;

import touch.TouchHandler;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProfilePhotosFragment extends HiltBaseFragment implements TabPage {
	@Override
	public boolean hidesBottomNav() {
		return true;
	}

	/**
	 * Static, so the preview set in newInstance lasts until onCreateView gives it to both adapters
	 * as their cached image; each newInstance call replaces it for every instance.
	 */
	public static Bitmap previewBitmap;
	public final PhotoPageAdapter photoAdapter = new PhotoPageAdapter();
	public final AlternatePhotoAdapter fullscreenAdapter = new AlternatePhotoAdapter();
	public ProfileViewModel viewModel;
	public ProfileState profileState;
	public AlbumRequestsAdapter requestsAdapter;
	public TaskHolder loader;
	public String userGuid;
	public ViewPager2 viewPager;
	public ViewGroup aiContainer;
	public SwipeRefreshLayout swipeContainer;
	public NestedScrollView nestedScrollView;
	public PhotosCallbacks photoCallback;
	public FragmentCallback loadCallback;
	public CloudChatUserInfo cloudChatUserInfo;
	public TaggedValue stateHandler;
	public TaggedPayload changeHandler;
	public ChatActionDispatcher eventHandler;
	public ImageView albumImage;
	public View requestsContainer;
	public ImageView closeButton;
	public ImageView upgradeFullscreenButton;
	public ViewGroup takePhotoContainer;
	public View analysisOverlay;
	public FloatingActionButton toggleVisibilityFab;
	public FloatingActionButton takePhotoFab;
	public PromptDialog dialog;
	public TextView fabAmountLabel, fabAmountText, requestsLabel, requestsAmountText, verificationText, blockedAmountText, blockedLabel;
	/**
	 * 2 is the fallback when the arguments lack a gender, and it becomes the adapters' placeholder
	 * type.
	 */
	public int gender = 2;
	public int accountType;
	/**
	 * fullscreenOpened records that this instance has already counted a fullscreen view;
	 * pendingBack holds a back press until onVisible.
	 */
	public boolean upgradeRequired = false, fullscreenOpened = false, pendingBack = false, refreshPending = false;

	public static ProfilePhotosFragment newInstance(ConversationState user) {
		Bundle args = new Bundle();
		args.putString("user_guid", user.id);
		args.putInt("gender", user.gender);
		previewBitmap = user.avatar;
		ProfilePhotosFragment fragment = new ProfilePhotosFragment();
		fragment.setArguments(args);
		ProfileState uiState = new ProfileState();
		uiState.progress = 0;
		uiState.secondaryProgress = 0;
		// The progress range is set to 0 to 100 first, and copyFrom then fills the state from the
		// conversation.
		uiState.max = 100;
		fragment.profileState = uiState;
		uiState.copyFrom(user);
		return fragment;
	}

	@Override
	public final void reload() {
		// Cancel the running loads before starting new ones
		TaskHolder loader = this.loader;
		// Cancelling only sets a flag on each thread; nothing here interrupts or waits for them.
		CancellableThread loadThread = (PhotoLoadThread) loader.first;
		if (loadThread != null)
			loadThread.cancelled = true;

		CancellableThread albumThread = (AlbumLoadThread) loader.second;
		if (albumThread != null)
			albumThread.cancelled = true;

		ExecutorService executorService = (ExecutorService) loader.executor;
		// shutdown stops the pool from taking new work; a fresh pool replaces it further down.
		if (executorService != null)
			executorService.shutdown();

		scrollToTop();

		// Before the adapters are cleared, the first loaded bitmap becomes the cached image of
		// both adapters, so it can still be shown while the new load runs.
		if (this.photoAdapter.getItemCount() > 0) {
			PhotoPageAdapter adapter = photoAdapter;
			boolean empty = adapter.bitmaps.length <= 0;
			Bitmap firstBitmap = empty ? null : adapter.bitmaps[0];
			if (firstBitmap != null) {
				adapter.cachedBitmap = firstBitmap;
				fullscreenAdapter.cachedBitmap = firstBitmap;
			}
		}

		// State 12 empties both adapters and hides the take-photo container and both buttons until
		// results arrive.
		updateState(12);

		TaskHolder holder = this.loader;
		String userGuid = this.userGuid;
		FragmentCallback callback = loadCallback;
		// A new two-thread pool is stored in the holder, but the photo thread is started on its
		// own rather than through the pool.
		holder.executor = Executors.newFixedThreadPool(2);
		// Results come back through loadCallback, so it must exist before reload runs;
		// onCreateView creates it just before its own reload call.
		Thread thread = new PhotoLoadThread(userGuid, callback);
		holder.first = thread;
		thread.start();

		AlbumRequestsAdapter albumAdapter = requestsAdapter;
		// Putting an empty list in the adapter and notifying it removes old requests from the
		// screen at once.
		albumAdapter.requests = new ArrayList<>();
		albumAdapter.notifyDataSetChanged();
	}

	@Override
	public final void setCloudChatUserInfo(CloudChatUserInfo cloudChatUserInfo) {
		this.cloudChatUserInfo = cloudChatUserInfo;
	}

	@Override
	public final void onHidden() {
	}

	@Override
	public final boolean goBack() {
		return false;
	}

	@Override
	public final void onVisible() {
		super.onVisible();

		// A back press requested while the page was hidden is carried out once, here, when the
		// page becomes visible.
		if (pendingBack) {
			pendingBack = false;
			mAct.onBackPressed();
		}
	}

	@Override
	public final void onShown() {
		if (!isVisible())
			return;
		// In this class only state 14 makes this container visible, so returning to the page
		// reloads only after that state.
		if (takePhotoContainer.getVisibility() == View.VISIBLE)
			reload();
	}

	@Override
	public final void scrollToTop() {
		NestedScrollView nestedScrollView = this.nestedScrollView;
		if (nestedScrollView != null) {
			// Scrolling by the negative of the current offset ends at 0,0; for example, scrollY
			// 300 gives dy -300.
			int dx = 0 - nestedScrollView.getScrollX();
			int dy = 0 - nestedScrollView.getScrollY();
			nestedScrollView.smoothScrollBy(dx, dy);
		}
	}

	public final void updateUpgradeButton() {
		// The counter is stored in preferences, shared across instances, and openFullscreen
		// increases it.
		int count = cuApplication.preferences().getInt("fullscreenPhotoAmount", 0);
		long limit = AppConfig.fullscreenPhotoLimit;

		// Once this instance has opened fullscreen, no upgrade is required here whatever the
		// count. For example, with a limit of 3 and a count of 3, a fresh instance does require
		// it.
		upgradeRequired = !fullscreenOpened && count >= limit;

		// The button shows only when PremiumManager reports availability, the limit is reached and
		// accountType is 1.
		boolean visible = PremiumManager.isAvailable() && upgradeRequired && accountType == 1;
		ImageView imageView = upgradeFullscreenButton;
		int visibility = visible ? View.VISIBLE : View.GONE;
		imageView.setVisibility(visibility);
	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstance) {
		super.onCreate(savedInstance);
		ViewModelProvider viewModelProvider = new ViewModelProvider(this);
		// The view model is scoped to this fragment, so it outlives view recreation, and
		// onViewCreated can collect its state.
		viewModel = viewModelProvider.get(ProfileViewModel.class);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Nullable
	@Override
	public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = layoutInflater.inflate(R.layout.fragment_profile_photos, container, false);

		if (getArguments() != null) {
			userGuid = getArguments().getString("user_guid");
			// Missing arguments leave userGuid null and gender at its default of 2.
			gender = getArguments().getInt("gender", 2);
		}

		viewPager = view.findViewById(R.id.viewPager);
		TabLayout tabLayout = view.findViewById(R.id.tabLayout);
		fabAmountLabel = view.findViewById(R.id.fabAmountLabel);
		fabAmountText = view.findViewById(R.id.textViewFabAmount);
		requestsLabel = view.findViewById(R.id.labelRequests);
		requestsAmountText = view.findViewById(R.id.textViewRequestsAmount);
		requestsContainer = view.findViewById(R.id.containerRequests);
		verificationText = view.findViewById(R.id.textViewVerification);
		blockedAmountText = view.findViewById(R.id.textViewBlockedAmount);
		blockedLabel = view.findViewById(R.id.labelBlocked);
		albumImage = view.findViewById(R.id.albumImageView);
		closeButton = view.findViewById(R.id.closeImageView);
		aiContainer = view.findViewById(R.id.containerAi);
		EditText editTextAiPrompt = view.findViewById(R.id.editTextAiPrompt);
		ImageView imageViewSend = view.findViewById(R.id.imageViewSend);
		imageViewSend.setOnClickListener(new ActionClickListener(4, this, editTextAiPrompt));
		editTextAiPrompt.setOnFocusChangeListener(new PromptFocusListener(this, editTextAiPrompt));
		editTextAiPrompt.addTextChangedListener(new SendButtonWatcher(imageViewSend));
		// Send starts disabled; SendButtonWatcher, which watches the prompt text, is what changes
		// this.
		imageViewSend.setEnabled(false);
		upgradeFullscreenButton = view.findViewById(R.id.upgradeButtonFullscreen);
		upgradeFullscreenButton.setVisibility(View.GONE);
		toggleVisibilityFab = view.findViewById(R.id.fabToggleVisibility);
		takePhotoFab = view.findViewById(R.id.fabTakePhoto);
		takePhotoContainer = view.findViewById(R.id.containerTakePhoto);
		analysisOverlay = view.findViewById(R.id.analysisOverlay);
		swipeContainer = view.findViewById(R.id.swipeContainer);
		nestedScrollView = view.findViewById(R.id.nestedScrollView);
		swipeContainer.setEnabled(false);

		accountType = AppConfig.accountType;
		PhotoPageAdapter pagerAdapter = photoAdapter;
		pagerAdapter.placeholderType = gender;
		if (pagerAdapter.attachedView != null)
			pagerAdapter.refreshPlaceholder();
		pagerAdapter.cachedBitmap = previewBitmap;

		int currentGender = gender;
		AlternatePhotoAdapter fullAdapter = fullscreenAdapter;
		fullAdapter.placeholderType = currentGender;
		if (fullAdapter.attachedView != null)
			fullAdapter.refreshPlaceholder();
		fullAdapter.cachedBitmap = previewBitmap;

		viewPager.setAdapter(pagerAdapter);
		requestsAdapter = new AlbumRequestsAdapter();
		new TabLayoutMediator(tabLayout, viewPager, new TabConfigurator(12, this, tabLayout)).attach();

		// The holder is created once per instance, so a recreated view keeps it, and reload can
		// cancel threads started by an earlier view.
		if (loader == null) {
			TaskHolder holder = new TaskHolder(2);
			new ConcurrentHashMap<>();
			loader = holder;
		}

		// The numbers passed to PhotosCallbacks and PhotosClickListener choose the action inside
		// those classes, so swapping two numbers swaps the two behaviours.
		swipeContainer.setOnRefreshListener(new PhotosCallbacks(this, 6));
		view.findViewById(R.id.seeRequestImageView).setOnClickListener(new PhotosClickListener(this, 4));
		blockedAmountText.setOnClickListener(new PhotosClickListener(this, 5));
		takePhotoContainer.setOnTouchListener(new TouchHandler(this, 5));
		analysisOverlay.setOnClickListener(new PhotosClickListener(this, 0));
		pagerAdapter.itemClickListener = new PhotosCallbacks(this, 0);
		pagerAdapter.actionListener = new PhotosCallbacks(this, 1);
		fullscreenAdapter.actionListener = new PhotosCallbacks(this, 2);
		toggleVisibilityFab.setOnClickListener(new PhotosClickListener(this, 1));
		takePhotoFab.setOnClickListener(new PhotosClickListener(this, 2));
		closeButton.setOnClickListener(new PhotosClickListener(this, 3));
		loadCallback = new FragmentCallback(this, 25);
		photoCallback = new PhotosCallbacks(this, 3);
		// reload needs loader, requestsAdapter and loadCallback, and all three are set above this
		// call.
		reload();
		swipeContainer.setColorSchemeColors(mAct.accentColor);
		swipeContainer.setProgressBackgroundColorSchemeColor(mAct.progressBackgroundColor);
		// A listener left over from an earlier view is removed before the new one is added, so a
		// recreated view does not register twice.
		if (changeHandler != null)
			PromptEvents.removeListener(changeHandler);
		changeHandler = new TaggedPayload(this, 5);
		PromptEvents.INSTANCE.addListener(changeHandler);
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// An open prompt dialog is dismissed so that it does not outlive the fragment.
		if (dialog != null && dialog.isVisible())
			dialog.dismiss();
		PromptEvents.removeListener(changeHandler);
	}

	@Override
	public final void onResume() {
		super.onResume();
		updateUpgradeButton();
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The handlers are created once and reused, so onStop unregisters the same instances that
		// onStart registered.
		if (eventHandler == null)
			eventHandler = new ChatActionDispatcher(this, 3);
		if (stateHandler == null)
			stateHandler = new TaggedValue(this, 3);
		ChatManager.getInstance().register(eventHandler, 11);
		ListenerRegistry.getInstance().addListener(stateHandler, 2);
	}

	@Override
	public final void onStop() {
		super.onStop();
		ChatManager.getInstance().unregister(eventHandler, 11);
		ListenerRegistry.getInstance().removeListener(stateHandler, 2);
	}

	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Collection is bound to the view's lifecycle owner rather than to the fragment.
		LifecycleFlows.collect(viewModel.getUiState(), getViewLifecycleOwner(), new PhotosCallbacks(this, 5));
	}

	public final void openFullscreen() {
		MyActivity myActivity = mAct;
		int selectedPosition = viewPager.getCurrentItem();
		// The fullscreen screen reads its adapter and start position from these statics, so they
		// must be set before the start; it opens at the page currently selected.
		FullscreenPhotoActivity.pagerAdapter = fullscreenAdapter;
		FullscreenPhotoActivity.startPosition = selectedPosition;
		ProfilePhotosFragment.startActivitySafely(this, new Intent(myActivity, FullscreenPhotoActivity.class)
				.putExtra("IS_AI_ENABLED", true));

		// Count each fragment's first fullscreen view
		if (!fullscreenOpened) {
			fullscreenOpened = true;
			// The shared counter goes up once per instance, for example from 2 to 3; later
			// openings from the same instance leave it unchanged.
			int i = cuApplication.preferences().getInt("fullscreenPhotoAmount", 0);
			cuApplication.preferences().edit().putInt("fullscreenPhotoAmount", i + 1).apply();
		}
	}

	public final void updateState(int libraryPhotoState) {
		PhotoPageAdapter pagerAdapter = photoAdapter;
		AlternatePhotoAdapter fullAdapter = fullscreenAdapter;

		// Values other than 23, 12, 11 and 14 are ignored.
		switch (libraryPhotoState) {
			case 23:
				pagerAdapter.invalidatePhotos();
				fullAdapter.invalidatePhotos();
				break;
			case 12:
				// Clearing is skipped when there are no bitmaps. The removal notice uses the item
				// count taken before nulling, so 5 items give notifyItemRangeRemoved(0, 5).
				if (pagerAdapter.bitmaps != null) {
					int len = pagerAdapter.items.length;
					pagerAdapter.bitmaps = null;
					pagerAdapter.items = null;
					pagerAdapter.notifyItemRangeRemoved(0, len);
				}
				if (fullAdapter.bitmaps != null) {
					int len = fullAdapter.items.length;
					fullAdapter.bitmaps = null;
					fullAdapter.items = null;
					fullAdapter.notifyItemRangeRemoved(0, len);
				}
				// Both adapters are set to load state 1 after they are cleared.
				pagerAdapter.setLoadState(1);
				fullAdapter.setLoadState(1);
				takePhotoContainer.setVisibility(View.GONE);
				takePhotoFab.setVisibility(View.GONE);
				toggleVisibilityFab.setVisibility(View.GONE);
				break;
			case 11:
				takePhotoContainer.setVisibility(View.GONE);
				// State 11 stops the refresh spinner and shows both buttons while hiding the
				// take-photo container.
				swipeContainer.setRefreshing(false);
				takePhotoFab.setVisibility(View.VISIBLE);
				toggleVisibilityFab.setVisibility(View.VISIBLE);
				break;
			case 14:
				swipeContainer.setRefreshing(false);
				takePhotoContainer.setVisibility(View.VISIBLE);
				takePhotoFab.setVisibility(View.GONE);
				toggleVisibilityFab.setVisibility(View.GONE);
				// State 14 shows the take-photo container, hides both buttons and then tells the
				// activity that the photo state changed.
				mAct.onPhotoStateChanged();
				break;
		}
	}

	public final void updateAlbumIcon() {
		// Expects the view model's state to be a StateFlow holding a CupidStateUi; the icon shows
		// only when online is enabled and the profile state has an album.
		boolean onlineEnabled = ((CupidStateUi) ((StateFlow) viewModel.getUiState()).getValue()).isOnlineEnabled;
		albumImage.setVisibility(onlineEnabled && profileState != null && profileState.hasAlbum ? View.VISIBLE : View.GONE);
	}

	public final void updateVisibilityFab() {
		// profileState must be set first, as newInstance does.
		toggleVisibilityFab.setImageResource(this.profileState.photosVisible ? R.drawable.eye_open : R.drawable.eye_off);
	}

	public static void startActivitySafely(Fragment fragment, Intent intent) {
		Logger.d( "SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V" );
		// A null intent is skipped after the log line.
		if (intent != null) {
			fragment.startActivity(intent);
		}}

}
