/*
 * Compares an old and a new list of ProfileItem for DiffUtil, treating equal ids as the same entry
 * and checking status, flags and liked for content changes. The match statistics gathered along
 * the way stay readable on the instance after the diff.
 */
package app.search;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

import app.chat.model.ProfileItem;

public final class ResultDiffCallback extends DiffUtil.Callback {
    public int firstMatch;
    public int matchCount;
    public final ArrayList newList;
    public final ArrayList oldList;

    public ResultDiffCallback(ArrayList oldItems, ArrayList newItems) {
        this.newList = newItems;
        this.oldList = oldItems;
        this.matchCount = 0;
        // firstMatch starts at the new list's size, a value no valid index reaches, meaning no
        // match yet.
        this.firstMatch = newItems.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final boolean areContentsTheSame(int oldIndex, int newIndex) {
        ProfileItem newItem = (ProfileItem) this.oldList.get(oldIndex);
        ProfileItem otherItem = (ProfileItem) this.newList.get(newIndex);
        // Only these three fields count as content, so any other difference between two same-id
        // items triggers no change notification.
        if (newItem.status == otherItem.status && newItem.flags == otherItem.flags && newItem.liked == otherItem.liked) {
            return true;
        }
        return false;
    }

    // Also records how many items matched and the lowest matching position in the new list.
    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final boolean areItemsTheSame(int oldIndex, int newIndex) {
        ProfileItem newItem = (ProfileItem) this.oldList.get(oldIndex);
        ProfileItem otherItem = (ProfileItem) this.newList.get(newIndex);
        if (newItem.id != otherItem.id) {
            return false;
        }
        // Example: old [A, B] and new [C, A, B] answer true at new indexes 1 and 2, so firstMatch
        // becomes 1. matchCount counts every true answer, so it depends on how often DiffUtil
        // asks.
        if (newIndex < this.firstMatch) {
            this.firstMatch = newIndex;
        }
        this.matchCount++;
        return true;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public final int getOldListSize() {
        return this.oldList.size();
    }
}
