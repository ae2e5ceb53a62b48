/*
 * Shows search results as a two-column grid of profiles that a Paginator loads page by page, with
 * a footer row whose spinner, empty text and retry views reflect the load state. changeState is
 * the control point: state 2 resets the loader for the current SessionStore filter and buffers
 * incoming pages in loadedItems, and states 3 and 4 then swap that buffer into the adapter or
 * clear the grid. adapter.items is what is shown, and itemsById indexes the same profiles by id,
 * so the two are cleared or refilled together. Listeners are added in onCreateView and onStart and
 * removed in onDestroy and onStop. A preference counter limits how often interstitial ads are
 * requested.
 */
package app.search;

import app.callbacks.CallbackHub;
import app.chat.TaggedPayload;
import app.chat.TaggedValue;
import app.chat.model.PhotoQueue;
import app.chat.model.ProfileItem;
import app.di.AppConfig;
import app.di.ListenerRegistry;
import app.di.NavigationCallbacks;
import app.di.SessionStore;
import R.AdManager;
import adparams.AdPlacementParam;
import app.ads2.PurchaseTracker;
import app.ads2.ShowDenyReason;
import app.tasks.TaggedRunnable;
import app.di.BaseFragment;
import app.theme3.ThemeUtils;
import app.timeline.ResultHolder;
import app.util.LifecycleFlows;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralin.android.CuApplication;
import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

import search.SearchViewModel;

public class SearchResultsFragment extends InjectableActivity implements NavigationCallbacks {
    public MyActivity hostActivity;
    public MyActivity activity;
    public CuApplication application;
    public RecyclerView recyclerView;
    public SearchViewModel viewModel;
    public boolean isLoading;
    public int pageSize;
    public Paginator searchLoader;
    public TaggedPayload changeListener;
    public AppBarLayout appBarLayout;
    public TextView emptyText;
    public CallbackHub callbackHub;
    public TextView summaryText;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout retryLayout;
    public View footerLayout;
    public ProgressBar progressBar;
    public ProfileListAdapter adapter;
    public TaggedValue updateListener;
    public Context context;
    public SearchFilterDialog searchDialog;
    /**
     * Receives pages from showPage only while currentState is 2; changeState(2) gives it a fresh
     * list when the grid already has items.
     */
    public ArrayList loadedItems;
    /**
     * Id-to-profile index rebuilt by putItems; every path that clears the adapter also clears it.
     */
    public final ConcurrentHashMap itemsById;
    /**
     * Lets callbackHub.addMissingFragments run only on the first changeState(4) in this fragment
     * instance.
     */
    public boolean firstResultsShown;
    /**
     * Last value passed to changeState, except that a state 2 which falls back to 1 leaves 1
     * stored; starts at 0.
     */
    public int currentState;
    public long lastLoadTime;

