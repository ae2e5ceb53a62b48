package com.dalralin.android.profile;

import android.text.Editable;
import android.text.TextWatcher;

public final class ProfileTextWatcher implements TextWatcher {
  /** Reference to the owner. */
  public final ProfileEditFragment owner;

  /**
   * Constructor with the fragment that receives the typed text.
   *
   * @param owner Instance of current enclosing object
   */
  public ProfileTextWatcher(ProfileEditFragment owner) {
    this.owner = owner;
  }

  // Override methods of interest

  @Override
  public final void afterTextChanged(Editable editable) {
    // Nothing to do
  }

  @Override
  public final void beforeTextChanged(CharSequence chars, int start, int count, int after) {
    // Nothing to do
  }

  @Override
  public final void onTextChanged(CharSequence value, int start, int before, int count) {
    // Keeps the whole current text on each keystroke; the fragment trims it only when the edit is
    // applied.
    String text = value.toString();
    owner.pendingText = text;
  }
}
