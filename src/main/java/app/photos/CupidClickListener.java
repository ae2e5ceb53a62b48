/*
 * Routes taps on the cupid screen to one action per listener instance, chosen by the type value
 * fixed at construction, so one class serves several buttons of a CupidFragment. Each branch reads
 * the fragment's fields when the tap happens, not at construction, so values set later are picked
 * up, such as the photo, chat info or profile details. Most branches play the shared click
 * feedback first; the support branch and the online and location branches do not. New screens are
 * opened through startActivitySafely, which ignores a null intent.
 */
package app.photos;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;

import cloudchat.CloudChatUserInfo;

import com.dalralin.android.CuApplication;
import com.dalralin.android.MyActivity;
import com.dalralin.android.profile.FullscreenPhotoActivity;
import com.dalralin.android.profile.ProfileDetails;
import com.dalralin.android.profile.ProfileDialog;
import com.dalralin.android.profile.safety.SafetyActivity;
import com.safedk.android.utils.Logger;

import sound.ClickFeedback;

import support.SupportLauncher;

public final class CupidClickListener implements View.OnClickListener {
    public final int type;
    public final CupidFragment fragment;

    public CupidClickListener(CupidFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CupidFragment fragment = this.fragment;
        // Types 0 to 6 each have their own branch; any other value, negatives included, opens the
        // editable profile dialog.
        switch (type) {
            case 0:
                {
                    CuApplication application = CuApplication.instance;
                    ClickFeedback.getInstance().perform();
                    // The spinner is switched on before reload so the refresh indicator shows even
                    // when the reload comes from a tap.
                    fragment.swipeRefresh.setRefreshing(true);
                    fragment.reload();
                    return;
                }
            case 1:
                {
                    CuApplication application = CuApplication.instance;
                    ClickFeedback.getInstance().perform();
                    CloudChatUserInfo userInfo = fragment.cloudChatUserInfo;
                    // Without chat info the tap gives feedback and does nothing else.
                    if (userInfo != null) {
                        userInfo.showChat();
                    }
                    return;
                }
            case 2:
                {
                    CuApplication application = CuApplication.instance;
                    ClickFeedback.getInstance().perform();
                    MyActivity activity = fragment.activity;
                    int launchMode = SafetyActivity.launchMode;
                    startActivitySafely(fragment, new Intent(activity, SafetyActivity.class));
                    return;
                }
            case 3:
                {
                    CuApplication application = CuApplication.instance;
                    ClickFeedback.getInstance().perform();
                    Bitmap bitmap = fragment.photo;
                    // With no loaded photo the tap gives feedback only, and no activity starts.
                    if (bitmap != null) {
                        MyActivity activity = fragment.activity;
                        // Show the single bitmap instead of an adapter
                        FullscreenPhotoActivity.adapter = null;
                        FullscreenPhotoActivity.photoList = null;
                        FullscreenPhotoActivity.bitmap = bitmap;
                        // The started screen reads the static fields set above, so they must be
                        // assigned before this start; the AI features are turned off for this
                        // single image.
                        startActivitySafely(fragment,
                                new Intent(activity, FullscreenPhotoActivity.class).putExtra("IS_AI_ENABLED", false));
                    }
                    return;
                }
            case 4:
                {
                    MyActivity activity = fragment.activity;
                    // Support opens without the click feedback that the other screen actions play.
                    SupportLauncher.open(activity);
                    return;
                }
            case 5:
                fragment.onOnlineClicked();
                return;
            case 6:
                fragment.onLocationClicked();
                return;
            default:
                {
                    CuApplication application = CuApplication.instance;
                    ClickFeedback.getInstance().perform();
                    ProfileDetails details = fragment.details;
                    // The dialog gets its data through field assignment rather than arguments, and
                    // editable is set to true.
                    ProfileDialog dialog = new ProfileDialog();
                    dialog.details = details;
                    dialog.owner = fragment.owner;
                    dialog.presenter = fragment.photoPresenter;
                    dialog.editable = true;
                    fragment.showDialog(dialog);
                    return;
                }
        }
    }

    public static void startActivitySafely(Fragment fragment, Intent intent) {
        // Logs a fixed debug line on every call, then starts the activity from the fragment; a
        // null intent is dropped after logging.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
