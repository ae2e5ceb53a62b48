/*
 * Keeps one flat list of rows, with date headers mixed in among message rows, plus two index maps
 * (by message object and by id) that must always match each row's position in that list. Inserts,
 * removals and replays go through appendMessage, insertMessage or detachItem, which update the
 * list, the maps and the RecyclerView notifications together. In deferring mode startSending shows
 * one incoming message at a time as the active message and queues the rest by id; flushPending
 * ends the active one and replays the queue. After each change the fragment is told, through the
 * listener's target, to refresh its empty state.
 */
package app.chat;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CallbackHub;
import app.chat.model.ChatMessage;
import app.dispatch3.TaskRunnable;
import app.text.CommonHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import com.dalralin.android.R;

/**
 * RecyclerView adapter for the chat message list.
 * <p>
 * Messages are grouped under date headers. While deferring, incoming messages are queued and
 * shown one at a time after a randomized delay.
 */
public final class MessageAdapter extends RecyclerView.Adapter {

    /**
     * PendingMessage rows in display order; a row's adapter position is its index here.
     */
    public ArrayList items;
    /**
     * Row index keyed by message object. positionOf checks this map before positionsById, and both
     * must be shifted whenever rows move.
     */
    public HashMap positionByMessage;
    /**
     * Day labels that already have a header row, so each label gets only one header.
     */
    public HashSet dateLabels;
    /**
     * Incoming messages waiting behind the active message, keyed by id. LongSparseArray keeps its
     * keys sorted, so flushPending replays them in ascending id order.
     */
    public LongSparseArray pendingMessages;
    /**
     * Row index keyed by message id; positionOfId returns -1 when the id is absent.
     */
    public LongSparseArray positionsById;

    public Context context;
    public Handler handler;
    /**
     * Posted with the computed delay while a message is active; flushPending removes it from the
     * handler.
     */
    public TaskRunnable pendingRunnable;
    public CallbackHub listener;
    /**
     * The incoming message currently shown while deferring; insertMessage places new outgoing rows
     * just above its row.
     */
    public ChatMessage activeMessage;
    /**
     * When true, upsertMessage sends incoming messages through startSending instead of showing
     * them at once; flushPending clears it.
     */
    public boolean deferring;
    /**
     * Read only in onBindViewHolder, so a change shows only after rows are rebound.
     */
    public boolean typingVisible;

    public MessageAdapter() {
        items = new ArrayList();
        positionByMessage = new HashMap();
        dateLabels = new HashSet();
        pendingMessages = new LongSparseArray();
        positionsById = new LongSparseArray();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recycler) {
        super.onAttachedToRecyclerView(recycler);
        context = recycler.getContext();
        // The handler and pendingRunnable are created only here, so startSending and flushPending
        // need the adapter attached to a RecyclerView first.
        handler = new Handler();
        pendingRunnable = new TaskRunnable(6, this, recycler);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View item;

        // View type 3 uses the header layout and 10 the avatar layout; any other kind gets the
        // plain message row.
        switch (type) {
            case 3:
                item = CommonHelpers.inflateView(parent, R.layout.chat_message_header, parent, false);
                return new BaseItemViewHolder(item);
            case 10:
                item = CommonHelpers.inflateView(parent, R.layout.chat_message_avatar, parent, false);
                return new AvatarItemViewHolder(this, item);
            default:
                item = CommonHelpers.inflateView(parent, R.layout.chat_message_row, parent, false);
                return new ChatItemViewHolder(this, item);
        }
    }

    /**
     * Each holder binds with its row, which is null when the position is out of range, and with
     * the shared typingVisible flag.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseItemViewHolder) holder).bind(itemAt(position), typingVisible);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return itemAt(position).kind;
    }

    /**
     * Returns the item at the given index, or null when the index is out of range.
     */
    public final PendingMessage itemAt(int index) {
        if (index < 0 || index >= items.size()) return null;
        return (PendingMessage) items.get(index);
    }

    /** Appends a message, adding a date header first when its day has none yet. */
    public final void appendMessage(final ChatMessage chatMessage, boolean animate) {
        boolean createdDateLabel = false;
        long unixTime = chatMessage.date;
        int size = items.size();

        // A message with no positive date gets no header and is appended under whichever header
        // came last.
        if (unixTime > 0) {
            // Headers are keyed by the day label formatted relative to now; the header row itself
            // stores that day's midnight in local time.
            String dateLabel = DateUtils.getRelativeTimeSpanString(unixTime, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, 262144).toString();
            if (!dateLabels.contains(dateLabel)) {
                dateLabels.add(dateLabel);
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(unixTime);
                instance.set(Calendar.HOUR_OF_DAY, 0);
                instance.set(Calendar.MINUTE, 0);
                instance.set(Calendar.SECOND, 0);
                items.add(new PendingMessage(instance.getTimeInMillis(), dateLabel));
                createdDateLabel = true;

            }
        }

        PendingMessage pendingMessage = new PendingMessage(chatMessage);
        // Both maps record the row's index before the row is added, which at this point equals
        // items.size().
        this.positionsById.put(chatMessage.id, Integer.valueOf(items.size()));
        this.positionByMessage.put(chatMessage, Integer.valueOf(this.items.size()));
        items.add(pendingMessage);

        // A type-2 message without a bitmap is passed, with its new row, to the listener's
        // requestLocationUpdate.
        if (chatMessage.type == 2 && chatMessage.bitmap == null && this.listener != null) {
            this.listener.requestLocationUpdate(pendingMessage);
        }

        // The inserted range starts at the old size. With 5 rows and a new day, the header lands
        // at 5, the message at 6, and notifyItemRangeInserted(5, 2) is sent.
        if (animate) {
            notifyItemRangeInserted(size, createdDateLabel ? 2 : 1);
        }

        final CallbackHub itemList = this.listener;

        if (itemList != null) {
            ((ChatFragment) itemList.target).updateEmptyState();
        }
    }

