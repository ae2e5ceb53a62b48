/*
 * View holder for one photo row. It keeps its adapter so the load listener and the removal task
 * can reach the shared URI list and handler.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.OnClickHandler;

import com.dalralin.android.R;

public final class PhotoViewHolder extends RecyclerView.ViewHolder {
    public final PhotoAdapter adapter;
    public final ImageView photo;
    public final ImageView removeButton;

    public PhotoViewHolder(final PhotoAdapter adapter, final View view) {
        super ( view );
        this.adapter = adapter;
        this.photo = view.findViewById(R.id.photo);
        this.removeButton = view.findViewById(R.id.remove_photo);
        // The remove button gets an OnClickHandler built with this holder and kind 27.
        this.removeButton.setOnClickListener(new OnClickHandler(this, 27));
    }
}
