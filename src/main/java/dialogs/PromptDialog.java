package dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog a photos screen shows over itself; the screen closes it when it goes.
 */
public class PromptDialog extends DialogFragment {
}
