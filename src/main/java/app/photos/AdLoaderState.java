/*
 * Fragment for the user's own profile tab: it shows the avatar, a name-with-age line and an about
 * text, swaps child screens such as the editor or settings into a container, and shows an overlay
 * for view state 14. Loading runs through the ProfileBinding in infoLoader. onStart adds a
 * PhotoStateListener to its queue and resumes it, and onStop takes the listener out again. Four
 * loaded flags on ProfileData decide when tryLoadComplete moves to the finished state. Child
 * screens open through showFragment and close through removeChildFragment, which goBack calls.
 */
package app.photos;

import app.analytics.AnalyticsManager;
import app.callbacks.CallbackHub;
import app.chat.ValueDispatcher;
import app.chat.model.UserProfile;
import app.crashreport.MultiDispatcher;
import app.di.BaseFragment;
import app.di.NavigationCallbacks;
import app.di.SessionStore;
import ads.AdPlacementParam;
import touch.TouchHandler;

import profile.ProfileBinding;

import com.dalralin.android.profile.FullscreenPhotoActivity;
import com.dalralin.android.profile.LanguageSettingsFragment;
import com.dalralin.android.profile.ProfileData;
import com.dalralin.android.profile.ProfileEditFragment;
import com.dalralin.android.profile.ProfileFragment2;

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

import java.util.concurrent.ConcurrentLinkedQueue;
import com.dalralin.android.R;

public class AdLoaderState extends BaseFragment implements NavigationCallbacks {
    /**
     * Read from the session once, when the fragment is built; if it is null, onCreateView returns
     * no view, so the methods that check getView() return early.
     */
    public final UserProfile appConfig = (UserProfile) SessionStore.getInstance().profile;
    /**
     * Stays true until the first onStart that has a view, and that start always loads from scratch
     * instead of rebinding.
     */
    public boolean firstStart;
    public ViewGroup fragmentContainer;
    public ImageView imageView;
    public ConstraintLayout infoLayout;
    public ProfileBinding infoLoader;
    public TextView infoView;
    public BaseFragment childFragment;
    public PhotoStateListener photoStateListener;
    public CallbackHub listener;
    public TextView nameView;
    /**
     * When set, goBack rebinds the name and about text after closing a child screen.
     */
    public boolean needsRefresh;
    public View next;
    public Bitmap photo;
    public int pendingState;
    public View prev;
    public SwipeRefreshLayout refreshLayout;
    public View removeButton;
    public ReferrerHolder userInfo;
    public View viewButton;
    public TextView labelView;
    public ViewGroup overlayView;
    public CardView cardView;
    public ProfileData profileData;
    public ValueDispatcher valueDispatcher;

    @Override
    public final void onStartAction() {
        if (getView() == null) {
            return;
        }
        this.infoLoader.cancelAll();
        ProfileData profileData = this.profileData;
        if (profileData != null) {
            profileData.loaded = false;
            profileData.summaryLoaded = false;
            profileData.photosLoaded = false;
            profileData.detailsLoaded = false;
        }
        setViewState(12);
        this.infoLoader.resume();
    }

    public final void openEditor() {
        AnalyticsManager.getInstance().logScreenView();
        ProfileData profileData = this.profileData;
        // The editor gets the current profile, userInfo as its change listener and the loader as
        // its choice adapter, then replaces whatever child screen is showing.
        ProfileEditFragment editFragment = new ProfileEditFragment();
        editFragment.profile = profileData;
        editFragment.changeListener = this.userInfo;
        editFragment.choiceAdapter = this.infoLoader;
        showFragment(editFragment);
    }

    /** The own photo full screen: what the main screen asks for with view state 1. */
    public final void openFullscreenPhoto() {
        // The bitmap is handed over through a static field, not the intent; a null photo is passed
        // on as it is.
        FullscreenPhotoActivity.singleBitmap = this.photo;
        startActivity(new Intent(mAct, FullscreenPhotoActivity.class));
    }

    /** The profile's details in the editor: what the main screen asks for with view state 2. */
    public final void openDetails() {
        openEditor();
    }

    public final void openEmptyProfile() {
        AnalyticsManager.getInstance().logScreenView();
        // The same settings screen that goBack and onHidden swap in for a ProfileFragment2 child.
        LanguageSettingsFragment settingsFragment = new LanguageSettingsFragment();
        settingsFragment.listener = this.userInfo;
        showFragment(settingsFragment);
    }

