/*
 * Shows one notice list, chosen by an integer type such as visitors or likes, inside a pager.
 * onCreateView builds the adapter, a loader with its own queues and executor, and the listeners;
 * NoticeLoader tasks fetch rows and photos and post results back through the handler made in
 * onAttach. Rows live in the adapter's list and in itemsById, and each add or remove updates both.
 * State events from the ListenerRegistry arrive between onStart and onStop and are merged by
 * offEvent, while setViewState switches among the loading, content, empty and error views.
 */
package app.notice;

import R.AdManager;
import app.ads.DispatchHandler;
import app.ads.MultiInterfaceDelegate;
import app.chat.TaggedPayload;
import app.chat.TaggedValue;
import app.chat.model.ProfileItem;
import app.chat.model.SaveStateRequest;
import app.chat.model.UserProfile;
import app.di.IdProvider;
import app.di.ListenerRegistry;
import app.di.SessionStore;
import banner.BannerItem;
import app.util.LifecycleFlows;
import app.theme3.ThemeUtils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import com.dalralin.android.R;

public class NoticeListFragment extends HiltFragment {
   /**
    * One of 2, 4, 8 or 16; it picks the label array, the endpoint, the event channels and how
    * offEvent merges changes. onCreateView reads it back from the arguments, so it survives
    * recreation.
    */
   public int noticeType;
   public HomeViewModel viewModel;
   public RecyclerView recyclerView;
   public ProfileListAdapter adapter;
   public SwipeRefreshLayout refreshLayout;
   /**
    * The parent fragment when it is a ListEntry, otherwise null; row clicks reach the pager's
    * navigator through it.
    */
   public ListEntry parentCallback;
   public LinearLayoutManager layoutManager;
   public ViewGroup emptyView;
   public ViewGroup errorView;
   /**
    * Set when the tab is shown before content is ready, in place of the delayed refresh.
    */
   public boolean needsReload = false;
   // True while a pull to refresh reloads the list.
   public boolean loading = false;
   // 101 loading, 102 content, 103 empty, 104 error
   public int viewState = -1;
   /**
    * Registered once per fragment instance in onCreateView and removed in onDestroy, so it
    * outlives view recreation and is never registered twice.
    */
   public TaggedPayload observer;
   /**
    * Created once in onStart and reused, so onStop removes the same object it added.
    */
   public TaggedValue noticeListener;
   public Handler handler;
   /**
    * Maps each row's id to the same object the adapter shows, so an update found by id changes the
    * row on screen.
    */
   public final HashMap itemsById = new HashMap<>();
   /**
    * Holds the queues, executor, load state and worker thread for loading the list and photos; a
    * new one is built each time the view is made.
    */
   public ClassMetadata loader;

   public static NoticeListFragment newInstance(int type) {
      NoticeListFragment fragment = new NoticeListFragment();
      fragment.noticeType = type;
      Bundle arguments = new Bundle();
      arguments.putInt("notice_type", type);
      fragment.setArguments(arguments);
      return fragment;
   }

