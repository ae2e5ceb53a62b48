/*
 * View binding that holds a linear-layout root plus two buttons and a text field, all passed in
 * ready-made through the constructor. getRoot returns the layout so a caller can attach the whole
 * group at once.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class TwoButtonInputBinding implements ViewBinding {

    public TwoButtonInputBinding(LinearLayout rootView, Button button1, Button button2, EditText editText) {

        this.rootView = rootView;
        this.firstButton = button1;
        this.secondButton = button2;
        this.inputField = editText;
    }

    private final LinearLayout rootView;

    public final Button firstButton;

    public final Button secondButton;

    public final EditText inputField;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
