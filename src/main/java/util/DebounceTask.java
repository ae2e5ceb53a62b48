/*
 * Applies the about text when a delayed edit runs: it stores the text on the profile and posts
 * just that field as JSON with the fragment's save callback.
 */
package util;

import android.text.Editable;

import com.dalralin.android.profile.DebouncedTextWatcher;
import com.dalralin.android.profile.ProfileData;
import com.dalralin.android.profile.ProfileEditFragment;

/**
 * A text edit handled once typing has paused (kind 4: the profile editor's about text). Only the
 * newest edit counts: a task whose revision is no longer the watcher's does nothing. The text is
 * stored on the profile and saved.
 */
public final class DebounceTask implements Runnable {
    public final Object owner;
    public final int revision;
    public final int kind;
    public final Editable text;

    public DebounceTask(Object owner, int revision, int kind, Editable text) {
        this.owner = owner;
        this.revision = revision;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void run() {
        DebouncedTextWatcher watcher = (DebouncedTextWatcher) owner;
        // A newer edit has raised the watcher's revision, e.g. this task holds 3 while the watcher
        // is at 4, so this stale task stops.
        if (revision != watcher.revision) {
            return;
        }
        ProfileEditFragment fragment = watcher.fragment;
        ProfileData profile = fragment.profile;
        if (profile == null) {
            return;
        }
        // The text is read when the task runs, not when it was posted.
        profile.aboutMe = text.toString();
        com.bumptech.glide.ProfileEditApi.postJsonAsync(profile.fieldToJson("aboutMe"), fragment.saveCallback);
    }
}
