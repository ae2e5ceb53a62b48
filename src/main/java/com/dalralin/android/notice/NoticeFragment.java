package com.dalralin.android.notice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenlavik.android.manager.AdManager;
import com.dalralin.android.ActionListener;
import com.dalralin.android.Combinable;
import com.dalralin.android.ConfigManager;
import com.dalralin.android.CuApplication;
import com.dalralin.android.EventBus;
import com.dalralin.android.MyFragment;
import com.dalralin.android.R;
import com.dalralin.android.SimpleNetListener;
import com.dalralin.android.ad.AdItem;
import com.dalralin.android.analytic.FbManager;
import com.dalralin.android.api_legacy.AttitudeApi;
import com.dalralin.android.lib.MyLib;
import com.dalralin.android.model.Event;
import com.dalralin.android.model.ProfilePreview;
import com.dalralin.android.profile.report.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Contains the list of notice profiles of one type.
 * Receives updates if the profile is liked or viewed. When a profile is updated, moves it to the top of the list.
 */
public class NoticeFragment extends MyFragment {
    /**
     * One of the TYPE_* constants. It is set in newInstance and read back from the arguments in
     * onCreateView, so it survives when the system re-creates the fragment with the no-argument
     * constructor.
     */
    private int mType;
    /**
     * Every switch compares these with ==, so a fragment holds exactly one type. A value that
     * matches none of them gets no list-specific handling.
     */
    public static final int TYPE_VISIT=2,
            TYPE_I_LIKE=4,
            TYPE_LIKE_ME=8,
            TYPE_MUTUAL=16;
    private static final String EXTRA_TYPE="notice_type";

    /**
     * Screen states that only setLoadingState uses. mPrevState starts at -1, so the first call
     * always applies its state.
     */
    private final int STATE_LOADING=101,
            STATE_LOADED=102,
            STATE_EMPTY=103,
            STATE_ERROR=104;
    /**
     * Created in onAttach, which runs on the main thread, so every loader callback posted through
     * it touches the adapter and views on the main thread.
     */
    private Handler mHandler;

    private ViewGroup mVgPreloaderContainer,mVgErrContainer;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSrlRefresher;
    private LinearLayoutManager layoutManager;

    private NoticeFragmentListener mCallback;
    private NoticeAdapter mAdapter;
    private NoticeLoader mLoader;
    private EventBus.EventOccurListener noticeEventListener;
    /**
     * Remembers a selection, or a pull-to-refresh, that happened before data was shown, so that
     * onLoaded can replay onFragmentSelected once the list is loaded.
     */
    private boolean mWasFragmentSelected=false;
    private ReportManager.ReportListener mReportListener;

    private int mPrevState=-1;

    /*Hash map for comparing profiles while notifications come. This hash contains only those profiles
    * which are in current recycler view at this moment*/
    private HashMap<String,ProfilePreview> mHashMap=new HashMap<>();

    /**
     * Defaults to the visitors list.
     */
    public static NoticeFragment newInstance() {
        return newInstance(TYPE_VISIT);
    }

    public static NoticeFragment newInstance(int type) {
        NoticeFragment fragment = new NoticeFragment();
        // The type is kept both in the field and in the arguments, because only the arguments
        // survive re-creation.
        fragment.mType=type;
        Bundle bundle=new Bundle();
        bundle.putInt(EXTRA_TYPE,type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHandler=new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if(getArguments()!=null){
            mType=getArguments().getInt(EXTRA_TYPE);
        }

        // The callback comes from the parent fragment when the parent implements the interface,
        // and this replaces any listener given earlier through setListener.
        if(getParentFragment()!=null && (getParentFragment() instanceof NoticeFragmentListener)){
            mCallback=(NoticeFragmentListener)getParentFragment();
        }
        View view = inflater.inflate(R.layout.fragment_notice, container, false);

        mRecyclerView =view.findViewById(R.id.rv_events);
        mVgPreloaderContainer =(ViewGroup) view.findViewById(R.id.ll_preloaderContainer);
        mVgErrContainer =(ViewGroup) view.findViewById(R.id.ll_errorContainer);
        mSrlRefresher=view.findViewById(R.id.swipeRefresh);

        MyLib.increaseDistanceToTrigger(mAct,mSrlRefresher,2);
        mSrlRefresher.setColorSchemeColors(mAct.primaryColor);
        mSrlRefresher.setProgressBackgroundColorSchemeColor(mAct.backgroundColor);

        mAdapter=new NoticeAdapter(mAct,mType);
        // The view and adapter are new here, so the map is emptied to keep it matching the
        // adapter's empty contents.
        mHashMap.clear();
        layoutManager = new LinearLayoutManager(mAct,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mLoader=new NoticeLoader(mType);


        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),R.drawable.divider2));
        mRecyclerView.addItemDecoration(itemDecoration);

