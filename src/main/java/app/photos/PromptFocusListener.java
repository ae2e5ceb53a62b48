/*
 * Scrolls the photos section's scroll view to the AI container when the prompt gains focus.
 */
package app.photos;

import android.view.View;
import android.widget.EditText;

/**
 * Brings the prompt field into sight when it gets the focus.
 */
public final class PromptFocusListener implements View.OnFocusChangeListener {
    public final ProfilePhotosFragment fragment;
    public final EditText prompt;

    public PromptFocusListener(ProfilePhotosFragment fragment, EditText prompt) {
        this.fragment = fragment;
        this.prompt = prompt;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus, or a missing scroll view, does nothing; the x offset stays 0.
        if (hasFocus && fragment.nestedScrollView != null) {
            fragment.nestedScrollView.smoothScrollTo(0, fragment.aiContainer.getTop());
        }
    }
}
