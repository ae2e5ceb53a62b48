/*
 * Routes toolbar menu clicks to views already inside the same toolbar, so a menu item and its
 * visible button share one click handler; target is not read here.
 */
package ad.support;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dalralin.android.R;

/**
 * A callback picked by kind. 6: the menu of a conversation's toolbar; an item does what a tap on
 * its view in the toolbar does (block, more info).
 */
public final class ShakeCallback implements Toolbar.OnMenuItemClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ShakeCallback(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (kind != 6) return false;
        int id = item.getItemId();
        if (id != R.id.actionBlock && id != R.id.actionMoreInfo) return false;
        // extra must be the Toolbar, and the item id doubles as the view id; performClick returns
        // true only if that view has a click listener, and that becomes the consumed result.
        View view = ((Toolbar) extra).findViewById(id);
        return view != null && view.performClick();
    }
}
