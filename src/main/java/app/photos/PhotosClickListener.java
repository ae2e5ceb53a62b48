/*
 * Maps clicks in the photos section to actions on ProfilePhotosFragment, with one listener per
 * view and kind choosing the branch.
 */
package app.photos;

import android.view.View;

/**
 * Clicks of the photos section by kind: 0 closes the analysis overlay, 1 shows or hides the photos,
 * 2 asks the user for photos in the chat, 3 goes back, 4 shows or hides the album requests,
 * 5 reloads.
 */
public final class PhotosClickListener implements View.OnClickListener {
    public final ProfilePhotosFragment fragment;
    public final int kind;

    public PhotosClickListener(ProfilePhotosFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ProfilePhotosFragment f = fragment;
        switch (kind) {
            case 0:
                f.analysisOverlay.setVisibility(View.GONE);
                break;
            case 1:
                // With no profile state yet, the toggle does nothing. The flag lives in the state,
                // so it is flipped there first and the pager and fab are then updated to match.
                if (f.profileState != null) {
                    f.profileState.photosVisible = !f.profileState.photosVisible;
                    // INVISIBLE, not GONE, keeps the pager's space in the layout while it is
                    // hidden.
                    f.viewPager.setVisibility(f.profileState.photosVisible ? View.VISIBLE : View.INVISIBLE);
                    f.updateVisibilityFab();
                }
                break;
            case 2:
                if (f.cloudChatUserInfo != null) f.cloudChatUserInfo.showChat();
                break;
            case 3:
                f.mAct.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 4:
                // Any state but VISIBLE, including INVISIBLE, becomes VISIBLE.
                f.requestsContainer.setVisibility(f.requestsContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                f.reload();
                break;
        }
    }
}
