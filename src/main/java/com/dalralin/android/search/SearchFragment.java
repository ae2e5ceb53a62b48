/*
 * Shows a two-column grid of profile previews fetched page by page from a ProfilePreviewLoader,
 * with pull-to-refresh, a filter bottom sheet and a footer row that reports loading, error, end or
 * empty results. Loader callbacks and user actions all go through setState, which stores the
 * applied state in mPrevState so later callbacks know whether results belong to a refresh
 * (buffered in mRefreshProfiles and swapped in at once) or to initial or continued paging
 * (appended directly). mIsWaitingImage decides whether onLoaded consumes results; refresh and
 * reaching the list bottom reopen it. mProfileMap indexes shown previews by public id so that like
 * results and EventBus events reach the right row. onCreateView must call startLoadingData before
 * setPreviewLoader, because the latter needs a non-null loader.
 */
package com.dalralin.android.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenlavik.android.manager.AdManager;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.EventBus;
import com.dalralin.android.LoadListener;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SectionInterface;
import com.dalralin.android.SectionListener;
import com.dalralin.android.SimpleNetListener;
import com.dalralin.android.UserAuth;
import com.dalralin.android.ad.Placement;
import com.dalralin.android.analytic.AnalyticManager;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.api_legacy.AttitudeApi;
import com.dalralin.android.api_legacy.ImageApi;
import com.dalralin.android.bonus.BonusManager;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.Event;
import com.dalralin.android.model.ProfilePreview;
import com.dalralin.android.model.SearchParams;
import com.dalralin.android.profile.report.ReportManager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SearchFragment extends MyFragment implements SectionInterface
{
    /**
     * Used both to find a restored bottom sheet after recreation and to show it, so both lookups
     * depend on the same tag.
     */
    private final String FRAGMENT_TAG_SEARCH = "searchFragment";

    /**
     * Footer modes, taken only by updateFooter; they are separate from the STATE_ values that
     * setState takes.
     */
    private final int FOOTER_INVIS = 11;
    private final int FOOTER_LOADING = 12;
    private final int FOOTER_NOTHING = 13;
    private final int FOOTER_END = 14;
    private final int FOOTER_ERROR = 15;

    /**
     * Load states for setState; mPrevState holds the last one applied.
     */
    private final int STATE_INITIAL = 1;
    private final int STATE_REFRESH = 2;
    private final int STATE_ERROR = 3;
    private final int STATE_END = 4; //То есть данные закончились
    private final int STATE_IDLE = 5;

    private final int RESERVED_ITEMS_AMOUNT = 6;

    /**
     * Preference key counting filter searches and refreshes since the last interstitial that
     * actually showed.
     */
    private final String PREF_UPDATE_SEARCH_AMOUNT = "updateSearchAmount";

    private SearchBSDialogFragment mBsSearchFragment;

    private ProfilePreviewLoader mLoader;
    private SearchAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private View mVFooter;
    private ProgressBar mPbLoading;
    private TextView mTvEndOfData;

    private ReportManager.ReportListener mReportListener;

    private SwipeRefreshLayout mSrlRefresher;
    private LinearLayout mLlError;
    private AppBarLayout mAppBarLayout;
    private TextView mTvInfo;

    private SectionListener mSectionListener;
    private EventBus.EventOccurListener eventListener;

    /**
     * While true, onLoaded consumes loader results; it is cleared once a screenful is shown or the
     * data ends, and set again by a refresh or by reaching the list bottom.
     */
    private boolean mIsWaitingImage = true;
    /**
     * Number of previews treated as one screenful; the posted layout step may raise it but never
     * lowers it.
     */
    private int mScreenPreviewAmount = 10;

    /**
     * 0 means no state applied yet.
     */
    private int mPrevState = 0;
    /**
     * Refresh buffer: previews collected after a refresh until a screenful arrives, then they
     * replace the adapter contents in one step so the old list stays visible meanwhile.
     */
    private ArrayList<ProfilePreview> mRefreshProfiles = new ArrayList<>();
    /**
     * Keyed by public id, so a repeated id keeps only the last preview put; the event listener
     * uses it to find the instance shown here.
     */
    private ConcurrentHashMap<String, ProfilePreview> mProfileMap = new ConcurrentHashMap<>();
    /**
     * -1 means no filter click accepted yet; used to drop clicks within 500 ms of the last
     * accepted one.
     */
    private long mLastSearchClickTime = -1L;

    /**
     * Flips to true only once, on the first screenful or at end of data, so onInitialContentLoaded
     * is sent at most once.
     */
    private boolean mIsInitialContentLoaded = false;
    private Context mContext;

    public static SearchFragment newInstance()
    {
        return new SearchFragment();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for string lookups and for creating the layout manager.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_search);
        mAppBarLayout = (AppBarLayout) rootView.findViewById(R.id.appBarLayout);
        mTvInfo = (TextView) rootView.findViewById(R.id.tv_searchInfo);
        mSrlRefresher = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresher);

        // Inflated without a parent and handed to the adapter as its footer row; updateFooter
        // toggles its children.
        View footer = inflater.inflate(R.layout.partial_loading, null);
        mVFooter = footer.findViewById(R.id.fl_mainContainer);
        mPbLoading = (ProgressBar) footer.findViewById(R.id.pb_loading);
        mTvEndOfData = (TextView) footer.findViewById(R.id.tv_end);
        mLlError = (LinearLayout) footer.findViewById(R.id.ll_errorContainer);

        //region SearchBottomSheet
        if(savedInstanceState != null)
        {
            // After recreation the sheet may already live in the child fragment manager; reusing
            // it avoids a second instance and re-attaches the listener below to the restored one.
            mBsSearchFragment = (SearchBSDialogFragment) getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCH);
        }
        if(mBsSearchFragment == null)
        {
            mBsSearchFragment = SearchBSDialogFragment.newInstance(false);
        }

        mBsSearchFragment.setCancelable(true);
        // Filter confirmed: may show an ad, drops cached thumbnails, refreshes the summary text
        // and reloads through STATE_REFRESH before telling the section listener.
        mBsSearchFragment.setOnSearchListener(() ->
        {
            showInterstitialIfNecessary(ConfigManager.PLC_INTER_SEARCH_FILTER);
            ImageApi.sCachedThumbMap.clear();
            mTvInfo.setText(getParamsString());
            setState(STATE_REFRESH);

            if(mSectionListener != null)
            {
                mSectionListener.onFilterChanged();
            }

            BonusManager.get().getRewardIfGained(128);
        });
        //endregion

        MyLib.increaseDistanceToTrigger(mAct, mSrlRefresher, 2.0f);
        mSrlRefresher.setColorSchemeColors(mAct.primaryColor);
        mSrlRefresher.setProgressBackgroundColorSchemeColor(mAct.backgroundColor);

        mAdapter = new SearchAdapter();
        // Two columns, matching the span count of the GridLayoutManager below.
        mAdapter.setColumns(2);
        mAdapter.setCustomHeaderFooterLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.addFooter(footer);

        mAdapter.setSearchClickListener(new SearchAdapter.SearchItemClickListener()
        {
            @Override
            public void onProfileClicked(int position, ProfilePreview profilePreview)
            {
                FbManager.logEvent("search_profile_clicked");

                if(mSectionListener != null)
                {
                    mSectionListener.onProfileClicked(profilePreview);
                }
            }

            @Override
            public void onChatCLicked(int position, ProfilePreview profilePreview)
            {
                FbManager.logEvent("search_message_clicked");

                if(mSectionListener != null)
                {
                    mSectionListener.onMessageClicked(profilePreview);
                }
            }

            @Override
            public void onLiked(int position, ProfilePreview profilePreview)
            {
                FbManager.logEvent("search_like_clicked");
                // onSuccess forces liked to true and onFailure to false, and both broadcast an
                // event of type 11; onError puts back the flag captured when the listener was
                // built and shows a toast.
                AttitudeApi.pushIsLikeAsync(profilePreview, new SimpleNetListener()
                {
                    // Snapshot of the liked flag taken when the request starts, before any result,
                    // so onError can restore it.
                    boolean like = profilePreview.isLiked();

                    @Override
                    public void onSuccess()
                    {
                        // Network callbacks switch to the UI thread before touching the adapter.
                        mAct.runOnUiThread(() ->
                        {
                            changeProfileLike(profilePreview, true);
                            EventBus.get().updateData(new Event(profilePreview, 11), eventListener);
                        });
                    }

                    @Override
                    public void onFailure()
                    {
                        mAct.runOnUiThread(() ->
                        {
                            changeProfileLike(profilePreview, false);
                            EventBus.get().updateData(new Event(profilePreview, 11), eventListener);
                        });
                    }

                    @Override
                    public void onError()
                    {
                        mAct.runOnUiThread(() ->
                        {
                            changeProfileLike(profilePreview, like);
                            Toast.makeText(mAct, R.string.error_setLike_msg, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            }
        });

        // Pull-to-refresh reloads the list and also counts toward the interstitial threshold.
        mSrlRefresher.setOnRefreshListener(() -> {CuApplication.get().registerUserAction(); setState(STATE_REFRESH); showInterstitialIfNecessary(ConfigManager.PLC_INTER_SEARCH_REFRESH);});

        View.OnClickListener onClickListener = (v) ->
        {
            CuApplication.get().registerUserAction();
            // Debounce: a click less than 500 ms after the last accepted one is dropped and does
            // not move the timestamp, e.g. clicks at 1000 and 1300 ms accept only the first.
            if(System.currentTimeMillis() - mLastSearchClickTime < 500) return;

            mLastSearchClickTime = System.currentTimeMillis();
            FbManager.logEvent("search_filter_clicked");

            // Avoids showing the same dialog fragment twice.
            if(mBsSearchFragment.isVisible()) return;

            mBsSearchFragment.show(getChildFragmentManager(), FRAGMENT_TAG_SEARCH);
        };
        rootView.findViewById(R.id.iv_setting).setOnClickListener(onClickListener);
        rootView.findViewById(R.id.tv_searchInfo).setOnClickListener(onClickListener);

        mRecyclerView.setAdapter(mAdapter);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // Items of view type 0 (profile cards) take one of the two spans; any other type,
                // such as the footer, takes the full width.
                return mAdapter.getItemViewType(position) == 0 ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // A positive direction checks downward, so this branch runs when the list is at
                // its bottom; it appends whatever the loader holds and reopens mIsWaitingImage so
                // the next onLoaded appends as well.
                if(!recyclerView.canScrollVertically(6)) //Если больше не можем скроллить вниз
                {
                    ArrayList<ProfilePreview> array = mLoader.getProfiles();

                    if(array.size() < mScreenPreviewAmount)
                    {
                        mIsWaitingImage = true;
                    }

                    if(array.size() > 0)
                    {
                        mAdapter.addAll(array);
                        fillProfileMap(array, false);
                    }

                    mIsWaitingImage = true;
                }
                // Swipe refresh is enabled only when the list cannot scroll further up, or while a
                // refresh is already running.
                mSrlRefresher.setEnabled(!recyclerView.canScrollVertically(-1) || mSrlRefresher.isRefreshing()); //Не может скроллить наверх
            }
        });

        // Tapping the error footer retries the failed load and switches the footer to loading.
        mLlError.setOnClickListener((view) ->
        {
            CuApplication.get().registerUserAction();
            retryAndUpdateFooter();
        });

        // Posted so it runs after layout, when the RecyclerView has a size; it shows what the
        // loader already holds and sizes the screenful.
        rootView.post(() ->
        {
            mTvInfo.setText(getParamsString());
            ArrayList<ProfilePreview> array = mLoader.getProfiles();
            mAdapter.addAll(array);
            fillProfileMap(array, false);

            float w = mRecyclerView.getWidth();
            float h = mRecyclerView.getHeight();

            if(h > 0 & w > 0)
            {
                // Example: h = 1600, w = 800 gives 2 * 2 * 2 * 1.5 = 12, which replaces 10; h =
                // 800, w = 1000 gives 4.8, rounded to 5, so 10 is kept.
                int amount = Math.round(h / w * 2 * (1 + 1) * 1.5f);

                if(amount > mScreenPreviewAmount)
                {
                    mScreenPreviewAmount = amount;
                }
            }
        });

        // On view recreation startLoadingData keeps the existing loader, and setPreviewLoader
        // rebinds its listener to this view before STATE_INITIAL shows the spinner.
        startLoadingData();
        setPreviewLoader(mLoader);
        setState(STATE_INITIAL);

        // Removing the previous listener before adding the new one keeps a single report listener
        // when the view is recreated.
        if(mReportListener != null) ReportManager.INSTANCE.removeListener(mReportListener);
        mReportListener = (profile) ->
        {
            // Report callbacks may arrive after the fragment is detached; they are ignored then.
            if(!isAdded()) return;

            mAdapter.removeItem(profile);
        };
        ReportManager.INSTANCE.addListener(mReportListener);

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Built once and reused, so onStop removes the same instance that onStart added.
        if(eventListener == null)
        {
            eventListener = (event) ->
            {
                if(!isAdded()) return;

                if(event.getProfile() != null)
                {
                    // Matches the event's profile to the preview shown here by public id; profiles
                    // not in the list are ignored.
                    ProfilePreview profilePreview = mProfileMap.get(event.getProfile().getPublicId());

                    if(profilePreview != null)
                    {
                        mAct.runOnUiThread(() -> changeProfileLike(profilePreview, event.getProfile().isLiked()));
                    }
                }
            };
        }
        // 11 is the same event type that the like callbacks post.
        EventBus.get().addListener(eventListener, 11);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.get().removeListener(eventListener, 11);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        ReportManager.INSTANCE.removeListener(mReportListener);
    }

    private void retryAndUpdateFooter()
    {
        // Restarts the loader first, then shows the spinner in the footer.
        mLoader.retryOnError();
        updateFooter(FOOTER_LOADING);
    }

    /**
     * When ads are disallowed it returns before counting. Otherwise every call adds one to the
     * stored count, an interstitial is tried only once the count reaches
     * ConfigManager.updateSearchAmountBeforeInterAd, and the count resets only if an ad actually
     * showed, so later calls keep trying. With a threshold of 3, calls 1 and 2 log COOLDOWN and
     * call 3 tries.
     */
    private void showInterstitialIfNecessary(Placement placement)
    {
        if(!AdManager.INSTANCE.getAdsAllowed())
        {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.ADS_IS_NOT_ALLOWED, placement.getName());
            return;
        }

        int updateAmount = mApp.pref.getInt(PREF_UPDATE_SEARCH_AMOUNT, 0);
        updateAmount += 1;
        mApp.pref.edit().putInt(PREF_UPDATE_SEARCH_AMOUNT, updateAmount).apply();

        if(updateAmount < ConfigManager.updateSearchAmountBeforeInterAd)
        {
            AnalyticManager.registerInterMissed(AnalyticManager.MissedInterReason.COOLDOWN, placement.getName());
            return;
        }

        boolean isInterShown = mAct.showInterstitialIfLucky(placement);

        if(isInterShown)
        {
            mApp.pref.edit().remove(PREF_UPDATE_SEARCH_AMOUNT).apply();
        }
    }

    private void changeProfileLike(ProfilePreview profilePreview, boolean value)
    {
        // Returns early when nothing changes, avoiding a needless rebind; otherwise updates the
        // model and rebinds its row if the adapter still holds it.
        if(profilePreview.isLiked() == value) return;

        profilePreview.setLiked(value);
        int pos = mAdapter.indexOf(profilePreview);

        if(pos >= 0) mAdapter.notifyItemChanged(pos);
    }

    /**
     * FOOTER_END hides the footer and frees its space, FOOTER_INVIS keeps its space but draws
     * nothing, and values not listed leave visibility as it was.
     */
    private void updateFooter(int state)
    {
        switch (state)
        {
            case FOOTER_END:

                mVFooter.setVisibility(View.GONE);
                break;

            case FOOTER_LOADING:

                mVFooter.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.VISIBLE);
                mTvEndOfData.setVisibility(View.GONE);
                mLlError.setVisibility(View.GONE);
                break;

            case FOOTER_ERROR:

                mVFooter.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
                mTvEndOfData.setVisibility(View.GONE);
                mLlError.setVisibility(View.VISIBLE);
                break;

            case FOOTER_NOTHING:

                mVFooter.setVisibility(View.VISIBLE);
                mPbLoading.setVisibility(View.GONE);
                mTvEndOfData.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                break;

            case FOOTER_INVIS:

                mVFooter.setVisibility(View.INVISIBLE);
                break;
        }

        mVFooter.invalidate();
    }

    /**
     * Each of the three callbacks returns when the fragment is not added and hops to the UI thread
     * before changing views.
     */
    public void setPreviewLoader(ProfilePreviewLoader loader)
    {
        mLoader = loader;
        mLoader.setListener(new LoadListener()
        {
            @Override
            public void onLoaded()
            {
                if(!isAdded()) return;

                mAct.runOnUiThread(() ->
                {
                    // Results that arrive while not waiting are not shown here; scrolling to the
                    // bottom picks up what the loader holds.
                    if(!mIsWaitingImage) return;

                    // Refresh path: results build up in the buffer until a screenful is there, so
                    // the old list stays on screen until then.
                    if(mPrevState == STATE_REFRESH)
                    {
                        mRefreshProfiles.addAll(loader.getProfiles());

                        if(mRefreshProfiles.size() >= mScreenPreviewAmount)
                        {
                            mIsWaitingImage = false;
                            // The diff compares the current adapter items with the new list, so it
                            // has to be computed before setData replaces them.
                            ProfPreviewDiffUtilCallback diffUtilCallback = new ProfPreviewDiffUtilCallback(mAdapter.getItems(), mRefreshProfiles);
                            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtilCallback);
                            int count = diffUtilCallback.getSameObjCounted();

                            // More than two shared items counts as an overlapping result: the
                            // change is animated through the diff and the list scrolls to the top
                            // after 500 ms; otherwise the list is replaced wholesale.
                            if(count > 2)
                            {
                                mAdapter.setData(mRefreshProfiles, false);
                                fillProfileMap(mRefreshProfiles, true);
                                diffResult.dispatchUpdatesTo(mAdapter);

                                mRecyclerView.postDelayed(() ->
                                {
                                    mRecyclerView.smoothScrollToPosition(0);
                                }, 500);
                            }
                            else
                            {
                                mAdapter.setData(mRefreshProfiles, true);
                                fillProfileMap(mRefreshProfiles, true);
                            }

                            setState(STATE_IDLE);
                        }
                    }
                    else
                    {
                        // Initial or continued paging appends straight to the adapter.
                        ArrayList<ProfilePreview> currLoadList = loader.getProfiles();
                        mAdapter.addAll(currLoadList);
                        fillProfileMap(currLoadList, false);

                        if(mPrevState == STATE_INITIAL)
                        {
                            // The initial load ends only at a screenful; smaller batches keep the
                            // spinner and wait for more callbacks.
                            if(mAdapter.getRealItemCount() >= mScreenPreviewAmount)
                            {
                                mIsWaitingImage = false;
                                setState(STATE_IDLE);

                                if(!mIsInitialContentLoaded)
                                {
                                    mIsInitialContentLoaded = true;
                                    if(mSectionListener != null) mSectionListener.onInitialContentLoaded();
                                }
                            }
                        }
                        else
                        {
                            // Paging stops consuming results once the list extends below the
                            // screen; if the new items still do not reach past the bottom, it
                            // keeps waiting for the next batch.
                            if(mRecyclerView.canScrollVertically(6))
                            {
                                mIsWaitingImage = false;
                            }
                        }
                    }
                });
            }

            @Override
            public void onError()
            {
                if(!isAdded()) return;
                mAct.runOnUiThread(() -> setState(STATE_ERROR));
            }

            @Override
            public void onEnd()
            {
                if(!isAdded()) return;
                mAct.runOnUiThread(() -> setState(STATE_END));
            }
        });
    }

    /**
     * mPrevState is written after the switch, so each case still sees the state that was in force
     * before this call.
     */
    private void setState(int state)
    {
        boolean isUpdatingPrevState = true;

        switch (state)
        {
            case STATE_INITIAL:
            {
                mSrlRefresher.setRefreshing(true);
                updateFooter(FOOTER_INVIS);
                break;
            }

            case STATE_REFRESH:
            {
                mSrlRefresher.setRefreshing(true);

                // A refresh of an empty list acts as an initial load; the nested call has already
                // stored STATE_INITIAL.
                if(mAdapter.getRealItemCount() == 0)
                {
                    setState(STATE_INITIAL);
                    isUpdatingPrevState = false; //так как вызван был другой setState, то менять mPrevState не надо
                }
                else
                {
                    mRecyclerView.scrollToPosition(0);
                    // A fresh buffer keeps results of an earlier refresh out of this one.
                    mRefreshProfiles = new ArrayList<>();
                    updateFooter(FOOTER_INVIS);
                }
                mIsWaitingImage = true;
                // Both branches restart the loader with the current search params.
                mLoader.onSearchParamsChanged(UserAuth.get().getSearchParams());

                break;
            }

            case STATE_ERROR:
            {
                // An error during a refresh shows whatever arrived, even under a screenful; an
                // empty buffer clears the list and the id map.
                if(mPrevState == STATE_REFRESH)
                {
                    if(mRefreshProfiles.size() > 0)
                    {
                        ProfPreviewDiffUtilCallback diffUtilCallback = new ProfPreviewDiffUtilCallback(mAdapter.getItems(), mRefreshProfiles);
                        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtilCallback);

                        mAdapter.setData(mRefreshProfiles, false);
                        diffResult.dispatchUpdatesTo(mAdapter);
                        fillProfileMap(mRefreshProfiles, true);
                    }
                    else
                    {
                        mAdapter.clear();
                        mProfileMap.clear();
                    }
                }

                mSrlRefresher.setRefreshing(false);
                updateFooter(FOOTER_ERROR);

                mAct.checkNetworkAvailability();
                break;
            }

            case STATE_END:
            {
                // End of data also counts as the initial content, even when nothing was found.
                if(!mIsInitialContentLoaded)
                {
                    mIsInitialContentLoaded = true;
                    if(mSectionListener != null) mSectionListener.onInitialContentLoaded();
                }

                // A refresh that ended uses its buffer, or shows the empty-result footer when the
                // buffer is empty.
                if(mPrevState == STATE_REFRESH)
                {
                    if(mRefreshProfiles.size() > 0)
                    {
                        mAdapter.setData(mRefreshProfiles, true);
                        fillProfileMap(mRefreshProfiles, true);
                        updateFooter(FOOTER_END);
                    }
                    else
                    {
                        mAdapter.clear();
                        mProfileMap.clear();
                        updateFooter(FOOTER_NOTHING);
                    }
                }
                else
                {
                    if(mAdapter.getRealItemCount() > 0)
                    {
                        updateFooter(FOOTER_END);
                    }
                    else
                    {
                        updateFooter(FOOTER_NOTHING);
                        mAdapter.notifyDataSetChanged(); //пишем, чтобы расставить позиции хэдера и футера для gridLayoutManager
                    }
                }

                mIsWaitingImage = false; //чтобы при скроллинге мы больше не пытались запросить данные, которых уже нет
                mSrlRefresher.setRefreshing(false);

                break;
            }

            // More pages may follow, so the footer shows the spinner at the bottom.
            case STATE_IDLE:
            {
                updateFooter(FOOTER_LOADING);
                mSrlRefresher.setRefreshing(false);
                break;
            }
        }

        if(isUpdatingPrevState)
        {
            mPrevState = state;
        }
    }

    /**
     * Callers pass true when the list replaces the whole adapter and false when it is an appended
     * page.
     */
    private void fillProfileMap(ArrayList<ProfilePreview> list, boolean clearBeforeAdding)
    {
        if(clearBeforeAdding) mProfileMap.clear();

        for(ProfilePreview profilePreview : list)
        {
            mProfileMap.put(profilePreview.getPublicId(), profilePreview);
        }
    }

    /**
     * Builds the filter summary: both genders are joined, female only gives the female title, and
     * any other case, including neither, gives the male title.
     */
    private String getParamsString()
    {
        SearchParams params = UserAuth.get().getSearchParams();

        String genderStr;
        if(params.isSearchingMale() && params.isSearchingFemale()) //значит ищем всех
        {
            genderStr = mContext.getString(R.string.concat_and_msg, mContext.getString(R.string.male_search_title), mContext.getString(R.string.female_search_title));

        }
        else if(params.isSearchingFemale())
        {
            genderStr = mContext.getString(R.string.female_search_title);

        }
        else
        {
            genderStr = mContext.getString(R.string.male_search_title);
        }

        // The online title is lowercased, the all title is used as is.
        String onlineStr = params.isSearchingOnline() ? mContext.getString(R.string.search_online_title).toLowerCase() : mContext.getString(R.string.search_all_title);
        String distStr = mApp.getDistanceString(params.getDistance(), false, true);

        return mContext.getString(R.string.search_filter_msg, genderStr, onlineStr, params.getMinAge(), params.getMaxAge(), distStr);
    }

    //region SectionInterface Methods
    @Override
    public void startLoadingData()
    {
        // Does nothing when a loader exists, so repeated calls do not start a second load.
        if(mLoader != null) return;
        ProfilePreviewLoader loader = new ProfilePreviewLoader();
        loader.setSearchParams(UserAuth.get().getSearchParams());
        loader.loadProfiles();

        mLoader = loader;
    }

    @Override
    public void setListener(SectionListener sectionListener)
    {
        mSectionListener = sectionListener;
    }

    /**
     * Uses mTvInfo, so it needs the view to be created.
     */
    @Override
    public void updateContent()
    {
        mTvInfo.setText(getParamsString());
        setState(STATE_REFRESH);
    }

    @Override
    public void scrollToStart()
    {
        // Expands the app bar without animation, then scrolls the list smoothly to the top.
        if(mAppBarLayout != null) mAppBarLayout.setExpanded(true, false);
        if(mRecyclerView != null) mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public boolean isInitialContentLoaded()
    {
        return mIsInitialContentLoaded;
    }

    @Override
    public void retryIfNetError()
    {
        super.retryIfNetError();

        // Retries only when the fragment is visible, its view exists and the error footer is
        // showing; the getView check keeps mLlError from being used before a view exists.
        if(isVisible() && getView() != null && mLlError.getVisibility() == View.VISIBLE)
        {
            retryAndUpdateFooter();
        }
    }

    @Override
    public boolean goBack()
    {
        // Returning false leaves back handling to the caller.
        return false;
    }
    //endregion
}
