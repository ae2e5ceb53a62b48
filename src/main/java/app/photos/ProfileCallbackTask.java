/*
 * Applies a profile event, already moved onto the UI thread by ProfileCallbacks, to the
 * CupidFragment those callbacks hold. The type set by ProfileCallbacks selects the work. Types 0
 * and 1 (load failure and network error) put the fragment in state 14, and types 2 and 3 (photo
 * removed or added) reload the photo list and redraw. Any other type (photos changed) redraws and
 * opens the pager at the main photo. The cast to CupidFragment relies on the callbacks having type
 * 0, the only ProfileCallbacks branch that posts this task.
 */
package app.photos;

import com.dalralin.android.bonus.BonusManager;

import model.Photo;

import java.util.ArrayList;

public final class ProfileCallbackTask implements Runnable {
    public final int type;
    public final ProfileCallbacks callbacks;

    public ProfileCallbackTask(ProfileCallbacks callbacks, int type) {
        this.type = type;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ((CupidFragment) this.callbacks.fragment).updateState(14);
                return;
            case 1:
                ((CupidFragment) this.callbacks.fragment).updateState(14);
                return;
            case 2:
                {
                    CupidFragment fragment = (CupidFragment) this.callbacks.fragment;
                    fragment.updatePhotos();
                    CupidFragment.refreshViews(fragment);
                    return;
                }
            case 3:
                {
                    CupidFragment fragment = (CupidFragment) this.callbacks.fragment;
                    fragment.updatePhotos();
                    CupidFragment.refreshViews(fragment);
                    return;
                }
            default:
                {
                    CupidFragment fragment = (CupidFragment) this.callbacks.fragment;
                    CupidFragment.refreshViews(fragment);
                    ArrayList photos = fragment.details.photos;
                    if (photos != null) {
                        int size = photos.size();
                        // A null or empty list skips both opening the pager and the bonus report.
                        if (size != 0) {
                            // Open the pager at the main photo
                            Photo mainPhoto = fragment.details.getMainPhoto();
                            int indexOf = fragment.details.photos.indexOf(mainPhoto);
                            // indexOf gives -1 when the main photo is not in the list; the pager
                            // is then left alone, but the count below is still reported.
                            if (indexOf >= 0) {
                                fragment.photoPresenter.showPhoto(fragment.account.id, fragment.details, indexOf);
                            }
                            // The bonus manager receives the total number of photos, for example 4
                            // for a four-photo list, whether or not the pager opened.
                            BonusManager.getInstance().onPhotoCount(size);
                        }
                    }
                    return;
                }
        }
    }
}
