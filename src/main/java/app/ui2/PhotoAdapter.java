/*
 * RecyclerView adapter over the list of attached photo URIs. The same photoUris list is read by
 * the send button to attach the photos and is pruned by ItemRemovalTask when a photo fails to
 * load. Each bind hides the remove button and starts an image load whose listener later shows the
 * button or drops the row.
 */
package app.ui2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.n;
import com.bumptech.glide.p;
import com.dalralin.android.R;

import java.util.ArrayList;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    public Handler handler;
    public Context context;
    /**
     * Raw list of Uri values; callers cast elements on read and may remove entries by index.
     */
    public final ArrayList photoUris = new ArrayList();

    @Override
    public final void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        this.context = view.getContext();
        // Created on the attaching thread; ImageLoadListener posts all list and view changes
        // through it.
        this.handler = new Handler();
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder holder, int position) {
        final Uri uri = (Uri) photoUris.get(position);
        // 8 is View.GONE: the remove button stays hidden until the load succeeds, so a recycled
        // holder never shows a stale button.
        holder.removeButton.setVisibility(8);
        // Uses the context saved on attach; binding before onAttachedToRecyclerView would pass
        // null.
        final p requestManager = com.bumptech.glide.c_2.d(holder.adapter.context);
        final n request = new n(requestManager.a, requestManager, Drawable.class, requestManager.b).A(uri);
        request.C(null).z(new ImageLoadListener(holder)).x(holder.photo);
    }

    @Override
    public final PhotoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from ( parent.getContext() );
        // Rows are inflated without attaching to parent, as RecyclerView adds them itself.
        return new PhotoViewHolder ( this, inflater.inflate(R.layout.row_supp_photo, parent, false) );}

    @Override
    public final int getItemCount() {
        return photoUris.size();
    }
}
