/*
 * Receives the results of one MyActivity's image-picking launchers and the clicks of its debug
 * popup menu. For results, kind 0 expects a single Uri, kind 1 a list, and any other kind the
 * boolean outcome of taking a photo into the activity's photoFile. Each case ends at the
 * activity's current pickCallback, calling onResult with a list or onNoResult. When no callback is
 * set, the result is dropped.
 */
package app.di;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;

import androidx.lifecycle.LifecycleOwnerKt;

import app.debug.FcmTokenLogCoroutineKt;
import app.debug.TokenCheckCoroutineKt;
import app.dynamite.ColorListHelper;
import app.tracker2.Tracker;

import com.dalralin.android.MyActivity;
import com.dalralin.android.R;
import com.dalralin.android.debug.ConfigConstructorActivity;
import com.dalralin.android.debug.LogActivity;
import com.dalralin.android.debug.PurchaseConstructorActivity;
import com.dalralin.android.firebase_auth.ui.AuthDebuggerActivity;
import com.fenlavik.android.manager.ui.DebuggerActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

public final class ActivityResultHandler implements ActivityResultCallback, PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final MyActivity activity;

    public ActivityResultHandler(MyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        MyActivity myActivity = this.activity;
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) result;
                // A null Uri means nothing was chosen, and it becomes onNoResult rather than an
                // empty list.
                if (uri == null) {
                    PickCallback pickCallback = myActivity.pickCallback;
                    if (pickCallback != null) {
                        pickCallback.onNoResult();
                        return;
                    }
                    return;
                }
                PickCallback pickCallback = myActivity.pickCallback;
                if (pickCallback != null) {
                    // The single Uri is wrapped by ColorListHelper.listOf, so callbacks get a list
                    // from every result kind.
                    pickCallback.onResult(ColorListHelper.listOf(uri));
                    return;
                }
                return;
            case 1:
                List list = (List) result;
                // An empty list is treated like a cancelled pick. For example, two chosen images
                // reach onResult as the same two-element list, unchanged.
                if (list.isEmpty()) {
                    PickCallback multiPickCallback = myActivity.pickCallback;
                    if (multiPickCallback != null) {
                        multiPickCallback.onNoResult();
                        return;
                    }
                    return;
                }
                PickCallback multiPickCallback = myActivity.pickCallback;
                if (multiPickCallback != null) {
                    multiPickCallback.onResult(list);
                    return;
                }
                return;
            default:
                Boolean captured = (Boolean) result;
                // On true the image is reported from the activity's photoFile, which must already
                // point at the file the capture wrote; false goes to onNoResult.
                if (captured.booleanValue()) {
                    PickCallback capturePickCallback = myActivity.pickCallback;
                    if (capturePickCallback != null) {
                        capturePickCallback.onResult(ColorListHelper.listOf(Uri.fromFile(myActivity.photoFile)));
                        return;
                    }
                    return;
                }
                PickCallback capturePickCallback = myActivity.pickCallback;
                if (capturePickCallback != null) {
                    capturePickCallback.onNoResult();
                    return;
                }
                return;
        }
    }

    /**
     * Kind 3: the debug menu, which opens the log screen, the config and purchase constructors and
     * the ad, tracker and auth debuggers, or logs or sends the push token.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        MyActivity activity = this.activity;
        // Items are matched by resource id. Each matched item starts a screen or a coroutine and
        // returns true, and any other id returns false so the menu treats the click as unhandled.
        int id = item.getItemId();
        if (id == R.id.menu_debug_log) {
            activity.startActivity(new Intent(activity, LogActivity.class));
        } else if (id == R.id.menu_debug_config) {
            activity.startActivity(new Intent(activity, ConfigConstructorActivity.class));
        } else if (id == R.id.menu_debug_purchases) {
            activity.startActivity(new Intent(activity, PurchaseConstructorActivity.class));
        } else if (id == R.id.menu_debug_ads) {
            activity.startActivity(new Intent(activity, DebuggerActivity.class));
        } else if (id == R.id.menu_debug_tracker) {
            // The tracker debugger is opened by the Tracker itself rather than by an intent from
            // here.
            Tracker.INSTANCE.showDebugger(activity);
        } else if (id == R.id.menu_debug_auth) {
            activity.startActivity(new Intent(activity, AuthDebuggerActivity.class));
        } else if (id == R.id.menu_debug_fcm_token) {
            // Both wait for Firebase's token and the second one for the server, off the main thread.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> FcmTokenLogCoroutineKt.logFcmToken(activity, continuation));
        } else if (id == R.id.menu_debug_fcm_check) {
            // It runs in the activity's lifecycle scope, so the check is cancelled if the activity
            // is destroyed before it finishes.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> TokenCheckCoroutineKt.checkToken(activity, continuation));
        } else {
            return false;
        }
        return true;
    }
}
