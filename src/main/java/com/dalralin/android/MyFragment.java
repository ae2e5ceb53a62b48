/*
 * Gives each older screen's fragment a typed link to the activity it is attached to.
 */
package com.dalralin.android;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Base of the older screens' fragments.
 */
public abstract class MyFragment extends Fragment {
    /** The hosting screen, set when the fragment attaches. */
    public MyActivity mAct;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a MyActivity, or this cast throws ClassCastException.
        mAct = (MyActivity) context;
    }
}
