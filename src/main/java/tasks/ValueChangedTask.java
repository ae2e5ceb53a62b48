/*
 * Runs on the UI thread after a photo load ends and refreshes whichever screen forwarder.target
 * is. The cast follows kind, so any kind other than 1 is taken to be the profile screen.
 */
package tasks;

import app.chat.model.ChatItem;

import com.dalralin.android.profile.PhotoPageAdapter;
import com.dalralin.android.profile.ProfileEditFragment;
import com.dalralin.android.profile.ProfileEventForwarder;
import com.dalralin.android.profile.ProfileFragment;

/**
 * A profile photo's bitmap load ended (id is its index, value whether it loaded), handled on the UI
 * thread: kind 1 redraws the editor's photo cell, kind 2 puts the bitmap on the profile screen's
 * pagers, or leaves that page on its placeholder when the load failed.
 */
public final class ValueChangedTask implements Runnable {
    public final ProfileEventForwarder forwarder;
    public final boolean value;
    public final int id;
    public final int kind;

    public ValueChangedTask(ProfileEventForwarder forwarder, boolean value, int id, int kind) {
        this.forwarder = forwarder;
        this.value = value;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ProfileEditFragment fragment = (ProfileEditFragment) forwarder.target;
            // The bound check skips a cell the editor's list no longer has, e.g. id 4 when only
            // three photos remain, since notifying a position past the end is out of range.
            if (fragment.photoAdapter != null && id < fragment.photoAdapter.getItemCount()) {
                fragment.photoAdapter.notifyItemChanged(id);
            }
            return;
        }
        ProfileFragment fragment = (ProfileFragment) forwarder.target;
        // With no profile yet, the photo counts as missing and the page falls back to the
        // placeholder below.
        ChatItem photo = fragment.profile == null ? null : fragment.profile.getPhoto(id);
        if (value && photo != null) {
            // Both pagers get the same bitmap at the same index, so they stay in step.
            fragment.primaryAdapter.setBitmap(photo.bitmap, id);
            fragment.secondaryAdapter.setBitmap(photo.bitmap, id);
        } else {
            fragment.primaryAdapter.setState(id, PhotoPageAdapter.STATE_EMPTY);
            fragment.secondaryAdapter.setState(id, PhotoPageAdapter.STATE_EMPTY);
        }
    }
}
