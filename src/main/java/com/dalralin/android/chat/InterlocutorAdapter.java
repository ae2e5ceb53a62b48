/*
 * Feeds a chat RecyclerView with a flat list of MessageElement rows: date header rows (type 3),
 * incoming rows (type 10) and outgoing rows. items holds the rows in display order, while
 * itemSparse (id to row) and messageMap (Message to row) must be shifted in step whenever rows are
 * inserted or removed. Live incoming messages on a visible list are played back one at a time:
 * each first shows a typing state, then writingRunnable finalises it after a length-based delay
 * and takes the next queued one. onAttachedToRecyclerView must run before setData or live adds,
 * since it creates the Handler and runnable.
 */
package com.dalralin.android.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.model.InterlocutorProfile;
import com.dalralin.android.model.Message;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

public class InterlocutorAdapter extends RecyclerView.Adapter<InterlocutorAdapter.BaseViewHolder> {

    /**
     * Minimum resolution for DateUtils.getRelativeTimeSpanString; 86400000 ms is one day, so
     * labels are day-level and serve as the key for date header rows.
     */
    private final long TIME_PRECISION = 86400000;

    /**
     * Message id to row index in items; header rows never get an entry, so its size counts message
     * rows only.
     */
    private LongSparseArray<Integer> itemSparse = new LongSparseArray<>();
    private ArrayList<MessageElement> items = new ArrayList<>();
    /**
     * Message object to row index; checked before itemSparse, so a message whose id changed after
     * insertion can still be found and re-keyed.
     */
    private HashMap<Message, Integer> messageMap = new HashMap<>();
    /**
     * Day labels that already have a header row; a message whose label is in here gets no new
     * header.
     */
    private HashSet<String> timeSet = new HashSet<>();
    /**
     * Incoming messages waiting for their typing turn, keyed by id; LongSparseArray keeps keys
     * sorted, so valueAt(0) yields the smallest queued id, not the earliest arrival.
     */
    private LongSparseArray<Message> writingMessagesSparse = new LongSparseArray<>();

    private MessageListener mCallback;
    private Context mContext;

    private boolean isVisible = true;

    /**
     * Incoming message currently shown in the typing state (state 12); null when no playback is
     * running.
     */
    private Message mWritingMessage;