   /**
    * Merges one state event into this list. A new item is built from the event's profile and
    * stamped with the current time, then matched by id against the rows held. addIfMissing lets
    * types 8 and 16 add rows they do not hold yet.
    */
   public final void offEvent(SaveStateRequest request, boolean addIfMissing) {
      ProfileItem incoming;
      if (request.type == 3) {
         incoming = null;
      } else {
         incoming = new ProfileItem();
         incoming.copyFrom(request.profile);
         incoming.timestamp = System.currentTimeMillis();
      }

      ProfileItem existing = (ProfileItem)this.itemsById.get(incoming.id);
      // Visitors (2) update a known row and add one only for request type 1; type 4 moves a liked
      // notice to the top or drops an unliked one; type 8 updates a known row or adds one when
      // allowed; type 16 adds a missing liked one when allowed and drops an unliked one it holds.
      // For example, an unliked event for id 7 in a type 4 list removes row 7 from both the
      // adapter and the map.
      int type = this.noticeType;
      if (type != 2) {
         if (type != 4) {
            if (type != 8) {
               if (type == 16) {
                  if (incoming.liked) {
                     if (addIfMissing && existing == null) {
                        this.upsertNotice(incoming);
                     }
                  } else if (existing != null) {
                     this.adapter.removeItem(existing);
                     this.itemsById.remove(existing.id);
                  }
               }
            } else if (existing != null) {
               existing.copyFrom(incoming);
               ProfileListAdapter likedAdapter = this.adapter;
               // The row is looked up again in the adapter; if it is no longer there, the data
               // changes without a redraw.
               int index = likedAdapter.items.indexOf(existing);
               if (index >= 0) {
                  likedAdapter.notifyItemChanged(index);
               }
            } else if (addIfMissing) {
               this.upsertNotice(incoming);
            }
         } else if (incoming.liked) {
            this.upsertNotice(incoming);
         } else if (existing != null) {
            this.adapter.removeItem(existing);
            this.itemsById.remove(existing.id);
         }
      } else if (existing != null) {
         existing.copyFrom(incoming);
         ProfileListAdapter visitorsAdapter = this.adapter;
         int index = visitorsAdapter.items.indexOf(existing);
         if (index >= 0) {
            visitorsAdapter.notifyItemChanged(index);
         }
      } else if (request.type == 1) {
         this.upsertNotice(incoming);
      }

      // Runs for every type, so an event that removes the last row switches to the empty state.
      if (this.adapter.items.size() == 0) {
         this.setViewState(103);
      } else {
         this.setViewState(102);
      }

   }

   /**
    * Inserts a new item at the top, filled from the given one, and registers it by id. The stored
    * object is not the caller's, and its timestamp ends up as the current time.
    */
   public final void prependNotice(ProfileItem notice) {
      ProfileItem copy = new ProfileItem();
      copy.copyFrom(notice);
      copy.flags = notice.flags;
      copy.timestamp = notice.timestamp;
      copy.timestamp = System.currentTimeMillis();
      this.adapter.items.add(0, copy);
      this.adapter.notifyItemInserted(0);
      this.itemsById.put(copy.id, copy);
   }

   /**
    * The list arrived: it replaces the rows shown, and the lookup map follows it.
    */
   public final void showNotices(ArrayList list) {
      // The map is rebuilt from scratch, so ids from the previous list do not linger.
      this.loading = false;
      this.itemsById.clear();
      for (Object row : list) {
         ProfileItem item = (ProfileItem)row;
         this.itemsById.put(item.id, item);
      }
      // The loaded list itself becomes the adapter's backing list, so later inserts and removals
      // change it.
      this.adapter.items = list;
      this.adapter.notifyDataSetChanged();
      this.setViewState(list.size() == 0 ? 103 : 102);
   }

   /**
    * A row's thumbnail arrived: the row is drawn again.
    */
   public final void onPhotoLoaded(ProfileItem item) {
      int index = this.adapter.items.indexOf(item);
      if (index >= 0) {
         this.adapter.notifyItemChanged(index);
      }
   }

   public final void setViewState(int state) {
      // Does nothing when the state is unchanged; an unknown value changes no views but is still
      // recorded.
      if (state != this.viewState) {
         switch (state) {
            case 101:
               this.emptyView.setVisibility(View.GONE);
               this.errorView.setVisibility(View.GONE);
               this.recyclerView.setVisibility(View.GONE);
               // Only the loading state keeps the spinner running; every other state stops it.
               this.refreshLayout.setRefreshing(true);
               break;
            case 102:
               this.emptyView.setVisibility(View.GONE);
               this.errorView.setVisibility(View.GONE);
               this.recyclerView.setVisibility(View.VISIBLE);
               this.refreshLayout.setRefreshing(false);
               break;
            case 103:
               this.emptyView.setVisibility(View.VISIBLE);
               this.errorView.setVisibility(View.GONE);
               this.recyclerView.setVisibility(View.GONE);
               this.refreshLayout.setRefreshing(false);
               break;
            case 104:
               this.emptyView.setVisibility(View.GONE);
               this.errorView.setVisibility(View.VISIBLE);
               this.recyclerView.setVisibility(View.GONE);
               this.refreshLayout.setRefreshing(false);
               break;
            default:
               break;
         }

         this.viewState = state;
      }

   }

