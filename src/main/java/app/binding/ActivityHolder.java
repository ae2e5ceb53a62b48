/*
 * The constructor is private, so inflate is the only way in. It inflates fragment_age_selection,
 * casts the root to LinearLayout and looks up the spinner by id. A root of another type throws
 * ClassCastException, while a missing spinner id leaves spinner null instead of failing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;

import com.dalralin.android.R;

/** Binds the age step of the registration (layout fragment_age_selection). */
public final class ActivityHolder implements ViewBinding {
    private final LinearLayout rootView;
    public final Spinner spinner;

    private ActivityHolder(LinearLayout rootView, Spinner spinner) {
        this.rootView = rootView;
        this.spinner = spinner;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_age_selection, parent, attachToParent);
        return new ActivityHolder((LinearLayout) root, root.findViewById(R.id.spinner));
    }
}
