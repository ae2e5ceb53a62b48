/*
 * Builds the profile screen and wires its three controls to ProfileClickListener4 with actions 0
 * (toolbar navigation), 1 (logout) and 2 (delete account). With no profile in the session it
 * immediately does what the navigation click does, calling emptyView's onTertiaryRowClick;
 * otherwise it shows the profile's display name.
 */
package com.dalralin.android.profile;

import app.di.BaseFragment;
import app.di.SessionStore;
import app.chat.model.UserProfile;

import com.dalralin.android.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

public class ProfileFragment2 extends BaseFragment {

    /**
     * Set from outside this class; while it is null, both the navigation click and the no-profile
     * case do nothing.
     */
    public LanguageSelectionListener emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        MaterialToolbar toolbar = rootView.findViewById(R.id.toolbar3);

        toolbar.setNavigationOnClickListener(new ProfileClickListener4(this, 0));

        TextView tvName = rootView.findViewById(R.id.tv_name);

        Button button = rootView.findViewById(R.id.btn_logout);

        TextView tvDeleteAccount = rootView.findViewById(R.id.tv_delete_account);

        button.setOnClickListener(new ProfileClickListener4(this, 1));
        tvDeleteAccount.setOnClickListener(new ProfileClickListener4(this, 2));

        // The controls are wired before this check, so they are live even with no profile; the
        // logout and delete listeners test the profile again and then ignore the click.
        if (SessionStore.getInstance().profile == null){
            LanguageSelectionListener emptyView = this.emptyView;
            if (emptyView != null) {
                emptyView.onTertiaryRowClick();
            }
        } else {
            tvName.setText(((UserProfile) SessionStore.getInstance().profile).displayName);
        }

        return rootView;
    }
}