   /**
    * Puts a notice at the top: an empty list or an unknown id gets a new row through
    * prependNotice, and a known id is updated in place and moved to index 0.
    */
   public final void upsertNotice(ProfileItem notice) {
      if (this.adapter.items.size() == 0) {
         this.prependNotice(notice);
      } else {
         ProfileItem existing = (ProfileItem)this.itemsById.get(notice.id);
         if (existing != null) {
            existing.copyFrom(notice);
            ProfileListAdapter noticeAdapter = this.adapter;
            int index = noticeAdapter.items.indexOf(existing);
            // A row already at index 0 is updated in data only; a known row at index 3, for
            // example, is removed there and inserted at 0, two notifications that animate the
            // move.
            if (index > 0) {
               noticeAdapter.items.remove(index);
               noticeAdapter.notifyItemRemoved(index);
               noticeAdapter.items.add(0, existing);
               noticeAdapter.notifyItemInserted(0);
            }
         } else {
            this.prependNotice(notice);
         }
      }
   }

   /**
    * Shows the loading state and retries whatever the loader last marked as failed.
    */
   public final void loadNotices() {
      this.setViewState(101);
      ClassMetadata loader = this.loader;
      // Load state 1 moves every failed photo back to pending and submits the worker once per
      // item, because each run takes one item; 3 failed photos mean 3 submissions. Load state 2
      // fetches the whole list again on a new thread. Any other state only shows loading.
      AtomicInteger loadState = (AtomicInteger)loader.loadState;
      // 1: some photos failed and wait for a retry, 2: the list itself failed
      if (loadState.get() == 1) {
         ConcurrentLinkedQueue pending = (ConcurrentLinkedQueue)loader.pending;
         pending.addAll((ConcurrentLinkedQueue)loader.failed);
         loader.failed = new ConcurrentLinkedQueue();
         int count = pending.size();
         int index = 0;

         while(true) {
            if (index >= count) {
               break;
            }

            ((ExecutorService)loader.executor).execute((Thread)loader.worker);
            ++index;
         }
      } else if (loadState.get() == 2) {
         (new Thread(new NoticeLoader(loader, 1))).start();
      }

   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      // A Handler made without a looper binds to the calling thread's looper, here the main
      // thread, and loader results are posted through it.
      this.handler = new Handler();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.viewModel = (HomeViewModel)(new ViewModelProvider(this)).get(HomeViewModel.class);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (this.getArguments() != null) {
         this.noticeType = this.getArguments().getInt("notice_type");
      }

      // Without a ListEntry parent, parentCallback stays null and row clicks open no profile.
      if (this.getParentFragment() != null && this.getParentFragment() instanceof ListEntry) {
         this.parentCallback = (ListEntry)this.getParentFragment();
      }

      View view = inflater.inflate(R.layout.notice_list, container, false);
      this.recyclerView = (RecyclerView)view.findViewById(R.id.rv_notice_list);
      this.emptyView = (ViewGroup)view.findViewById(R.id.ll_empty);
      this.errorView = (ViewGroup)view.findViewById(R.id.ll_retry);
      this.refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefresh);
      ThemeUtils.styleRefreshLayout(this.activity, this.refreshLayout);
      this.refreshLayout.setColorSchemeColors(this.activity.accentColor);
      this.refreshLayout.setProgressBackgroundColorSchemeColor(this.activity.progressBackgroundColor);
      AppCompatActivity host = this.activity;
      int type = this.noticeType;
      Resources resources = host.getResources();
      ProfileListAdapter noticeAdapter = new ProfileListAdapter();
      noticeAdapter.items = new ArrayList();
      noticeAdapter.genderCode = 2;
      noticeAdapter.tabSwitched = false;
      noticeAdapter.loading = false;
      noticeAdapter.complete = false;
      noticeAdapter.activity = host;
      // The type picks the label array below; type 16 gets none, and its rows (display mode 16)
      // show no date line.
      noticeAdapter.displayMode = type;
      noticeAdapter.noticeType = type;
      // The liked list words its date line by the user's own gender.
      UserProfile profile = (UserProfile)SessionStore.getInstance().profile;
      if (profile != null) {
         noticeAdapter.genderCode = profile.gender;
      }