    /** Adds a message or refreshes its row; while deferring, incoming messages are queued. */
    public final void upsertMessage(final ChatMessage message, boolean animate) {
        // While deferring, incoming messages already queued are dropped, and anything other than
        // the active message is queued.
        if (this.deferring && !message.isOutgoing) {
            if (this.pendingMessages.indexOfKey(message.id) >= 0) {
                return;
            }
            final ChatMessage active = this.activeMessage;
            if (active != null && active.id != message.id) {
                this.startSending(message);
                return;
            }
        }

        // A row that is already present is only refreshed, never added a second time.
        int index = this.positionOf(message);
        if (index >= 0) {
            final long id = message.id;
            // Here the row is known by object but not by id. Any id entry still pointing at this
            // row is removed and the row is re-keyed under this message's id, so each row keeps
            // one id.
            if (this.positionsById.indexOfKey(id) < 0) {
                int stale = -1;
                for (int i = 0; i < this.positionsById.size(); ++i) {
                    if ((Integer) this.positionsById.valueAt(i) == index) {
                        stale = i;
                        break;
                    }
                }
                if (stale >= 0) {
                    this.positionsById.removeAt(stale);
                }
                this.positionsById.put(message.id, Integer.valueOf(index));
            }
            if (animate) {
                this.notifyItemChanged(index);
            }
        } else if (this.deferring && !message.isOutgoing && animate) {
            this.startSending(message);
        } else {
            this.appendMessage(message, animate);
        }
    }

    /** An outgoing message picked or typed in the chat: shown at once, as insertMessage does. */
    public final void addMessage(final ChatMessage message) {
        insertMessage(message);
    }

    public final void insertMessage(final ChatMessage message) {
        long unixTime = System.currentTimeMillis();
        // The day label comes from the current time, not from the message's own date.
        String dateLabel = DateUtils.getRelativeTimeSpanString(unixTime, unixTime, DateUtils.DAY_IN_MILLIS, 262144).toString();
        int index;
        int headerCount;
        // With an active message, the new row goes just above it so the active row stays last. If
        // the active id has no row, the new row goes at the end.
        if (this.activeMessage != null) {
            final int activeIndex = positionOfId(this.activeMessage.id);
            index = activeIndex >= 0 ? activeIndex : this.items.size();
        } else {
            index = this.items.size();
        }
        if (!this.dateLabels.contains(dateLabel)) {
            this.dateLabels.add(dateLabel);
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(unixTime);
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            items.add(index, new PendingMessage(instance.getTimeInMillis(), dateLabel));
            headerCount = 1;
        }
        else {
            headerCount = 0;
        }
        final PendingMessage pendingMessage = new PendingMessage(message);
        // With no active message the row goes at the end, so no tracked row sits at or after the
        // index. For example, rows [header, A, B, active X at 3] with today's header present give
        // index 3 and shift 1; X moves to 4 and the new message takes 3.
        if (this.activeMessage != null) {
            // moves every tracked row at or after the insertion point past the inserted rows
            int shift = headerCount + 1;
            for (int n = 0; n < this.positionsById.size(); ++n) {
                final int intValue = (Integer) this.positionsById.valueAt(n);
                if (intValue >= index) {
                    int shifted = shift + intValue;
                    this.positionsById.setValueAt(n, shifted);
                    this.positionByMessage.put(((PendingMessage) this.items.get(intValue)).details, shifted);
                }
            }
        }
        // The message row follows the header when one was just inserted at index.
        int position = index + headerCount;
        this.items.add(position, pendingMessage);
        this.positionsById.put(message.id, position);
        this.positionByMessage.put(message, position);
        // One notification covers the header and the message together.
        this.notifyItemRangeInserted(index, headerCount + 1);
        CallbackHub itemList = this.listener;
        if (itemList != null) {
            ((ChatFragment) itemList.target).updateEmptyState();
        }
    }

