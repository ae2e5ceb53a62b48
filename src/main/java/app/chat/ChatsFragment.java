/*
 * Shows the chat list screen: a vertical list of conversations with a favourites filter, a
 * horizontal avatar strip, pull-to-refresh, and overlay, placeholder and count panels. Views and
 * adapters are built in onCreateView, listeners and the first load are wired in onViewCreated, and
 * the ChatManager and registry listeners are attached in onStart and removed in onStop.
 * Conversations reach the list through updateList, which diffs small lists and replaces larger
 * ones, while selectedCount tracks favourites to drive the count panel.
 */
package app.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalralin.android.view.VerifyEmailView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import ad.support.EventRouter;
import app.ads.DispatchHandler;
import app.ads.MultiInterfaceDelegate;
import app.callbacks.CallbackHub;
import app.chat.model.Conversation;
import app.chats.state.ChatsViewModel;
import app.deferred.DeferredTask;
import app.di.ListenerRegistry;
import app.di.NavigationCallbacks;
import app.image.ImageLoadQueue;
import app.util.LifecycleFlows;
import app.tasks.LoaderTask;
import app.theme3.ThemeUtils;
import app.touch.TouchInterceptor;
import com.dalralin.android.R;

/**
 * The NavigationCallbacks hooks are driven from outside: onStartAction reloads, scrollToTop
 * scrolls, goBack never consumes the back press and onFinish does nothing.
 */
public class ChatsFragment extends CupidHiltFragment implements NavigationCallbacks {
    public ChatAdapter chatAdapter;
    public TaggedValue chatListener;
    public TaggedPayload dataListener;
    public Handler handler;
    public TextView statusText;
    public ImageView iconView;
    public PhotoAdapter photoAdapter;
    public ViewGroup placeholderPanel;
    public ViewGroup errorPanel;
    public SwipeRefreshLayout refreshLayout;
    public SwitchMaterial filterSwitch;
    public RecyclerView recyclerView;
    public ChatActionDispatcher updateListener;
    public ViewGroup overlay;
    public ChatsViewModel viewModel;
    public CallbackHub callback;
    public ViewGroup infoPanel;
    public ViewGroup countPanel;
    /**
     * chatLoader is fully built in the constructor, with its counter starting at -1 and its
     * single-thread executor and worker thread created up front. Its listener is attached in
     * onViewCreated.
     */
    public final ImageLoadQueue chatLoader;
    /**
     * filterFavorites holds the last showFiltered choice and decides whether setChatSelected adds
     * and removes rows or only redraws them.
     */
    public boolean filterFavorites = false;
    /**
     * selectedCount is the number of favourite conversations in the list on screen; updateList
     * recounts it and setChatSelected moves it by one.
     */
    public int selectedCount = 0;
    /**
     * resumed stays false until the first onResume, which skips loading because onViewCreated has
     * already loaded.
     */
    public boolean resumed = false;
    /**
     * loading is set by ChatsEventHandler.onRefresh when a pull-to-refresh starts.
     */
    public boolean loading = false;

    public ChatsFragment() {
        ImageLoadQueue imageLoadQueue = new ImageLoadQueue();
        imageLoadQueue.generation = new AtomicInteger(-1);
        imageLoadQueue.requests = new ConcurrentLinkedQueue();
        imageLoadQueue.results = new ConcurrentLinkedQueue();
        imageLoadQueue.executor = Executors.newSingleThreadExecutor();
        imageLoadQueue.loadedCount = new AtomicInteger(0);
        imageLoadQueue.worker = new Thread(new LoaderTask(imageLoadQueue, 19));
        this.chatLoader = imageLoadQueue;
    }

    /**
     * When ChatManager is loaded (state 1), the list is rebuilt from its sorted conversations:
     * diffed if the adapter already has rows, reset if it is empty. Otherwise a refresh is
     * started, and its results arrive through the registered listeners.
     */
    @Override
    public final void onStartAction() {
        this.refreshLayout.setRefreshing(true);
        if (ChatManager.getInstance().state == 1) {
            if (this.chatAdapter.items.size() > 0) {
                ArrayList conversations = ChatManager.getInstance().getSortedConversations();
                updateList(this.chatAdapter, conversations, false);
            } else {
                ArrayList conversations = ChatManager.getInstance().getSortedConversations();
                updateList(this.chatAdapter, conversations, true);
            }
        } else {
            ChatManager.getInstance().refresh();
        }
    }