    public SearchResultsFragment() {
        this.searchDialog      = null;
        // Starts true and is cleared only by changeState(4); changeState(2) sets it again.
        this.isLoading         = true;
        this.pageSize          = 10;
        this.currentState      = 0;
        this.loadedItems       = new ArrayList();
        this.itemsById         = new ConcurrentHashMap();
        this.lastLoadTime      = -1L;
        this.firstResultsShown = false;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate((int) R.layout.activity_profiles_list, container, false);

        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.appBarLayout = rootView.findViewById(R.id.AppBarLayout);
        this.summaryText  = rootView.findViewById(R.id.txtSummary);
        this.swipeRefresh = rootView.findViewById(R.id.swipe_container);

        // The footer is inflated without a parent and added to the adapter below; its progress,
        // empty-text and retry views are switched only by showState.
        View dummyBottomView = inflater.inflate((int) R.layout.profile_no_data, null);
        this.footerLayout = dummyBottomView.findViewById(R.id.layoutprogress);
        this.progressBar  = dummyBottomView.findViewById(R.id.progress);
        this.emptyText    = dummyBottomView.findViewById(R.id.txt_join);
        this.retryLayout  = dummyBottomView.findViewById(R.id.dummy_bottom_pg);

        // After recreation the child fragment manager may still hold the dialog under this tag, so
        // that instance is reused instead of making a second one.
        if (savedInstanceState != null) {
            this.searchDialog = (SearchFilterDialog) getChildFragmentManager()
                    .findFragmentByTag("searchFragment");
        }

        if (this.searchDialog == null) {
            Bundle fragmentSearchArgs = new Bundle();
            fragmentSearchArgs.putBoolean("hideOnlineSection", false);
            SearchFilterDialog dialog = new SearchFilterDialog();
            dialog.setArguments(fragmentSearchArgs);
            this.searchDialog = dialog;
        }

        this.searchDialog.setCancelable(true);
        // Set on every view creation, for a restored dialog as well as a new one, so it calls back
        // into this fragment.
        this.searchDialog.presenter = new SearchScreenCallbacks(this);
        ThemeUtils.applyTheme(this.hostActivity, this.swipeRefresh);
        swipeRefresh.setColorSchemeColors(
                this.hostActivity.accentColor);
        swipeRefresh.setProgressBackgroundColorSchemeColor(
                this.hostActivity.progressBackgroundColor);

        this.adapter = new ProfileListAdapter();
        this.adapter.columns = 2;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each cell fills its column width and
        // takes its content's height.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        this.adapter.itemWidth = layoutParams.width;
        this.adapter.itemHeight = layoutParams.height;
        this.adapter.addFooter(dummyBottomView);
        this.adapter.listener = new ResultHolder(this, 23);

        this.swipeRefresh.setOnRefreshListener(new SearchScreenCallbacks(this));

        // One listener instance serves both the filter button and the summary text.
        ScreenClickListener clickListener = new ScreenClickListener(this, 0);
        rootView.findViewById(R.id.fabFilter).setOnClickListener(clickListener);
        rootView.findViewById(R.id.txtSummary).setOnClickListener(clickListener);


        this.recyclerView.setAdapter(this.adapter);
        // The span count of 2 matches adapter.columns; the lookup can give some positions a
        // different span.
        GridLayoutManager layoutManager = new GridLayoutManager(this.context, 2);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(this));
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        this.retryLayout.setOnClickListener(new ScreenClickListener(this, 1));

        rootView.post(new TaggedRunnable(this, 5));

        // onFinish makes a Paginator only when none exists, so a loader created earlier survives
        // view recreation and is kept by the next two lines.
        onFinish();
        Paginator oldLoader = this.searchLoader;

        this.searchLoader = oldLoader;

        // Replaced on each view creation so loader callbacks reach this view's widgets, not those
        // of an earlier view.
        this.searchLoader.listener = new ViewCallbackHandler(this, this.searchLoader);
        this.changeState(1);

        if (this.changeListener != null) {
            app.feedback.ListenerRegistry.unregister(this.changeListener);
        }
        this.changeListener = new TaggedPayload(this, 6);
        // Registered per view creation; the one from an earlier view is removed first, and the
        // last in onDestroy.
        app.feedback.ListenerRegistry.INSTANCE.register(this.changeListener);

        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        app.feedback.ListenerRegistry.unregister(this.changeListener);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Created once and reused, so onStop removes the same instance that onStart added under
        // key 11.
        if (updateListener == null) {
            this.updateListener = new TaggedValue(this, 4);
        }

        ListenerRegistry.getInstance().addListener(this.updateListener, 11);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ListenerRegistry.getInstance().removeListener(this.updateListener, 11);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View optionsButton = view.findViewById(R.id.iv_options);

        optionsButton.setOnClickListener(new ScreenClickListener(this, 2));

