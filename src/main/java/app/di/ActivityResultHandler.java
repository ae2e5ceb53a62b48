package app.di;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;

import app.dynamite.ColorListHelper;

import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.debug.ConfigConstructorActivity;
import com.dalralin.android.debug.LogActivity;

import java.util.List;

/**
 * Routes pick results to the activity's PickCallback; kind 0 gets a single Uri, 1 a list of Uris,
 * others a capture success flag.
 */
public final class ActivityResultHandler implements ActivityResultCallback, PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final MyActivity activity;

    public ActivityResultHandler(MyActivity myActivity, int i) {
        this.kind = i;
        this.activity = myActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        MyActivity myActivity = this.activity;
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) obj;
                // A null Uri means the pick was cancelled and is reported as no result.
                if (uri == null) {
                    PickCallback pickCallback = myActivity.pickCallback;
                    if (pickCallback != null) {
                        pickCallback.onNoResult();
                        return;
                    }
                    return;
                }
                PickCallback pickCallback2 = myActivity.pickCallback;
                if (pickCallback2 != null) {
                    // A single Uri is wrapped in a list so all kinds pass the same shape to
                    // onResult.
                    pickCallback2.onResult(ColorListHelper.listOf(uri));
                    return;
                }
                return;
            case 1:
                List list = (List) obj;
                int i = MyActivity.counter;
                // An empty list is reported as no result, never as an empty onResult.
                if (list.isEmpty()) {
                    PickCallback pickCallback3 = myActivity.pickCallback;
                    if (pickCallback3 != null) {
                        pickCallback3.onNoResult();
                        return;
                    }
                    return;
                }
                PickCallback pickCallback4 = myActivity.pickCallback;
                if (pickCallback4 != null) {
                    pickCallback4.onResult(list);
                    return;
                }
                return;
            default:
                Boolean bool = (Boolean) obj;
                int i2 = MyActivity.counter;
                // On success the captured file at photoFile is passed on as a file Uri; this
                // relies on photoFile having been set before the capture started.
                if (bool.booleanValue()) {
                    PickCallback pickCallback5 = myActivity.pickCallback;
                    if (pickCallback5 != null) {
                        pickCallback5.onResult(ColorListHelper.listOf(Uri.fromFile(myActivity.photoFile)));
                        return;
                    }
                    return;
                }
                PickCallback pickCallback6 = myActivity.pickCallback;
                if (pickCallback6 != null) {
                    pickCallback6.onNoResult();
                    return;
                }
                return;
        }
    }

    /** Kind 3: the debug menu, which opens the log screen or the config constructor. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_debug_log) {
            this.activity.startActivity(new Intent(this.activity, LogActivity.class));
            return true;
        }
        if (item.getItemId() == R.id.menu_debug_config) {
            this.activity.startActivity(new Intent(this.activity, ConfigConstructorActivity.class));
            return true;
        }
        return false;
    }
}
