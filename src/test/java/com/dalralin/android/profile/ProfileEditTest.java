package com.dalralin.android.profile;

import static com.dalralin.android.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.di.SessionStore;
import app.photos.AdLoaderState;
import com.bumptech.glide.d_2;
import com.dalralin.android.CuApplication;
import com.dalralin.android.R;
import com.dalralin.android.TestBackend;
import com.dalralin.android.main.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The own profile's editor: a location typed in its dialog is saved and the server answers it back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /** The main screen a test opened; closed after it, so its lists leave the app's listener registry. */
    static ActivityController<MainActivity> screen;

    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    /** Logs a new user in, opens the main screen's own profile tab and, from its name, the editor. */
    static ProfileEditFragment openEditor(String name) throws InterruptedException {
        logIn(name);
        AdLoaderState profile = openProfileTab();
        profile.nameView.performClick();
        waitFor(() -> profile.childFragment instanceof ProfileEditFragment && profile.childFragment.getView() != null);
        ProfileEditFragment editor = (ProfileEditFragment) profile.childFragment;
        waitFor(() -> editor.profile.loaded && editor.profile.summaryLoaded && editor.profile.detailsLoaded && editor.profile.photosLoaded);
        return editor;
    }

    /** Starts the stub backend and logs a new user in, who has agreed to the terms. */
    static void logIn(String name) {
        TestBackend.start();
        TestBackend.logInNewUser(name);
        SessionStore.getInstance().getUserPreferences().edit().putBoolean("PREF_AGREE_WITH_TERMS", true).commit();
    }

    /** Opens the main screen's own profile tab and waits until its card shows the user's name. */
    static AdLoaderState openProfileTab() throws InterruptedException {
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(CuApplication.get(), MainActivity.class)).setup();
        MainActivity main = screen.get();
        ((BottomNavigationView) main.findViewById(R.id.main_toolbar)).setSelectedItemId(R.id.nav_feed);
        AdLoaderState profile = (AdLoaderState) main.getCurrentFragment();
        waitFor(() -> profile.nameView != null && profile.nameView.length() > 0);
        return profile;
    }

    @Test
    public void editedLocationIsSavedOnTheServer() throws Exception {
        ProfileEditFragment editor = openEditor("edit");
        editor.fieldViews[1].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's own view: a frame around the text field.
        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) frame.getChildAt(0)).setText("  Hamburg ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hamburg", ((TextView) editor.fieldViews[1].findViewById(R.id.value_view)).getText().toString());
        waitFor(() -> {
            try {
                return "Hamburg".equals(d_2.fetchUserEditData().location);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }
}