        // Runs while the view lifecycle is active; the summary is rewritten on each emission
        // because its verified part depends on aiVisible.
        LifecycleFlows.collect(this.viewModel.searchOptions, getViewLifecycleOwner(), options -> {
            optionsButton.setActivated(((SearchState) options).aiVisible);
            this.updateSummary();
        });

        LifecycleFlows.collect(this.viewModel.refreshEvents, getViewLifecycleOwner(), new SearchScreenCallbacks(this));
    }

    /**
     * Maps events to the screen: 1 shows the refresh spinner, 2 restarts loading, 3 stops the
     * spinner and shows the retry footer, 4 puts results on screen, 5 shows the progress footer.
     * Example: changeState(2) on an empty grid calls changeState(1), which stores 1, and
     * preserveState keeps it there. Later pages then skip the buffer and go straight to the
     * adapter through showPage.
     */
    public final void changeState(int newState) {
        // Set when state 2 falls back to state 1, so state 1 stays the current one
        boolean preserveState = false;

        switch (newState) {
            case 1:
                this.swipeRefresh.setRefreshing(true);
                this.showState(11);

                break;

            case 2:
                this.swipeRefresh.setRefreshing(true);

                // With nothing on screen there is nothing to keep visible, so no buffering is
                // needed.
                if (this.adapter.items.size() == 0) {
                    this.changeState(1);
                    preserveState = true;
                } else {
                    this.recyclerView.scrollToPosition(0);
                    // The old items stay displayed while the new query's pages gather in a
                    // separate list.
                    this.loadedItems = new ArrayList();
                    this.showState(11);
                }

                this.isLoading = true;

                Paginator loader = this.searchLoader;
                PhotoQueue jobs     = SessionStore.getInstance().searchFilter;

                // The old worker is flagged and the executor stopped before the queues are
                // replaced, so old tasks don't keep running against the new query.
                if (loader.worker != null) loader.worker.cancelled = true;
                loader.executor.shutdownNow();
                loader.query = jobs;
                loader.loading.set(false);
                loader.exhausted.set(false);
                loader.offset = 0;
                loader.pendingCount.set(0);
                // startLoading reads this value as the id of each new FetchWorker, so workers
                // started after a reset get a different id from earlier ones.
                loader.startOffset.incrementAndGet();
                loader.queue = new ConcurrentLinkedQueue();
                loader.loaded = new ConcurrentLinkedQueue();
                loader.incoming = new ConcurrentLinkedQueue();
                // A new pool of three threads is needed because an executor that has been shut
                // down rejects new tasks.
                loader.executor = Executors.newFixedThreadPool(3);
                loader.started.set(false);
                loader.startWorker();
                break;

            case 3:
                // Only a reload's buffer is applied here: DiffUtil compares the shown items with
                // the new ones, and the list is replaced before dispatchUpdatesTo so the adapter
                // matches when notified. An empty buffer clears the grid.
                if (this.currentState == 2) {
                    if (this.loadedItems.size() > 0) {
                        ResultDiffCallback callback = new ResultDiffCallback(
                                this.adapter.items, this.loadedItems);
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
                        this.adapter.items.clear();
                        this.adapter.items.addAll(this.loadedItems);
                        diffResult.dispatchUpdatesTo(this.adapter);
                        this.putItems(this.loadedItems, true);
                    } else {
                        this.adapter.clearData();
                        this.itemsById.clear();
                    }
                }

                this.swipeRefresh.setRefreshing(false);
                this.showState(15);
                // Runs even when no reload was pending, so the host can react whenever this state
                // is entered.
                this.hostActivity.checkNetwork();

                break;

            case 4:
                if (!firstResultsShown) {
                    firstResultsShown = true;

                    if (this.callbackHub != null) {
                        this.callbackHub.addMissingFragments();
                    }
                }

                // A reload replaces the grid outright or, with no results, clears it and shows the
                // empty text. Otherwise the footer follows whatever is already in the adapter.
                if (this.currentState == 2) {
                    if (this.loadedItems.size() > 0) {
                        this.adapter.replaceData(this.loadedItems);
                        this.putItems(this.loadedItems, true);
                        this.showState(14);
                    } else {
                        this.adapter.clearData();
                        this.itemsById.clear();
                        this.showState(13);
                    }
                } else if (this.adapter.items.size() > 0) {
                    this.showState(14);
                } else {
                    this.showState(13);
                    this.adapter.notifyDataSetChanged();
                }

                this.isLoading = false;
                this.swipeRefresh.setRefreshing(false);

                break;

            case 5:
                this.showState(12);
                this.swipeRefresh.setRefreshing(false);

                break;

        }

        // Skipped only in the fallback from 2 to 1, where the recursive call has already stored 1.
        if (!preserveState) {
            this.currentState = newState;
        }
    }

    @Override
    public final void onStartAction() {
        this.updateSummary();
        // The summary is refreshed before the reload so it matches the filter the loader is about
        // to use.
        this.changeState(2);
    }

    @Override
    public final void onItemSelected(CallbackHub listener) {
        this.callbackHub = listener;
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;
        // Both fields hold the same activity object.
        this.hostActivity = this.activity = getMAct();
        this.application = this.cuApplication;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so options and refresh events outlive view recreation.
        this.viewModel = (SearchViewModel) new ViewModelProvider(this)
                .get(SearchViewModel.class);
    }

    /**
     * Counts calls in preferences and asks for an interstitial once the count reaches the
     * configured threshold. Example with a threshold of 3: the counts 1 and 2 are logged as
     * COOLDOWN, and at 3 the ad is tried. If it shows, the key is removed and the next call stores
     * 1. If not, the count keeps rising and each later call tries again. When ads are not allowed,
     * the count is left unchanged.
     */
    public final void onAdRequest(AdPlacementParam placementParam) {
        if (!AdManager.INSTANCE.isAllowed()) {
            PurchaseTracker.INSTANCE.trackInterMissing(
                    ShowDenyReason.ADS_IS_NOT_ALLOWED, (String) placementParam.getName());

            return;
        }

        CuApplication app = this.application;
        int curCount      = app.getPreferences().getInt("updateSearchAmount", 0) + 1;
        app.getPreferences().edit().putInt("updateSearchAmount", curCount).apply();

        if (curCount < AppConfig.updateSearchAmountBeforeInterAd) {
            PurchaseTracker.INSTANCE.trackInterMissing(
                    ShowDenyReason.COOLDOWN, (String) placementParam.getName());

            return;
        }
        boolean adShowed = this.hostActivity.showInterstitial(placementParam);

        if (adShowed) {
            app.getPreferences().edit().remove("updateSearchAmount").apply();
        }
    }

    @Override
    public final void onFinish() {
        // Idempotent: an existing loader is kept, along with its worker and queues.
        if (this.searchLoader != null) {
            return;
        }
        Paginator loader = new Paginator();
        loader.startWorker();
        this.searchLoader = loader;
    }

    public final void startLoading() {
        // Runs only while the fragment is visible, has a view and shows the retry footer (0 is
        // View.VISIBLE, set by showState(15)). It then starts a worker tagged with the loader's
        // current startOffset and swaps the retry row for the spinner.
        if (!this.isVisible() || this.getView() == null ||
                this.retryLayout.getVisibility() != 0) return;

        Paginator loader = this.searchLoader;
        int          reqId  = loader.startOffset.get();
        FetchWorker worker = new FetchWorker(loader, reqId);

        loader.worker = worker;
        loader.worker.start();

        this.showState(12);
    }

    @Override
    public final void onReselected() {
        scrollToTop();
    }

    public final void scrollToTop() {
        AppBarLayout appBarLayout = this.appBarLayout;

        if (appBarLayout != null) {
            // Expands without animation, so the bar is fully open while the list scrolls.
            appBarLayout.setExpanded(true, false);
        }

        if (this.recyclerView != null) {
            this.recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public final boolean goBack() {
        return false;
    }

    /**
     * 12 shows the spinner, 15 the retry row, 13 the empty text, 14 hides the footer, and 11 keeps
     * its space while hiding it. Other values only invalidate.
     */
    public final void showState(int state) {
        switch (state) {
            case 12:
                this.footerLayout.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
                this.emptyText.setVisibility(View.GONE);
                this.retryLayout.setVisibility(View.GONE);

                break;

            case 15:
                this.footerLayout.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.emptyText.setVisibility(View.GONE);
                this.retryLayout.setVisibility(View.VISIBLE);

                break;

            case 11:
                this.footerLayout.setVisibility(View.INVISIBLE);

                break;

            case 13:
                this.footerLayout.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.emptyText.setVisibility(View.VISIBLE);
                this.retryLayout.setVisibility(View.GONE);

                break;

            case 14:
                this.footerLayout.setVisibility(View.GONE);

                break;
        }

        this.footerLayout.invalidate();
    }

    public final void updateSummary() {
        TextView txtSummary = this.summaryText;
        PhotoQueue jobs     = SessionStore.getInstance().searchFilter;
        // With both genders searched, the two labels are joined by a format string. With only
        // women, their label is used alone. Otherwise the men's label is used, even when neither
        // is set.
        String orderedBy    =
                (!jobs.man || !jobs.woman) ?
                        jobs.woman ?
                                this.context.getString(R.string.female_search_title) :
                                this.context.getString(R.string.male_search_title) :
                        this.context.getString(R.string.concat_and_msg,
                                this.context.getString(R.string.male_search_title),
                                this.context.getString(R.string.female_search_title));
        // The verified part appears only while aiVisible is set, otherwise it is empty. If the
        // format string puts commas around that slot, an empty value leaves ", ", which the
        // replace collapses to ",".
        SearchState lastOptions = (SearchState) this.viewModel.searchOptions.getValue();
        String verified = lastOptions.aiVisible ?
                jobs.verifiedOnly ?
                        this.context.getString(R.string.search_verified_title).toLowerCase() :
                        this.context.getString(R.string.search_all_title) :
                "";
        String searchSummary = this.context.getString(R.string.search_summary_msg, orderedBy, verified,
                jobs.minAge, jobs.maxAge).replace(", ,", ",");

        txtSummary.setText(searchSummary);
    }

    public final void setItemChecked(ProfileItem item, boolean selected) {
        // Returns only when both flags already equal the new value; otherwise both are set
        // together.
        if (item.selected == selected && item.liked == selected) return;

        item.liked = item.selected = selected;
        // indexOf relies on equals, and the item is redrawn only if the adapter holds it.
        int idx = this.adapter.items.indexOf(item);

        if (idx >= 0) {
            this.adapter.notifyItemChanged(idx);
        }
    }

    /**
     * With clear false the map grows; a repeated id keeps the last profile put for it.
     */
    public final void putItems(ArrayList items, boolean clear) {
        if (clear) {
            this.itemsById.clear();
        }

        for (Object elem : items) {
            ProfileItem profile = (ProfileItem) elem;

            this.itemsById.put(profile.id, profile);
        }
    }

    /** Thumbnails that came in: kept apart during a reload, else added to the grid. */
    public final void showPage(ArrayList page) {
        // Empty pages change nothing, not even the buffer during a reload.
        if (page.size() == 0) return;
        if (this.currentState == 2) {
            this.loadedItems.addAll(page);
        } else {
            this.adapter.addItems(page);
            this.putItems(page, false);
        }
    }

    /** A changed filter drops the results of the old one. */
    public final void resetResults() {
        // Only the grid and the id index are cleared; loadedItems and the loader's state are left
        // as they are.
        this.adapter.clearData();
        this.itemsById.clear();
    }
}
