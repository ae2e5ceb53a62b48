/*
 * A RecyclerView holder that only wraps a view and adds no fields or binding.
 */
package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
