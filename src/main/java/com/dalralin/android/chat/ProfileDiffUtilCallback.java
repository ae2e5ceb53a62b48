/*
 * Compares an old and a new profile list for DiffUtil: entries are treated as the same item when
 * their user ids are equal, and as unchanged only when both the online and favorite flags match,
 * so changes to any other profile field produce no update.
 */
package com.dalralin.android.chat;

import androidx.recyclerview.widget.DiffUtil;

import com.dalralin.android.model.ProfileBase;

import java.util.List;

public class ProfileDiffUtilCallback extends DiffUtil.Callback {

    private final List<? extends ProfileBase> newList;
    private final List<? extends ProfileBase> oldList;

    public ProfileDiffUtilCallback(List<? extends ProfileBase> oldItems, List<? extends ProfileBase> newItems) {
        this.newList = newItems;
        this.oldList = oldItems;
    }

    public int getOldListSize() {
        return oldList.size();
    }

    public int getNewListSize() {
        return newList.size();
    }

    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ProfileBase oldItem = oldList.get(oldItemPosition);
        ProfileBase newItem = newList.get(newItemPosition);
        return oldItem.getUserId() == newItem.getUserId();
    }

    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ProfileBase oldItem = oldList.get(oldItemPosition);
        ProfileBase newItem = newList.get(newItemPosition);

        return oldItem.isOnline() == newItem.isOnline() && oldItem.isFavorite() == newItem.isFavorite();
    }
}
