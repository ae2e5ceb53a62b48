/*
 * Image-load listener for one photo row. Both outcomes are posted to the adapter's handler: a
 * failure removes the row, and success shows its remove button.
 */
package app.ui2;

import app.imageload.engine.LoadException;

import app.imageload.request.LoadListener;

public final class ImageLoadListener implements LoadListener {
    public final PhotoViewHolder holder;

    public ImageLoadListener(PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onLoadFailed(final LoadException e) {
        // The adapter's handler is created in onAttachedToRecyclerView, so the adapter must be
        // attached before a load can report back.
        this.holder.adapter.handler.post(new ItemRemovalTask(this, 0));
    }

    @Override
    public final void onResourceReady(final Object resource) {
        holder.adapter.handler.post(new ItemRemovalTask(this, 1));
    }
}