    /**
     * Stores the bitmap for the fullscreen view and shows it; a null bitmap shows the man
     * placeholder when appConfig.gender is 1 and the generic placeholder for any other value.
     */
    public static void setPhoto(AdLoaderState fragment, Bitmap bitmap) {
        fragment.photo = bitmap;
        if (bitmap == null) {
            fragment.imageView.setImageResource(fragment.appConfig.gender == 1 ? R.drawable.ic_profile_man : R.drawable.ic_profile);
        } else {
            fragment.imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The avatar, which the photo list holds first, is loaded for the card and comes back through
     * the loader's onValueChanged; without photos the card shows the placeholder.
     */
    public final void loadPhoto() {
        ProfileData profileData = this.profileData;
        if (getView() == null || profileData == null) {
            return;
        }
        if (profileData.getPhoto(0) == null) {
            setPhoto(this, null);
        } else {
            // The request is queued under appConfig.photoKey for index 0, and the image view keeps
            // its current picture until the result arrives.
            this.infoLoader.scheduleTask(this.appConfig.photoKey, profileData, 0);
        }
    }

    /**
     * Moves to state 11 only when summaryLoaded, detailsLoaded and loaded are all true, and
     * photosLoaded is not checked; for example, with detailsLoaded still false nothing changes,
     * and a later call has to finish the load.
     */
    public static void tryLoadComplete(AdLoaderState fragment) {
        ProfileData profileData = fragment.profileData;
        if (profileData != null && profileData.summaryLoaded && profileData.detailsLoaded && profileData.loaded) {
            fragment.setViewState(11);
        }
    }

    public final void bindProfileInfo() {
        ProfileData profileData = this.profileData;
        if (profileData == null) {
            return;
        }
        // Login and age fill the short name-age format string; the age is boxed for the varargs
        // call.
        this.nameView.setText(activity.getString(R.string.hot_name_age_short, profileData.login, Integer.valueOf(profileData.age)));
        String str = this.profileData.aboutMe;
        // An about text that is null or empty falls back to the default text from appConfig.
        if (str == null || str.isEmpty()) {
            this.infoView.setText(this.appConfig.aboutText);
        } else {
            this.infoView.setText(this.profileData.aboutMe);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflation happens before the null check, so a missing appConfig leaves every view field
        // null.
        View inflate = layoutInflater.inflate(R.layout.profile_photos_pager, viewGroup, false);
        if (this.appConfig == null) {
            return null;
        }
        this.infoLayout = (ConstraintLayout) inflate.findViewById(R.id.cl_photo_info);
        this.imageView = (ImageView) inflate.findViewById(R.id.iv_photo_main);
        this.nameView = (TextView) inflate.findViewById(R.id.tv_title_name);
        this.infoView = (TextView) inflate.findViewById(R.id.tv_photo_info);
        this.viewButton = inflate.findViewById(R.id.iv_settings);
        this.next = inflate.findViewById(R.id.tv_addCoins);
        this.removeButton = inflate.findViewById(R.id.iv_info);
        this.prev = inflate.findViewById(R.id.iv_addPhoto);
        this.labelView = (TextView) inflate.findViewById(R.id.tv_label);
        this.fragmentContainer = (ViewGroup) inflate.findViewById(R.id.fl_photo_fragment);
        this.overlayView = (ViewGroup) inflate.findViewById(R.id.fl_overlay);
        this.refreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipeRefresh);
        this.cardView = (CardView) inflate.findViewById(R.id.cv_policyCenterSection);
        this.refreshLayout.setColorSchemeColors(activity.accentColor);
        this.refreshLayout.setProgressBackgroundColorSchemeColor(activity.progressBackgroundColor);
        // Each clickable view gets a PhotoClickListener bound to this fragment with its own index,
        // from 0 to 7.
        this.imageView.setOnClickListener(new PhotoClickListener(this, 3));
        this.nameView.setOnClickListener(new PhotoClickListener(this, 4));
        this.viewButton.setOnClickListener(new PhotoClickListener(this, 5));
        this.removeButton.setOnClickListener(new PhotoClickListener(this, 6));
        this.prev.setOnClickListener(new PhotoClickListener(this, 7));
        this.refreshLayout.setOnRefreshListener(new MultiDispatcher(this, 10));
        this.overlayView.setOnTouchListener(new TouchHandler(this, 6));
        this.overlayView.findViewById(R.id.ll_retry).setOnClickListener(new PhotoClickListener(this, 0));
        this.next.setOnClickListener(new PhotoClickListener(this, 1));
        this.cardView.setOnClickListener(new PhotoClickListener(this, 2));
        // Created before any child screen can open, because openEditor, openEmptyProfile, goBack
        // and onHidden pass it to those screens as their listener.
        this.userInfo = new ReferrerHolder(this, 0);
        // Kept when the view is recreated, so a new view reuses the same loader; a new loader is
        // built only when none exists.
        if (this.infoLoader == null) {
            this.infoLoader = new ProfileBinding(1);
        }
        this.photoStateListener = new PhotoStateListener(this, 0);
        // post runs the runnable on the main thread after this method returns and the view is
        // attached.
        inflate.post(new PhotoActionRunnable(this, 0));
        return inflate;
    }

    @Override
    public final boolean goBack() {
        if (this.childFragment instanceof ProfileFragment2) {
            LanguageSettingsFragment settingsFragment = new LanguageSettingsFragment();
            settingsFragment.listener = this.userInfo;
            showFragment(settingsFragment);
            return true;
        }
        ViewGroup viewGroup = this.fragmentContainer;
        if (viewGroup == null || viewGroup.getChildCount() <= 0 || this.childFragment == null) {
            return false;
        }
        removeChildFragment();
        // needsRefresh is left set here, so later closes rebind as well.
        if (this.needsRefresh && this.profileData != null) {
            bindProfileInfo();
        }
        return true;
    }

    @Override
    public final void onFinish() {
        if (getView() == null) {
            if (this.infoLoader == null) {
                this.infoLoader = new ProfileBinding(1);
            }
            this.infoLoader.resume();
        }
    }

    @Override
    public final void onHidden() {
        // Hiding the tab while a ProfileFragment2 is shown puts the settings screen in its place,
        // the same swap goBack makes.
        if (this.childFragment instanceof ProfileFragment2) {
            LanguageSettingsFragment settingsFragment = new LanguageSettingsFragment();
            settingsFragment.listener = this.userInfo;
            showFragment(settingsFragment);
        }
    }

    @Override
    public final void onItemSelected(CallbackHub callbackHub) {
        this.listener = callbackHub;
    }

    @Override
    public final void onRefresh() {
        // Only reload while the overlay is shown
        if (!isVisible() || getView() == null || this.overlayView.getVisibility() != 0) {
            return;
        }
        // The spinner is stopped later by setViewState with 11 or 14.
        this.refreshLayout.setRefreshing(true);
        onStartAction();
    }

    public final void removeChildFragment() {
        // Undoes showFragment: the info block shows again, the container is hidden, the title is
        // reset and swipe-to-refresh is re-enabled, while childFragment still refers to the
        // removed screen.
        this.infoLayout.setVisibility(View.VISIBLE);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.remove(this.childFragment);
        beginTransaction.commit();
        this.fragmentContainer.setVisibility(View.GONE);
        setTitle();
        this.refreshLayout.setEnabled(true);
    }

    /** Back on the tab itself: the toolbar shows its title again and no up arrow. */
    public final void setTitle() {
        activity.updateToolbar(true, false);
    }

    /**
     * 11 hides the overlay and stops the spinner, 12 only hides the overlay, and 14 stops the
     * spinner, shows the overlay and tells the activity; any other value changes nothing.
     */
    public final void setViewState(int i) {
        if (i != 11) {
            if (i != 12) {
                if (i == 14) {
                    this.refreshLayout.setRefreshing(false);
                    this.overlayView.setVisibility(View.VISIBLE);
                    activity.onOverlayShown();
                }
            } else {
                this.overlayView.setVisibility(View.GONE);
            }
        } else {
            this.overlayView.setVisibility(View.GONE);
            this.refreshLayout.setRefreshing(false);
        }
    }

    public final void showFragment(BaseFragment baseFragment) {
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        // replace drops the current child in fl_photo_fragment, so only one child screen is shown
        // at a time.
        beginTransaction.replace(R.id.fl_photo_fragment, baseFragment, null);
        // 4099 is the fade transition
        beginTransaction.setTransition(4099);
        beginTransaction.runOnCommit(new PhotoActionRunnable(this, 1));
        // commitAllowingStateLoss goes ahead even after the state has been saved, where commit
        // would throw; the change itself is applied later, not during this call.
        beginTransaction.commitAllowingStateLoss();
        // childFragment points to the new screen at once, before the transaction has run.
        this.childFragment = baseFragment;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (getView() == null) {
            return;
        }
        // The dispatcher and photo listener added here are removed in onStop, so they are active
        // only while the fragment is started.
        this.valueDispatcher = new ValueDispatcher(this, 1);
        AdPlacementParam.getInstance().register(this.valueDispatcher);
        ProfileBinding profileBinding = this.infoLoader;
        if (profileBinding != null) {
            PhotoStateListener photoStateListener = this.photoStateListener;
            ((ConcurrentLinkedQueue) profileBinding.priorityQueue).add(photoStateListener);
        }
        // The first start, or any start with no profile yet, loads from scratch with the overlay
        // hidden; later starts only rebind the text that is already loaded.
        if (this.firstStart || this.profileData == null) {
            this.firstStart = false;
            setViewState(12);
            this.infoLoader.resume();
            return;
        }
        bindProfileInfo();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unregisters the dispatcher instance made in the matching onStart; a new instance is made
        // on each start.
        AdPlacementParam.getInstance().removeListener(this.valueDispatcher);
        ProfileBinding profileBinding = this.infoLoader;
        if (profileBinding != null) {
            PhotoStateListener photoStateListener = this.photoStateListener;
            ((ConcurrentLinkedQueue) profileBinding.priorityQueue).remove(photoStateListener);
        }
    }

    /**
     * pendingState starts at -1, and firstStart being true forces a load on the first onStart.
     */
    public AdLoaderState() {
        this.needsRefresh = false;
        this.firstStart = true;
        this.pendingState = -1;
    }
}
