package com.dalralin.android;

import androidx.fragment.app.Fragment;

/**
 * Base of the older screens' fragments.
 */
public abstract class MyFragment extends Fragment {
}
