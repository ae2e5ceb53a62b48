/*
 * Shows the current session user's profile screen: a photo pager with tabs, a three-column photo
 * grid, and text rows filled from a ProfileData. Settings, help and edit pages are swapped into an
 * inner container that replaces the scrolling content. startLoading runs a ProfileQueueWorker
 * thread over a PhotoQueue and the ProfileBinding executor. refreshCallback, a
 * ProfileEventForwarder aimed at this fragment, sits in the binding's priority queue between
 * onStart and onStop. handleEvent codes drive the error and loading views, and checkReady ends
 * loading once photos, details and summary are all loaded. onCreateView must run first, since it
 * builds the executor, the adapter listeners and both ProfileCallbacks.
 */
package com.dalralin.android.profile;

import app.di.BaseFragment;
import app.di.NavigationCallbacks;
import app.search.InjectableFragment;
import app.di.SessionStore;
import app.chat.ValueDispatcher;
import app.chat.model.ConversationState;
import app.chat.model.PhotoQueue;
import app.chat.model.UserProfile;
import app.callbacks.CallbackHub;
import app.theme3.ThemeUtils;
import ad.support.ShakeCallback;
import profile.ProfileBinding;
import app.util.LifecycleFlows;
import app.analytics.AnalyticsManager;
import ads.AdPlacementParam;
import tabs.TabConfigurator;
import com.google.android.material.tabs.TabLayoutMediator;
import touch.TouchHandler;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dalralin.android.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

public class ProfileFragment extends InjectableFragment implements NavigationCallbacks {

    /**
     * Read once when the fragment is constructed. If the session has no profile, onCreateView
     * returns no view, so onStart and onStartAction return early.
     */
    public final UserProfile settings = (UserProfile) SessionStore.getInstance().profile;
    public ProfileSettingsViewModel viewModel;
    /**
     * Chooses the child page the posted mode-0 action reopens after view creation: 1 for settings,
     * 2 for the profile editor, -1 for none.
     */
    public int loadState = -1;

    public ViewGroup actionContainer;
    public ViewGroup errorOverlay;
    public TextView titleText;
    public TextView primaryTag;
    public TextView secondaryTag;
    public TextView ageRangeText;
    public TextView subtitleText;
    public TextView bioText;
    public TextView summaryText;
    public ViewGroup fragmentContainer;
    public View footerView;
    public View spacer;
    public ViewGroup helpContainer;
    public View loadingView;
    public ViewPager2 photoPager;
    public PhotoQueue loader;
    public NestedScrollView scrollView;
    public final PhotoPageAdapter primaryAdapter = new PhotoPageAdapter();
    public final AlternatePhotoAdapter secondaryAdapter = new AlternatePhotoAdapter();
    public final AvatarGridAdapter gridAdapter = new AvatarGridAdapter();
    /**
     * Set by handleEvent 21 and 22 and cleared by 12 and 23.
     */
    public boolean showingProgress = false;
    public boolean showingEmpty = false;
    /**
     * Created when first needed in onCreateView or onFinish, then kept across view recreation.
     * startLoading and onStart's reset expect it to exist.
     */
    public ProfileBinding executor;
    /**
     * The last fragment passed to showChild. hideChild removes that fragment but keeps this
     * reference, so goBack also checks that the container still has child views.
     */
    public BaseFragment currentChild;
    /**
     * True until the first onStart that has a view; that start does a full reset before loading.
     */
    public boolean firstLoad = true;
    public SwipeRefreshLayout refreshLayout;
    public ProfileEventForwarder refreshCallback;
    /**
     * callbacks is handed to child pages as their listener, and stateCallback to the queue worker;
     * both route to this fragment.
     */
    public ProfileCallbacks callbacks;
    public ProfileCallbacks stateCallback;
    /**
     * Set by ProfileCallbacks.onQuaternaryRowClick. Closing a child page rebinds the profile only
     * after this is set.
     */
    public boolean resumed = false;
    public ProfileData profile;
    public ValueDispatcher networkListener;
    public CallbackHub pendingCallback;

