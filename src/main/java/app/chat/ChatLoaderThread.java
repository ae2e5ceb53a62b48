/*
 * Runs one of two background jobs chosen by mode. Mode 0 fetches the first page of conversations
 * for ChatManager, replaces its map if the request is still the latest, and reports success or
 * failure to its listeners. Any other mode takes one profile from a Paginator, loads its thumbnail
 * and, if token still matches the paginator's startOffset, queues it for display and calls the
 * screen listener.
 */
package app.chat;

import android.graphics.Bitmap;

import app.account.ImageLoader;
import app.account.MessageApi;
import app.chat.model.Conversation;
import app.chat.model.ConversationState;
import app.chat.model.ProfileItem;
import app.di.ScreenCallbacks;
import app.search.Paginator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatLoaderThread extends Thread {

    public final int mode;
    public final Object target;
    public final int token;

    /**
     * token is the request id or start offset captured at creation; run compares it with the live
     * value so that stale work is dropped.
     */
    public ChatLoaderThread(Object target, int token, int mode) {
        this.mode = mode;
        this.target = target;
        this.token = token;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                int requestId = this.token;
                ChatManager chatManager = (ChatManager) this.target;
                try {
                    // state is 0 while the fetch runs. It becomes 1 after a success or a
                    // superseded request, and -1 after an IOException.
                    chatManager.state = 0;
                    ArrayList<Conversation> page = MessageApi.loadMessages(12, null, -1L, 1);
                    // loading is cleared before the staleness check, so a superseded fetch clears
                    // it too.
                    chatManager.loading.set(false);
                    // a newer request has started meanwhile
                    if (chatManager.requestCounter.get() != requestId) {
                        chatManager.state = 1;
                        return;
                    }
                    // A fresh map replaces the old one instead of being merged, so conversations
                    // missing from this page disappear.
                    chatManager.conversations = new ConcurrentHashMap();
                    // latest ends as the highest lastUpdated on the page: 5, 9 and 7 give 9, and
                    // an empty page passes 0.
                    long latest = 0;
                    for (Conversation conversation : page) {
                        chatManager.conversations.put(conversation.id, conversation);
                        long updatedAt = conversation.lastUpdated;
                        if (latest < updatedAt) {
                            latest = updatedAt;
                        }
                    }
                    chatManager.updateLatestTime(latest);
                    chatManager.state = 1;
                    // On success, listeners get type 4 with code 101; the failure path below sends
                    // 103 instead.
                    chatManager.notifyListeners(4, 101, null, new ArrayList(0), false);
                    return;
                } catch (IOException e) {
                    chatManager.state = -1;
                    // Only the latest request reports its failure; an older one fails without
                    // telling anyone.
                    if (chatManager.requestCounter.get() == requestId) {
                        ArrayList arrayList = new ArrayList(0);
                        chatManager.notifyListeners(4, 103, null, arrayList, false);
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            default:
                // An interrupted worker exits before polling, so the item stays in the queue.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                Paginator searchImageLoader = (Paginator) this.target;
                // poll returns null on an empty queue, and the job then ends without touching any
                // counter.
                ProfileItem profileItem = (ProfileItem) searchImageLoader.loaded.poll();
                if (profileItem != null) {
                    try {
                        Bitmap bitmap = ImageLoader.loadThumbCached(profileItem.imageId, true, profileItem.cacheKey);
                        if (bitmap == null) {
                            // pending counts outstanding loads; once it falls to 5 or below the
                            // running flag is cleared and the screen is told, as for a shown
                            // profile: its drain asks for the next page, which a page of profiles
                            // without a photo (never shown) would otherwise never do.
                            if (searchImageLoader.pendingCount.getAndDecrement() <= 5) {
                                searchImageLoader.started.set(false);
                                ScreenCallbacks screen = searchImageLoader.listener;
                                if (screen != null) screen.onDestroy();
                                return;
                            }
                            return;
                        }
                        // After shutdown the loaded bitmap is dropped and pendingCount is left
                        // unchanged.
                        if (searchImageLoader.executor.isShutdown()) {
                            return;
                        }
                        profileItem.setBitmap(bitmap);
                        // Only items for the current start offset are queued; a stale item is
                        // dropped without decrementing pendingCount.
                        if (this.token == searchImageLoader.startOffset.get()) {
                            searchImageLoader.queue.add(profileItem);
                            ScreenCallbacks viewCallbackHandler = searchImageLoader.listener;
                            if (viewCallbackHandler != null) {
                                viewCallbackHandler.onDestroy();
                            }
                            // getAndDecrement returns the old value. With 6 pending it falls to 5
                            // and started stays set; the next item sees 5 and clears started.
                            if (searchImageLoader.pendingCount.getAndDecrement() <= 5) {
                                searchImageLoader.started.set(false);
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (IOException e) {
                        // A failed load from an older offset is dropped.
                        if (this.token != searchImageLoader.startOffset.get()) {
                            return;
                        }
                        searchImageLoader.incoming.add(profileItem);
                        // getAndSet always leaves loading true. onNoResult fires only if loading
                        // was already true and nothing is queued for display.
                        if (searchImageLoader.loading.getAndSet(true) && searchImageLoader.queue.size() == 0) {
                            ScreenCallbacks viewCallbackHandler = searchImageLoader.listener;
                            if (viewCallbackHandler != null) {
                                viewCallbackHandler.onNoResult();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
                return;
        }
    }
}
