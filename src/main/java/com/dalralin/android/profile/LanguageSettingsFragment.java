/*
 * Inflates the settings rows and attaches to each one a ProfileClickListener3 holding that row's
 * index in ROW_IDS, so the order of that array decides which action a row triggers. onAttach
 * prepares the language names, the codes and the preselected index before any view is created.
 */
package com.dalralin.android.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalralin.android.MyActivity;
import com.dalralin.android.R;

import java.util.Arrays;

import app.di.BaseFragment;

/**
 * Settings page of the own profile: back, account, language, help, e-mail and the legal pages.
 * Every row's click goes to ProfileClickListener3 with the row's number; back and account are
 * handed to the host through listener.
 */
public class LanguageSettingsFragment extends BaseFragment {
    /** Row ids in the order of ProfileClickListener3's actions; the last one is its default. */
    private static final int[] ROW_IDS = {
            R.id.settings_back, R.id.settings_language, R.id.settings_help, R.id.settings_account,
            R.id.settings_privacy, R.id.settings_terms, R.id.settings_cookies, R.id.settings_moderation,
            R.id.settings_email
    };

    public LanguageSelectionListener listener;
    public MyActivity activity;
    public String[] languageNames;
    public String[] languageCodes;
    /** Checked item of the language dialog: the current language, or -1 when it is not listed. */
    public int selectedIndex = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = mAct;
        languageNames = context.getResources().getStringArray(R.array.profile_language_names);
        languageCodes = context.getResources().getStringArray(R.array.profile_language_codes);
        // Matches the locale's bare language code against the codes array. If the codes were en,
        // de, fr and the device language were de, selectedIndex would become 1; a language not in
        // the array gives -1. The value indexes languageCodes.
        selectedIndex = Arrays.asList(languageCodes).indexOf(context.getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_settings_rows, container, false);
        // Every id in ROW_IDS must exist in profile_settings_rows, otherwise findViewById returns
        // null and setOnClickListener throws.
        for (int i = 0; i < ROW_IDS.length; i++) {
            view.findViewById(ROW_IDS[i]).setOnClickListener(new ProfileClickListener3(this, i));
        }
        return view;
    }
}