      if (type != 2) {
         if (type != 4) {
            if (type == 8) {
               noticeAdapter.dateFormats = resources.getStringArray(R.array.notice_types_liked_me);
            }
         } else {
            noticeAdapter.dateFormats = resources.getStringArray(R.array.notice_types_i_like);
         }
      } else {
         noticeAdapter.dateFormats = resources.getStringArray(R.array.notice_types_visitors);
      }

      this.adapter = noticeAdapter;
      this.layoutManager = new LinearLayoutManager(this.activity, 1, false);
      this.recyclerView.setAdapter(this.adapter);
      this.recyclerView.setLayoutManager(this.layoutManager);
      ClassMetadata newLoader = new ClassMetadata();
      newLoader.pending = new ConcurrentLinkedQueue();
      newLoader.failed = new ConcurrentLinkedQueue();
      // A view rebuilt while the fragment lives reuses the previous loader's executor, so one
      // single thread keeps serving photo tasks; only the first view makes a new executor.
      newLoader.executor = this.loader != null ? (ExecutorService)this.loader.executor : Executors.newSingleThreadExecutor();
      // -1 means nothing has failed yet, so loadNotices does not retry anything.
      newLoader.loadState = new AtomicInteger(-1);
      newLoader.noticeType = this.noticeType;
      // The worker is a Thread used only as a Runnable: the executor calls its run method, which
      // runs the photo task.
      NoticeLoader photoTask = new NoticeLoader(newLoader, 0);
      newLoader.worker = new Thread(photoTask);
      this.loader = newLoader;
      DividerItemDecoration divider = new DividerItemDecoration(this.getContext(), 1);
      Drawable drawable = this.getContext().getDrawable(R.drawable.divider_notice);
      // The divider drawable is required; if it is missing, this throws before any listener is
      // attached.
      if (drawable == null) {
         throw new IllegalArgumentException("Drawable cannot be null.");
      } else {
         divider.setDrawable(drawable);
         this.recyclerView.addItemDecoration(divider);
         this.errorView.setOnClickListener(new ClickHandler(this, 0));
         this.emptyView.findViewById(R.id.bt_empty_action).setOnClickListener(new ClickHandler(this, 1));
         this.adapter.loadCallback = new DispatchHandler(this, 27);
         // The loader reaches this fragment only through this callback; results produced before it
         // is set are not reported.
         this.loader.callback = new MultiInterfaceDelegate(this);
         this.recyclerView.addOnScrollListener(new ScrollStateListener(this));
         this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
         view.post(new ActionRunnable(this, 0));
         if (this.observer == null) {
            this.observer = new TaggedPayload(this, 4);
            app.feedback.ListenerRegistry.INSTANCE.register(this.observer);
         }
         return view;
      }
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      app.feedback.ListenerRegistry registry = app.feedback.ListenerRegistry.INSTANCE;
      TaggedPayload observer = this.observer;
      registry.getClass();
      // Stopping the executor after unregistering lets tasks already submitted finish, but it
      // accepts no new ones.
      app.feedback.ListenerRegistry.unregister(observer);
      if (this.loader != null) {
         ((ExecutorService)this.loader.executor).shutdown();
      }
   }

   @Override
   public final void onScrollToTopRequested() {
      RecyclerView list = this.recyclerView;
      if (list != null && list.getChildCount() > 0) {
         this.recyclerView.smoothScrollToPosition(0);
      }

   }

   @Override
   public final void onStart() {
      super.onStart();
      if (this.noticeListener == null) {
         this.noticeListener = new TaggedValue(this, 2);
      }

      // Visitors (2) listen on channel 1, types 8 and 16 on channel 2, and type 4 on neither;
      // every type listens on channel 11, which like clicks use.
      int type = this.noticeType;
      if (type != 2) {
         if (type != 8) {
            if (type == 16) {
               ListenerRegistry.getInstance().addListener(this.noticeListener, 2);
            }
         } else {
            ListenerRegistry.getInstance().addListener(this.noticeListener, 2);
         }
      } else {
         ListenerRegistry.getInstance().addListener(this.noticeListener, 1);
      }

      ListenerRegistry.getInstance().addListener(this.noticeListener, 11);
   }

   @Override
   public final void onStop() {
      super.onStop();
      int type = this.noticeType;
      if (type != 2) {
         if (type != 8) {
            if (type == 16) {
               ListenerRegistry.getInstance().removeListener(this.noticeListener, 2);
            }
         } else {
            ListenerRegistry.getInstance().removeListener(this.noticeListener, 2);
         }
      } else {
         ListenerRegistry.getInstance().removeListener(this.noticeListener, 1);
      }

      // Mirrors onStart channel by channel, so each subscription added there is removed.
      ListenerRegistry.getInstance().removeListener(this.noticeListener, 11);
   }

   @Override
   public final void onTabHidden() {
      ProfileListAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.tabSwitched = true;
      }

   }

   @Override
   public final void onTabShown() {
      super.onTabShown();
      ProfileListAdapter adapter = this.adapter;
      if (adapter != null) {
         adapter.tabSwitched = true;
         // Walks only the rows on screen; a -1 from the layout manager, meaning no visible row,
         // skips the loop.
         int position = this.layoutManager.findFirstVisibleItemPosition();
         int last = this.layoutManager.findLastVisibleItemPosition();
         if (position >= 0 && last >= 0) {
            for(; position <= last; ++position) {
               ProfileListAdapter current = this.adapter;
               IdProvider item;
               if (position >= 0) {
                  if (position < current.items.size()) {
                     item = (IdProvider)current.items.get(position);
                  } else {
                     item = null;
                  }
               } else {
                  current.getClass();
                  item = null;
               }

               // Rows whose id is 1 are treated as banners and are redrawn only when the ad
               // manager allows it.
               if (item != null && item.getId() == 1) {
                  BannerItem adItem = (BannerItem)item;
                  AdManager.INSTANCE.getClass();
                  if (AdManager.INSTANCE.isAllowed()) {
                     this.adapter.notifyItemChanged(position);
                  } else {
                     AdManager.INSTANCE.isAllowed();
                  }
               }
            }
         }
      }

      // With content showing, a refresh action runs one second later; otherwise needsReload marks
      // it for later.
      if (this.getView() != null && this.isVisible() && this.viewState == 102) {
         this.handler.postDelayed(new ActionRunnable(this, 1), 1000L);
      } else {
         this.needsReload = true;
      }

   }

   @Override
   public final void onTabVisible() {
      // Visibility 0 is View.VISIBLE, so showing the tab while the error view is up retries the
      // load.
      if (this.isVisible() && this.getView() != null && this.errorView.getVisibility() == 0) {
         this.loadNotices();
      }

   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Collection uses the view's lifecycle owner rather than the fragment's, matching the views
      // it updates.
      LifecycleFlows.collect(this.viewModel.uiState, this.getViewLifecycleOwner(), new RefreshListener(this));
   }
}