    @Override
    public final void onStartAction() {
        if (getView() == null) {
            return;
        }
        // Work in flight is cancelled and the page scrolled up before the current profile is
        // marked unloaded.
        executor.cancelAll();
        scrollToTop();

        ProfileData currentProfile = this.profile;
        if (currentProfile != null) {
            // Clearing all four loaded flags makes checkReady wait until the new load sets photos,
            // details and summary again.
            currentProfile.summaryLoaded = false;
            currentProfile.photosLoaded = false;
            currentProfile.loaded = false;
            currentProfile.detailsLoaded = false;

            Bitmap primaryBitmap;
            PhotoPageAdapter avatarMainAdapter = this.primaryAdapter;
            // The first pager photo, when present, becomes cachedBitmap in both adapters before
            // the reload. An empty bitmaps array or a null first entry leaves cachedBitmap
            // unchanged.
            if (avatarMainAdapter.getItemCount() > 0) {
                Bitmap[] bitmaps = avatarMainAdapter.bitmaps;
                if (bitmaps.length <= 0) {
                    primaryBitmap = null;
                } else {
                    primaryBitmap = bitmaps[0];
                }
                if (primaryBitmap != null) {
                    avatarMainAdapter.cachedBitmap = primaryBitmap;
                    this.secondaryAdapter.cachedBitmap = primaryBitmap;
                }
            }
        }
        // Event 12 hides the load-error overlay and loading views and clears the progress and
        // empty flags before the new load starts.
        handleEvent(12);

        // The executor resumes only after the reset; then the grid is emptied and a new worker is
        // started.
        executor.resume();

        AvatarGridAdapter recyclerAdapter = this.gridAdapter;
        recyclerAdapter.items = new ArrayList<>();
        recyclerAdapter.notifyDataSetChanged();
        startLoading();
    }

