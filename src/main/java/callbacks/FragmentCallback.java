/*
 * Delivers a photo load's result to a ProfilePhotosFragment held as an untyped target, and makes
 * every view change on the fragment's activity UI thread. Both methods cast target without reading
 * kind. Both do nothing once the fragment is no longer added.
 */
package callbacks;

import android.graphics.Bitmap;

import app.photos.ProfilePhotosFragment;

/**
 * Hands the result of a photo load to the screen that asked, on its UI thread. Kind 25: the photos
 * section (ProfilePhotosFragment); an empty list leaves it in state 14, no photos.
 */
public final class FragmentCallback {
    public final Object target;
    public final int kind;

    public FragmentCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onPhotosLoaded(Bitmap[] bitmaps, String[] ids) {
        ProfilePhotosFragment fragment = (ProfilePhotosFragment) target;
        if (!fragment.isAdded()) return;
        fragment.mAct.runOnUiThread(() -> {
            // An empty bitmaps array ends in the same state, 14, that onLoadFailed sets, and ids
            // are then ignored.
            if (bitmaps.length > 0) {
                fragment.photoAdapter.setBitmapArray(bitmaps);
                fragment.photoAdapter.items = ids;
                fragment.fullscreenAdapter.setBitmapArray(bitmaps);
                fragment.fullscreenAdapter.items = ids;
                fragment.updateState(11);
            } else {
                fragment.updateState(14);
            }
        });
    }

    public void onLoadFailed() {
        ProfilePhotosFragment fragment = (ProfilePhotosFragment) target;
        if (!fragment.isAdded()) return;
        fragment.mAct.runOnUiThread(() -> fragment.updateState(14));
    }
}