        initClickListeners();
        initAdapterListener();
        initLoaderListener();
        // Pull-to-refresh stays enabled only while the list is at its top or a refresh is already
        // running. Mid-list, a downward swipe scrolls the list instead of reloading it.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mSrlRefresher.setEnabled(!recyclerView.canScrollVertically(-1) || mSrlRefresher.isRefreshing());
            }
        });
        // The adapter and map are cleared together so they stay consistent. Setting the flag makes
        // onLoaded call onFragmentSelected again after the reload.
        mSrlRefresher.setOnRefreshListener(() -> {
            CuApplication.get().registerUserAction();
            mWasFragmentSelected=true;
            mAdapter.clear();
            mHashMap.clear();
            setLoadingState(STATE_LOADING);
            mLoader.loadProfiles();
        });

        // The first load is posted to the view's queue, so it runs after the view is attached and
        // the views used by setLoadingState exist.
        view.post(() -> {
            setLoadingState(STATE_LOADING);
            mLoader.loadProfiles();
        });

        // Each created view registers a fresh report listener and unregisters the previous one, so
        // a fragment never holds two at once.
        if(mReportListener!=null) ReportManager.INSTANCE.removeListener(mReportListener);
        mReportListener=publicId -> {
            // A reported profile is removed only if it is currently listed. Ids that are not in
            // mHashMap are ignored.
            if(!isAdded())return;
            ProfilePreview cp=mHashMap.get(publicId);
            if (cp!=null) {
                mAdapter.removeItem(cp);
                mHashMap.remove(publicId);
            }
        };
        // The listener is registered per created view, replacing the previous one, and the last is removed in onDestroy.
        ReportManager.INSTANCE.addListener(mReportListener);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is built once and reused, so onStop removes the same instance that onStart
        // added.
        if(noticeEventListener==null){
            noticeEventListener=event -> {
                // Events without a profile are dropped. The rest are handled on the UI thread
                // because they change the adapter and the views.
                if(!isAdded()||event.getProfile()==null) return;
                mAct.runOnUiThread(() -> {
                    // The second argument is true when the event type is 2 or the event is flagged
                    // mutual. The like-me and mutual branches of updateWithItem use it to decide
                    // whether an unknown profile is added.
                    updateWithItem(event,(event.type==2 || event.isMutual));
                    // In the like-me list, an event about a profile already in the list is
                    // published again as a type 2 event. Its isMutual equals the profile's liked
                    // flag, because containsKey is already true at this point. For example, a
                    // liked profile from a type 11 event yields a type 2 event with isMutual true,
                    // which the mutual list's branch can add.
                    if(mType==TYPE_LIKE_ME && mHashMap.containsKey(event.getProfile().getPublicId())){
                        Event e=new Event(event.getProfile(),2);
                        e.isMutual=event.getProfile().isLiked() && mHashMap.containsKey(event.getProfile().getPublicId());
                        EventBus.get().updateData(e,noticeEventListener);
                    }
                });
            };
        }

        // Visitors listen on channel 1, like-me and mutual on 2, and the I-like list only on 11.
        // Every type also listens on 11. onStop removes exactly these subscriptions.
        switch (mType){
            case TYPE_VISIT:EventBus.get().addListener(noticeEventListener,1);break;
            case TYPE_LIKE_ME:EventBus.get().addListener(noticeEventListener,2);break;
            case TYPE_MUTUAL:EventBus.get().addListener(noticeEventListener,2);break;
        }
        EventBus.get().addListener(noticeEventListener,11);
    }

    @Override
    public void onStop() {
        super.onStop();
        switch (mType){
            case TYPE_VISIT:EventBus.get().removeListener(noticeEventListener,1);break;
            case TYPE_LIKE_ME:EventBus.get().removeListener(noticeEventListener,2);break;
            case TYPE_MUTUAL:EventBus.get().removeListener(noticeEventListener,2);break;
        }
        EventBus.get().removeListener(noticeEventListener,11);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the last report listener registered in onCreateView.
        ReportManager.INSTANCE.removeListener(mReportListener);
    }

    public int getFragmentType() {
        return mType;
    }

    /* main method called each time when Event is received. Sets it's own reaction, depending on the type of the fragment*/
    public void updateWithItem(Event event, boolean isMutualOfTypeVisitors){
        // Whether the profile is already listed is decided by looking up its public id in
        // mHashMap. That lookup picks between the update and insert paths of each type.
        ProfilePreview notificationProfile=event.composeNotice();
        ProfilePreview prevProfile=mHashMap.get(notificationProfile.getPublicId());
        switch (mType){
            // A listed visitor is updated in place and not moved. An unlisted one is added at the
            // top only for events of type 1.
            case TYPE_VISIT:
                if (prevProfile != null) {
                    //update existing profile
                    prevProfile.update(notificationProfile);
                    mAdapter.notifyItem(prevProfile);
                }else {
                    if(event.type==1) {
                        updateOrCreateProfile(notificationProfile);
                    }
                }
                break;
            // A liked profile is added or moved to the top. A profile that is no longer liked is
            // removed from both the adapter and the map.
            case TYPE_I_LIKE:
                if (notificationProfile.isLiked()) {
                    updateOrCreateProfile(notificationProfile);
                } else {
                    if (prevProfile != null) {
                        mAdapter.removeItem(prevProfile);
                        mHashMap.remove(prevProfile.getPublicId());
                    }
                }
                break;
            case TYPE_LIKE_ME:
                // Listed profiles are updated in place, since their mutual state may have changed.
                // An unlisted profile is added only when the flag from the event listener is true.
                if (prevProfile != null) {//mutual value can be changed. notify adapter
                    prevProfile.update(notificationProfile);
                    mAdapter.notifyItem(prevProfile);
                }else{
                    if(isMutualOfTypeVisitors) updateOrCreateProfile(notificationProfile);
                }
                break;
            case TYPE_MUTUAL:

                // A liked profile is added only if it is flagged and not already listed, so listed
                // mutual profiles keep their position. An unliked profile is removed.
                if(notificationProfile.isLiked()){//must be added to the list
                    if(isMutualOfTypeVisitors && prevProfile==null){
                        updateOrCreateProfile(notificationProfile);
                    }
                }else{//incoming like is closed. If we have it in the list - must be deleted
                    if(prevProfile!=null){
                        mAdapter.removeItem(prevProfile);
                        mHashMap.remove(prevProfile.getPublicId());
                    }
                }
                break;
        }
        // The state is recomputed after every event, so the list appears or gives way to the empty
        // view as items come and go.
        if(mAdapter.getItemCount()==0){
            setLoadingState(STATE_EMPTY);
        }else setLoadingState(STATE_LOADED);
    }

    /**
     * onCreateView replaces this value if the parent fragment implements NoticeFragmentListener.
     */
    public void setListener(NoticeFragmentListener listener){
        this.mCallback=listener;
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        updateAdsIfNecessary();
        // A selection before the view is visible, or before the list is loaded, is only
        // remembered. Once loaded, the backend count is reset after 1000 ms, but only if this
        // fragment is still the top foreground fragment then. The result of the reset is ignored.
        if(getView()!=null && isVisible()) {
            if(mPrevState==STATE_LOADED){
                mHandler.postDelayed(() -> {
                    if(mApp.topForegroundFragment!=this)return;
                    mLoader.resetBackendCount(mType, new ActionListener() {
                        @Override
                        public void onSuccess() {}

                        @Override
                        public void onError(String msg) {

                        }
                    });
                }, 1000);
            }else {
                mWasFragmentSelected=true;
            }

        } else mWasFragmentSelected=true;

    }

    /**
     * Rebinds the visible ad slots whose content no longer matches whether ads are allowed.
     */
    private void updateAdsIfNecessary() {
        if (mAdapter==null) return;
        mAdapter.setVisibleToUser(true);
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // The find methods return -1 when no item is visible, so the scan is skipped then.
        if (first < 0|| last<0) return;
        for (int i = first; i <= last; i++) {
            Combinable item = mAdapter.getItem(i);
            if (item!= null && item.getItemType()==1) {
                AdItem adItem = (AdItem) item;
                // An ad needs a rebind when ads are allowed but the slot is empty, or ads are
                // disallowed but the slot is filled. For example, allowed and empty gives true, so
                // notifyItemChanged(i) redraws it.
                boolean refresh = (AdManager.INSTANCE.getAdsAllowed() && adItem.isEmpty()) || (!AdManager.INSTANCE.getAdsAllowed() && !adItem.isEmpty());
                if (refresh) {
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onFragmentUnselected() {
        super.onFragmentUnselected();
        if(mAdapter!=null)
            mAdapter.setVisibleToUser(false);
    }

    private void initClickListeners() {
        // Tapping the error view reloads through the loader's retry path.
        mVgErrContainer.setOnClickListener((View v) -> {
            CuApplication.get().registerUserAction();
            setLoadingStateAndRetry();
        });

        // The button in the empty view defers to the callback's onMoreClicked.
        mVgPreloaderContainer.findViewById(R.id.bt_preloader).setOnClickListener((View v)-> {
            CuApplication.get().registerUserAction();
            if (mCallback!=null) mCallback.onMoreClicked();
        });
    }

    private void setLoadingStateAndRetry(){
        setLoadingState(STATE_LOADING);
        // The spinner is shown before the retry starts, so the error view disappears at once.
        mLoader.retryOnError();
    }
    private void initLoaderListener() {
        // Every callback posts to mHandler, so loader threads never touch the views directly.
        mLoader.setistener(new NoticeLoader.NoticeListener() {
            @Override
            public void onLoaded(ArrayList<ProfilePreview> list) {
                mHandler.post(() -> {
                    addDownloadedProfiles(list);
                    setLoadingState(STATE_LOADED);
                    if(mCallback!=null) mCallback.onProfilesLoaded(NoticeFragment.this);
                    // The flag is cleared before onFragmentSelected runs, so the pending selection
                    // replays only once. That call may set the flag again if the view is still not
                    // visible.
                    if(mWasFragmentSelected){
                        mWasFragmentSelected=false;
                        onFragmentSelected();
                    }
                });
            }

            @Override
            public void onImageLoaded(ProfilePreview previewWithImage) {
                // Images arrive separately from the list, after the loadImage calls made in
                // onBind.
                mHandler.post(() -> mAdapter.updateImage(previewWithImage));
            }

            @Override
            public void onProfileFailure() {
                // On a profile failure the pending selection is dropped. The empty view appears
                // only when nothing is listed, otherwise the current items stay.
                mHandler.post(() -> {
                    mWasFragmentSelected=false;
                    if(mAdapter.getItemCount()==0) setLoadingState(STATE_EMPTY);
                });
            }

            @Override
            public void onError() {
                // Shows the error view and asks the activity to check the network. retryIfNetError
                // can later retry while this view is visible.
                mHandler.post(() -> {
                    mWasFragmentSelected=false;
                    setLoadingState(STATE_ERROR);
                    mAct.checkNetworkAvailability();
                });
            }
        });
    }

    private void initAdapterListener() {
        mAdapter.setProfileListener(new NoticeAdapter.AdapterProfileListener() {
            @Override
            public void onClick(ProfilePreview profile, View cardView) {
                if (mCallback!=null) mCallback.onProfileCLicked(profile);
            }

            @Override
            public void onLike(ProfilePreview p, View cardView) {
                // The like state is flipped and redrawn right away, at the end of this method,
                // before the request finishes. onSuccess and onFailure both publish a type 11
                // event for the profile. onError flips the state back and shows a toast.
                AttitudeApi.pushIsLikeAsync(p, new SimpleNetListener() {

                    @Override
                    public void onSuccess() {
                        Event e=new Event(p,11);
                        // Only in the like-me list is a successful like marked mutual, which the
                        // mutual list's branch in updateWithItem uses.
                        if(mType==TYPE_LIKE_ME){
                            e.isMutual=true;
                        }
                        EventBus.get().updateData(e,noticeEventListener);
                        switch (mType) {
                            case TYPE_VISIT: FbManager.logEvent("notice_visitors_like_clicked"); break;
                            case TYPE_I_LIKE:break;
                            case TYPE_LIKE_ME: FbManager.logEvent("notice_likedMe_like_clicked"); break;
                            case TYPE_MUTUAL: break;
                        }
                    }

                    @Override
                    public void onFailure() {
                        Event e=new Event(p,11);
                        switch (mType){
                            case TYPE_VISIT:
                                FbManager.logEvent("notice_visitors_unlike_clicked");
                                break;
                            case TYPE_I_LIKE:
                                FbManager.logEvent("notice_iLiked_unlike_clicked");
                                // The I-like list does not receive its own type 11 events through
                                // the bus here, so it updates itself directly on the main thread.
                                mHandler.post(() -> updateWithItem(e,false));
                                break;
                            case TYPE_LIKE_ME:
                                e.isMutual=false;
                                FbManager.logEvent("notice_likedMe_unlike_clicked");
                                break;
                            case TYPE_MUTUAL:
                                FbManager.logEvent("notice_mutual_unlike_clicked");
                                break;
                        }
                        EventBus.get().updateData(e,noticeEventListener);
                    }

                    @Override
                    public void onError() {
                        // The revert is skipped if the fragment is detached, since it uses the
                        // activity and adapter.
                        if(!isAdded()) return;
                        mAct.runOnUiThread(() -> {
                            //inverse the action
                            p.setLiked(!p.isLiked());
                            mAdapter.notifyItem(p);
                            Toast.makeText(mAct, R.string.error_setLike_msg, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
                //inverse the action
                p.setLiked(!p.isLiked());
                mAdapter.notifyItem(p);
            }

            @Override
            public void onBind(ProfilePreview p, View cardView) {
                // Requests the image each time a row binds. The result comes back through
                // onImageLoaded.
                mLoader.loadImage(p);
            }
        });
    }

    private NoticeViewHolder getViewHolder(View cardView) {
        return (NoticeViewHolder) mRecyclerView.getChildViewHolder(cardView);
    }

    private void updateOrCreateProfile(ProfilePreview profilePreview){
        // With an empty list the profile is simply inserted, skipping the map lookup.
        if(mAdapter.getItemCount()==0){//special case: the list is empty, just add the profile
            addNewProfile(profilePreview);
            return;
        }
        ProfilePreview cp=mHashMap.get(profilePreview.getPublicId());
        // A listed profile keeps its object identity: it is updated from the new data and moved to
        // the top.
        if(cp!=null){//profile found in the list. Update it and move it to the top
            cp.update(profilePreview);
            mAdapter.moveToTop(cp);
        }else{ //profile is not found, add new at the top, and put to hashmap
            addNewProfile(profilePreview);
        }
    }

    private void addNewProfile(ProfilePreview p){
        // The profile is copied so the list holds its own object rather than the event's. Its date
        // is set to now because it is the newest entry.
        ProfilePreview newProfile=new ProfilePreview();//creates interim profile in the top
        newProfile.copy(p);
        newProfile.setDate(System.currentTimeMillis());
        mAdapter.addItem(0, newProfile);
        mHashMap.put(newProfile.getPublicId(), newProfile);
    }

    private void addDownloadedProfiles(ArrayList<ProfilePreview> downloadedProfiles){
        // Sorts the given list in place, newest date first.
        Collections.sort(downloadedProfiles,(o1, o2) -> Long.compare(o2.getDate(),o1.getDate()));
        // On a first load, an AdItem is inserted before every Nth profile, where N is
        // notificationsAmountBeforeNativeAd, and N must be positive. With N=5, i=4 gives 5%5==0,
        // so the order is p1 to p4, ad, p5 to p9, ad, p10.
        if(mAdapter.getItemCount()==0){
            ProfilePreview cp;
            for(int i=0;i<downloadedProfiles.size();i++){
                cp=downloadedProfiles.get(i);
                mHashMap.put(cp.getPublicId(),cp);
                if((i+1)% ConfigManager.notificationsAmountBeforeNativeAd==0){
                    mAdapter.addItem(new AdItem());
                }
                mAdapter.addItem(cp);
            }
        }else {
            // With items already listed, known profiles are updated in place without moving. New
            // ones are appended at the end, with no ads in between.
            for (ProfilePreview p : downloadedProfiles) {
                ProfilePreview localProfile = mHashMap.get(p.getPublicId());
                if (localProfile != null) {
                    localProfile.update(p);
                } else {
                    mAdapter.addItem(p);
                    mHashMap.put(p.getPublicId(), p);
                }
            }
        }
    }

    /*Changes views, according to the state of loading*/
    private void setLoadingState(int state){
        // Repeating the current state does nothing, so mPrevState always reflects what is on
        // screen. onFragmentSelected reads it.
        if (state==mPrevState) return;
        switch (state){
            // Loading hides everything and shows only the refresh spinner.
            case STATE_LOADING:
                mVgPreloaderContainer.setVisibility(View.GONE);
                mVgErrContainer.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mSrlRefresher.setRefreshing(true);
                break;
            case STATE_LOADED:
                mVgPreloaderContainer.setVisibility(View.GONE);
                mVgErrContainer.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mSrlRefresher.setRefreshing(false);
                break;
            case STATE_ERROR:
                mVgPreloaderContainer.setVisibility(View.GONE);
                mVgErrContainer.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mSrlRefresher.setRefreshing(false);
                break;
            case STATE_EMPTY:
                // The empty state shows the preloader container, which holds the button handled in
                // initClickListeners.
                mVgPreloaderContainer.setVisibility(View.VISIBLE);
                mVgErrContainer.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                mSrlRefresher.setRefreshing(false);
                break;
        }
        mPrevState=state;
    }

    @Override
    public void scrollToStart() {
        super.scrollToStart();
        // The scroll is skipped when the list has no children.
        if(mRecyclerView!=null && mRecyclerView.getChildCount()>0) mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void retryIfNetError() {
        super.retryIfNetError();
        // Retries only when the error view is actually showing on a visible fragment.
        if(isVisible() && getView()!=null && mVgErrContainer.getVisibility()==View.VISIBLE){
            setLoadingStateAndRetry();
        }
    }

    /**
     * Implemented by the parent fragment, or set through setListener, to receive profile clicks,
     * the empty-view button, and a notice after each completed load.
     */
    interface NoticeFragmentListener {
        void onProfileCLicked(ProfilePreview data);
        void onMoreClicked();
        void onProfilesLoaded(NoticeFragment fragment);
    }
}