    @Override
    public final boolean goBack() {
        // Returns true when back was handled here: ProfileFragment2 steps back to settings and any
        // other shown child closes. Returning false leaves back handling to the caller.
        if (this.currentChild instanceof ProfileFragment2) {
            LanguageSettingsFragment newFragment = new LanguageSettingsFragment();
            newFragment.listener = this.callbacks;
            showChild(newFragment);
            return true;
        }
        ViewGroup container = this.fragmentContainer;
        if (container != null && container.getChildCount() > 0) {
            BaseFragment currentChild = this.currentChild;
            if (currentChild != null) {
                hideChild();
                if (this.resumed && this.profile != null) {
                    bindProfile();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onRefresh() {
        if (isVisible() && this.getView() != null) {
            ViewGroup errorOverlay = this.errorOverlay;
            // Refreshes only while the load-error overlay is visible, and shows the spinner before
            // reloading.
            if (errorOverlay.getVisibility() == View.VISIBLE) {
                this.refreshLayout.setRefreshing(true);
                this.onStartAction();
            }
        }
    }

    @Override
    public final void scrollToTop() {
        BaseFragment currentChild;
        ViewGroup fragmentContainer = this.fragmentContainer;
        // A shown child scrolls itself. Otherwise the scroll view scrolls by minus its current
        // offsets to reach the top; for example, scrollY 640 gives smoothScrollBy(0, -640).
        if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
            currentChild = this.currentChild;
            if (currentChild != null) {
                currentChild.scrollToTop();
                return;
            }
        }
        NestedScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            scrollView.smoothScrollBy(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it outlives view recreation; onViewCreated
        // collects its UI state.
        this.viewModel = new ViewModelProvider(this).get(ProfileSettingsViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        RecyclerView photosRecycler;
        View view = layoutInflater.inflate(R.layout.profile_edit2, viewGroup, false);

        UserProfile profile = this.settings;
        // Without a session profile, the inflated view is discarded and no view field is assigned.
        if (profile == null) {
            return null;
        }
        this.photoPager = view.findViewById(R.id.view_pager);
        TabLayout photosTabs = view.findViewById(R.id.tab_layout);
        photosRecycler = view.findViewById(R.id.photos_recycler);
        this.titleText = view.findViewById(R.id.title_text);
        this.primaryTag = view.findViewById(R.id.primary_tag);
        this.secondaryTag = view.findViewById(R.id.secondary_tag);
        this.ageRangeText = view.findViewById(R.id.age_range_text);
        this.subtitleText = view.findViewById(R.id.subtitle_text);
        this.bioText = view.findViewById(R.id.bio_text);
        this.summaryText = view.findViewById(R.id.summary_text);
        this.actionContainer = view.findViewById(R.id.changes_package);
        this.helpContainer = view.findViewById(R.id.help_package);
        this.fragmentContainer = view.findViewById(R.id.fragment_container);
        this.footerView = view.findViewById(R.id.footer_layout);
        this.footerView.setVisibility(View.GONE);
        this.spacer = view.findViewById(R.id.spacer);
        this.errorOverlay = view.findViewById(R.id.container);
        this.loadingView = view.findViewById(R.id.wrapper_layout);
        this.refreshLayout = view.findViewById(R.id.swipe_layout);
        this.scrollView = view.findViewById(R.id.scroll_view);
        final PhotoPageAdapter avatarMainAdapter = this.primaryAdapter;
        // Both adapters take their placeholder style from the session profile's gender.
        // refreshPlaceholder runs only for an adapter that already has an attached view.
        avatarMainAdapter.placeholderType = profile.gender;
        if (avatarMainAdapter.attachedView != null) {
            avatarMainAdapter.refreshPlaceholder();
        }
        int gender = profile.gender;
        final AlternatePhotoAdapter avatarSingleAdapter = this.secondaryAdapter;
        avatarSingleAdapter.placeholderType = gender;
        if (avatarSingleAdapter.attachedView != null) {
            avatarSingleAdapter.refreshPlaceholder();
        }
        this.photoPager.setAdapter(avatarMainAdapter);
        photosRecycler.setAdapter(this.gridAdapter);
        // Three photos per grid row.
        photosRecycler.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        // The tabs are linked to the pager, so their count follows the primary adapter's item
        // count.
        new TabLayoutMediator(photosTabs, this.photoPager, new TabConfigurator(23, this, photosTabs)).attach();

        ((NestedScrollView) view.findViewById(R.id.scroll_view)).setOnScrollChangeListener(new ProfileFragmentListener(this, 4));
        // Each listener object takes this fragment plus a code that selects its action.
        this.summaryText.setOnClickListener(new ProfileFragmentClickListener(this, 1));
        this.helpContainer.setOnClickListener(new ProfileFragmentClickListener(this, 2));
        this.actionContainer.setOnClickListener(new ProfileFragmentClickListener(this, 3));
        this.refreshLayout.setOnRefreshListener(new ProfileFragmentListener(this, 0));
        this.errorOverlay.setOnTouchListener(new TouchHandler(this, 9));
        this.errorOverlay.findViewById(R.id.shuffle_icon)
                .setOnClickListener(new ProfileFragmentClickListener(this, 4));
        this.loadingView.setOnClickListener(new ProfileFragmentClickListener(this, 5));
        this.gridAdapter.itemClickListener = new ProfileFragmentListener(this, 1);
        avatarMainAdapter.itemClickListener = new ProfileFragmentListener(this, 2);
        avatarMainAdapter.actionListener = new ProfileFragmentListener(this, 5);
        avatarSingleAdapter.actionListener = new ProfileFragmentListener(this, 6);
        this.footerView.setOnClickListener(new ProfileFragmentClickListener(this, 6));

        view.findViewById(R.id.settings_icon).setOnClickListener(new ProfileFragmentClickListener(this, 7));

        view.findViewById(R.id.vip_icon).setOnClickListener(new ProfileFragmentClickListener(this, 0));

        // The executor is only created when missing, so a recreated view reuses the same
        // ProfileBinding.
        if (this.executor == null) {
            this.executor = new ProfileBinding(1);
        }
        // A new forwarder and a new worker callback are made for each view; onStart later adds the
        // forwarder to the executor's priority queue.
        this.refreshCallback = new ProfileEventForwarder(this, 2);
        this.stateCallback = new ProfileCallbacks(this);

        ThemeUtils.applyRefreshStyle(this.activity, this.refreshLayout);
        this.refreshLayout.setColorSchemeColors(this.activity.accentColor);
        this.refreshLayout.setProgressBackgroundColorSchemeColor(this.activity.progressBackgroundColor);

        // The child container starts hidden until a showChild commit reveals it.
        this.fragmentContainer.setVisibility(View.GONE);
        this.callbacks = new ProfileCallbacks(this);

        // Posting runs the mode-0 reopen only after the view is attached, which happens after this
        // method has returned it.
        view.post(new ProfileDeferredAction(this, 0));

        return view;
    }

    @Override
    public final void onItemSelected(CallbackHub hub) {
        this.pendingCallback = hub;
    }

    @Override
    public final void onFinish() {
        // Acts only when no view exists: it makes sure an executor exists and resumes it.
        if (this.getView() == null) {
            if (this.executor == null) {
                this.executor = new ProfileBinding(1);
            }
            this.executor.resume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Returns before registering anything when no view exists.
        if (this.getView() == null) {
            return;
        }
        // A new listener is created and registered on every start; onStop removes it.
        this.networkListener = new ValueDispatcher(this, 2);
        AdPlacementParam.getInstance().addListener(this.networkListener);
        ProfileBinding binding = this.executor;
        // refreshCallback stays in the binding's priority queue only between start and stop; the
        // cast exposes the queue's add.
        if (binding != null) {
            ((ConcurrentLinkedQueue) binding.priorityQueue).add(this.refreshCallback);
        }
        // On the first start, or with no loaded profile, this resets the overlays, shows one
        // placeholder page per adapter, clears the grid and loads. Otherwise the cached profile is
        // bound at once and a reload starts behind it.
        if (this.firstLoad || this.profile == null) {
            this.firstLoad = false;
            this.handleEvent(12);
            this.primaryAdapter.setCount(1);
            this.secondaryAdapter.setCount(1);
            // executor is non-null here, because onCreateView creates it before returning any
            // view.
            this.executor.resume();
            AvatarGridAdapter recyclerAdapter = this.gridAdapter;
            recyclerAdapter.items = new ArrayList<>();
            recyclerAdapter.notifyDataSetChanged();
            this.startLoading();
        } else {
            this.bindProfile();
            this.startLoading();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Undoes both registrations made in onStart.
        AdPlacementParam.getInstance().removeListener(this.networkListener);
        ProfileBinding binding = this.executor;
        if (binding != null) {
            ((ConcurrentLinkedQueue) binding.priorityQueue).remove(this.refreshCallback);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // UI state from the view model is passed to a ProfileFragmentListener with code 3, bound
        // to the view's lifecycle owner.
        LifecycleFlows.collect(this.viewModel.getUiStateFlow(), this.getViewLifecycleOwner(), new ProfileFragmentListener(this, 3));
    }

    /**
     * Called by ProfileLoadRunnable after each result. It ends loading with event 11 only when
     * photos, details and summary are all loaded, and does nothing while profile is null or any
     * flag is false.
     */
    public static void checkReady(ProfileFragment fragment) {
        if (fragment.profile != null) {
            ProfileData profile = fragment.profile;
            if (profile.photosLoaded && profile.detailsLoaded && profile.summaryLoaded) {
                fragment.handleEvent(11);
            }
        }
    }

    /**
     * 11 ends loading, 12 resets before a load, 14 shows the load-error overlay, 21 to 23 set
     * progress, empty and reset states; other codes do nothing.
     */
    public final void handleEvent(int event) {
        if (event == 11) {
            this.errorOverlay.setVisibility(View.GONE);
            this.refreshLayout.setRefreshing(false);
        } else if (event == 12) {
            this.errorOverlay.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            this.showingEmpty = false;
            this.showingProgress = false;
        } else if (event == 14) {
            this.refreshLayout.setRefreshing(false);
            this.errorOverlay.setVisibility(View.VISIBLE);
            // Event 14 is the only code that calls into the activity.
            this.activity.onContentReady();
        } else {
            switch (event) {
                case 21: {
                    this.showingProgress = true;
                    break;
                }
                case 22: {
                    this.showingEmpty = true;
                    this.loadingView.setVisibility(View.VISIBLE);
                    break;
                }
                case 23: {
                    this.showingEmpty = false;
                    this.showingProgress = false;
                    this.loadingView.setVisibility(View.INVISIBLE);
                    // Event 23 also resets both photo adapters. Its INVISIBLE keeps the loading
                    // view's space, while event 12 uses GONE.
                    this.primaryAdapter.reset();
                    this.secondaryAdapter.reset();
                    break;
                }
            }
        }
    }

    /**
     * Toggles the view's parent so a label and its enclosing row hide together, and GONE frees the
     * row's space. The parent is cast to View.
     */
    public static void setParentVisible(View childView, boolean visible) {
        ((View) childView.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Code 2 gives the woman label and every other code, unknown ones included, gives the man
     * label; labelFor(1) returns the man string.
     */
    public final String labelFor(int code) {
        String result;
        if (code == 2) {
            result = this.activity.getString(R.string.woman);
        } else {
            result = this.activity.getString(R.string.man);
        }
        return result;
    }

    /**
     * Each call creates a fresh two-thread image pool and a new ProfileQueueWorker thread on the
     * binding. It reuses the one PhotoQueue built for the session user and relies on onCreateView
     * having set executor.
     */
    public final void startLoading() {
        if (this.loader == null) {
            this.loader = new PhotoQueue(SessionStore.getInstance().getUserId());
        }

        PhotoQueue photoQueue = this.loader;
        photoQueue.active = true;
        ProfileBinding binding = this.executor;
        binding.imageLoadExecutor = Executors.newFixedThreadPool(2);
        Thread thread = new ProfileQueueWorker(binding, photoQueue, this.stateCallback);
        binding.queueWorker = thread;
        thread.start();
    }

    public final void openFullProfile() {
        AnalyticsManager.getInstance().onUserAction();
        ProfileData currentProfile = this.profile;
        // The editor shares this fragment's profile, uses its callbacks as change listener and
        // uses the executor as choiceAdapter.
        ProfileEditFragment fragmentProfileEdit = new ProfileEditFragment();
        fragmentProfileEdit.profile = currentProfile;
        fragmentProfileEdit.changeListener = this.callbacks;
        fragmentProfileEdit.choiceAdapter = this.executor;
        showChild(fragmentProfileEdit);
    }

    public final void openDetails() {
        AnalyticsManager.getInstance().onUserAction();
        LanguageSettingsFragment newFragment = new LanguageSettingsFragment();
        newFragment.listener = this.callbacks;

        showChild(newFragment);
    }

    /**
     * replace swaps out any earlier child. Because commit() is asynchronous, currentChild changes
     * right away, while ProfileDeferredAction switches the views only once the transaction
     * commits.
     */
    public final void showChild(BaseFragment fragment) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, null);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.runOnCommit(new ProfileDeferredAction(this, 1));
        transaction.commit();
        this.currentChild = fragment;
    }

    public final void hideChild() {
        // Expects currentChild to be set. The scroll view reappears before the removal commits,
        // and refreshHeader turns pull-to-refresh back on.
        this.scrollView.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.remove(this.currentChild);
        transaction.commit();
        this.fragmentContainer.setVisibility(View.GONE);
        this.refreshHeader();
    }

    /** After a child page closes, pull-to-refresh works again (showing a child turns it off). */
    public final void refreshHeader() {
        this.refreshLayout.setEnabled(true);
    }

    /**
     * Fills the header and detail rows from profile and returns early when it is null; a row
     * without data hides its parent row through setParentVisible.
     */
    public final void bindProfile() {
        ProfileData profileData = this.profile;
        if (profileData == null) {
            return;
        }
        // An empty login hides the title; login is expected to be non-null.
        if (profileData.login.isEmpty()) {
            this.titleText.setVisibility(View.GONE);
        } else {
            this.titleText.setText(this.profile.login);
            this.titleText.setVisibility(View.VISIBLE);
        }

        // The summary joins the gender label and age through sex_age; for example, genderId 2 uses
        // the woman label.
        this.summaryText.setText(this.activity.getString(R.string.sex_age, this.labelFor(this.profile.genderId), this.profile.age));


        // The status id is used as an index into the names list, so it must be below that list's
        // size. An id of -1 or an empty list hides the row; body type below follows the same rule.
        if (this.profile.relationshipStatusId != -1 && this.profile.relationshipStatusNames.size() > 0) {
            setParentVisible(this.primaryTag, true);
            this.primaryTag.setText((CharSequence) this.profile.relationshipStatusNames.get(this.profile.relationshipStatusId));
        } else {
            setParentVisible(this.primaryTag, false);
        }

        if (this.profile.bodyTypeId != -1 && this.profile.bodyTypeNames.size() > 0) {
            setParentVisible(this.secondaryTag, true);
            this.secondaryTag.setText((CharSequence) this.profile.bodyTypeNames.get(this.profile.bodyTypeId));
        } else {
            setParentVisible(this.secondaryTag, false);
        }

        // Falls back to the session profile's about text when the loaded bio is null or empty.
        if (this.profile.aboutMe != null && !this.profile.aboutMe.isEmpty()) {
            this.bioText.setText(this.profile.aboutMe);
        } else {
            bioText.setText(this.settings.aboutText);
        }


        // The seeking row needs both names and chosen genders. One gender gives its label alone;
        // more are folded through genders_list, lowercasing each later label, in the collection's
        // iteration order.
        if (this.profile.lookingForNames.size() > 0 && this.profile.lookingFor.size() > 0) {
            String prefix;
            if (this.profile.lookingFor.size() == 1) {
                prefix = this.labelFor((Integer) this.profile.lookingFor.iterator().next());
            } else {
                Integer[] genders = (Integer[]) this.profile.lookingFor.toArray(new Integer[0]);
                prefix = this.labelFor(genders[0]);
                int i;
                for (i = 1; i < genders.length; ++i) {
                    prefix = this.activity.getString(R.string.genders_list, prefix, this.labelFor(genders[i]).toLowerCase());
                }
            }

            boolean addAge = false;
            String formattedMinAge;
            String formattedMaxAge;
            // An age outside 18 to 99 falls back to 18 for the minimum or 99 for the maximum;
            // addAge records whether either bound was in range.
            if (this.profile.lookingForMinAge < 100 && this.profile.lookingForMinAge > 17) {
                formattedMinAge = "" + this.profile.lookingForMinAge;
                addAge = true;
            } else {
                formattedMinAge = "" + 18;
            }

            if (this.profile.lookingForMaxAge < 100 && this.profile.lookingForMaxAge > 17) {
                formattedMaxAge = "" + this.profile.lookingForMaxAge;
                addAge = true;
            } else {
                formattedMaxAge = "" + 99;
            }

            if (addAge) {
                // The range is appended unless the raw bounds are exactly 18 and 99. For example,
                // min 25 and max 120 give 25-99. Min 10 and max 99 give 18-99, because max is in
                // range and min is not 18.
                if (this.profile.lookingForMaxAge != 99 || this.profile.lookingForMinAge != 18) {
                    String tmp = formattedMinAge + "-" + formattedMaxAge;
                    prefix = this.activity.getString(R.string.seeking_expanded, prefix, tmp);
                }
            }

            setParentVisible(this.ageRangeText, true);
            this.ageRangeText.setText(prefix);
        } else {
            setParentVisible(this.ageRangeText, false);
        }
    }
}