    @Override
    public final void onItemSelected(CallbackHub callbackHub) {
        this.callback = callbackHub;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final boolean goBack() {
        return false;
    }

    /**
     * Reloads only when the fragment is visible and has a view; the overlay is hidden and the
     * spinner shown before ChatManager refreshes.
     */
    public final void reload() {
        if (!isVisible()) {
            return;
        }
        // reload only acts while the error overlay is visible.
        if (getView() == null || this.overlay.getVisibility() != View.VISIBLE) {
            return;
        }
        this.refreshLayout.setRefreshing(true);
        this.overlay.setVisibility(View.GONE);
        ChatManager.getInstance().refresh();
    }

    @Override
    public final void scrollToTop() {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * With favoritesOnly set, the favourite conversations are copied in order, so A, B, C with
     * only B a favourite shows just B; without it the whole list passes through. reset is always
     * false here, so updateList may take the diff path.
     */
    public final void showFiltered(ChatAdapter chatAdapter, ArrayList conversations, boolean favoritesOnly) {
        this.refreshLayout.setRefreshing(true);
        this.filterFavorites = favoritesOnly;
        if (favoritesOnly) {
            ArrayList selected = new ArrayList();
            Iterator it = conversations.iterator();
            while (it.hasNext()) {
                Conversation conversation = (Conversation) it.next();
                if (conversation.favorite) {
                    selected.add(conversation);
                }
            }
            updateList(chatAdapter, selected, false);
        } else {
            updateList(chatAdapter, conversations, false);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Handler() binds to the looper of the calling thread, which for lifecycle callbacks is
        // the main thread.
        this.handler = new Handler();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives the view
        // being recreated.
        this.viewModel = new ViewModelProvider(this).get(ChatsViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        timber.log.Timber.Forest.d("msgTag ChatsFragment onCreateView", new Object[0]);
        View view = layoutInflater.inflate(R.layout.chats_list, viewGroup, false);
        RecyclerView avatarList = (RecyclerView) view.findViewById(R.id.rv_chat_avatars);
        this.placeholderPanel = (ViewGroup) view.findViewById(R.id.ll_placeholder_panel);
        this.errorPanel = (ViewGroup) view.findViewById(R.id.ll_error_panel);
        this.filterSwitch = (SwitchMaterial) view.findViewById(R.id.sw_favorite);
        this.iconView = (ImageView) view.findViewById(R.id.iv_filter_favorite);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_chat_list);
        this.statusText = (TextView) view.findViewById(R.id.tv_chats_status);
        this.overlay = (ViewGroup) view.findViewById(R.id.fl_chats_overlay);
        this.infoPanel = (ViewGroup) view.findViewById(R.id.ll_empty);
        this.countPanel = (ViewGroup) view.findViewById(R.id.ll_count_panel);
        ThemeUtils.applyRefreshStyle(this.activity, this.refreshLayout);
        this.refreshLayout.setColorSchemeColors(this.activity.accentColor);
        this.refreshLayout.setProgressBackgroundColorSchemeColor(this.activity.progressBackgroundColor);
        this.placeholderPanel.setVisibility(View.GONE);
        this.overlay.setVisibility(View.GONE);
        this.errorPanel.setVisibility(View.GONE);
        this.infoPanel.setVisibility(View.GONE);
        // Invisible rather than gone, so the count panel keeps its space while hidden.
        this.countPanel.setVisibility(View.INVISIBLE);
        PhotoAdapter photoAdapter = new PhotoAdapter();
        photoAdapter.items = new ArrayMap(0);
        photoAdapter.layoutMode = ThemeUtils.dpToPx(2);
        this.photoAdapter = photoAdapter;
        avatarList.setAdapter(photoAdapter);
        // A horizontal strip of avatars; stackFromEnd false lays items out from the start.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setStackFromEnd(false);
        avatarList.setLayoutManager(linearLayoutManager);
        // An existing adapter keeps its items when the view is recreated; only its binding to the
        // new RecyclerView is renewed.
        if (this.chatAdapter == null) {
            ChatAdapter chatAdapter = new ChatAdapter();
            chatAdapter.items = new ArrayList();
            chatAdapter.itemsById = new HashMap();
            chatAdapter.showAvatarBadge = false;
            chatAdapter.aiVisible = false;
            this.chatAdapter = chatAdapter;
        }
        this.recyclerView.setAdapter(this.chatAdapter);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(listLayoutManager);
        // Click modes match ChatClickListener: 1 toggles the filter, 2 asks for more profiles and
        // 3 reloads.
        this.iconView.setOnClickListener(new ChatClickListener(this, 1));
        view.findViewById(R.id.bt_empty_action).setOnClickListener(new ChatClickListener(this, 2));
        this.filterSwitch.setOnCheckedChangeListener(new ChatCheckListener(this, 0));
        this.refreshLayout.setOnRefreshListener(new ChatsEventHandler(this));
        this.overlay.setOnTouchListener(new TouchInterceptor(this, 1));
        view.findViewById(R.id.bt_search_people).setOnClickListener(new ChatClickListener(this, 3));
        if (this.dataListener == null) {
            TaggedPayload feedbackListener = new TaggedPayload(this, 1);
            this.dataListener = feedbackListener;
            // Registered once per fragment instance and removed in onDestroy.
            app.feedback.ListenerRegistry.INSTANCE.register(feedbackListener);
        }
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        app.feedback.ListenerRegistry.unregister(this.dataListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume is skipped because onViewCreated already ran onStartAction; later
        // resumes reload the list.
        if (this.resumed) {
            onStartAction();
        }
        this.resumed = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // chatListener is created once and reused, so onStop removes the same instance that
        // onStart added.
        if (this.chatListener == null) {
            this.chatListener = new TaggedValue(this, 1);
        }
        ListenerRegistry.getInstance().addListener(this.chatListener, 12);
        ListenerRegistry.getInstance().addListener(this.chatListener, 13);
        // Codes 1, 2, 16, 32 and 4 are the types ChatListUpdateTask handles; the set here must match
        // the one removed in onStop.
        ChatManager.getInstance().register(this.updateListener, 1);
        ChatManager.getInstance().register(this.updateListener, 2);
        ChatManager.getInstance().register(this.updateListener, 16);
        ChatManager.getInstance().register(this.updateListener, 32);
        ChatManager.getInstance().register(this.updateListener, 4);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ListenerRegistry.getInstance().removeListener(this.chatListener, 12);
        ListenerRegistry.getInstance().removeListener(this.chatListener, 13);
        ChatManager.getInstance().unregister(this.updateListener, 1);
        ChatManager.getInstance().unregister(this.updateListener, 2);
        ChatManager.getInstance().unregister(this.updateListener, 16);
        ChatManager.getInstance().unregister(this.updateListener, 32);
        ChatManager.getInstance().unregister(this.updateListener, 4);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.photoAdapter.listener = new ChatsEventHandler(this);
        this.chatAdapter.callbacks = new MultiInterfaceDelegate(this);
        // updateListener is created here, before onStart registers it with ChatManager.
        this.updateListener = new ChatActionDispatcher(this, 0);
        this.chatLoader.listener = new DispatchHandler(this, 12);
        // onStartAction needs the adapter and refresh layout that onCreateView set up.
        onStartAction();
        VerifyEmailView verifyEmailView = (VerifyEmailView) view.findViewById(R.id.verify_email_view);
        verifyEmailView.setOnGetCoinsClicked(new ChatActionInvoker(this, 1));
        verifyEmailView.setOnCloseClicked(new ChatActionInvoker(this, 0));
        View optionsButton = view.findViewById(R.id.iv_options);
        optionsButton.setOnClickListener(new ChatClickListener(this, 0));
        // UI state is routed to an EventRouter that holds the verify-email view and the options
        // button, and one-off events go to a ChatsEventHandler; both are tied to the view's
        // lifecycle owner.
        LifecycleFlows.collect(this.viewModel.getUiState(), getViewLifecycleOwner(), new EventRouter(this, verifyEmailView, optionsButton, 2)::onChanged);
        LifecycleFlows.collect(this.viewModel.getEventFlow(), getViewLifecycleOwner(), new ChatsEventHandler(this)::onChanged);
    }

    /**
     * Applies a favourite change to the conversation and to the screen. Example: with
     * selectedCount 2, selecting a conversation makes it 3 and shows the count panel. Under the
     * favourites filter the row is added; otherwise the existing row is redrawn with a changeType
     * 3 payload, and nothing happens if the row is not in the list.
     */
    public final void setChatSelected(Conversation conversation, boolean selected) {
        if (selected != conversation.favorite) {
            conversation.favorite = selected;
        }
        if (selected) {
            this.selectedCount++;
            updateCountPanel();
            if (this.filterFavorites) {
                this.chatAdapter.addItem(conversation);
                return;
            }
            ChatAdapter chatAdapter = this.chatAdapter;
            int index = chatAdapter.items.indexOf(conversation);
            if (index >= 0) {
                UpdatePayload updatePayload = new UpdatePayload();
                updatePayload.changeType = 3;
                chatAdapter.notifyItemChanged(index, updatePayload);
                return;
            }
            return;
        }
        // Deselecting lowers the count. Under the filter the row is removed; otherwise it is
        // redrawn in place.
        this.selectedCount--;
        if (this.filterFavorites) {
            this.chatAdapter.removeItem(conversation);
            updateCountPanel();
            return;
        }
        updateCountPanel();
        ChatAdapter chatAdapter = this.chatAdapter;
        int index = chatAdapter.items.indexOf(conversation);
        if (index >= 0) {
            UpdatePayload updatePayload = new UpdatePayload();
            updatePayload.changeType = 3;
            chatAdapter.notifyItemChanged(index, updatePayload);
        }
    }

    public final void updateList(ChatAdapter chatAdapter, ArrayList conversations, boolean reset) {
        // Example: 10 rows on screen, 12 new conversations and reset false take the diff path; an
        // empty adapter, more than 30 rows or reset true replace the whole list.
        this.refreshLayout.setRefreshing(true);
        // small lists are updated with a diff, everything else is replaced
        if (chatAdapter.items.size() != 0 && chatAdapter.items.size() <= 30 && !reset) {
            // Both lists are copied so the diff runs on fixed snapshots of the old and new items.
            ArrayList newItems = new ArrayList(conversations);
            ArrayList oldItems = new ArrayList(chatAdapter.items);
            int count = 0;
            Iterator it = newItems.iterator();
            while (it.hasNext()) {
                if (((Conversation) it.next()).favorite) {
                    count++;
                }
            }
            this.selectedCount = count;
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, newItems));
            // If the fragment was detached during the diff, nothing is applied and the spinner is
            // left as it was.
            if (!isAdded()) {
                return;
            }
            updateCountPanel();
            // Items are swapped before the diff is dispatched, so the adapter's notifications
            // refer to the new data.
            chatAdapter.replaceItems(newItems, false);
            diffResult.dispatchUpdatesTo(chatAdapter);
            // A DeferredTask of kind 4 with this fragment and adapter is posted on the list to run
            // 500 ms later.
            this.recyclerView.postDelayed(new DeferredTask(4, this, chatAdapter), 500L);
            this.refreshLayout.setRefreshing(false);
            return;
        }
        // clearAnimation stops any running list animation before the full replace.
        this.recyclerView.clearAnimation();
        chatAdapter.replaceItems(conversations, true);
        // selectedCount is recounted from scratch, so 3 favourites among 20 conversations give 3.
        this.selectedCount = 0;
        Iterator it = conversations.iterator();
        while (it.hasNext()) {
            if (((Conversation) it.next()).favorite) {
                this.selectedCount++;
            }
        }
        updateCountPanel();
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * Shows the count panel once selectedCount is positive; with a count of zero its visibility is
     * left as it is.
     */
    public final void updateCountPanel() {
        if (this.selectedCount == 0 && this.countPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        if (this.selectedCount > 0 && this.countPanel.getVisibility() != View.VISIBLE) {
            this.countPanel.setVisibility(View.VISIBLE);
        }
    }
}
