/*
 * Debounces text edits: each change bumps a revision counter and posts a DebounceTask on the
 * fragment's handler, carrying that revision and the text, to run 500 ms later.
 */
package com.dalralin.android.profile;

import android.text.Editable;
import android.text.TextWatcher;

import util.DebounceTask;

public final class DebouncedTextWatcher implements TextWatcher {
    public final ProfileEditFragment fragment;
    /**
     * Increases by one per edit, so every posted task carries a distinct number.
     */
    public int revision;

    public DebouncedTextWatcher(ProfileEditFragment fragment) {
        this.fragment = fragment;
        this.revision = 0;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int rev = this.revision + 1;
        this.revision = rev;
        fragment.handler.postDelayed(new DebounceTask(this, rev, 4, s), 500L);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
