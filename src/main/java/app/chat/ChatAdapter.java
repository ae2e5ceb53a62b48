/*
 * Keeps conversations in an ordered list plus an id-keyed map, and binds each one to a profile row
 * in a RecyclerView. The three mutators (add at the front, remove, replace all) keep list and map
 * in step, notify the RecyclerView, then ask the callbacks to refresh the empty view. Colors are
 * resolved when the adapter attaches to a RecyclerView. A full bind sets avatar, text, star icon
 * and click listeners, and may queue one avatar load. A bind with an UpdatePayload refreshes only
 * the part its changeType names.
 */
package app.chat;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.MultiInterfaceDelegate;
import app.chat.model.Conversation;
import app.image.ImageLoadQueue;
import app.text.CommonHelpers;
import app.theme3.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import com.dalralin.android.R;

public final class ChatAdapter extends RecyclerView.Adapter {
    /**
     * May be null, and every use here checks for that first. Its delegate is cast to ChatsFragment
     * both here and in ItemClickListener.
     */
    public MultiInterfaceDelegate callbacks;
    public boolean showAvatarBadge, aiVisible;
    /**
     * Holds Conversation objects in display order, so an index here is an adapter position; new
     * items go in at index 0.
     */
    public ArrayList items;
    /**
     * Maps conversation.id to its Conversation; removeItem decides membership from this map, not
     * from the list.
     */
    public HashMap itemsById;
    /**
     * Stay zero until onAttachedToRecyclerView runs.
     */
    public int accentColor, primaryTextColor, defaultColor;



    /**
     * A null argument is ignored. Adding an id that already exists replaces the map entry but puts
     * a second row in the list.
     */
    public void addItem(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        this.items.add(0, conversation);
        this.itemsById.put(conversation.id, conversation);
        notifyItemInserted(0);
        if (this.callbacks != null) {
            this.callbacks.updateEmptyView();
        }
    }

    public void removeItem(Conversation conversation) {
        // The argument must be non-null, because its id is read at once. An id that is not in the
        // map returns without touching the list or notifying anything.
        if (this.itemsById.remove(conversation.id) == null) {
            return;
        }

        // indexOf matches by equals on the list. If the map held the id but the list does not hold
        // this object, only the empty view is refreshed.
        int indexOf = this.items.indexOf(conversation);
        if (indexOf >= 0) {
            this.items.remove(indexOf);
            notifyItemRemoved(indexOf);
        }
        if (this.callbacks != null) {
            this.callbacks.updateEmptyView();
        }
    }

    /**
     * addAll copies the references, so later changes to the passed list do not reach items. Each
     * element must be a Conversation or the cast throws, and with duplicate ids the last one wins
     * in the map. With shouldNotify false the caller must notify the RecyclerView itself.
     */
    public void replaceItems(ArrayList list, boolean shouldNotify) {
        this.items.clear();
        this.itemsById.clear();
        this.items.addAll(list);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Conversation conversation = (Conversation) it.next();
            this.itemsById.put(conversation.id, conversation);
        }
        if (shouldNotify) {
            notifyDataSetChanged();
        }
        if (this.callbacks != null) {
            this.callbacks.updateEmptyView();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Resolved against the theme of the recycler's context on each attach.
        accentColor = ThemeUtils.resolveColor(recyclerView.getContext(), 2130968895);
        primaryTextColor = ThemeUtils.resolveColor(recyclerView.getContext(), android.R.attr.textColorPrimary);
        defaultColor = recyclerView.getContext().getResources().getColor(R.color.chat_like_default);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Every row uses this one layout, whatever the viewType is.
        return new ProfileViewHolder(this, CommonHelpers.inflateView(viewGroup, R.layout.chat_profile_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ProfileViewHolder holder = (ProfileViewHolder) viewHolder;
        Conversation conversation = (Conversation) this.items.get(position);


        holder.bindAvatar(conversation);
        holder.bindText(conversation);

        if (conversation.favorite) {
            holder.likeButton.setImageResource(R.drawable.ic_star_action_24dp);
        } else {
            holder.likeButton.setImageResource(R.drawable.ic_star_default_24dp);
        }

        holder.messageView.setText(conversation.name);
        // Mode 0 opens the conversation and mode 1 toggles its favorite flag (see
        // ItemClickListener).
        holder.menuButton.setOnClickListener(new ItemClickListener(holder, conversation, 0));
        holder.likeButton.setOnClickListener(new ItemClickListener(holder, conversation, 1));
        // The avatar is requested at most once per conversation. The flag is set even when there
        // is no photo, so those rows never retry.
        if (this.callbacks != null && !conversation.avatarRequested && conversation.avatar == null) {
            conversation.avatarRequested = true;
            if (conversation.photoUrl != null) {

                // The conversation is added to the loader's shared request queue and then the
                // worker is submitted, so the worker finds the request once it runs.
                ImageLoadQueue loader = ((ChatsFragment) callbacks.delegate).chatLoader;
                ExecutorService executor = (ExecutorService) loader.executor;
                if (!executor.isShutdown()) {
                    try {
                        ((ConcurrentLinkedQueue) loader.requests).add(conversation);
                        executor.execute((Thread) loader.worker);
                    } catch (RejectedExecutionException e) {
                        // executor went down in the meantime; the avatar is simply not loaded
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position, @NonNull List list) {
        ProfileViewHolder holder = (ProfileViewHolder) viewHolder;
        // With no payload, or one that is not an UpdatePayload, super falls back to the
        // two-argument full bind.
        if (list.isEmpty() || !(list.get(0) instanceof UpdatePayload)) {
            super.onBindViewHolder(holder, position, list);
            return;
        }
        // Only the first payload is read; any other payloads merged into the list are ignored.
        int changeType = ((UpdatePayload) list.get(0)).changeType;
        // 2 rebinds the avatar and 3 only swaps the star icon. Every other value, including the
        // default 0, rebinds the text; for example changeType 5 reaches bindText.
        if (changeType == 2) {
            holder.bindAvatar((Conversation) this.items.get(position));
        } else if (changeType != 3) {
            holder.bindText((Conversation) this.items.get(position));
        } else {
            Conversation conversation = (Conversation) this.items.get(position);
            if (conversation.favorite) {
                holder.likeButton.setImageResource(R.drawable.ic_star_action_24dp);
            } else {
                holder.likeButton.setImageResource(R.drawable.ic_star_default_24dp);
            }
        }
    }
}
