/*
 * A Runnable posted by ImageLoadListener. Kind 0 removes the holder's photo from the adapter, and
 * any other kind shows the holder's remove button.
 */
package app.ui2;

import android.view.View;

public final class ItemRemovalTask implements Runnable {
    public final int kind;
    public final ImageLoadListener owner;

    public ItemRemovalTask(ImageLoadListener owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0 -> {
                // A photo that failed to load is dropped from the list
                final PhotoViewHolder holder = owner.holder;

                final PhotoAdapter adapter = holder.adapter;
                // The position is read when the task runs, not when it was posted. It is -1 once
                // the holder is unbound, and the bounds check also covers a list that shrank
                // meanwhile.
                final int pos = holder.getAdapterPosition();
                if ( pos < 0 || pos >= adapter.photoUris.size() ) {
                    return;
                }
                adapter.photoUris.remove( pos );
                // The notify call follows the removal so the RecyclerView sees the list in its new
                // size.
                adapter.notifyItemRemoved( pos );
            }
            default -> {
                owner.holder.removeButton.setVisibility( View.VISIBLE );
            }
        }
    }
}
