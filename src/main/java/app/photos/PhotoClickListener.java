package app.photos;

import android.view.View;

/**
 * Clicks on the own profile tab's views by kind: 0 the overlay's retry button reloads; 2, 3 and 5
 * (the photo card, the photo, the view-photo button) open the photo full screen; 4 (the name) and
 * 1, 6, 7 (next, remove, previous: the photo controls) open the editor, where the photos are
 * changed.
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
            case 2:
            case 3:
            case 5:
                fragment.openFullscreenPhoto();
                break;
            default:
                fragment.openEditor();
                break;
        }
    }
}
