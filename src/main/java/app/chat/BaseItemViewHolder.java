/*
 * Base RecyclerView holder for chat rows: it finds the subtitle view once and by default writes
 * the item's label into it. Subclasses override bind.
 */
package app.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.dalralin.android.R;

public class BaseItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;

    public BaseItemViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView)itemView.findViewById(R.id.tv_subtitle);
    }

    public void bind(PendingMessage item, boolean animate) {
        this.titleView.setText(item.label);
    }
}