    private Handler handler;
    private Runnable writingRunnable;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        handler = new Handler();
        // Ends one typing phase: the shown message gets state 14 and is rebound, then playback
        // either stops when the queue is empty or promotes the lowest-id queued message, appends
        // it in state 12, scrolls to the end and reschedules itself with that message's delay.
        writingRunnable = () -> {
            // setData and setVisibilityChanged clear mWritingMessage, so a late run only switches
            // the typing indicator off.
            if (mWritingMessage == null) {
                if (mCallback != null) {
                    mCallback.onWritingStateChanged(false);
                }
                return;
            }
            mWritingMessage.setState(14);
            notifyItemChanged(indexOf(mWritingMessage.getId()));
            if (writingMessagesSparse.isEmpty()) {
                mWritingMessage = null;
                if (mCallback != null) {
                    mCallback.onWritingStateChanged(false);
                    mCallback.onRead();
                }
                return;
            }
            mWritingMessage = writingMessagesSparse.valueAt(0);
            writingMessagesSparse.removeAt(0);
            mWritingMessage.setState(12);
            addMessage(mWritingMessage, true);
            mCallback.onWritingStateChanged(true);
            recyclerView.smoothScrollToPosition(getItemCount());
            handler.postDelayed(writingRunnable, getWritingMessageShowDelay(mWritingMessage));
        };
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The value comes from MessageElement.type via getItemViewType: 10 inflates the incoming
        // layout, 3 the date header, and any other type the outgoing layout.
        switch (viewType) {
            case 10:
                return new InViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_interlocutor_in, parent, false));

            case 3:
                return new BaseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_interlocutor_date, parent, false));
        }
        return new OutViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_interlocutor_out, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getMessageCount() {
        return itemSparse.size();
    }

    @Nullable
    public MessageElement getMessageElement(Message message) {
        // Null when messageMap has no entry equal to this message, such as one never added.
        Integer index = messageMap.get(message);
        return index == null ? null : items.get(index);
    }

    /**
     * Replaces all rows with the profile's history; pending playback is cancelled first so
     * writingRunnable cannot act on the cleared list, rows are added without per-row
     * notifications, then one full refresh follows.
     */
    public void setData(@Nullable InterlocutorProfile data) {
        if (data == null) return;
        // Requires onAttachedToRecyclerView to have run, since handler is created there.
        handler.removeCallbacks(writingRunnable);
        timeSet.clear();
        mWritingMessage = null;
        messageMap = new HashMap<>();
        writingMessagesSparse.clear();
        itemSparse.clear();
        items.clear();
        // Each day label gets a header just before the first message carrying it; later messages
        // with the same label add none, wherever they fall in the list.
        for (Message message : data.getMessagesList()) {
            addMessage(message, false);
        }
        notifyDataSetChanged();
        if (mCallback != null) {
            mCallback.onRead();
        }

    }

    /**
     * When the list is hidden, playback is flushed: the typing message is finalised with state 14
     * and every queued message is appended at once.
     */
    public void setVisibilityChanged(boolean visible) {
        this.isVisible = visible;

        if (!visible && (writingMessagesSparse.size() != 0 || mWritingMessage != null)) {
            handler.removeCallbacks(writingRunnable);

            if (mWritingMessage != null) {
                mWritingMessage.setState(14);
                notifyItemChanged(mWritingMessage);
                mWritingMessage = null;
            }
            // isVisible is already false here, so addOrUpdateMessage skips the queue and appends
            // each message directly, in ascending id order.
            for (int i = 0; i < writingMessagesSparse.size(); i++) {
                addOrUpdateMessage(writingMessagesSparse.valueAt(i), false);
            }
            writingMessagesSparse.clear();
            notifyDataSetChanged();
        }
    }

    public int indexOf(@NonNull MessageElement message) {
        return indexOf(message.getId());
    }

    /**
     * Falls back to the id lookup when this Message object is not a messageMap key.
     */
    public int indexOf(@NonNull Message message) {
        Integer index = messageMap.get(message);
        return index == null ? indexOf(message.getId()) : index;
    }

    public int indexOf(long id) {
        // Returns -1 when the id has no row.
        return itemSparse.get(id, -1);
    }

    public void notifyItemChanged(@NonNull MessageElement messageElement) {
        int index = indexOf(messageElement);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void notifyItemChanged(@NonNull Message message) {
        int index = indexOf(message);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * Routes a message: queued while another incoming message is typing, refreshed in place if it
     * already has a row, otherwise given typing playback or appended directly.
     */
    public void addOrUpdateMessage(@NonNull Message message, boolean notify) {
        // While visible, an incoming message that arrives while a different one is being typed is
        // queued here if not shown yet; it is added when its turn in the queue comes.
        if (isVisible && isInWritingQueue(message)) {
            if (indexOf(message) < 0) {
                addWritingMessage(message);
            }
            return;
        }

        int index = indexOf(message);
        if (index >= 0) { // element exist
            // The row was found through messageMap but the current id is not in itemSparse, so the
            // id changed; the old key pointing at the same row is found by value and replaced.
            if (itemSparse.indexOfKey(message.getId()) < 0) { // key is modified
                int oldKeyIndex = -1;
                for (int i = 0; i < itemSparse.size(); i++) {
                    if (itemSparse.valueAt(i) == index) {
                        oldKeyIndex = i;
                        break;
                    }
                }
                if (oldKeyIndex >= 0) {
                    itemSparse.removeAt(oldKeyIndex);
                }
                itemSparse.put(message.getId(), index);
            }
            if (notify) {
                notifyItemChanged(index);
            }
            return;
        }

        // Only incoming messages with notify on a visible list get typing playback; outgoing
        // messages, bulk loads and arrivals while hidden are appended immediately.
        if (isVisible && !message.isOut() && notify) {
            addWritingMessage(message);
        } else {
            addMessage(message, notify);
        }

    }

    /**
     * True for an incoming message already queued, or whenever a different message is typing; the
     * typing message itself returns false unless it is also queued.
     */
    private boolean isInWritingQueue(Message message) {
        if (message.isOut()) {
            return false;
        }
        return writingMessagesSparse.containsKey(message.getId()) ||
                (mWritingMessage != null && mWritingMessage.getId() != message.getId());
    }

    /**
     * Appends a message row, preceded by a header row when its day label is new. Example: with 5
     * rows and a new label, the header goes to index 5, the message to 6, and notify inserts 2
     * rows from position 5.
     */
    private void addMessage(@NonNull Message message, boolean notify) {
        long messageDate = message.getSendDate();

        int addPosition = this.items.size();
        int additionalCount = 0;

        // A send date of 0 or less gets no header and no label.
        if (messageDate > 0) {
            String time = DateUtils.getRelativeTimeSpanString(messageDate, System.currentTimeMillis(),
                    TIME_PRECISION, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            if (!timeSet.contains(time)) {
                timeSet.add(time);
                // The header time is the message's day at 00:00:00; milliseconds are left as they
                // were.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(messageDate);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);

                this.items.add(new MessageElement(cal.getTimeInMillis(), time));
                additionalCount++;
            }
        }

        MessageElement messageElement = new MessageElement(message);

        // Index is recorded before items.add, so items.size() is the index the new row will take.
        itemSparse.put(message.getId(), items.size());
        messageMap.put(message, items.size());
        items.add(messageElement);

        // Asks the listener to load a missing bitmap; mCallback must already be set for this call.
        if (message.isImageMessage() && message.getImage() == null) {
            mCallback.onImageNotExistItem(messageElement);
        }

        if (notify) {
            notifyItemRangeInserted(addPosition, additionalCount + 1);
        }

        if (mCallback != null) {
            mCallback.onAdapterSizeChanged();
        }
    }

    /**
     * Starts typing playback for an incoming message, or queues it when playback is running; ids
     * that already have a row are ignored, and putIfAbsent keeps the first copy of a repeated
     * queued id.
     */
    public void addWritingMessage(Message message) {
        if (itemSparse.containsKey(message.getId())) {
            return;
        }
        if (writingMessagesSparse.size() != 0 || mWritingMessage != null) {
            writingMessagesSparse.putIfAbsent(message.getId(), message);
            return;
        }

        // Added in state 12 so InViewHolder shows the typing container instead of the message
        // body.
        message.setState(12);
        mWritingMessage = message;
        handler.postDelayed(writingRunnable, getWritingMessageShowDelay(message));

        addMessage(message, true);
        mCallback.onWritingStateChanged(true);
    }

    /**
     * Image: 500 to 700 ms. Text: length × 210 × a factor in [1.5, 4), clamped to 2500–15000 ms.
     * Example: 20 characters with factor 1.5 gives 6300 ms; 5 characters gives 1575, raised to
     * 2500; 100 characters gives at least 31500, cut to 15000.
     */
    private long getWritingMessageShowDelay(Message message) {
        if (message.isImageMessage()) {
            return (long) (500 + Math.random() * 200);
        } else {
            return (long) Math.max(2500, Math.min(15000,
                    (message.getText().length() * 210 * Math.max(1.5, Math.random() * 4))));
        }
    }


    /**
     * Inserts the user's outgoing message; while an incoming message is typing it goes before that
     * row so the typing row stays last, otherwise at the end, with a header for today first if
     * today's label has none yet.
     */
    public void addSendingMessage(@NonNull Message message) {
        long time = System.currentTimeMillis();
        // Comparing the time with itself gives the label for now, the same label addMessage
        // produces for today's messages.
        String timeStr = DateUtils.getRelativeTimeSpanString(time, time,
                TIME_PRECISION, DateUtils.FORMAT_ABBREV_RELATIVE).toString();

        int addPosition = this.items.size();
        if (mWritingMessage != null) {
            addPosition = indexOf(mWritingMessage.getId());
            // A typing message without a row yet falls back to appending at the end.
            if (addPosition < 0) addPosition = this.items.size();
        }

        int additionalCount = 0;
        if (!timeSet.contains(timeStr)) {
            timeSet.add(timeStr);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            this.items.add(addPosition, new MessageElement(cal.getTimeInMillis(), timeStr));
            additionalCount++;
        }

        MessageElement messageElement = new MessageElement(message);

        if (mWritingMessage != null) {
            // Runs before the insert so items.get(v) still finds the element at its old position.
            // Every entry at or above the position is shifted.
            moveAllAbovePos(addPosition, additionalCount + 1);
        }

        // The message sits after the optional header. Example: typing row at 8 and a new header:
        // header at 8, message at 9, typing row moves to 10, and 2 rows are reported inserted from
        // 8.
        items.add(addPosition + additionalCount, messageElement);

        itemSparse.put(message.getId(), addPosition + additionalCount);
        messageMap.put(message, addPosition + additionalCount);

        notifyItemRangeInserted(addPosition, additionalCount + 1);
        if (mCallback != null) {
            mCallback.onAdapterSizeChanged();
        }
    }

    /**
     * Sets the row's error code and rebinds it; a message with no row is ignored.
     */
    public void setElementErrState(@NonNull Message message, int errCode) {
        int index = indexOf(message);
        if (index >= 0 && index < items.size()) {
            items.get(index).setErrState(errCode);
            notifyItemChanged(index);
        }
    }

    public void setElementErrState(@NonNull MessageElement messageElement, int errCode) {
        messageElement.setErrState(errCode);
        notifyItemChanged(messageElement);
    }

    public void removeErrorElement(Message message, boolean removeFully) {
        removeErrorElement(indexOf(message), removeFully);
    }

    public void removeErrorElement(MessageElement messageElement, boolean removeFully) {
        removeErrorElement(indexOf(messageElement), removeFully);
    }

    /**
     * Without removeFully only the error code is reset to -1, which hides the error blocks; with
     * it the row itself is deleted.
     */
    public void removeErrorElement(int position, boolean removeFully) {
        if (position >= 0 && position < items.size()) {
            if (!removeFully) {
                items.get(position).setErrState(-1);
                notifyItemChanged(position);
            } else {
                // the date header goes too when nothing but this message belongs to it
                boolean nextIsDateOrEnd = items.size() - 1 == position
                        || items.get(position + 1).type == 3;
                boolean prevIsDate = position - 1 >= 0
                        && items.get(position - 1).type == 3;

                // Neighbours are checked before removal; afterwards the header is still at
                // position - 1, so it is removed second and both rows are reported together.
                removeItem(position);
                if (nextIsDateOrEnd && prevIsDate) {
                    removeItem(position - 1);
                    notifyItemRangeRemoved(position - 1, 2);
                } else {
                    notifyItemRangeRemoved(position, 1);
                }
            }
            if (mCallback != null) {
                mCallback.onAdapterSizeChanged();
            }
        }
    }

    /**
     * Null for positions out of range; getItemViewType and onBindViewHolder rely on RecyclerView
     * passing valid positions.
     */
    public MessageElement getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Deletes one row and lowers every recorded index above it so both maps match items again;
     * header rows have no map entries, so only items changes for them.
     */
    private void removeItem(int position) {
        MessageElement element = getItem(position);
        items.remove(position);
        if (element.type != 3) {
            itemSparse.remove(element.getId());
            messageMap.remove(element.message);
        }

        for (int i = 0; i < itemSparse.size(); i++) {
            int v = itemSparse.valueAt(i);
            if (v > position) {
                itemSparse.setValueAt(i, v - 1);
                // items.get(v - 1) is the element that sat at v before the removal.
                messageMap.put(items.get(v - 1).message, v - 1);
            }
        }
    }

    /**
     * Adds dif to every recorded index at or above position, in both itemSparse and messageMap, to
     * make room for dif rows inserted there.
     */
    private void moveAllAbovePos(int position, int dif) {
        for (int i = 0; i < itemSparse.size(); i++) {
            int v = itemSparse.valueAt(i);
            if (v >= position) {
                itemSparse.setValueAt(i, v + dif);
                messageMap.put(items.get(v).message, v + dif);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    public void setListener(MessageListener callback) {
        mCallback = callback;
    }

    /**
     * Holder for date header rows, and base of the message holders, which reuse textView for
     * message text.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public BaseViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }

        public void bind(MessageElement element) {
            textView.setText(element.time);
        }
    }

    /**
     * Incoming row: text or image, a typing indicator while the message is in state 12, and an
     * image error block with retry when errState is 21.
     */
    class InViewHolder extends BaseViewHolder {

        ImageView iv_photo;
        Button btImgRetry;
        ViewGroup vgErrImgContainer, vgMessageContainer, vgWritingContainer;

        public InViewHolder(View itemView) {
            super(itemView);
            vgErrImgContainer = itemView.findViewById(R.id.ll_errImgContainer);
            vgMessageContainer = itemView.findViewById(R.id.ll_messageContainer);
            vgWritingContainer = itemView.findViewById(R.id.cv_writing);

            iv_photo = vgMessageContainer.findViewById(R.id.iv_photo);

            btImgRetry = vgErrImgContainer.findViewById(R.id.bt_retry);
        }

        public void bind(MessageElement element) {
            // Text type 0 shows the text; any other value is treated as an image.
            if (element.message.getTexType() == 0) {
                textView.setText(element.message.getText());
                iv_photo.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                Bitmap photo = element.message.getImage();
                if (photo != null) {
                    iv_photo.clearColorFilter();
                    iv_photo.setImageBitmap(photo);
                    iv_photo.setOnClickListener(v -> {
                        CuApplication.get().registerUserAction();
                        if (mCallback != null) {
                            mCallback.onMessageImageClick(element);
                        }
                    });
                } else {
                    // Placeholder icon tinted gray until a bitmap is available.
                    iv_photo.setImageResource(R.drawable.ic_image_white_24dp);
                    iv_photo.setColorFilter(mContext.getResources().getColor(R.color.gray_300));
                }
                iv_photo.setVisibility(View.VISIBLE);
            }

            updateMessageState(element.message);
            updateErrState(element);
        }

        void updateErrState(MessageElement element) {
            if (element.errState == 21) {
                vgErrImgContainer.setVisibility(View.VISIBLE);
                // Retry clears the error, hides the block at once, then asks the listener to load
                // the image again.
                btImgRetry.setOnClickListener(v -> {
                    CuApplication.get().registerUserAction();
                    element.cancelErrState();
                    updateErrState(element);
                    mCallback.onImageNotExistItem(element);
                });
            } else {
                vgErrImgContainer.setVisibility(View.GONE);
            }
        }

        void updateMessageState(Message message) {
            if (message.getState() == 12) {
                vgWritingContainer.setVisibility(View.VISIBLE);
                vgMessageContainer.setVisibility(View.GONE);
            } else {
                vgWritingContainer.setVisibility(View.GONE);
                vgMessageContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Outgoing row: text or image, a sending progress bar and card colour chosen by message state,
     * and error blocks for failed sends and missing images.
     */
    class OutViewHolder extends BaseViewHolder {

        ProgressBar pb_sending;
        ImageView iv_photo;
        MaterialCardView vg_container;

        Button btSend, btDel, btImgRetry;

        ViewGroup vgErrSendContainer, vgErrImgContainer;
        TextView errText;

        public OutViewHolder(View itemView) {
            super(itemView);

            pb_sending = itemView.findViewById(R.id.pb_sending);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            vg_container = itemView.findViewById(R.id.fl_msgContainer);

            btSend = itemView.findViewById(R.id.bt_resend);
            btDel = itemView.findViewById(R.id.bt_del);
            btImgRetry = itemView.findViewById(R.id.bt_retry);

            vgErrSendContainer = itemView.findViewById(R.id.ll_errorSendContainer);
            vgErrImgContainer = itemView.findViewById(R.id.ll_errImgContainer);

            errText = itemView.findViewById(R.id.tv_errtext);
        }

        public void bind(MessageElement element) {
            if (element.message.getTexType() == 0) {
                textView.setText(element.message.getText());
                iv_photo.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
                iv_photo.setVisibility(View.VISIBLE);
                Bitmap photo = element.message.getImage();
                if (photo != null) {
                    iv_photo.clearColorFilter();
                    iv_photo.setImageBitmap(photo);
                    iv_photo.setOnClickListener(v -> {
                        CuApplication.get().registerUserAction();
                        if (mCallback != null) {
                            mCallback.onMessageImageClick(element);
                        }
                    });
                } else {
                    iv_photo.setImageResource(R.drawable.ic_image_white_24dp);
                    iv_photo.setColorFilter(mContext.getResources().getColor(R.color.gray_300));
                }
            }

            switch (element.message.getState()) {
                case 12: // show sending progress
                    pb_sending.setVisibility(View.VISIBLE);
                    vg_container.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_500));
                    break;
                case 11: // hide sending progress
                    pb_sending.setVisibility(View.GONE);
                    vg_container.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_500));
                    break;
                case 14: // hide sending progress, background depends on hidden flag
                    pb_sending.setVisibility(View.GONE);
                    if (element.message.isHidden()) {
                        vg_container.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_500));
                    } else {
                        vg_container.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green4));
                    }
                    break;
            }

            updateErrState(element);
        }

        void updateErrState(MessageElement element) {
            // Codes 4 and 5 show the send error block, 4 with the no-coins text; 21 shows the
            // image error block; -1 hides both and returns before listeners are set; other codes
            // change no visibility but still set the listeners.
            switch (element.errState) {
                case 5:
                case 4:
                    vgErrSendContainer.setVisibility(View.VISIBLE);
                    vgErrImgContainer.setVisibility(View.GONE);
                    errText.setText(element.errState == 4
                            ? R.string.interlocutor_noCoins_msg
                            : R.string.interlocutor_err_msg);
                    break;

                case 21:
                    vgErrSendContainer.setVisibility(View.GONE);
                    vgErrImgContainer.setVisibility(View.VISIBLE);
                    break;

                case -1:
                    vgErrImgContainer.setVisibility(View.GONE);
                    vgErrSendContainer.setVisibility(View.GONE);
                    return;
            }

            // Each button clears the error first, so the row hides its error blocks before the
            // listener acts.
            btSend.setOnClickListener(v -> {
                CuApplication.get().registerUserAction();
                dropErrState(element);
                mCallback.onResendRequest(element);
            });

            btDel.setOnClickListener(v -> {
                CuApplication.get().registerUserAction();
                dropErrState(element);
                mCallback.onMessageDeleteRequest(element);
            });

            btImgRetry.setOnClickListener(v -> {
                CuApplication.get().registerUserAction();
                dropErrState(element);
                mCallback.onImageNotExistItem(element);
            });

        }

        void dropErrState(MessageElement element){
            element.cancelErrState();
            updateErrState(element);
        }

    }

    /**
     * Callbacks from the adapter to its host, set with setListener; it must be set before image
     * messages without bitmaps are added, playback starts or error buttons are tapped, since those
     * paths call it directly.
     */
    interface MessageListener {
        void onResendRequest(MessageElement message);

        void onMessageDeleteRequest(MessageElement message);

        void onMessageImageClick(MessageElement message);

        void onImageNotExistItem(MessageElement message);

        void onAdapterSizeChanged();

        void onRead();

        void onWritingStateChanged(boolean writing);
    }
}