    public final void startSending(final ChatMessage chatMessage) {
        // A message that already has a row is ignored.
        if (this.positionsById.indexOfKey(chatMessage.id) >= 0) {
            return;
        }
        // The message becomes active only when nothing is active or queued. It is then shown at
        // once and the runnable is scheduled after computeDelay; otherwise it is queued once by
        // id.
        if (this.pendingMessages.size() == 0 && this.activeMessage == null) {
            chatMessage.status = 12;
            this.activeMessage = chatMessage;
            this.handler.postDelayed((Runnable)this.pendingRunnable, MessageAdapter.computeDelay(chatMessage));
            this.appendMessage(chatMessage, true);
            final CallbackHub itemList = this.listener;
            if (itemList != null) {
                itemList.setExpanded(true);
            }
        }
        else if (this.pendingMessages.get((long)chatMessage.id) == null) {
            this.pendingMessages.put(chatMessage.id, chatMessage);
        }
    }

    /**
     * Delays are in milliseconds. Type 2 waits 500 to 700. Other messages take 210 per character
     * times a random factor in [1.5, 4), clamped to 2500..15000. For example, 10 characters at
     * factor 1.5 give 3150; 3 characters give 945, raised to 2500; 30 characters at factor 4 give
     * 25200, cut to 15000.
     */
    public static long computeDelay(ChatMessage message) {
        double delay;
        if (message.type == 2) {
            delay = Math.random() * 200.0 + 500.0;
        } else {
            delay = Math.min(15000.0, Math.max(2500.0, Math.max(1.5, Math.random() * 4.0) * (message.text.length() * 210)));
        }
        return (long) delay;
    }

    /** Ends the active message and shows any deferred messages. */
    public final void flushPending() {
        // deferring must be cleared before the replay below. Otherwise upsertMessage would find
        // each queued id in pendingMessages and return without showing it.
        this.deferring = false;
        if (this.pendingMessages.size() == 0 && this.activeMessage == null) {
            return;
        }
        this.handler.removeCallbacks((Runnable)this.pendingRunnable);
        final ChatMessage active = this.activeMessage;
        if (active != null) {
            active.status = 14;
            final int positionOf = this.positionOf(active);
            if (positionOf >= 0) {
                this.notifyItemChanged(positionOf);
            }
            this.activeMessage = null;
        }
        // Queued messages are appended without per-row notifications; the queue is then cleared
        // and one full refresh covers everything.
        for (int i = 0; i < this.pendingMessages.size(); ++i) {
            this.upsertMessage((ChatMessage)this.pendingMessages.valueAt(i), false);
        }
        this.pendingMessages.clear();
        this.notifyDataSetChanged();
    }

    public final void updateStatus(ChatMessage message, int status) {
        int index = positionOf(message);
        // Sets the row's own status, and any status other than -1 also sets the message's status
        // to 11. A message with no row (position -1) is ignored.
        if (index >= 0 && index < items.size()) {
            PendingMessage item = (PendingMessage) items.get(index);
            item.status = status;
            ChatMessage entity = item.details;
            if (status != -1 && entity != null) {
                entity.status = 11;
            }
            notifyItemChanged(index);
        }
    }

    public final int positionOfId(long id) {
        int lookupKey = (Integer) this.positionsById.get(id, Integer.valueOf(-1));
        return lookupKey;
    }

    public final int positionOf(ChatMessage message) {
        Integer lookupKey = (Integer)this.positionByMessage.get((Object)message);
        // The object-keyed map is checked first; on a miss the id map is used, which gives -1 when
        // neither map knows the message.
        return lookupKey != null ? (int)lookupKey : this.positionOfId(message.id);
    }

    public final void removeItem(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        // The header above is dropped too when removing the row leaves that header with no
        // messages: the row is last or is followed by a header, and the row above is a header. For
        // example, in [H0, A, H1, B], removing B at 3 also removes H1 and sends
        // notifyItemRangeRemoved(2, 2).
        boolean trailingSeparator = this.items.size() - 1 == index
                || ((PendingMessage)this.items.get(index + 1)).kind == 3;
        boolean leadingSeparator = index - 1 >= 0 && ((PendingMessage)this.items.get(index - 1)).kind == 3;
        this.detachItem(index);
        if (trailingSeparator && leadingSeparator) {
            this.detachItem(index - 1);
            this.notifyItemRangeRemoved(index - 1, 2);
        } else {
            this.notifyItemRangeRemoved(index, 1);
        }

        final CallbackHub callbackHub = this.listener;
        if (callbackHub != null) {
            ((ChatFragment) callbackHub.target).updateEmptyState();
        }
    }

    public final void detachItem(final int n) {
        // Header rows (kind 3) carry no tracked message, so only message rows are removed from the
        // maps.
        final PendingMessage pendingMessage = this.itemAt(n);
        this.items.remove(n);
        if (pendingMessage.kind != 3) {
            this.positionsById.remove(pendingMessage.details.id);
            this.positionByMessage.remove(pendingMessage.details);
        }
        // Tracked rows after n move up by one. After the removal, the row that was at intValue
        // sits at intValue - 1, and it is read there to re-key the object map.
        for (int i = 0; i < this.positionsById.size(); ++i) {
            final int intValue = (Integer) this.positionsById.valueAt(i);
            if (intValue > n) {
                this.positionsById.setValueAt(i, intValue - 1);
                this.positionByMessage.put(((PendingMessage)this.items.get(intValue - 1)).details, intValue - 1);
            }
        }
    }
}
