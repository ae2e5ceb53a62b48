/*
 * Turns a click into an action on the own profile tab's AdLoaderState. One listener instance is
 * made per view, and kind picks the action in onClick.
 */
package app.photos;

import android.content.Intent;
import android.view.View;

import com.dalralin.android.profile.safety.SafetyActivity;

/**
 * Clicks on the own profile tab's views by kind, as the older own profile screen had them: 0 the
 * overlay's retry button reloads; 1 (add coins) opens the shop; 2 (the safety center card) opens
 * the safety screen; 3 (the avatar) shows the photo full screen; 5 (the settings icon) opens the
 * settings page; 4 (the name), 6 (the info icon) and 7 (the add-photo icon) open the editor, where
 * the profile and its photos are changed.
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final AdLoaderState fragment;
    public final int kind;

    public PhotoClickListener(AdLoaderState fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                fragment.onRefresh();
                break;
            case 1:
                // The section callback arrives with onItemSelected; before it, the click does nothing.
                if (fragment.listener != null) {
                    fragment.listener.onPurchaseClicked();
                }
                break;
            case 2:
                // Opens the safety screen with an explicit Intent built from the fragment's
                // activity and started through the fragment.
                fragment.startActivity(new Intent(fragment.activity, SafetyActivity.class));
                break;
            case 3:
                fragment.openFullscreenPhoto();
                break;
            case 5:
                fragment.openEmptyProfile();
                break;
            // Covers kinds 4, 6 and 7 and any kind not listed, so an unknown kind also opens the
            // editor.
            default:
                fragment.openEditor();
                break;
        }
    }
}
